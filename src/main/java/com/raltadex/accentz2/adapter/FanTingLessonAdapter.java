/*
 * Binds a caller-owned list of downloadable lessons to list rows, in two modes chosen by
 * isZhiDing: one shows a checkbox on every row, the other shows an icon only on lessons whose own
 * isZhiDing flag is set. Two indices shared by all rows drive the display: checkItemIndex is the
 * highlighted, selected row and openedPosition is the one expanded row. Click handlers change
 * these indices or the lesson's flags and then call notifyDataSetChanged, which rebinds every
 * visible row through getView. Each row's picture is loaded with Glide into a target kept on its
 * holder and cleared when the row is reused.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.velranex.etesttool.util.ScreenUtil;

import java.util.List;

public class FanTingLessonAdapter extends BaseAdapter {
    /**
     * When true, every row shows its checkbox and row clicks toggle flags instead of playing.
     */
    private boolean isZhiDing = false;
    private List<FanTingLessonDownLoadModle> mFanTingLessonkArr;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Index of the selected, highlighted lesson; -1 means none is selected.
     */
    private int checkItemIndex = -1;
    /**
     * Index of the single expanded row; -1 means all rows are collapsed.
     */
    private int openedPosition = -1;

    /**
     * Called without a null check when a row is clicked outside checkbox mode, so it must be set
     * before the user can click.
     */
    public OnPlayListener onPlayListener;
    /**
     * Called without a null check when a row's icon is tapped, so it must be set before that can
     * happen.
     */
    public OnCancleZhiDingListener onCancleZhiDingListener;

    public FanTingLessonAdapter(Context context,
                                List<FanTingLessonDownLoadModle> mFanTingLessonkArr) {
        this.context = context;
        this.mFanTingLessonkArr = mFanTingLessonkArr;
        mInflater = LayoutInflater.from(context);
    }

    public void setZhiDing(boolean isZhiDing) {
        this.isZhiDing = isZhiDing;
        notifyDataSetChanged();
    }

    /**
     * Returns the selected lesson's id, or an empty string while checkItemIndex is -1.
     */
    public String getLessonId() {
        String lessonId = "";
        if (-1 != checkItemIndex) {
            lessonId = mFanTingLessonkArr.get(checkItemIndex).lessonId;
        }
        return lessonId;
    }

    public int getCheckItemIndex() {
        return checkItemIndex;
    }

    /**
     * The index is not range-checked here; getLessonId later reads the list at this index.
     */
    public void setCheckItemIndex(int checkItemIndex) {
        this.checkItemIndex = checkItemIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFanTingLessonkArr.size();
    }

    @Override
    public Object getItem(int position) {
        return mFanTingLessonkArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id refers to a different lesson once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.fanting_lesson_item, parent, false);
            vh.mName = (TextView) convertView
                    .findViewById(R.id.fanting_lesson_item_name);
            vh.mSource = (TextView) convertView
                    .findViewById(R.id.fanting_lesson_item_source);
            vh.mZhiDingCheck = (CheckBox) convertView
                    .findViewById(R.id.fanting_lesson_item_check);
            vh.mRootView = (LinearLayout) convertView
                    .findViewById(R.id.fanting_lesson_item_root);
            vh.mZhiDingIcon = (ImageView) convertView
                    .findViewById(R.id.fanting_lesson_item_zhiding);
            vh.ivContent = (ImageView) convertView
                    .findViewById(R.id.iv_item_content);
            vh.mDivider = convertView
                    .findViewById(R.id.divider_lesson_item);
            vh.mBtnOpen = (ImageButton) convertView
                    .findViewById(R.id.btn_lesson_item_open);
            vh.mTvContent = (TextView) convertView.findViewById(R.id.tv_lesson_item_content);
            vh.mLable = (TextView) convertView
                    .findViewById(R.id.lable_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final FanTingLessonDownLoadModle lessonBean = mFanTingLessonkArr.get(position);
        // Stores the checkbox of this reused row on the lesson, so the row click handler below can
        // tick it; the lesson keeps whichever checkbox it was last bound to.
        lessonBean.zhiDingCheck = vh.mZhiDingCheck;

        if (isZhiDing) {
            vh.mZhiDingCheck.setVisibility(View.VISIBLE);
            vh.mZhiDingIcon.setVisibility(View.GONE);
        } else {
            vh.mZhiDingCheck.setVisibility(View.GONE);
            if (lessonBean.isZhiDing) {
                vh.mZhiDingIcon.setVisibility(View.VISIBLE);
            } else {
                vh.mZhiDingIcon.setVisibility(View.GONE);
            }
        }
        // A recycled row may still have a load running for the lesson it showed before; clearing
        // that target stops the old image from landing in this row.
        if (null != vh.imageTarget) {
            Glide.clear(vh.imageTarget);
            vh.imageTarget = null;
        }
        if (TextUtils.isEmpty(lessonBean.imageUrl)) {
            vh.ivContent.setVisibility(View.GONE);
        }else {
            vh.ivContent.setVisibility(View.VISIBLE);
            RequestManager glide = GlideUtils.getRequestManagerBycxt(context);
            if(null != glide) {
                final ViewHolder holder = vh;
                // The target is kept on the holder so the next bind of this row can clear it.
                holder.imageTarget = glide.load(lessonBean.imageUrl)
                        .asBitmap()
                        .placeholder(R.drawable.bg_logo)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                holder.ivContent.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Fits the picture to the list width and keeps its aspect ratio.
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // 计算出显示图片高度
                                int width = ScreenUtil.getScreenSize((Activity)context)[0] - DensityUtil.dip2px(context,10.0F)*2; // 减去Listview两边的空白。
                                // Example: a 1080 px screen with 10 dp equal to 30 px gives width
                                // 1080 - 60 = 1020; a 500x250 image then gets height 1020 * 250 /
                                // 500 = 510, with integer division dropping any remainder.
                                int height = width * imageHeight / imageWidth;
                                // The existing params object is changed in place rather than
                                // replaced.
                                ViewGroup.LayoutParams para = holder.ivContent.getLayoutParams();
                                para.height = height;
                                para.width = width;
                                holder.ivContent.setImageBitmap(resource);
                            }
                        });
            }
        }

        vh.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In checkbox mode, flips both flags and ticks the stored checkbox; when
                // setChecked changes the state, it fires the listener below, which writes the
                // checkbox state into both fields.
                if (isZhiDing) {
                    lessonBean.isChecked = !lessonBean.isChecked;
                    lessonBean.isZhiDing = lessonBean.isZhiDing ? false: true;
                    lessonBean.zhiDingCheck.setChecked(lessonBean.isChecked);
                } else {
                    // Outside checkbox mode, a click expands and selects the row at once, hands
                    // the lesson to the play listener, and then redraws the list.
                    openedPosition = position;
                    checkItemIndex = position;
                    onPlayListener.setOnPlay(lessonBean, position);
                    notifyDataSetChanged();
                }
            }
        });

        // The listener is replaced before setChecked further down, so a reused checkbox reports to
        // the lesson now bound to it, and not to the one it showed before.
        vh.mZhiDingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                lessonBean.isChecked = isChecked;
                lessonBean.isZhiDing = isChecked;
            }
        });

        vh.mZhiDingIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onCancleZhiDingListener.setOnCancleZhiDing(lessonBean, position);

            }
        });

        // Only the selected row is drawn in blue; every other row is reset to black, since
        // recycled rows keep their old colours.
        if (checkItemIndex == position) {
            vh.mName.setTextColor(android.graphics.Color.BLUE);
            vh.mSource.setTextColor(android.graphics.Color.BLUE);
        } else {
            vh.mName.setTextColor(android.graphics.Color.BLACK);
            vh.mSource.setTextColor(android.graphics.Color.BLACK);
        }
        // Every '@' is shown as an apostrophe, for example "Tom@s" becomes "Tom's".
        vh.mName.setText(lessonBean.lessonName.replaceAll("@", "'"));
        vh.mSource.setText("-" + lessonBean.bookName.replaceAll("@", "'"));
        vh.mZhiDingCheck.setChecked(lessonBean.isChecked);

        // The expanded row shows its text, shows the label only when content exists, and shows the
        // image only when a URL exists. Collapsed rows hide all three, even while an image load is
        // still running.
        if (openedPosition == position) {
            vh.mTvContent.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(lessonBean.content)) {
                vh.mLable.setVisibility(View.VISIBLE);
            } else {
                vh.mLable.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(lessonBean.imageUrl)) {
                vh.ivContent.setVisibility(View.GONE);
            } else {
                vh.ivContent.setVisibility(View.VISIBLE);
            }
            vh.mBtnOpen.setBackgroundResource(R.drawable.s_push);
            vh.mDivider.setVisibility(View.VISIBLE);
        } else {
            vh.mTvContent.setVisibility(View.GONE);
            vh.mLable.setVisibility(View.GONE);
            vh.ivContent.setVisibility(View.GONE);
            vh.mBtnOpen.setBackgroundResource(R.drawable.s_pull);
            vh.mDivider.setVisibility(View.GONE);
        }
        // Empty or null content shows the text_none string centred in place of left-aligned text.
        if (!TextUtils.isEmpty(lessonBean.content)) {
            vh.mTvContent.setText(lessonBean.content);
            vh.mTvContent.setGravity(Gravity.LEFT | Gravity.TOP);
        } else {
            vh.mTvContent.setText(context.getResources().getString(R.string.text_none));
            vh.mTvContent.setGravity(Gravity.CENTER);
        }
        vh.mBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row's button collapses it; tapping any other row's button moves
                // the single expanded slot to that row.
                if (openedPosition == position) {
                    openedPosition = -1;
                } else {
                    openedPosition = position;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Expands the selected row; if nothing is selected (-1), this collapses every row.
     */
    public void openText() {
        openedPosition = checkItemIndex;
        notifyDataSetChanged();
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public void setOnCancleZhiDingListener(OnCancleZhiDingListener onCancleZhiDingListener) {
        this.onCancleZhiDingListener = onCancleZhiDingListener;
    }

    /**
     * Caches one row's child views; imageTarget holds that row's pending Glide load.
     */
    class ViewHolder {
        public ImageButton mBtnOpen;

        public TextView mTvContent;

        public TextView mName;

        public TextView mSource;

        public CheckBox mZhiDingCheck;

        public LinearLayout mRootView;

        public ImageView mZhiDingIcon;

        public TextView mLable;

        public ImageView ivContent;

        public SimpleTarget<Bitmap> imageTarget;

        public View mDivider;
    }

    public interface OnPlayListener {
        void setOnPlay(FanTingLessonDownLoadModle lessonBean, int position);
    }

    public interface OnCancleZhiDingListener {
        void setOnCancleZhiDing(FanTingLessonDownLoadModle lessonBean, int position);
    }
}
