/*
 * Holds one item with its media links, author and counters, and makes it Parcelable so it can
 * travel inside an Intent or Bundle; writeToParcel hands off to out1, and the Parcel constructor
 * reads the same fields back in the same order.
 */
package com.raltadex.pps.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 拍拍秀的model*/

public class Ppsitem implements Parcelable {
    public long id;//拍拍说的id
    public String title;
    public String picUrl;
    public String soundUrl;
    public String describe;
    public String domain;//域名
    public long userId;
    public String userName;
    public String className;
    /**
     * The counters and creation time are strings with defaults, so an item built with the
     * no-argument constructor shows "0" and "--" instead of null.
     */
    public String pointNumber = "0";//点赞
    public String commentNumber = "0";//评论
    public String createTime = "--";
    public int order;//排列顺序
    public String thumbUpState="0";//是否点赞
    public int score;
    public String uploadurl;
    public String voiceUrl;

    public Ppsitem() {

    }

    /**
     * Reads fields in exactly the order out1 writes them, with score last; adding or moving a
     * field in one place without the other shifts every later value.
     */
    protected Ppsitem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        picUrl = in.readString();
        soundUrl = in.readString();
        describe = in.readString();
        domain = in.readString();
        userId = in.readLong();
        userName = in.readString();
        className = in.readString();
        pointNumber = in.readString();
        commentNumber = in.readString();
        createTime = in.readString();
        thumbUpState = in.readString();
        uploadurl = in.readString();
        voiceUrl = in.readString();
        score = in.readInt();
    }


    /**
     * Android calls this creator to rebuild single items and arrays from a parcel.
     */
    public static final Creator<Ppsitem> CREATOR = new Creator<Ppsitem>() {
        @Override
        public Ppsitem createFromParcel(Parcel in) {
            return new Ppsitem(in);
        }

        @Override
        public Ppsitem[] newArray(int size) {
            return new Ppsitem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
     out1(parcel,i);
    }

    private void out1(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(title);
        parcel.writeString(picUrl);
        parcel.writeString(soundUrl);
        parcel.writeString(describe);
        parcel.writeString(domain);
        parcel.writeLong(userId);
        parcel.writeString(userName);
        parcel.writeString(className);
        parcel.writeString(pointNumber);
        parcel.writeString(commentNumber);
        parcel.writeString(createTime);
        parcel.writeString(thumbUpState);
        parcel.writeString(uploadurl);
        parcel.writeString(voiceUrl);
        parcel.writeInt(score);
    }
}
