/*
 * Models a video-list reply: a status, a phase number and a list of video entries, which
 * MVHandpickActivity.onNetSuccess fills through a JSON reader. Each entry is Parcelable, so it can
 * be flattened into a Parcel and rebuilt. writeToParcel writes the sixteen fields, and the Parcel
 * constructor reads them back in the same order.
 */
package com.raltadex.microvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MVListResponse {

    public int status;
    public int phaseNum;
    public List<MVItem> videoList;

    public static class MVItem implements Parcelable {

        public int videoId;
        public int userId;
        public String userName;
        public String domain;
        public String headUrl;
        public String createTime;
        public String schoolName;
        public int praiseNum;
        public int commentNum;
        public String picUrl;
        public String videoUrl;
        public String title;
        public String describe;
        public int isChoosen;
        public int isPraised;
        public long video_choiceness_id;

        public MVItem() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, with matching int, String
         * and long reads. Reordering or adding a field on only one side shifts every later value
         * and corrupts the entry.
         */
        protected MVItem(Parcel in) {
            videoId               = in.readInt();
            userId                = in.readInt();
            userName              = in.readString();
            domain                = in.readString();
            headUrl               = in.readString();
            createTime            = in.readString();
            schoolName            = in.readString();
            praiseNum             = in.readInt();
            commentNum            = in.readInt();
            picUrl                = in.readString();
            videoUrl              = in.readString();
            title                 = in.readString();
            describe              = in.readString();
            isChoosen             = in.readInt();
            isPraised             = in.readInt();
            video_choiceness_id   = in.readLong();
        }

        /**
         * Android finds this static CREATOR field by name to rebuild entries from a Parcel;
         * newArray supports unparcelling typed arrays.
         */
        public static final Creator<MVItem> CREATOR = new Creator<MVItem>() {
            @Override
            public MVItem createFromParcel(Parcel in) {
                return new MVItem(in);
            }

            @Override
            public MVItem[] newArray(int size) {
                return new MVItem[size];
            }
        };

        /**
         * No file descriptors are written, so no special content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added here must be read at the same position in the Parcel constructor.
         * video_choiceness_id is written as a long, so it must be read with readLong.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeInt(userId);
            dest.writeString(userName);
            dest.writeString(domain);
            dest.writeString(headUrl);
            dest.writeString(createTime);
            dest.writeString(schoolName);
            dest.writeInt(praiseNum);
            dest.writeInt(commentNum);
            dest.writeString(picUrl);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(describe);
            dest.writeInt(isChoosen);
            dest.writeInt(isPraised);
            dest.writeLong(video_choiceness_id);
        }
    }

}
