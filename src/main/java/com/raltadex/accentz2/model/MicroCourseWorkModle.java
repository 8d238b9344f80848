/*
 * Micro-course video homework item that Android can pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the nine fields in the same order and with
 * the same types, since Parcel data is read back strictly by sequence; CREATOR is the entry point
 * the framework uses to rebuild instances.
 */
package com.raltadex.accentz2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MicroCourseWorkModle implements Parcelable {

    // 作业id
    public Long workId;
    // 作业完成时间
    public String endTime;
    public int videoType;
    // 作业要求
    public String workReq;
    // 作业是否完成：0 未完成， 1 已完成
    public int workComplete;
    public String bookName;
    // 视频标题
    public String videoName;

    // 布置时间
    public String createTime;
    /**
     * 视频播放地址
     */
    public String vedioUrl;

    public MicroCourseWorkModle() {
    }

    public MicroCourseWorkModle(Parcel in){
        workId = in.readLong();
        endTime = in.readString();
        videoType = in.readInt();
        workReq = in.readString();
        workComplete = in.readInt();
        bookName = in.readString();
        videoName = in.readString();
        createTime = in.readString();
        vedioUrl = in.readString();
    }

    public static final Parcelable.Creator<MicroCourseWorkModle> CREATOR = new Parcelable.Creator<MicroCourseWorkModle>() {
        @Override
        public MicroCourseWorkModle createFromParcel(Parcel in) {
            return new MicroCourseWorkModle(in);
        }

        @Override
        public MicroCourseWorkModle[] newArray(int size) {
            // Creates an array of nulls of the given size for the framework to fill.
            return new MicroCourseWorkModle[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes workId, so a null workId throws NullPointerException here.
        dest.writeLong(workId);
        dest.writeString(endTime);
        dest.writeInt(videoType);
        dest.writeString(workReq);
        dest.writeInt(workComplete);
        dest.writeString(bookName);
        dest.writeString(videoName);
        dest.writeString(createTime);
        dest.writeString(vedioUrl);
    }
}
