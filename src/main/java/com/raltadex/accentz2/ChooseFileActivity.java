/*
 * Lets the user pick one document from external storage and reports the choice back to the caller.
 * When launched with type FILE, a background task queries the media store for paths ending in
 * text, office or PDF suffixes, keeps those that still exist on disk, and hands them to the list
 * adapter. Taps toggle a single selection tracked by choosePosition. The upload button stores the
 * picked item in the static bean and in MyAdapter.onclickPostion, sets RESULT_OK and finishes; the
 * result Intent itself carries no file.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.raltadex.accentz2.adapter.ChooseFileAdapter;
import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.FileItemBean;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("InlinedApi")
public class ChooseFileActivity extends BaseActivity {
    /**
     * Index of the selected list row, or -1 when nothing is selected. onItemClick keeps at most
     * one row chosen.
     */
    private int choosePosition = -1;
    /**
     * Row position from the caller's position extra, which defaults to 0. It is written to
     * MyAdapter.onclickPostion on upload.
     */
    private int workIdPositions = -1;
    @InjectView(R.id.title_textView)
    TextView tvTitle;
    public static final int CHOOSE_DOCUMENT = 178;
    public static final int AUDIO = 3;
    public static final int FILE = 4;
    ChooseFileAdapter adapter;
    @InjectView(R.id.list)
    ListView ls_view;
    /**
     * Only the DATA column is read later, in checkFilePath. flag names that same column for the
     * WHERE clause in requestFile.
     */
    String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Files.FileColumns.SIZE

    };
    String flag = MediaStore.Images.Media.DATA;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_choose_file);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {

    }

    @Override
    public void initData() {
        adapter = new ChooseFileAdapter(this);
        ls_view.setAdapter(adapter);
        workIdPositions = getIntent().getIntExtra("position", 0);
        // Only type FILE loads anything. Any other type leaves the list empty and the title
        // unchanged.
        state = getIntent().getIntExtra("type", 0);
        switch (state) {
            case FILE:
                requestFile();
                tvTitle.setText("选择文档");
                break;
        }

    }

    int state;


    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException exception, String msg) {

    }

    private void requestFile() {
        new AsyncTask<Void, Void, Void>() {

            private ArrayList<FileItemBean> all;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The non-cancelable progress dialog stays up until onPostExecute closes it.
                ShowDialogUtil.showProressNotCancel(ChooseFileActivity.this, "加载中", false);
            }

            @Override
            protected Void doInBackground(Void... params) {

                ContentResolver resolver = ChooseFileActivity.this
                        .getContentResolver();
                // Eight "like ?" clauses pair one-to-one with the eight suffix patterns, so a row
                // matches if its path ends in any of them; for example, /sdcard/a.pdf matches
                // %.pdf.
                Cursor cursor = resolver.query(
                        Uri.parse("content://media/external/file"), projection,
                        flag + " like ? or " + flag + " like ? or " + flag
                                + " like ? or " + flag + " like ? or " + flag + " like ? or " + flag + " like ? or "
                                + flag + " like ? or " + flag + " like ?",
                        new String[]{"%.txt", "%.doc", "%.xls", "%.ppt", "%.docx", "%.xlsx", "%.pptx", "%.pdf",}, null);
                all = checkFilePath(cursor, FILE);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ShowDialogUtil.closeProgress();
                // A null or empty result leaves the adapter's earlier data in place.
                if (all != null && all.size() != 0) {
                    adapter.setListData(all);
                }
            }
        }.execute();
    }


    /**
     * Returns an empty list for a null cursor. Otherwise it walks every row, keeps only paths
     * whose file exists, tags each with type, and closes the cursor.
     */
    private ArrayList<FileItemBean> checkFilePath(Cursor cursor, int type) {
        ArrayList<FileItemBean> allStr = new ArrayList<FileItemBean>();
        if (cursor == null)
            return allStr;
        if (cursor.moveToFirst()) {
            int dataindex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String path = cursor.getString(dataindex);
                FileItemBean bean = new FileItemBean();
                bean.fileType = type;
                bean.path = path;
                File file = new File(path);
                if (file.exists()) {
                    allStr.add(bean);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return allStr;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ArrayList<FileItemBean> temp = (ArrayList<FileItemBean>) adapter
                .getListData();
        // Only the tapped row changes. Tapping the selected row clears it and sets choosePosition
        // to -1; tapping another row unselects the old one and selects the new one. Example: tap
        // 2, then 5, and row 2 is cleared while choosePosition becomes 5; tap 5 again and it
        // becomes -1.
        if (temp != null) {
            for (int i = 0; i < temp.size(); i++) {
                if (i == position) {
                    if (temp.get(i).isChoose) {
                        temp.get(i).isChoose = false;
                        choosePosition = -1;
                    } else {

                        if (choosePosition != -1) {
                            if (temp.get(choosePosition).isChoose)
                                temp.get(choosePosition).isChoose = false;
                        }
                        temp.get(i).isChoose = true;
                        choosePosition = position;
                    }
                }
            }
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the key of the first entry whose bean path equals a_key's path, or -1 if none does.
     * Every value and a_key need a non-null path. With duplicate paths, which key is returned
     * depends on HashMap iteration order.
     */
    public static int keyString(HashMap<Integer, FileItemBean> map, FileItemBean a_key) {
        int key = -1;
        Set<Map.Entry<Integer, FileItemBean>> collection = map.entrySet();
        Iterator<Map.Entry<Integer, FileItemBean>> iter = collection.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, FileItemBean> entry = iter.next();
            FileItemBean val = entry.getValue();
            if (val.path.equals(a_key.path)) {
                key = entry.getKey();
                break;

            }

        }
        return key;

    }

    /**
     * Holds the row picked on upload. Because it is static, it outlives this Activity.
     */
    public static FileItemBean bean;

    @OnClick({R.id.back_imgView, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_upload: {
                // Upload needs a selection. With an empty list it only shows a toast and the
                // screen stays open.
                if (choosePosition >= 0) {
                    ArrayList<FileItemBean> beanlist = (ArrayList<FileItemBean>) adapter
                            .getListData();
                    if (beanlist == null || beanlist.size() == 0) {
                        Toast.makeText(getApplicationContext(), "您没有可以上传的文件", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        bean = beanlist.get(choosePosition);

                        MyAdapter.onclickPostion = workIdPositions;

                        // The Intent names PicViedoWorkActivity but is used only as result data,
                        // with no extras.
                        Intent it = new Intent();
                        it.setClass(ChooseFileActivity.this, PicViedoWorkActivity.class);
                        setResult(Activity.RESULT_OK, it);
                        ChooseFileActivity.this.finish();


                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请先选择文件", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
        }
    }

}
