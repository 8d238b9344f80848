/*
 * Backs a RecyclerView of picture answers, where each row shows a question number, a text answer
 * and either one photo or a prompt to add one. The adapter keeps its own ArrayList of PicAnswer
 * and row handlers write back into it: the text watcher stores the answer, and slot 0 of picPaths
 * holds the photo path, with "" meaning none. Choosing from the album or taking a photo is
 * launched through the hosting AnswerAssistantActivity with startActivityForResult, so the context
 * must be that activity. After a result, the host updates slot 0 and calls notifyItemChanged for
 * the row, found through takePhotoPosition or the essay_photo_index extra.
 */
package com.raltadex.homework.pigai.essay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.homework.pigai.model.PicAnswer;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EssayAdapter extends RecyclerView.Adapter<EssayAdapter.EssayHolder> {
    /**
     * Private copy of the rows; getList hands out this same list so callers can edit rows in
     * place.
     */
    private List<PicAnswer> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every row: caps input at 200 characters and drops emoji input.
     */
    private final InputFilter[] filters;
    /**
     * DCIM folder on external storage where camera shots are written; takePhoto creates it when it
     * is absent.
     */
    public static final String CAMERAPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/" + "DCIM";
    /**
     * 记录当前拍照动作的position
     */
    private int takePhotoPosition;


    public EssayAdapter(Context context, List<PicAnswer> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list gives an empty adapter; otherwise the items are copied into a new list, so
        // later changes to the caller's list are not seen, though the PicAnswer objects themselves
        // are shared.
        if (list == null) {
            this.list = new ArrayList<PicAnswer>();
        } else {
            this.list = new ArrayList<PicAnswer>(list);
        }
        filters = new InputFilter[]{
                new InputFilter.LengthFilter(200),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Returning "" rejects the whole inserted chunk if any part of it is
                        // emoji; returning null keeps the input unchanged.
                        boolean b = ContainsEmojiEditText.containsEmoji(source.toString());
                        if (b) {
                            return "";
                        }
                        return null;
                    }
                }
        };
    }

    @Override
    public EssayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.pigai_essay_item, parent, false);
        return new EssayHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final EssayHolder holder, int position) {
        final PicAnswer picAnswer = list.get(position);
        // Rows are numbered from 1, so position 0 shows "1".
        String number = position + 1 + "";
        holder.number_tv.setText(number);
        holder.edit_et.setFilters(filters);
        // The old watcher must be detached before setText, or binding a recycled view would fire
        // it and write the bound text back into the list, and watchers would pile up on the same
        // EditText.
        if (holder.textWatcher != null) {
            holder.edit_et.removeTextChangedListener(holder.textWatcher);
        }
        holder.edit_et.setText(picAnswer.answer);
        List<String> picPaths = picAnswer.picPaths;
        // Guarantees picPaths has a slot 0: a null list is replaced and an empty one gets "", so
        // every remove(0)/add(0) pair below and in the handlers has an element to replace.
        String picPath = "";
        if(picPaths == null){
            picAnswer.picPaths = new ArrayList<String>();
            picAnswer.picPaths.add(0, "");
        } else if(picPaths.size() == 0){
            picAnswer.picPaths.add(0, "");
        } else {
            picPath = picPaths.get(0);
        }
        File file = new File(picPath);
        // A path whose file is missing, including a camera shot that was cancelled, is reset to ""
        // and the row shows the choice text instead of the image.
        if (!file.exists()) {
            //查询不到意味着图片路径不存在，需要检测并重置为空字符串
            picAnswer.picPaths.remove(0);
            picAnswer.picPaths.add(0, "");
            holder.container.setVisibility(View.GONE);
            holder.choice_tv.setVisibility(View.VISIBLE);
        } else {
            //存在图片路径，展示图片
            holder.container.setVisibility(View.VISIBLE);
            holder.choice_tv.setVisibility(View.GONE);
            // Both Glide caches are skipped, so each bind decodes the file as it is now on disk.
            Glide.with(context).load(file).dontAnimate()
                    .placeholder(R.drawable.icon_def_velranex).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.pic_iv);
        }

        holder.choice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting then clearing focus leaves the text field unfocused before the dialog
                // opens.
                holder.edit_et.requestFocus();
                holder.edit_et.clearFocus();
                showChooseDialog(holder);
            }
        });
        // Positions are read with getLayoutPosition at click time, so the handler follows the row
        // if it has moved; resetting slot 0 to "" makes the rebind show the choice text.
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.edit_et.requestFocus();
                holder.edit_et.clearFocus();
                list.get(holder.getLayoutPosition()).picPaths.remove(0);
                list.get(holder.getLayoutPosition()).picPaths.add(0, "");
                notifyItemChanged(holder.getLayoutPosition());
            }
        });
        // Opens the current slot-0 path full screen, parsed as a Uri string.
        holder.pic_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ShowBigImage.class);
                Uri parse = Uri.parse(list.get(holder.getLayoutPosition()).picPaths.get(0));
                intent.putExtra("uri", parse);
                context.startActivity(intent);
            }
        });

        // Whitespace-only input is stored as "", other text is kept untrimmed, e.g. "  " stores ""
        // while " a " stores " a ".
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String answer = s.toString();
                if (StringUtils.isEmpty(answer.trim())) {
                    answer = "";
                }
                list.get(holder.getLayoutPosition()).answer = answer;
            }
        };
        // Attached only after setText, so binding itself does not write back into the list.
        holder.edit_et.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends and redraws everything; existing rows stay, so adding the same data twice shows it
     * twice.
     */
    public void addList(List<PicAnswer> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Live internal list; changes made through it appear only after a notify call.
     */
    public List<PicAnswer> getList() {
        return list;
    }

    /**
     * 显示选择照片还是拍照对话框
     */
    private void showChooseDialog(final EssayHolder holder) {
        // Cancel and outside touch are off, so only the three buttons close the dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow_upload);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Album choice allows at most one image and sends the row index as essay_photo_index, with
        // jump_from matching the request code 21302.
        dialog.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    //跳转到多选界面
                    Intent it = new Intent(context, MultiSelectAlbumImageActivity.class);
                    it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT",
                            1);
                    it.putExtra("jump_from", 21302);
                    it.putExtra("essay_photo_index", holder.getLayoutPosition());
                    ((AnswerAssistantActivity) context).startActivityForResult(it, 21302);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View thisView) {
                try {
                    boolean result = false;
                    // Camera choice checks the CAMERA grant first; without it the host is asked to
                    // request the permission with code 21303 and takePhoto is not called from this
                    // click.
                    int status = context.getPackageManager().checkPermission(
                            android.Manifest.permission.CAMERA,
                            context.getPackageName());
                    if (status == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        //有权限跳转
                        takePhoto(holder);
                    } else {
                        //没有权限申请权限
                        ((AnswerAssistantActivity) context).requestPermission(
                                (AnswerAssistantActivity) context,
                                android.Manifest.permission.CAMERA,
                                21303);
                    }
                    // Reached in both branches, so the dialog closes whether the camera starts or
                    // permission is requested.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto(EssayHolder holder) {
        try {
            File path = new File(CAMERAPATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            // Saved before launch so the host can redraw this row once the camera returns.
            int position = holder.getAdapterPosition();
            takePhotoPosition = position;
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PicAnswer essayInfo = list.get(position);
            // Pieces run together without separators, e.g. groupId 3, id 7, row 0 and time 1000
            // give "3701000.jpg", so the millisecond part keeps names distinct.
            String paizhaoGh = "" + essayInfo.groupId + essayInfo.id + position + System.currentTimeMillis() + ".jpg";
            // Slot 0 is pointed at the output file before the camera starts; if no file is
            // written, the next bind finds it missing and resets it to "".
            if (Utils.isExitsSdcard()) {
                File file = new File(path, paizhaoGh);
                String picOut = file.getAbsolutePath();
                list.get(position).picPaths.remove(0);
                list.get(position).picPaths.add(0, picOut);
                Uri photoUri = Commutil.getUriFromFile(context, picOut);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                ((AnswerAssistantActivity) context).startActivityForResult(takeIntent, 21301);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's views and the watcher now attached to edit_et so the next bind can detach
     * it.
     */
    class EssayHolder extends RecyclerView.ViewHolder {
        private TextView number_tv;
        private TextView choice_tv;
        private EditText edit_et;
        private RelativeLayout container;
        private ImageView pic_iv;
        private ImageView delete_iv;
        private TextWatcher textWatcher;

        public EssayHolder(View itemView) {
            super(itemView);
            number_tv = (TextView) itemView.findViewById(R.id.essay_question_number);
            choice_tv = (TextView) itemView.findViewById(R.id.essay_choice_tv);
            edit_et = (EditText) itemView.findViewById(R.id.essay_edit_et);
            container = (RelativeLayout) itemView.findViewById(R.id.essay_item_pic_container);
            pic_iv = (ImageView) itemView.findViewById(R.id.essay_item_pic_iv);
            delete_iv = (ImageView) itemView.findViewById(R.id.essay_delete_iv);
        }
    }

    /**
     * Row index recorded at the last camera launch.
     */
    public int getTakePhotoPosition() {
        return takePhotoPosition;
    }
}
