/*
 * Previews one dubbing clip and prepares the move to dubbing: getData takes URLs and an optional
 * VideoPlayerBean from the launching intent, or fetches an XML description on a worker thread and
 * pull-parses it into a new bean. Either way the sentence list reaches the ListView through the
 * handler. The play button checks the network type and streams the video into a VideoView. The
 * voice button checks the application's record map for downloaded mp4 and wav files, then either
 * starts a download through the inherited startLoad or opens SelectActors2Activity. playerBean,
 * the mp4, wav and dataIn flags, and the iv_player and mc references are shared by these paths;
 * pausePlayer nulls the views so that the next play looks them up again.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.adapter.SentenceAdapter;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.ui.LoadFileActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 说明：播放视频资源页面
 */
public class VideoPlayer2Activity extends LoadFile2Activity implements
		View.OnClickListener {
	private Button goVoice;// 按钮跳转声音配音界面
	private ListView listview;// 台词列表
	private VideoView iv_player;// 加载的视频资源
	private ImageView btn_player;// 播放按钮
	private ImageView iv_bg_player;// 视频播放时的背景图
	private RelativeLayout rl_player;// 控制播放界面是否显示的RelativeLayout
	private TextView tvTitle;// 视频名称
	private ImageView imBack;// 关闭界面X
	MediaController mc;// 控制视频界面的控制条
	private String videoUrl;// 视频地址
	private String xmlUrl;// xml请求地址
	private String cName;// 视频名称
	private String wavurl;// 声音资源
	private String bookId_id;// 视频对应课本id

	private ProgressBar prog = null;// 加载视频的ProgressBar
	/**
	 * Set once SelectActors2Activity has been started so a second tap can't launch it again;
	 * onResume clears it.
	 */
	private boolean hasGone = false;
	/**
	 * Stay true unless a local record is found, then hold whether each downloaded file exists;
	 * jumpToLoadFileActivity reads them to decide which URLs still need downloading.
	 */
	boolean mp4 = true;
	boolean wav = true;
	/**
	 * True only when a local download record exists for this lesson and this is not a cooperative
	 * dubbing; it makes localDatalost warn that a file is damaged before downloading again.
	 */
	boolean dataIn = false;
	/**
	 * Written by the home-key receiver with the playback position at the moment the home key was
	 * pressed.
	 */
	private int lastPosition = 0;
	private RecordManager mRecordManager;
	/**
	 * Runs on the main thread; what 1 carries the parsed sentence list, what 2 means the XML
	 * request threw, and what 3 means it answered with a status other than 200.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 传递过来的台词信息
				List<Sentence> listSentence = (List<Sentence>) msg.obj;
				SentenceAdapter adapter = new SentenceAdapter(
						VideoPlayer2Activity.this);
				adapter.setListData(listSentence);
				listview.setAdapter(adapter);
				break;
			case 2:
				// "获取演员信息失败"
				ToastUtils.show(VideoPlayer2Activity.this,
						getString(R.string.dialog_actor_info_get_failed));
				break;
			case 3:
				// "获取演员信息失败"
				ToastUtils.show(VideoPlayer2Activity.this,
						getString(R.string.dialog_actor_info_get_failed));
				break;
			}
		}
	};

	/**
	 * Runs before any view is looked up in initWeight, which is safe because the sentence list is
	 * only posted to the handler and applied to listview after initWeight returns.
	 */
	private void getData() {
		videoUrl = getIntent().getStringExtra("videourl");
		// Spaces are percent-encoded so the string can be used as a URL, e.g. "v/my clip.flv"
		// becomes "v/my%20clip.flv"; the same is done to the XML and wav URLs.
		videoUrl = videoUrl.replace(" ", "%20");
		videoUrl = videoUrl.replace(" ", "%20");
		Log.e("GAX", "====videourl====: " + videoUrl);
		imgUrl = getIntent().getStringExtra("imgurl");
		xmlUrl = getIntent().getStringExtra("xmlurl");
		xmlUrl = xmlUrl.replace(" ", "%20");
		xmlUrl = xmlUrl.replace(" ", "%20");
		cName = getIntent().getStringExtra("cname");
		wavurl = getIntent().getStringExtra("wavurl");
		wavurl = wavurl.replace(" ", "%20");
		wavurl = wavurl.replace(" ", "%20");
		Log.e("GAX", "====wavurl====: " + wavurl);
		bookId_id = getIntent().getStringExtra("bookId_id");
		Log.e("GAX", "=====bookId_id===: " + bookId_id);
		playerBean = (VideoPlayerBean) getIntent().getSerializableExtra(
				"playerBean");
		// Without a bean in the intent the data comes from the XML request; with one, actor names
		// are filled in here and the list is posted straight away.
		if (playerBean == null) {
			// 请求xml，进行数据解析填充
			httpGetXml();
		} else {
			// 给台词集合数据添加演员名
			try {
				for (Sentence sentence : playerBean.getSentence()) {
					for (VideoActiorBean actiorBean : playerBean.getActor()) {
						// Each sentence gets the English name of the first actor whose index
						// equals the sentence's actor value; sentences without a match keep no
						// name.
						if (sentence.getActor().equals(
								actiorBean.getActorIndex())) {
							sentence.setActorName(actiorBean.getActorEName());
							break;
						}
					}
				}
				ShowDialogUtil.closeProgress();
				handler.sendMessage(handler.obtainMessage(1,
						playerBean.getSentence()));
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(VideoPlayer2Activity.this,
						getString(R.string.toast_jiexi_failed));
			}
		}

	}

	@Override
	public void onClick(View v) {
		// home_sm closes the screen, iv_player_button starts playback, and go_voice moves towards
		// dubbing.
		switch (v.getId()) {
		case R.id.home_sm:
			finish();
			pausePlayer();
			break;
		case R.id.iv_player_button:
			checkNet();
			break;
		case R.id.go_voice:
			pausePlayer();
			ClassUtil.saveActivity(this);// 保存要跳转的activity
			// 判断当前文件是否已下载
			Record bean = ((AccentZApplication) getApplication())
					.getRecordMap().get(bookId_id);
			if (bean != null
					&& TextUtils
							.isEmpty(getIntent().getStringExtra("dubbingCo_id"))) {
				dataIn = true;
				String mp4Path = bean.getMp4Path();
				String WavPath = bean.getWavPath();
				// Spaces in the stored paths are percent-encoded before the existence check, and
				// the record from the map is updated in place with the same paths.
				File mp4 = new File(mp4Path.replaceAll(" ", "%20"));
				File wav = new File(WavPath.replaceAll(" ", "%20"));
				bean.setMp4Path(mp4Path.replaceAll(" ", "%20"));
				bean.setWavPath(WavPath.replaceAll(" ", "%20"));
				this.mp4 = mp4.exists();
				this.wav = wav.exists();
			}
			// Download is needed when either file is missing, no record exists, or this is a
			// cooperative dubbing; otherwise the local files are used and the actor screen opens.
			if (!mp4 || !wav || bean == null
					|| !TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))) {
				// 不可用网络
				if (!AndroidUtils.isNetworkAvailable(this)) {

					ToastUtils.show(
							VideoPlayer2Activity.this,
							getResources().getString(
									R.string.network_unavailable));
				} else { // 有网络
					// Network type 0 asks for confirmation before downloading, type 1 downloads at
					// once, and any other value also asks for confirmation.
					if (AndroidUtils.getNetWorkType(this) == 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						// 内容为网络提示
						builder.setMessage(getString(R.string.dialog_net_tip_wifi2));
						// 标题为提示
						builder.setTitle(getString(R.string.dialog_title));
						// 确定按钮
						builder.setPositiveButton(
								getString(R.string.dialog_sure),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										localDatalost();
									}
								});
						// 取消按钮
						builder.setNegativeButton(
								getString(R.string.dialog_cancle),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					} else if (1 == AndroidUtils.getNetWorkType(this)) {
						localDatalost();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						// 内容为网络提示
						builder.setMessage(getString(R.string.dialog_net_tip_wifi2));
						// 标题为提示
						builder.setTitle(getString(R.string.dialog_title));
						// 确定按钮
						builder.setPositiveButton(
								getString(R.string.dialog_sure),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										localDatalost();
									}
								});
						// 取消按钮
						builder.setNegativeButton(
								getString(R.string.dialog_cancle),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				}
			} else {
				if (!hasGone) {
					jumpToSelectActorsActivity();
				}
			}
			break;
		}
	}

	/**
	 * 说明：本地文件有待验证或不合法时提示后重新下载
	 */
	private void localDatalost() {
		// Called once a download has been decided on; with a local record present the user first
		// confirms that the damaged files should be fetched again.
		Log.e("判断本地文件dataIn", dataIn + "");
		if (dataIn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 内容为文件损坏提示
			builder.setMessage(getString(R.string.file_destory));
			// 标题为提示
			builder.setTitle(getString(R.string.dialog_title));
			// 确定按钮
			builder.setPositiveButton(getString(R.string.dialog_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							jumpToLoadFileActivity();
						}
					});
			// 取消按钮
			builder.setNegativeButton(getString(R.string.dialog_cancle),
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			jumpToLoadFileActivity();
		}
	}

	/**
	 * 說明： 下載video和声音资源
	 */
	private void jumpToLoadFileActivity() {
		// The intent is never started; it only collects the URLs to hand to startLoad, so a file
		// that already exists leaves its extra unset and startLoad receives null for it.
		Intent intent = new Intent(this, LoadFileActivity.class);
		if (dataIn) {
			if (mp4) {
			} else {
				// The last three characters of the URL are replaced with "mp4", e.g. "v/clip.flv"
				// becomes "v/clip.mp4".
				intent.putExtra("videourl", videoUrl.substring(0,
						videoUrl.length() - 3) + "mp4");
			}
			if (wav) {
			} else {
				intent.putExtra("wavurl", wavurl);
			}

			if (mp4 && wav) {
			} else {
				intent.putExtra("book_lesson_id", bookId_id);
			}

		} else {
			intent.putExtra("videourl", videoUrl.substring(0,
					videoUrl.length() - 3) + "mp4");
			intent.putExtra("wavurl", wavurl);
			intent.putExtra("book_lesson_id", bookId_id);
		}
		if (iv_player != null && iv_player.isPlaying()) {
			iv_player.pause();
		}
		// Cooperative dubbing downloads the bean's video and its audioNoSpeak track instead of the
		// intent URLs.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))) {
			startLoad(
					playerBean.getVideo().substring(0,
							playerBean.getVideo().length() - 3)
							+ "mp4", playerBean.getAudioNoSpeak());
		} else {
			startLoad(intent.getStringExtra("videourl"),
					intent.getStringExtra("wavurl"));
		}
	}

	/**
	 * Needs a bean with both video and audioNoSpeak URLs; without them only a toast is shown.
	 */
	private void jumpToSelectActorsActivity() {
		if (playerBean == null || playerBean.getVideo() == null
				|| playerBean.getAudioNoSpeak() == null) {
			ToastUtils.show(VideoPlayer2Activity.this,
					getString(R.string.dialog_actor_info_get_failed));
			return;
		}
		Log.e("wxt", "=====playerBean.getVideo()======"
				+ playerBean.getVideo());
		Log.e("wxt", "======playerBean.getAudioNoSpeak()====="
				+ playerBean.getAudioNoSpeak());
		// Local paths are built from the last URL segment under mBasePathString, e.g.
		// ".../a/clip.flv" gives mBasePathString + "clip.mp4"; every "flv" in that segment becomes
		// "mp4", and spaces are then removed from both paths.
		String[] VedioUrl = StringUtils.getSplitedString("/",
				playerBean.getVideo());
		String nameVedio = mBasePathString
				+ VedioUrl[VedioUrl.length - 1].replace("flv", "mp4");
		String[] WavUrl = StringUtils.getSplitedString("/",
				playerBean.getAudioNoSpeak());
		String nameWav = mBasePathString + WavUrl[WavUrl.length - 1];
		playerBean.setVideoPath(nameVedio.replaceAll(" ", ""));
		playerBean.setAudioPath(nameWav.replaceAll(" ", ""));
		// Only the image URL is percent-encoded; the two local paths above have their spaces
		// removed instead.
		playerBean.setImgUrl(imgUrl.replaceAll(" ", "%20"));
		Bundle b = new Bundle();
		b.putSerializable("bean", playerBean);
		Intent intent = new Intent(this, SelectActors2Activity.class);
		intent.putExtra("b", b);
		intent.putExtra("intent_dubbingRole", dubbingRole);// 需要的配音角色
		intent.putExtra("intent_hwId", hwId);// 作业id
		intent.putExtra("invitedState", getIntent()
				.getStringExtra("invitedState"));// 邀请标记
		intent.putExtra("ids", getIntent().getStringExtra(
				"ids"));// 配音视频id
		intent.putExtra("dubbingCo_id",
				getIntent().getStringExtra("dubbingCo_id"));// 合作配音id
		startActivity(intent);
		// Blocks a second launch from a repeated tap until onResume clears the flag.
		hasGone = true;
	}

	@SuppressLint("NewApi")
	private void player(String videoUrl) {
		if (iv_player == null) {
			iv_player = (VideoView) mActivity.findViewById(R.id.iv_voice_player);
		}
		if (mc == null) {
			mc = new MediaController(this, false);
			iv_player.setMediaController(mc);
		}
		Log.e("GAX", "====videoPlayer界面播放的videour======: " + videoUrl);
		// The controller stays hidden while the progress bar shows, until the first buffering
		// update after playback has really started.
		mc.setVisibility(View.GONE);
		mc.setAnchorView(iv_player);
		iv_player.setVideoURI(Uri.parse(videoUrl));
		iv_player.requestFocus();
		// 隐藏遮罩层
		btn_player.setVisibility(View.GONE);
		prog.setVisibility(View.VISIBLE);
		iv_player.start();// 开始播放
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener; the overlay and play button come back through pausePlayer.
		iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				pausePlayer();
				// "视频链接错误!"
				ToastUtils.show(VideoPlayer2Activity.this,
						getString(R.string.toast_video_failed));
				return true;
			}
		});
		//实现监听播放完毕
		iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				pausePlayer();
				ToastUtils.show(VideoPlayer2Activity.this,
						getString(R.string.toast_video_play_finish));
			}
		});
		// 准备完成后监听缓冲进度，控制进度条和控制条的显示
		iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						if (mc != null)
							mc.setVisibility(View.GONE);
						// 可用这个来判断是否加载完毕
						if (mp.getCurrentPosition() >= 2) {
							prog.setVisibility(View.GONE);
							if (mc != null)
								mc.setVisibility(View.VISIBLE);
						}

					}
				});
			}
		});
	}

	/**
	 * 暂停播放
	 */
	public void pausePlayer() {
		// Does nothing once the view has been released; afterwards iv_player is null until
		// player() looks the view up again.
		if (iv_player != null) {
			pausePlay();
			iv_player.setOnTouchListener(null);
			iv_player.setOnClickListener(null);
			iv_player.pause();
			iv_player = null;
		}
	}

	/**
	 * 暂停播放公用
	 */
	private void pausePlay() {
		// Restores the overlay and play button and drops the controller, so the next player() call
		// builds a new one.
		prog.setVisibility(View.GONE);
		if (mc != null) {
			mc.setVisibility(View.GONE);
			mc.setEnabled(false);
			mc = null;
		}
		rl_player.setVisibility(View.VISIBLE);
		btn_player.setVisibility(View.VISIBLE);
	}

	@Override
	public String replaceShareUrlStr(String str, String type) {
		if (!TextUtils.isEmpty(str)) {
			int index = str.lastIndexOf(".");
			str = str.substring(0, index) + type;
		}
		return str;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped whenever the activity leaves the foreground, which also releases the
		// view reference.
		pausePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pausePlayer();
		ShowDialogUtil.closeProgress();
	}

	/**
	 * 请求网络获取数据
	 */
	private void httpGetXml() {
		// 显示进度条dialog"请稍后。。"
		ShowDialogUtil.showProress(this,
				getString(R.string.dialog_actor_text_geting), true);
		// The request runs off the main thread; the success path parses on this same thread, and
		// all results reach the UI through handler messages.
		new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(xmlUrl);
					HttpResponse httpResponse = null;

					httpResponse = httpClient.execute(httpGet);

					int statusCode = httpResponse.getStatusLine()
							.getStatusCode();
					// Only status 200 is parsed; any other status and any exception each close the
					// progress dialog and post a failure code.
					if (statusCode == 200) {
						HttpEntity entity = httpResponse.getEntity();
						InputStream inputStream = entity.getContent();
						pullXml(inputStream);
					} else {
						ShowDialogUtil.closeProgress();// 隐藏进度条
						message.what = 3;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowDialogUtil.closeProgress();// 隐藏进度条
					message.what = 2;
					handler.sendMessage(message);
				}
			}
		}

		).start();

	}

	/**
	 * pull解析xml
	 * 
	 * @param inputStream
	 */
	private void pullXml(InputStream inputStream) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			int eventType = pullParser.getEventType(); // 获取事件类型
			String nodeName;// 获取解析的节点名称
			playerBean = new VideoPlayerBean();
			playerBean.setBookId_Id(bookId_id);
			VideoActiorBean actiorBean = null;
			List<VideoActiorBean> listActor = new ArrayList<VideoActiorBean>();
			List<Sentence> listSentence = new ArrayList<Sentence>();
			Sentence sentence = null;
			// The XML uses an "actor" element in two places: inside an actor record it opens a new
			// VideoActiorBean, and inside a sentence it holds that sentence's actor index. This
			// flag tells them apart and turns false for good at the first "sentence" start tag.
			boolean isActor = true;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				nodeName = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("dubbingId".equals(nodeName)) {
						playerBean.setDubbingId(pullParser.nextText());
					} else if ("dubbingEName".equals(nodeName)) {
						playerBean.setDubbingEName(pullParser.nextText());
					} else if ("dubbingCName".equals(nodeName)) {
						playerBean.setDubbingCName(pullParser.nextText());
					} else if ("gramPath".equals(nodeName)) {
						playerBean.setGramPath(pullParser.nextText());
					} else if ("video".equals(nodeName)) {
						playerBean.setVideo(pullParser.nextText());
					} else if ("videoNoSpeak".equals(nodeName)) {
						playerBean.setVideoNoSpeak(pullParser.nextText());
					} else if ("audio".equals(nodeName)) {
						playerBean.setAudio(pullParser.nextText());
					} else if ("audioNoSpeak".equals(nodeName)) {
						playerBean.setAudioNoSpeak(pullParser.nextText());
					} else if ("mp3Url".equals(nodeName)) {
						playerBean.setMp3Url(pullParser.nextText());
					} else if ("mp3UrlNoSpeak".equals(nodeName)) {
						playerBean.setMp3UrlNoSpeak(pullParser.nextText());
					} else if ("hz".equals(nodeName)) {
						playerBean.setHz(pullParser.nextText());
					} 
					/********* 演员  **********/
					else if ("actors".equals(nodeName)) {
						// 演员开始
					} else if (isActor && "actor".equals(nodeName)) {
						actiorBean = new VideoActiorBean();
					} else if ("actorIndex".equals(nodeName)) {
						String actorIndex = pullParser.nextText();
						actiorBean.setActorIndex(actorIndex);
						// An actor whose index is listed in roleIdArray is marked with select
						// value 2.
						if (isSssign(actorIndex)) {
							actiorBean.setSelect(2);
						}
					} 
					else if ("actorEName".equals(nodeName)) {
						actiorBean.setActorEName(pullParser.nextText());
					}
					/********* sentence **********/
					else if ("sentence".equals(nodeName)) {
						isActor = false;
						sentence = new Sentence();
					} else if (!isActor && "actor".equals(nodeName)) {
						sentence.setActor(pullParser.nextText());
					}
					else if ("index".equals(nodeName)) {
						sentence.setIndex(pullParser.nextText());
					} else if ("text".equals(nodeName)) {
						sentence.setText(pullParser.nextText());
					} else if ("translation".equals(nodeName)) {
						sentence.setTranslation(pullParser.nextText());
					} else if ("start".equals(nodeName)) {
						sentence.setStart(pullParser.nextText());
					} else if ("end".equals(nodeName)) {
						sentence.setEnd(pullParser.nextText());
					} else if ("startPoint".equals(nodeName)) {
						sentence.setStartPoint(pullParser.nextText());
					} else if ("endPoint".equals(nodeName)) {
						sentence.setEndPoint(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					/***** Actor ******/
					if (isActor && "actor".equals(nodeName)) {
						listActor.add(actiorBean);
						actiorBean = null;
					} else if ("actors".equals(nodeName)) {
						playerBean.setActor(listActor);
					}
					else if ("sentence".equals(nodeName)) {
						listSentence.add(sentence);
						sentence = null;
					} else if ("sentences".equals(nodeName)) {
						playerBean.setSentence(listSentence);
					}
					break;
				}
				eventType = pullParser.next();
			}

			// 给台词集合数据添加演员名
			for (Sentence sentence2 : listSentence) {
				for (VideoActiorBean actiorBean2 : listActor) {
					if (sentence2.getActor().equals(actiorBean2.getActorIndex())) {
						sentence2.setActorName(actiorBean2.getActorEName());
						break;
					}
				}
			}
			ShowDialogUtil.closeProgress();
			handler.sendMessage(handler.obtainMessage(1,
					listSentence));

		} catch (Exception e) {
			e.printStackTrace();
			// "解析失败！")
			ToastUtils.show(VideoPlayer2Activity.this,
					getString(R.string.toast_jiexi_failed));

		}
	}

	/**
	 * 
	 * 功能：String转InputStream
	 * 
	 * @param sInputString
	 * @return InputStream
	 */
	public InputStream getStringStream(String sInputString) {

		// Null, empty or all-blank input returns null; other strings are turned into bytes with
		// the platform default charset.
		if (sInputString != null && !sInputString.trim().equals("")) {
			try {
				return new ByteArrayInputStream(
						sInputString.getBytes());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void initWeight() {
		// The superclass runs first, then getData, then the view lookups and click listeners.
		super.initWeight();
		getData();
		tvTitle = (TextView) mActivity.findViewById(R.id.tv_title_text);
		tvTitle.setText(cName);
		imBack = (ImageView) mActivity.findViewById(R.id.home_sm);
		goVoice = (Button) mActivity.findViewById(R.id.go_voice);
		btn_player = (ImageView) mActivity.findViewById(R.id.iv_player_button);
		prog = (ProgressBar) mActivity.findViewById(R.id.secondBar);
		rl_player = (RelativeLayout) mActivity.findViewById(R.id.rl_player);
		iv_bg_player = (ImageView) mActivity.findViewById(R.id.iv_bg_player);
		listview = (ListView) mActivity.findViewById(R.id.listview);
		// The background image uses the "_big.jpg" variant of the intent image URL.
		GlideUtils.loadImage(GlideUtils.getRequestManager(this),
				replaceShareUrlStr(imgUrl, "_big.jpg"), iv_bg_player);
		imBack.setOnClickListener(this);
		btn_player.setOnClickListener(this);
		goVoice.setOnClickListener(this);
	}
	@Override
	public void initBundleData() {
		super.initBundleData();
	}

	@Override
	public void initData() {
		super.initData();
		// Keeps the application's RecordManager in a field.
		mRecordManager=((AccentZApplication)getApplication()).getRecordManager();
	}

	@Override
	public void initLayout() {
		
		super.initLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen allows the actor screen to be opened again.
		hasGone = false;
	}

	@Override
	public void onNetSuccess(String tag, String result) {
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
	}

	/**
	 * 说明：检测网络方便用户播放资源
	 */
	private void checkNet() {
		// Playback needs a bean with a video URL; the played URL always ends in "mp4", built from
		// the bean's video URL.
		if (playerBean == null || playerBean.getVideo() == null) {
			ToastUtils.show(VideoPlayer2Activity.this,
					getString(R.string.toast_video_failed));
			return;
		}
		// Type 0 asks for confirmation before streaming, type 1 streams straight away, and any
		// other value only shows a toast.
		if (AndroidUtils.getNetWorkType(this) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 内容为网络提示
			builder.setMessage(getString(R.string.dialog_net_tip_wifi));
			// 标题为提示
			builder.setTitle(getString(R.string.dialog_title));
			// 确定按钮
			builder.setPositiveButton(getString(R.string.dialog_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							rl_player.setVisibility(View.GONE);
							// 播放视频
							player(playerBean.getVideo().substring(0,
									playerBean.getVideo().length() - 3)
									+ "mp4");
						}
					});
			// 取消按钮
			builder.setNegativeButton(getString(R.string.dialog_cancle),
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else if (1 == AndroidUtils.getNetWorkType(this)) {
			rl_player.setVisibility(View.GONE);
			player(playerBean.getVideo().substring(0,
					playerBean.getVideo().length() - 3)
					+ "mp4");
		} else {
			ToastUtils.show(mActivity, getString(R.string.dialog_net_tip_no));
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	private void performHome() {
		// Launches the home screen in a new task.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}
	

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads its "reason" extra; only the home-key
	 * reason is acted on, and the other named reasons are matched and ignored.
	 */
	protected BroadcastReceiver myReceiver = new BroadcastReceiver() {

	    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

	    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

	    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";

	    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	    private static final String LOG_TAG = "HomeReceiver";



	    @Override

	    public void onReceive(Context context, Intent intent) {

	            String action = intent.getAction();

	            //Action为android.intent.action.CLOSE_SYSTEM_DIALOGS

	            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

	                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);

	                    //Home键

	                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
					        // Records where playback stood before showing a notice that the
					        // playback position will not be kept.
					        lastPosition=iv_player.getCurrentPosition(); 
							resetDialog("中途退出将不保存播放进度", "我知道了");


	                    }

	                    //最近任务列表键

	                    else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {

							
	                    		
	                    }

	                     //锁屏

	                    else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {

	                    	
	                    }

	                    //assist

	                    else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {

	                    	 

	                    }

	            }

	    }

	};

	/**
	 * Registers myReceiver for the broadcast sent when system dialogs close, which carries the
	 * home-key reason.
	 */
	private void registerHomeKeyReceiver() {

	    IntentFilter intentFilter = new IntentFilter(
	            Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	    registerReceiver(myReceiver, intentFilter);
	}

	// 注销：
	private void unregisterHomeKeyReceiver() {

	    // myReceiver is assigned in its field initializer and never reassigned in this class.
	    if (null != myReceiver)

	            unregisterReceiver(myReceiver);

	}
	
	/**
	 * A single-button dialog; confirming dismisses it, unregisters the home-key receiver and opens
	 * the home screen.
	 */
	protected void resetDialog(String text, String sureText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayer2Activity.this);
		builder.setMessage(text);
		builder.setPositiveButton(sureText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						unregisterHomeKeyReceiver();
						performHome();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/*
	 * 已配音判断
	 * actorIndex 当前所要配音的角色
	 */
	private boolean isSssign(String actorIndex){
		// A linear scan of roleIdArray for an exact match; a null array or no match gives false.
		boolean ifSssign=false;
		if(roleIdArray!=null){
			for (String roleId : roleIdArray) {
				if(roleId.equals(actorIndex)){
					ifSssign=true;
					break;
				}
			}
		}
		return ifSssign;
	}
}
