/*
 * Carries the playback data for one dubbing or lesson item: ids and names, media URLs for the
 * versions with and without dialogue, a frame rate, the role list, the sentence list and two
 * separate path fields. All values move only through plain getters and setters. No field is
 * derived from another, so each one must be filled on its own.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;
import java.util.List;

/***
 *  配音-微课-视频播放数据
 */
public class VideoPlayerBean implements  Serializable{
   
    private String gramPath;
    private String bookId_Id;
    private String dubbingId;
    
    private String dubbingEName;
    private String dubbingCName;
    
    private String audio;
    private String video;//素材 有对白 无对白视频
    private String videoNoSpeak;
    private String audioNoSpeak;
    
    private String mp3Url;//素材 有对白 无对白音频
    private String mp3UrlNoSpeak;
    /**
     * Kept as text, not as a number, so any numeric use needs parsing, and parsing fails on
     * non-numeric values.
     */
    private String hz;//帧率 1秒钟内图片的张数 
    
   
    /**
     * Both lists are null until set, and each setter keeps the caller's list itself, so later
     * changes to that list show through here.
     */
    private List<VideoActiorBean> actor;
    private List<Sentence> sentence;
    private String imgUrl;
    
    
    
    
    
    
    public String getBookId_Id() {
        return bookId_Id;
    }
    public void setBookId_Id(String bookId_Id) {
        this.bookId_Id = bookId_Id;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    /**
     * These are separate from video and audio; nothing in this class copies a value from one field
     * to the other.
     */
    private String videoPath;
    private String audioPath;
    
    public String getVideoPath() {
        return videoPath;
    }
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
    public String getAudioPath() {
        return audioPath;
    }
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
    public String getDubbingId() {
        return dubbingId;
    }
    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }
    public String getDubbingEName() {
        return dubbingEName;
    }
    public void setDubbingEName(String dubbingEName) {
        this.dubbingEName = dubbingEName;
    }
    public String getDubbingCName() {
        return dubbingCName;
    }
    public void setDubbingCName(String dubbingCName) {
        this.dubbingCName = dubbingCName;
    }
    public String getGramPath() {
        return gramPath;
    }
    public void setGramPath(String gramPath) {
        this.gramPath = gramPath;
    }
    public String getVideo() {
        return video;
    }
    public void setVideo(String video) {
        this.video = video;
    }
    public void setVideoNoSpeak(String videoNoSpeak) {
        this.videoNoSpeak = videoNoSpeak;
    }
    public void setAudio(String audio) {
        this.audio = audio;
    }
    public String getAudioNoSpeak() {
        return audioNoSpeak;
    }
    public void setAudioNoSpeak(String audioNoSpeak) {
        this.audioNoSpeak = audioNoSpeak;
    }
    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }
    public String getMp3UrlNoSpeak() {
        return mp3UrlNoSpeak;
    }
    public void setMp3UrlNoSpeak(String mp3UrlNoSpeak) {
        this.mp3UrlNoSpeak = mp3UrlNoSpeak;
    }
    public String getHz() {
        return hz;
    }
    public void setHz(String hz) {
        this.hz = hz;
    }
    public List<VideoActiorBean> getActor() {
        return actor;
    }
    public void setActor(List<VideoActiorBean> actor) {
        this.actor = actor;
    }
    public List<Sentence> getSentence() {
        return sentence;
    }
    public void setSentence(List<Sentence> sentence) {
        this.sentence = sentence;
    }
    
}
