/*
 * Shows a user's unpublished recordings as list rows and runs the delete, review and publish
 * actions for each row. getView binds each Record, shows a label chosen by its record type, and
 * attaches three click handlers. The share button checks the network and membership, then either
 * asks the server for upload permission or goes to toDubbing. toDubbing and resetDialog confirm
 * the upload and report it to the owning activity through the Handler (message 7), while deletion
 * reports message 2. The position field carries the tapped row from the share click into
 * toDubbing, which can also be reached later from showResult.
 */
package com.raltadex.ycode.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.ui.ReviewRecordYPLocalActivity;
import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;

import org.json.JSONObject;

public class MyRecordWeiFabuAdapter extends MyBaseAdapter<Record> {
    BaseActivity baseActivity;
    private Handler handler; // 主activity中的handler
    /**
     * Filled with the record id as text only when an upload is confirmed; it is public, so it can
     * be read outside this adapter after message 7 is handled.
     */
    public String useForDelete;
    /**
     * Set from getListData on every getView, so delete confirmations remove items from the same
     * list the adapter displays before notifyDataSetChanged redraws it.
     */
    List<Record> tempData;
    private RecordManager mRecordManager;
    /**
     * Row index of the last tapped share button, written before any publish branch runs; toDubbing
     * passes it to resetDialog, so a later showResult call still acts on that row.
     */
    private int position;
    /**
     * The RecordManager comes from the application object, and the handler is the target of
     * message 2 after a delete and message 7 after an upload confirmation.
     */
    public MyRecordWeiFabuAdapter(BaseActivity cont, Handler h) {
        super(cont);
        baseActivity = cont;
        mRecordManager=((AccentZApplication) baseActivity.getApplication()).getRecordManager();
        handler = h;
    }
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        try {

        final Holder hodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_record_item_weifabu, null);
            hodler = new Holder();
            hodler.time = (TextView) convertView.findViewById(R.id.tv_voice_time);
            hodler.name = (TextView) convertView.findViewById(R.id.tv_voice_name);
            hodler.share = (ImageView) convertView.findViewById(R.id.iv_share);
            hodler.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            hodler.noData = (TextView) convertView.findViewById(R.id.tv_nodata);
            hodler.ivPlayer = (ImageView) convertView.findViewById(R.id.iv_player);
            hodler.homeworkLabel_imgView = (ImageView) convertView.findViewById(R.id.homeworkLabel_imgView);
            convertView.setTag(hodler);
        } else {
            hodler = (Holder) convertView.getTag();
        }
            tempData=getListData();


            // The parts are loaded for this record each time the row is bound; the player click
            // handler captures this list and passes it to the review screen.
            final List<RecordPart> recordPartList = AccentZApplication.getInstance().getRecordManager().getRecordPartByRecordId(tempData.get(index).getRecordId());


            hodler.time.setText(tempData.get(index).getRecordTime());
            hodler.name.setText(tempData.get(index).getRecordName());
            // The cover URL is first passed through replaceShareUrlStr with the "_big.jpg" suffix,
            // and the result is loaded into the player image.
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(context),baseActivity.replaceShareUrlStr(tempData.get(index).getImageUrl(),"_big.jpg"),hodler.ivPlayer);

            // The switch below sets the visibility again in every branch, so the record type
            // decides what is finally shown.
            if (!TextUtils.isEmpty(tempData.get(index).getHomeworkId())) {
                hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
            } else {
                hodler.homeworkLabel_imgView.setVisibility(View.GONE);
            }

            // Type 2 shows the homework icon, and types 4 and 5 share the match icon; any other
            // type hides the label. For example, a type 1 record with a homework id ends up
            // hidden.
            switch (tempData.get(index).getRecordType()){

                case 2:
                    hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
                    hodler.homeworkLabel_imgView.setImageResource(R.drawable.homework);
                    break;

                case 4:
                case 5:
                    hodler.homeworkLabel_imgView.setVisibility(View.VISIBLE);
                    hodler.homeworkLabel_imgView.setImageResource(R.drawable.dubbing_record_lable_match);
                    break;

                default:
                    hodler.homeworkLabel_imgView.setVisibility(View.GONE);
                    break;

            }

        hodler.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown, and position is left unchanged.
                if(!AndroidUtils.isNetworkAvailable(baseActivity)){
                    ToastUtils.show(baseActivity,baseActivity.getString(R.string.network_unavailable));
                    return;
                }

                position = index;

                // Members skip the server check and go straight to the Wi-Fi and confirm dialogs.
                // Others get the check only for types 1 and 2, and every other type goes to
                // toDubbing directly.
                if(Commutil.isVipForCs_Danc_Dubbing(baseActivity)){

                    toDubbing();
                }else{
                    Record record = tempData.get(index);
                    if (record!=null){
                        switch (record.getRecordType()){
                            case 1:
                            case 2:
                                // A record with no homework id still triggers the request, with an
                                // empty string in the homework slot.
                                if (!TextUtils.isEmpty(record.getHomeworkId())){
                                    getUploadDubbingStatus(record.getHomeworkId());
                                }else{
                                    getUploadDubbingStatus("");
                                }
                                break;
                            default:
                                toDubbing();
                                break;
                        }
                    }

                }
            }
        });
        // This view opens a delete confirmation, not a comment screen: tag 0 tells resetDialog to
        // delete the row at index.
        hodler.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetDialog(baseActivity.getString(R.string.sure_delete_record), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 0, index);
            }
        });
        hodler.ivPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review screen opens only when both the mp4 and the wav paths are set and
                // both files are still on disk. Any other case shows the same "file deleted"
                // dialog, which has one dismiss button.
                if (!TextUtils.isEmpty(tempData.get(index).getMp4Path())&&!TextUtils.isEmpty(tempData.get(index).getWavPath())){
                    File fileMp4 = new File(tempData.get(index).getMp4Path());
                    File fileMp3 = new File(tempData.get(index).getWavPath());
                    if(fileMp4.exists() && fileMp3.exists())
                    {
                        Intent intent = new Intent(baseActivity, ReviewRecordYPLocalActivity.class);
                        Bundle bundle = new Bundle();
                        // The review activity receives the part list under "my_record_list" and
                        // the row's Record under "record".
                        bundle.putSerializable("my_record_list", (Serializable) recordPartList);
                        bundle.putSerializable("record", tempData.get(index));
                        intent.putExtras(bundle);
                        baseActivity.startActivity(intent);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                        builder.setMessage(baseActivity.getString(R.string.file_deleted));
                        builder.setTitle(baseActivity.getString(R.string.dialog_title));
                        builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }

                        });
                        builder.create().show();
                    }
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage(baseActivity.getString(R.string.file_deleted));
                    builder.setTitle(baseActivity.getString(R.string.dialog_title));
                    builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }

                    });
                    builder.create().show();
                }

            }

        });
        } catch(Exception e){

        }
        return convertView;
    }

    /**
     * Network type 1 goes straight to the upload confirmation. Type 0 and any other value first
     * show a Wi-Fi warning, whose positive button opens that same confirmation. Every path uses
     * the position field, not an argument.
     */
    public void toDubbing(){

        if (AndroidUtils.getNetWorkType(baseActivity) == 0) {// 不在Wi-fi环境下
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setMessage(baseActivity.getString(R.string.dialog_net_tip_wifi3));
            builder.setTitle(baseActivity.getString(R.string.dialog_title));
            builder.setPositiveButton(baseActivity.getString(R.string.dialog_fabu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1, position);
                }
            });
            builder.setNegativeButton(baseActivity.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            builder.create().show();
        } else if (1 == AndroidUtils.getNetWorkType(baseActivity)) {
            resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1, position);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            builder.setMessage(baseActivity.getString(R.string.dialog_net_tip_wifi3));
            builder.setTitle(baseActivity.getString(R.string.dialog_title));
            builder.setPositiveButton(baseActivity.getString(R.string.dialog_fabu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1, position);
                }
            });
            builder.setNegativeButton(baseActivity.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            builder.create().show();
        }
    }
    /**
     * optInt returns 0 when "state" is missing, so only an explicit 1 or 2 shows the pay dialog;
     * any other state continues to toDubbing. If the string does not parse as JSON, the stack
     * trace is printed and nothing is shown.
     */
    public void showResult(String result){
        try {
            JSONObject jsonResult = new JSONObject(result);
            int tag = jsonResult.optInt("state");
            if ((tag==1)||(tag==2)){
                MyDialogUtils.showToPayAcitivityDialog(baseActivity, baseActivity.getString(R.string.cancel), baseActivity.getString(R.string.gotopay),baseActivity.getString(R.string.dubbing_dialogString02));
            }else {
                toDubbing();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The message is given by the first argument. tag 0 confirms a delete and tag 1 confirms an
     * upload, and the position parameter hides the field of the same name.
     */
    protected void resetDialog(String id, String sure, String cancle, final int tag, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setMessage(id);
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }

                // The delete runs in this order: database row and files, then the list item, then
                // a redraw, a toast and message 2 to the activity. The row must be read before
                // removal, because later items shift down one index.
                if (tag == 0) {
                    deleteAllRecord(tempData.get(position).getRecordId(), tempData.get(position).getWavUrl());
                    tempData.remove(position);
                    notifyDataSetChanged();
                    ToastUtils.show(baseActivity, baseActivity.getString(R.string.delete_ok));
                    handler.sendEmptyMessage(2);
                } else if (tag == 1) {
                    // The row index is sent as the message object, boxed to an Integer, and
                    // useForDelete is assigned after the message is queued.
                    handler.sendMessage(handler.obtainMessage(7, position));
                    useForDelete = tempData.get(position).getRecordId() + "";
                }
            }
        });

        builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // Cancelling a delete only dismisses the dialog; cancelling an upload also shows a
                // cancellation toast.
                if (tag == 0) {
                } else if (tag == 1) {
                    ToastUtils.show(baseActivity, baseActivity.getString(R.string.up_cancle));
                }
            }
        });
        builder.create().show();
    }
    //删除录音信息
    private void deleteAllRecord(int tag, String wavurl) {
        mRecordManager.deleteRecordByRecordIdDataBase(tag);
        // 删除wav录音文件
        FileUtils.delFolder(wavurl);
    }
    /**
     * The request arguments are positional: domain, student id, then homework id, sent under the
     * name "getUploadDubbingStatus". No result is handled in this method.
     */
    private void getUploadDubbingStatus(String homeWrokId){ // 配音权限判断
        LinkedList<String> lis = new LinkedList<String>();

        lis.add(AccentZSharedPreferences.getDomain(baseActivity));
        lis.add(AccentZSharedPreferences.getStuId(baseActivity));
        lis.add(homeWrokId);

        baseActivity.requestHttp("getUploadDubbingStatus",lis);
    }
    /**
     * Caches the row's views in the convertView tag, so recycled rows skip the findViewById
     * lookups.
     */
    class Holder {

        TextView time;
        TextView name;
        ImageView share;
        TextView comment;
        TextView noData;
        ImageView ivPlayer;
        ImageView homeworkLabel_imgView;//作业标签图片
    }
}
