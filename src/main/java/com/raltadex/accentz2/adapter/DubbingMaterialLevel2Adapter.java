/*
 * Lists PeiLessons as rows showing a preview image, name and formatted compose count. Rows also
 * show a downloaded label and a delete icon when the application's record map holds an entry keyed
 * "bookId_id" for that lesson. Tapping delete opens a confirmation dialog. If the RecordManager
 * reports join-part records for the record's dubbing id, the dialog shows a different message.
 * Confirming deletes the record's local file by record id and rebinds the list. refreshDownLabel
 * re-reads the record map before rebinding, so labels are checked against the latest map
 * reference.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.bumptech.glide.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class DubbingMaterialLevel2Adapter extends MyBaseAdapter {
    private final int dp12;
    private final int dp3;
    /**
     * The map reference is replaced only in the constructor and in refreshDownLabel. Both getView
     * and the delete click read from it.
     */
    private Map<String,Record> RecordsMap;


    public DubbingMaterialLevel2Adapter(Activity cxt, List<PeiLessons> list) {
        super(cxt);

        allData = list;
        RecordsMap = ((AccentZApplication) context.getApplicationContext()).getRecordMap();
        dp12       = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        dp3        = context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
    }

    /**
     * Fetches the map before notifyDataSetChanged so the rebind that follows checks labels against
     * the new reference.
     */
    public void refreshDownLabel() {
        RecordsMap = ((AccentZApplication) context.getApplicationContext()).getRecordMap();
        notifyDataSetChanged();//适配器刷新数据
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Exceptions during binding are printed and also reported through
        // MobclickAgent.reportError, then the row is returned as is.
        try {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dubbing_material_level2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Positions outside the list leave the recycled row's previous content in place.
            if (allData != null && allData.size() > position) {
                final PeiLessons lessons =  ((PeiLessons) allData.get(position));
                holder.materialNameTView.setText(lessons.cname);

                //设置完成人数
                CommonUtil.setTextViewDrawble(holder.playNumTView,context.getResources().getDrawable(R.drawable.dubbing_meterial_playnum_icon),dp12,dp12, 1,dp3);
                // The icon sizes come from the dp values cached in the constructor.
                holder.playNumTView.setText(DubbingUtil.transform2Wang(lessons.composeCount));


                RequestManager glide = GlideUtils.getRequestManager((Activity) context);
                if (glide != null) {
                    glide.load(lessons.imgUrl)
                            .asBitmap()
                            .dontAnimate()
                            .error(R.drawable.iv_default)
                            .into(holder.previewImgView);
                }           if (RecordsMap != null && RecordsMap.get(lessons.bookId + "_" + lessons.id) != null) {
                    // This branch is reached when the map has a record under bookId + "_" + id;
                    // for example, bookId 5 and id 12 give the key "5_12". The else branch hides
                    // both views again, so a recycled row does not keep them.
                    holder.loadedLabelTView.setVisibility(View.VISIBLE);
                    holder.deleteImgView.setVisibility(View.VISIBLE);
                    // Recreated on each bind so it captures this row's lessons.
                    holder.deleteImgView.setOnClickListener(new View.OnClickListener() {//点击删除按钮弹出是否删除
                        @Override
                        public void onClick(View v) {
                            String recordId = lessons.bookId + "_" + lessons.id;
                            // The record is looked up again at click time, using whatever map
                            // reference is current then.
                            final Record r = RecordsMap.get(recordId);
                            String contentString=context.getResources().getString(R.string.sure_delete);
                            // The default message is sure_delete. It switches to need_tip when the
                            // RecordManager finds join-part records for this record's dubbing id.
                            if (AccentZApplication.getInstance().getRecordManager().isHaveRecordJoinPartByDubbingId(r.getDubbingId()))contentString=context.getResources().getString(R.string.need_tip);
                            // Only the record id is passed on, and the dialog's delete action uses
                            // it.
                            resetDialog(contentString, context.getResources().getString(R.string.dialog_sure), context.getResources().getString(R.string.dialog_cancle),r.getRecordId());//弹出对话框方法
                        }
                    });
                } else {
                    // Rows without a record hide both views.
                    holder.loadedLabelTView.setVisibility(View.GONE);
                    holder.deleteImgView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e.toString());
        }
        return convertView;
    }

    /**
     * Builds and shows a confirmation dialog with the given message and button labels. recordId is
     * final because the positive button's listener captures it.
     */
    protected void resetDialog(String content, String sureButton, String nativeButon, final int recordId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content);
        builder.setTitle(context.getResources().getString(R.string.dialog_title));
        builder.setPositiveButton(sureButton, new DialogInterface.OnClickListener() {
            // 确定，则删除本地录音
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    // This cast requires the adapter's context to be a DubbingMaterialActivity.
                    // Any exception here is caught and printed after the dialog is already
                    // dismissed.
                    AccentZApplication application = (AccentZApplication) ((DubbingMaterialActivity) context).getApplication();
                    RecordManager mRecordManager = application.getRecordManager();
                    // After the local file is deleted, notifyDataSetChanged rebinds the rows.
                    mRecordManager.deleteRecordByRecordIdLocalFile(recordId);
                    notifyDataSetChanged();
                    ToastUtils.show(context, context.getResources().getString(R.string.delete_ok));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancelling only dismisses the dialog and shows a cancel toast; nothing is deleted.
        builder.setNegativeButton(nativeButon, new DialogInterface.OnClickListener() {
            // 取消，则关闭对话框
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    ToastUtils.show(context, context.getResources().getString(R.string.delete_cancle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Centering runs after show() because AlertDialog creates its buttons only once the dialog
        // is shown.
        Commutil.setDialogButtonCenter(dialog);
    }

    static class ViewHolder {
        @InjectView(R.id.perview_roundCorImgView)
        RoundCornerImageView previewImgView;
        @InjectView(R.id.loadedLabel_tView)
        TextView loadedLabelTView;
        @InjectView(R.id.materialPreview_reLayout)
        RelativeLayout materialPreviewReLayout;
        @InjectView(R.id.materialName_tView)
        TextView materialNameTView;
        @InjectView(R.id.delete_imgView)
        ImageView deleteImgView;
        @InjectView(R.id.playNum_tView)
        TextView playNumTView;

        /**
         * Fills the six annotated fields through the generated ViewInjector for this holder.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
