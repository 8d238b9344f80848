package com.raltadex.velranex.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WAVPLayerUtils {

	/**
	 * 播放WAV文件
	 *
	 * @param fielPath
	 * @return
	 */
	public static boolean playWAVFile(String fielPath) {
		boolean result = false;
		try {
			File file = new File(fielPath);
			WAVFileInfo wavFileInfo = getWAVFileInfo(fielPath);
			// Only format 1 (uncompressed PCM) is played; anything else returns false.
			if (fielPath == null || file == null || !file.exists() || wavFileInfo == null ||  wavFileInfo.format != 1) {
				return result;
			}
			
			int encoding_pcm = AudioFormat.ENCODING_PCM_16BIT;
			// 8-bit files use 8-bit PCM, and every other depth is treated as 16-bit. Output is
			// stereo for two-channel files and mono otherwise.
			if (wavFileInfo.bitDepth == 8) {
				encoding_pcm = AudioFormat.ENCODING_PCM_8BIT;
			}
			int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			if (wavFileInfo.channels == 2) {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}

			DataInputStream dis = new DataInputStream(
					new BufferedInputStream(new FileInputStream(fielPath)));
			
			
			int bufferSizeInBytes = AudioTrack.getMinBufferSize(wavFileInfo.sampleRate,
					channelConfig, encoding_pcm);
			 AudioTrack player = new AudioTrack(
			 	AudioManager.STREAM_MUSIC,
			 	wavFileInfo.sampleRate,
			 	channelConfig,
			 	encoding_pcm,
			 	bufferSizeInBytes,
			 	AudioTrack.MODE_STREAM);
			byte[] data = new byte[bufferSizeInBytes];
			player.play();
			do {//循环播放PCM
				 int i = 0; // 输出数据
				 // Fills one buffer byte by byte. A short fill means the stream ran out, and the
				 // loop ends after this write.
				 while (dis.available() > 0 && i < data.length) {
				 data[i] = dis.readByte();
				 i++;
				 }
				 player.write(data,0,data.length);
				 if (i < bufferSizeInBytes){
					break;
				}
			 } while (true);
			 result = true;
			 player.stop();
			 player.release();
			 dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/** 获取WAV文件参数 */
	public static WAVFileInfo getWAVFileInfo(String audioPath) throws IOException {
		WAVFileInfo wavFileInfo = new WAVFileInfo();
		File f = new File(audioPath);
		RandomAccessFile rdf= new RandomAccessFile(f,"r"); 
		// Fixed offsets of the canonical RIFF header with the fmt chunk right after WAVE: audio
		// format at 20, channel count at 22, sample rate at 24, bits per sample at 34.
		wavFileInfo.format = toShort(read(rdf, 20, 2));
		wavFileInfo.channels = toShort(read(rdf, 22, 2));
		wavFileInfo.sampleRate = toInt((read(rdf, 24, 4)));
		wavFileInfo.bitDepth = toShort(read(rdf, 34, 2));
	    rdf.close();
		return wavFileInfo;
	}

	/**
	 * 以小端模式将byte[]转成int
	 */
	public static int toInt(byte[] b) {
		// Little-endian: bytes 44 AC 00 00 give 44100.
		return (((b[3] & 0xff) << 24) + ((b[2] & 0xff) << 16) + ((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0));
	}

	/**
	 * 以小端模式将byte[]转成short
	 */
	public static short toShort(byte[] b) {
		return (short) (((b[1] & 0xff) << 8) + ((b[0] & 0xff) << 0));
	}

	public static byte[] read(final RandomAccessFile rdf, int pos, int length) throws IOException {
		// Absolute seek. readByte throws EOFException when the file is shorter than pos + length.
		rdf.seek(pos);
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			result[i] = rdf.readByte();
		}
		return result;
	}

	static class WAVFileInfo {
		short format; //音频数据格式
		int sampleRate;//采样率
		short bitDepth;//bit深度
		short channels;//channel count
	}

}
