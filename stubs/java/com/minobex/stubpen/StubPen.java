/*
 * Stand-in for the smart pen device (a BLE dot-matrix pen with service 0000fff0: notifications on
 * fff2, commands written to fff3), which can't be had here. It is a plain device model: it answers
 * the commands the app's pen SDK writes (sync number, pen info, RTC, modes), and it sends the
 * strokes a test or run gives it as the pen's coordinate packets (protocol V2: page address, pen
 * down, absolute coordinates, pen up; each packet ends in CRC-8/ITU). How the packets reach the app
 * is up to the Link it is attached to (for Robolectric: the GATT callback of the app's connection).
 */
package com.minobex.stubpen;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class StubPen {

    public static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String NOTIFY_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final String WRITE_UUID = "0000fff3-0000-1000-8000-00805f9b34fb";

    /** Where the pen's notifications go. */
    public interface Link {
        void send(byte[] packet);
    }

    public String name = "TD-602-STUB";
    public String mac = "0C:61:CF:00:00:01";
    public int battery = 86;
    public int memory = 95;
    /** firmware 1.6.0: coordinate protocol V2 */
    public int softMain = 1, softMinor = 6, softRevise = 0;
    public int hardMain = 1, hardMinor = 0, hardRevise = 0;
    public String syncNumber = "TD602STUB0000001";

    private Link link;
    private int packetNumber;
    private int strokeNumber;
    private final List<byte[]> written = new ArrayList<byte[]>();

    public void attach(Link link) {
        this.link = link;
        packetNumber = 0;
    }

    public void detach() {
        link = null;
    }

    /** Commands the app wrote to the pen, oldest first. */
    public List<byte[]> getWritten() {
        return written;
    }

    /** A command written to fff3 by the app. */
    public void onWrite(byte[] command) {
        if (command == null || command.length < 2) {
            return;
        }
        written.add(command.clone());
        switch (command[1] & 0xff) {
            case 0x14: // 同步序列号
                send(0x94, syncNumber.getBytes());
                break;
            case 0x18: // 笔端信息
                send(0x98, new byte[]{(byte) battery, (byte) memory, 0, 0, 0, 0,
                        (byte) ((softMinor << 4) | softRevise), (byte) softMain,
                        (byte) ((hardMinor << 4) | hardRevise), (byte) hardMain});
                break;
            case 0x15: { // RTC
                long s = secondsSince2018();
                send(0x95, new byte[]{(byte) s, (byte) (s >> 8), (byte) (s >> 16), (byte) (s >> 24)});
                break;
            }
            case 0x16: // 设置 RTC
                send(0x96, new byte[]{0});
                break;
            case 0x12: // 标准模式
                send(0x92, new byte[]{0});
                break;
            case 0x10: // 悬停模式
                send(0x90, new byte[]{0});
                break;
            case 0x17: // 清除缓存
                send(0x97, new byte[]{0});
                break;
            default:
                break;
        }
    }

    /**
     * Writes strokes on a page. page is "section.shelf.book.page"; each stroke is a list of points
     * {x, y} or {x, y, force} in pen coordinates (0..65535).
     */
    public void write(String page, List<int[][]> strokes) {
        int[] addr = parsePage(page);
        for (int[][] stroke : strokes) {
            strokeNumber = (strokeNumber + 1) & 0xff;
            long seconds = secondsSince2018();
            int at = 0;
            boolean first = true;
            do {
                ByteArrayOutputStream items = new ByteArrayOutputStream();
                pageItem(items, addr);
                if (first) {
                    items.write(1); // 笔落下
                    items.write(strokeNumber);
                    items.write(0);
                    items.write(0);
                    items.write((int) seconds);
                    items.write((int) (seconds >> 8));
                    items.write((int) (seconds >> 16));
                    items.write((int) (seconds >> 24));
                    first = false;
                }
                int n = Math.min(20, stroke.length - at);
                if (n > 0) {
                    items.write((n << 3) | 4); // 页内绝对坐标
                    for (int i = at; i < at + n; i++) {
                        int[] p = stroke[i];
                        int force = p.length > 2 ? p[2] : 300;
                        items.write(force & 0xff);
                        items.write(((force >> 8) & 0x03) | (2 << 2));
                        items.write(p[0] & 0xff);
                        items.write((p[0] >> 8) & 0xff);
                        items.write(p[1] & 0xff);
                        items.write((p[1] >> 8) & 0xff);
                    }
                    at += n;
                }
                if (at >= stroke.length) {
                    items.write(7); // 笔抬起
                    items.write(stroke.length & 0xff);
                    items.write((stroke.length >> 8) & 0xff);
                    items.write(0);
                    items.write(0);
                    items.write(0);
                }
                coordinates(items.toByteArray());
            } while (at < stroke.length);
        }
    }

    /** One coordinate packet (0x9F); the first item's high bits carry the packet number. */
    private void coordinates(byte[] items) {
        items[0] = (byte) ((items[0] & 0x07) | (packetNumber << 3));
        packetNumber = (packetNumber + 1) % 32;
        // three zero bytes end the item list: the length byte counts them, the reader stops there
        byte[] payload = new byte[items.length + 3];
        System.arraycopy(items, 0, payload, 0, items.length);
        send(0x9F, payload);
    }

    private static void pageItem(ByteArrayOutputStream out, int[] a) {
        int section = a[0], shelf = a[1], book = a[2], page = a[3];
        out.write(3);
        out.write(page & 0xff);
        out.write(((page >> 8) & 0x0f) | ((book & 0x0f) << 4));
        out.write((book >> 4) & 0xff);
        out.write(shelf & 0xff);
        out.write((shelf >> 8) & 0x0f);
        out.write(section & 0xff);
        out.write((section >> 8) & 0x0f);
    }

    private static int[] parsePage(String page) {
        String[] parts = page.split("\\.");
        int[] a = new int[4];
        for (int i = 0; i < 4 && i < parts.length; i++) {
            a[i] = Integer.parseInt(parts[i].trim());
        }
        return a;
    }

    /** Sends [0x02, cmd, length, payload..., crc]. */
    private void send(int cmd, byte[] payload) {
        byte[] packet = new byte[payload.length + 4];
        packet[0] = 0x02;
        packet[1] = (byte) cmd;
        packet[2] = (byte) payload.length;
        System.arraycopy(payload, 0, packet, 3, payload.length);
        packet[packet.length - 1] = (byte) crc8Itu(packet, packet.length - 1);
        if (link != null) {
            link.send(packet);
        }
    }

    /** CRC-8/ITU: poly 0x07, init 0, xorout 0x55. */
    static int crc8Itu(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xff;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc ^ 0x55;
    }

    private static long secondsSince2018() {
        Calendar base = Calendar.getInstance(TimeZone.getDefault());
        base.clear();
        base.set(2018, Calendar.JANUARY, 1, 0, 0, 0);
        return (System.currentTimeMillis() - base.getTimeInMillis()) / 1000;
    }
}
