/*
 * Shows image files from one directory as a grid and lets the user toggle up to maxSize of them,
 * keeping the full paths of the chosen files in mSelectedImageList. Each bind paints the selected
 * or unselected state from that list. A tap checks the limit, the file size and whether the file
 * is empty before changing the list, then reports the new count through the OnCheckedImgChange
 * callback.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectAlbumImageAdapter extends CommonAdapter<String> {

    private String mDirPath;
    private Context mContext;
    /**
     * When false, convert shows the indicator but draws no selection state and attaches no tap
     * handler.
     */
    private boolean isOpenSelect = true;
    /**
     * Defaults to 9 and is replaced only by a positive constructor argument, so 0 or a negative
     * value keeps 9.
     */
    private int maxSize = 9;
    public List<String> mSelectedImageList;
    private OnCheckedImgChange onCheckedImgChange;

    public MultiSelectAlbumImageAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public MultiSelectAlbumImageAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath, boolean isOpenSelect, int maxSize, List<String> mSelectedImageList) {
        super(context, mDatas, itemLayoutId);
        mDirPath = dirPath;
        mContext = context;
        this.isOpenSelect = isOpenSelect;
        if (maxSize > 0) {
            this.maxSize = maxSize;

        }
        if (mSelectedImageList != null) {

            // A list passed in by the caller is used as is, so toggles here change the caller's
            // list; null gets a fresh empty LinkedList.
            this.mSelectedImageList = mSelectedImageList;
        } else {
            this.mSelectedImageList = new LinkedList<String>();
        }
    }


    @Override
    public void convert(com.raltadex.ycode.utils.ViewHolder helper, final String item) {
        final ImageView mImageView = helper.getView(R.id.id_item_image);

        final ImageView mSelect = helper.getView(R.id.id_item_select);

        mSelect.setVisibility(View.VISIBLE);
        // Selection entries are the directory, a slash and the file name, e.g. /sdcard/DCIM and
        // a.jpg give /sdcard/DCIM/a.jpg.
        final String imagePath = mDirPath + "/" + item;

        //在这里显示图片
        helper.setImageByUrl(R.id.id_item_image, imagePath);
        if (isOpenSelect) {

            // 设置图片选中与非选中状态
            if (mSelectedImageList.contains(imagePath)) {

                mSelect.setBackgroundResource(R.drawable.pictures_selected);

                mImageView.setColorFilter(Color.parseColor("#77000000"));
            } else {

                mSelect.setBackgroundResource(R.drawable.picture_unselected);

                mImageView.setColorFilter(null);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //超过最大选中张数，toast提示
                    if (mSelectedImageList.size() >= maxSize && !mSelectedImageList.contains(imagePath)) {
                        Toast.makeText(mContext, "你最多只能选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
                    } else if (Commutil.getFileSizeint(new File(imagePath)) > 9) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.selectImageFile_overshoot));
                    } else if (mSelectedImageList.contains(imagePath)) {
                        //已经点亮，再次点击，变更为非选中
                        mSelectedImageList.remove(imagePath);
                        mSelect.setBackgroundResource(R.drawable.picture_unselected);
                        mImageView.setColorFilter(null);
                        onCheckedImgChange.checkedImgChange(mSelectedImageList.size());
                    } else {
                        // Square brackets are stripped only for the empty-file check, e.g.
                        // /dir/[a].jpg becomes /dir/a.jpg; the list still stores the unstripped
                        // imagePath.
                        String path = imagePath.replaceAll("\\[([^\\]]*)\\]", "$1");
                        if (FileUtils.getAutoFileOrFilesSize(path) == "0B") {
                            mSelectedImageList.remove(imagePath);
                            Toast.makeText(mContext, "图片已经损坏，请重新选择！", Toast.LENGTH_SHORT).show();
                        } else {
                            //非点亮状态，添加到已选中对象图片集合，并将UI图片点亮
                            mSelectedImageList.add(imagePath);
                            mSelect.setBackgroundResource(R.drawable.pictures_selected);
                            // The translucent black filter darkens selected images, matching the
                            // state drawn at bind time.
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                            // The callback is called without a null check, so
                            // setOnImageDirSelected must be called before the first toggle.
                            onCheckedImgChange.checkedImgChange(mSelectedImageList.size());
                        }
                    }
                }
            });
        }
    }


    //选中图片数量变化时回调
    public interface OnCheckedImgChange {
        void checkedImgChange(int checkedSum);
    }

    public void setOnImageDirSelected(OnCheckedImgChange onCheckedImgChange) {
        this.onCheckedImgChange = onCheckedImgChange;
    }

}
