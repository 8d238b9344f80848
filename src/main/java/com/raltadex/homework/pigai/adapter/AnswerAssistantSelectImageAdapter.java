/*
 * Shows the chosen image paths as thumbnails, followed by one add tile while there are fewer than
 * nine images. Tapping the add tile opens a dialog. The dialog can start the album picker for the
 * remaining slots or the camera through AnswerAssistantActivity. Removing an image or calling
 * addMoreItem edits the shared list and refreshes the view. It then reports to
 * onCompleteChangeListener, at index 0, whether any image remains. The listener must be set before
 * either action, because setAnswerCard calls it without a null check.
 */
package com.raltadex.homework.pigai.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.homework.pigai.bean.OnCompleteChangeListener;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 选择照片的表格，多布局处理
 */
public class AnswerAssistantSelectImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a cell that shows a stored image with a remove button.
     */
    private static final int ITEM_TYPE_ONE = 1;
    /**
     * View type for the single add tile that follows the last image.
     */
    private static final int ITEM_TYPE_TWO = 2;
    /**
     * Caps the image count. getItemCount drops the add tile once this many images exist, and the
     * album picker is asked for only the slots that are still free.
     */
    private static final int MAX_IMG_NUM = 9;
    private Activity context;
    private List<String> mList;
    private final LayoutInflater inflater;
    /**
     * Receives slot 0 and a flag that is true when at least one image is present.
     */
    public OnCompleteChangeListener onCompleteChangeListener;

    /**
     * Only the reference is stored, so removals and additions change the caller's list object
     * itself.
     */
    public AnswerAssistantSelectImageAdapter(Activity context, List<String> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyLog.e(getClass().getName().toString(), "onCreateViewHolder() called with: parent = [" + parent + "], viewType = [" + viewType + "]");
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns these two values, so the null holder is never returned in
        // practice.
        switch (viewType) {
            case ITEM_TYPE_ONE:
                holder = new MyHolder(inflater.inflate(R.layout.release_message_item, parent, false));
                break;
            case ITEM_TYPE_TWO:
                holder = new MyTWOHolder(inflater.inflate(R.layout.release_message_two_item, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyLog.e(getClass().getName().toString(), "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // The type is dispatched by holder class, and the classes match the view types chosen in
        // onCreateViewHolder.
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {
            bindItemTWOMyHolder((MyTWOHolder) holder, position);
        }
    }

    private void bindItemTWOMyHolder(MyTWOHolder holder, int position) {
        MyLog.e(getClass().getName().toString(), "bindItemTWOMyHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        if (listSize() == MAX_IMG_NUM) {
            holder.addImageReLayout.setVisibility(View.GONE);
        } else holder.addImageReLayout.setVisibility(View.VISIBLE);
        // The click listener is set again on every bind, so a recycled add tile always opens the
        // chooser dialog.
        holder.addImageReLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });
    }

    private void bindItemMyHolder(final MyHolder holder, final int position) {
        MyLog.e(getClass().getName().toString(), "bindItemMyHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // Both caches are skipped, so each bind reloads the image from its path and a changed file
        // is never shown stale.
        Glide.with(context).load(mList.get(position))
                .centerCrop()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.imageview);
        holder.removeImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This position was captured at bind time. notifyDataSetChanged makes every
                // visible cell rebind, which refreshes the captured positions after a removal.
                mList.remove(position);
                notifyDataSetChanged();
                setAnswerCard();
            }
        });

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored path is parsed into a Uri and passed under the key "uri" for the
                // full-size view.
                Intent intent = new Intent(context, ShowBigImage.class);
                Uri uri = Uri.parse(mList.get(position));
                intent.putExtra("uri", uri);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile sits at the position equal to the image count, for example position 4 when
        // there are four images.
        return isShowAddItem(position) ? ITEM_TYPE_TWO : ITEM_TYPE_ONE;
    }

    /**
     * addMoreItem does not cap the list, so any size at or above MAX_IMG_NUM returns the size
     * alone, with no add tile.
     */
    @Override
    public int getItemCount() {
        //mList.size==0, count ==1 (含加号), mList.size==1, count ==2, mList.size==9 时不再显示加号
        return mList.size() < MAX_IMG_NUM ? mList.size() + 1 : mList.size();
    }

    //根据返回值 来决定什么时候显示加号
    private boolean isShowAddItem(int position) {
        //如果 mList.size==0, 那么position ==0, position ==0 就是显示加号的 item,
        //如果 mList.size==1, 那么position ==1, position ==1 就是显示加号的 item,
        //如果 mList.size==5, 那么position ==5, position ==5 就是显示加号的 item,
        int size = mList.size() == 0 ? 0 : mList.size();
        return position == size;
    }

    /**
     * The new paths are appended after the existing ones, and then slot 0's completion is
     * reported.
     */
    public void addMoreItem(List<String> loarMoreDatas) {
        mList.addAll(loarMoreDatas);
        notifyDataSetChanged();
        setAnswerCard();
    }

    //设定图片部分的答题卡状态
    private void setAnswerCard() {
        // Slot 0 counts as complete as soon as one image exists and becomes incomplete when the
        // last one is removed.
        if (mList.size() > 0) {
            onCompleteChangeListener.OnCompleteChange(0, true);
        } else {
            onCompleteChangeListener.OnCompleteChange(0, false);
        }
    }

    //返回图片数量
    public int listSize() {
        return mList.size();
    }

    /**
     * Holds a cell that shows one stored image and its remove button.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        /**
         * 显示图片控件
         */
        private final ImageView imageview;
        /**
         * 删除图片控件
         */
        private final ImageView removeImageview;

        public MyHolder(View itemView) {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            removeImageview = (ImageView) itemView.findViewById(R.id.remove_imgView);
        }

    }

    //添加图片item,可以添加图片
    class MyTWOHolder extends RecyclerView.ViewHolder {

        /**
         * 增加图片控件
         */
        private final RelativeLayout addImageReLayout;

        /**
         * Looks up the add-image container in the add tile layout.
         */
        public MyTWOHolder(View itemView) {
            super(itemView);
            addImageReLayout = (RelativeLayout) itemView.findViewById(R.id.addImage_reLayout);
        }

    }

    /**
     * Builds a dialog with album, camera and cancel options, and it can be dismissed by back or by
     * an outside touch.
     */
    public void showChooseDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow_upload);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    Intent it = new Intent(context, MultiSelectAlbumImageActivity.class);
                    // The picker is limited to the free slots, for example 9 - 3 = 6 when three
                    // images are already present.
                    it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", MAX_IMG_NUM - listSize());
                    it.putExtra("jump_from", 2000);
                    // Request code 2000 sends the picker's result back to this Activity's
                    // onActivityResult.
                    context.startActivityForResult(it, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        dialog.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                    // If the context is not an AnswerAssistantActivity, the cast throws and the
                    // catch prints the trace; the dialog has already been dismissed.
                    AnswerAssistantActivity assistantActivity = (AnswerAssistantActivity) context;
                    String permission = Manifest.permission.CAMERA;
                    // Capture starts at once when the camera permission is already granted;
                    // otherwise the permission is requested under request code 2011.
                    boolean isCameraPermission = assistantActivity.checkPermission(context, permission);
                    if (isCameraPermission) {
                        assistantActivity.startCapture();
                    } else {
                        assistantActivity.requestPermission(context, permission, 2011);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The cancel option only closes the dialog, and any exception from dismiss is ignored.
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    public OnCompleteChangeListener getOnCompleteChangeListener() {
        return onCompleteChangeListener;
    }

    /**
     * Must be called before any removal or addMoreItem, since setAnswerCard uses the listener
     * directly.
     */
    public void setOnCompleteChangeListener(OnCompleteChangeListener onCompleteChangeListener) {
        this.onCompleteChangeListener = onCompleteChangeListener;
    }
}
