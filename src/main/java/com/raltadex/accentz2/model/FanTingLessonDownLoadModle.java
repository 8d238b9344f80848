/*
 * Parcelable record of one downloadable lesson audio item: book, lesson and homework ids, URLs,
 * display text and state flags. writeToParcel writes fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Android rebuilds instances through CREATOR.
 * zhiDingCheck is never written, so a rebuilt copy has it null.
 */
package com.raltadex.accentz2.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.CheckBox;

public class FanTingLessonDownLoadModle implements Parcelable {
    public FanTingLessonDownLoadModle() {
    }

    /**
     * A view reference that is not parceled, so it exists only on the instance where it was set.
     */
    public CheckBox zhiDingCheck;
    public boolean isChecked = false;// 选中状态
    public String bookName = "";// 书的名称（拼音）
    public String lessonName = "";// 课文名称
    public String bookId = "";// 书的当前课的ID（后面根据这个加数字）
    public String lessonId = "";// 课的Id
    public String mp3Url = "";
    public boolean isZhiDing;//是否置顶
    public String showMsg = "";//显示的音频名称（书名+课名）
    public String homeworkId = "";//作业id
    public boolean isQRCode;
    public String downLoadTime = "";
    public String content = "";
    public String imageUrl = "";
    public String status = "";
    public String isRead = "0";
    public String isRecord = "2";//作答之后的状态

    /**
     * A Parcel carries no field names, so the reads must mirror writeToParcel in order and type.
     * Adding a string after bookName on only one side makes lessonName receive that new value,
     * shifting every later field. A null written by writeString reads back as null, so the ""
     * defaults hold only for the no-arg constructor.
     */
    protected FanTingLessonDownLoadModle(Parcel in) {
        // Booleans travel as one byte; any non-zero byte means true, matching the 1 or 0 written
        // for them.
        isChecked = in.readByte() != 0;
        bookName = in.readString();
        lessonName = in.readString();
        bookId = in.readString();
        lessonId = in.readString();
        mp3Url = in.readString();
        isZhiDing = in.readByte() != 0;
        showMsg = in.readString();
        homeworkId = in.readString();
        isQRCode = in.readByte() != 0;
        downLoadTime = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        status = in.readString();
        isRead = in.readString();
        isRecord = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(bookName);
        dest.writeString(lessonName);
        dest.writeString(bookId);
        dest.writeString(lessonId);
        dest.writeString(mp3Url);
        dest.writeByte((byte) (isZhiDing ? 1 : 0));
        dest.writeString(showMsg);
        dest.writeString(homeworkId);
        dest.writeByte((byte) (isQRCode ? 1 : 0));
        dest.writeString(downLoadTime);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(status);
        dest.writeString(isRead);
        dest.writeString(isRecord);
    }

    /**
     * The static factory Android requires; newArray supplies typed arrays when parcelled
     * collections are rebuilt.
     */
    public static final Creator<FanTingLessonDownLoadModle> CREATOR = new Creator<FanTingLessonDownLoadModle>() {
        @Override
        public FanTingLessonDownLoadModle createFromParcel(Parcel in) {
            return new FanTingLessonDownLoadModle(in);
        }

        @Override
        public FanTingLessonDownLoadModle[] newArray(int size) {
            return new FanTingLessonDownLoadModle[size];
        }
    };
}
