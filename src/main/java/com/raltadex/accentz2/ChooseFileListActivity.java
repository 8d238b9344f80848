/*
 * Shows every video in the device's external media store as a grid and hands back the one the user
 * picks. onCreate reads the launch extras, shows a progress dialog and posts a runnable to the
 * handler. That runnable queries the store, builds one content Uri per row and sends message 0,
 * whose handler closes the dialog and installs the adapter. A click either opens an
 * upload/preview/cancel dialog or, when that dialog is switched off, finishes at once. In both
 * cases the chosen Uri is left in the static field viewdioUri rather than in the result intent.
 */
package com.raltadex.accentz2;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.accentz2.adapter.VideoFileAdapter;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
@TargetApi(11)
public class ChooseFileListActivity extends RaltadexBaseActivity {
  @InjectView(R.id.gv_grid)
  GridView listView;
  @InjectView(R.id.title_textView)
  TextView tv_title;
  @InjectView(R.id.back_imgView)
  ImageView iv_back;
  @InjectView(R.id.tv_confirm)
  TextView tv_confirm;
  VideoFileAdapter adapter;
  private VideoFileAdapter videoFileAdapter;
  private int CHOOSE_STATE;
  /**
   * These are the values expected in the "type" extra; only VIDEO makes item clicks do anything.
   */
  public final static int PHOTO = 0x001;
  public final static int VIDEO = 0x002;
  /**
   * Read from the "type" extra with a default of 0, which matches neither constant, so a caller
   * that omits the extra gets a grid whose clicks are ignored.
   */
  int state;
  private ArrayList<Uri> arrayList = null;
  private static final String IMAGE_FILE_NAME = "Temp.jpg";
  public static final String[] PROJECT_PHOTO = { MediaStore.Images.Media._ID };
  public static final String[] PROJECT_VIDEO = { MediaStore.Video.Media._ID };
  public static final String[] PROJECT_FILE = { BaseColumns._ID, MediaColumns.DATA,
      MediaStore.Video.Media.SIZE };
  private static final String LOADER_EXTRA_PROJECT = "loader_extra_project";
  private static final String LOADER_EXTRA_URI = "loader_extra_uri";
  public static final int CODE_VIDEO_REQUEST = 170;
  /**
   * This is the position extra from the launching intent, not the clicked grid position; it is
   * copied into MyAdapter.onclickPostion on upload.
   */
  private int position;
  public static final String INTENT_KEY_ISSHOWDIALOG = "isShowDialog";
  private boolean isShowDialog = true;
  /**
   * Static so the launching screen can read the picked video after this activity finishes; both
   * selection paths set it before calling setResult.
   */
  public static Uri viewdioUri;

  @TargetApi(11)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choosefile);
    ButterKnife.inject(this);
    iv_back.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    state = getIntent().getIntExtra("type", 0);
    position = getIntent().getIntExtra("position", 0);
    isShowDialog = getIntent().getBooleanExtra(INTENT_KEY_ISSHOWDIALOG, true);
    tv_title.setText("选择视频");
    ShowDialogUtil.showProress(this, "数据加载中。");
    // Posting instead of calling directly lets onCreate return first, so the progress dialog can
    // appear. The handler was created on the main thread, so the query still runs there.
    handler.post(run);
  }

  private Runnable run = new Runnable() {
    @Override
    public void run() {
      requestVideos(false);
    }
  };

  private Handler handler = new Handler() {
    // Any message closes the progress dialog. If the cursor was null, or the query threw before
    // the list was created, arrayList stays null and the grid stays empty.
    public void handleMessage(Message msg) {
      ShowDialogUtil.closeProgress();
      if (arrayList != null) {
        videoFileAdapter = new VideoFileAdapter(ChooseFileListActivity.this, arrayList);
        listView.setAdapter(videoFileAdapter);
      }
    };
  };

  // 查询外部存储中的全部视频，结果通过handler交给列表显示
  private void requestVideos(boolean isRestart) {
    try {
      ContentResolver mContentResolver = getContentResolver();
      Cursor cursor =
          mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
              null);
      if (cursor != null) {
        arrayList = new ArrayList<Uri>();
        while (cursor.moveToNext()) {
          String id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
          // Each row's _ID is appended to the base Uri, e.g. id 42 gives the video content Uri
          // ending in /42. No sort order is passed, so rows keep the provider's default order.
          Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
          arrayList.add(uri);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This is sent after the try block, so the progress dialog closes even when the query throws.
    handler.sendEmptyMessage(0);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @OnItemClick(R.id.gv_grid)
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (state == VIDEO) {
      // The cast requires the adapter's getItem to return the Uri objects from arrayList.
      Uri object = (Uri) parent.getAdapter().getItem(position);
      if (isShowDialog) {
        showChooseDialog(object);
      } else {
        viewdioUri = object;
        // RESULT_OK carries no data here, so the caller must read viewdioUri.
        setResult(RESULT_OK);
        finish();
      }
    }
  }

  public void showChooseDialog(final Uri uri) {
    // 创建既定义好的dialog对象
    final Dialog dialog = new Dialog(ChooseFileListActivity.this, R.style.dialog);
    // 设置当前试图为自定义好的popwindow布局
    dialog.setContentView(R.layout.layout_popwindow_upload);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // 在该函数中进行dialog视图内各组件的一些操作
    TextView tv_xiangce = (TextView) dialog.findViewById(R.id.tv_xiangce);
    TextView tv_paizhao = (TextView) dialog.findViewById(R.id.tv_paizhao);
    tv_paizhao.setText("预览");
    tv_xiangce.setText("上传");
    tv_xiangce.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // 上传按钮
        try {
          dialog.dismiss();
        } catch (Exception e) {
        }
        viewdioUri = uri;
        // This uses the launch-time position field, because the click position parameter of
        // onItemClick is not in scope here.
        MyAdapter.onclickPostion = position;
        Intent it = new Intent();
        // The intent only names PicViedoWorkActivity and has no extras; the Uri travels through
        // viewdioUri.
        it.setClass(ChooseFileListActivity.this, PicViedoWorkActivity.class);
        setResult(RESULT_OK, it);
        finish();
      }
    });
    tv_paizhao.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // 视频预览
        Intent intentVideo = new Intent(Intent.ACTION_VIEW);
        // The Uri goes to whichever app handles video viewing. This dialog stays open, so the user
        // can still upload or cancel after returning.
        intentVideo.setDataAndType(uri, "video/*");
        startActivity(intentVideo);
      }
    });
    dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // 取消按钮
        try {
          dialog.dismiss();
        } catch (Exception e) {

        }
      }
    });
    dialog.show();
  }

  @Override
  protected void onDestroy() {
    // Removing the pending message and runnable stops the query and adapter setup from running
    // after the activity is destroyed.
    handler.removeMessages(0);
    handler.removeCallbacks(run);
    super.onDestroy();
  }
}
