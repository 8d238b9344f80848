/*
 * Shows a preview screen for one dubbing clip and leads from it into dubbing. The clip's URLs come
 * from the launching Intent. A worker thread downloads and parses the clip's XML into a
 * VideoPlayerBean and a list of sentences, then posts the sentences to the main-thread handler,
 * which fills the list. The play button streams the video after a network check, and
 * reFreshPlayerView switches between the preview overlay and the video. The dubbing button either
 * calls toDubbing directly or first asks the server about the homework. toDubbing reuses recorded
 * local files or starts the inherited download; cName, imgUrl, videoUrl, wavurl, xmlUrl, bookId_id
 * and playerBean are inherited fields shared by all of these steps.
 */
package com.raltadex.ycode.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.adapter.SentenceAdapter;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;
import net.sourceforge.simcpux.MyLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoPlayerActivity extends LoadFileActivity implements
		View.OnClickListener {

	/**
	 * Log tag for the prepared and buffering callbacks in player.
	 */
	private static final String TAG = "VideoPlayerActivity";
	private ImageView imBack;
	private TextView leftTvTitle, tvTitle;
	private RelativeLayout rl_player;
	private ImageView iv_bg_player, touming;
	private ImageView btn_player;
	private ProgressBar prog;
	private VideoView iv_player;
	private MediaController mc;
	private TextView goVoice;
	private ListView listview;
	/**
	 * Read from preferences in onClick just before the status request; onNetSuccess later checks
	 * whether it is empty to choose the payment kind.
	 */
	private String homeworkId;
	/**
	 * Created on the main thread, so messages sent from the XML worker thread run here on the UI
	 * thread. What 1 carries the sentence list from pullXml, 3 means a non-200 response and 2
	 * means an exception; 2 and 3 show the same toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Header and footer are added before setAdapter, since older ListView versions
				// reject header views added after an adapter is set.
				listview.addHeaderView(getLayoutInflater().inflate(R.layout.list_header_item, null));
				listview.addFooterView(getLayoutInflater().inflate(R.layout.list_header_item, null));
				SentenceAdapter adapter = new SentenceAdapter(VideoPlayerActivity.this);
				// The object is the ArrayList of Sentence built by pullXml.
				adapter.setListData((List) msg.obj);
				listview.setAdapter(adapter);
				break;
			case 2:
			case 3:
				ToastUtils.show(VideoPlayerActivity.this, getString(R.string.dialog_actor_info_get_failed));
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initLayout() {
		super.initLayout();
	}

	@Override
	public void initBundleData() {
		super.initBundleData();
	}

	@Override
	public void initWeight() {
		super.initWeight();
		imBack = (ImageView) findViewById(R.id.back_imgView);
		leftTvTitle = (TextView) findViewById(R.id.leftTitle_textView);
		tvTitle = (TextView) findViewById(R.id.title_textView);

		// 控制
		rl_player = (RelativeLayout) findViewById(R.id.playerController_reLayout);
		iv_bg_player = (ImageView) findViewById(R.id.playerPreview_imgView);
		touming = (ImageView) findViewById(R.id.touming);
		btn_player = (ImageView) findViewById(R.id.startPlay_imgView);
		prog = (ProgressBar) findViewById(R.id.loading_proBar);
		// VideoView
		iv_player = (VideoView) findViewById(R.id.player_videoView);
		// The false argument makes the controller show no fast-forward or rewind buttons.
		mc = new MediaController(this, false);
		iv_player.setMediaController(mc);
		goVoice = (TextView) findViewById(R.id.go_voice);
		listview = (ListView) findViewById(R.id.listview);

		imBack.setOnClickListener(this);
		btn_player.setOnClickListener(this);
		goVoice.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// The xmlurl and wavurl extras are expected to be non-null, because replace is called on
		// them directly below.
		cName = getIntent().getStringExtra("cname");
		imgUrl = getIntent().getStringExtra("imgurl");
		wavurl = getIntent().getStringExtra("wavurl");
		xmlUrl = getIntent().getStringExtra("xmlurl");
		videoUrl = getIntent().getStringExtra("videourl");
		bookId_id = getIntent().getStringExtra("bookId_id");
		xmlUrl = xmlUrl.replace(" ", "%20");
		wavurl = wavurl.replace(" ", "%20");
		// Encodes spaces, then swaps the last three characters for "mp4": "a b.flv" becomes
		// "a%20b.flv" and then "a%20b.mp4". The length check keeps the substring end from going
		// negative.
		if (!TextUtils.isEmpty(videoUrl) && videoUrl.length() > 3) {
			videoUrl = videoUrl.replace(" ", "%20");
			videoUrl = videoUrl.substring(0, videoUrl.length()-3) + "mp4";
		}
		// Starts asynchronously; the titles and preview image below are set while the XML is still
		// loading.
		httpGetXml();
		leftTvTitle.setText("2");
		leftTvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("全文预览");

		// The cover URL gets its extension replaced, so ".../cover.jpg" loads ".../cover_big.jpg".
		GlideUtils.loadImageImageScepleWhitoutEorr(GlideUtils.getRequestManager(this),
				replaceShareUrlStr(imgUrl, "_big.jpg"), iv_bg_player,1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen shows the preview overlay again instead of a half-played
		// video.
		reFreshPlayerView(10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also closes the progress dialog that httpGetXml may still be showing.
		pausePlayer();
		ShowDialogUtil.closeProgress();
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Handles only the reply to getUploadDubbingStatus. State 1 or 2 leads to the payment
		// dialog. Any other state goes straight to dubbing, including 0 when the key is missing,
		// because that is optInt's default. A parse failure only prints the stack trace.
		if ("getUploadDubbingStatus".equals(tag)) {
			try {
				int state = new JSONObject(result).optInt("state");
				if (state == 1 || state == 2) {
					String info = "";
					// An empty homeworkId uses payment kind "2" with dialog string 04; otherwise
					// kind "5" with string 03.
					if (TextUtils.isEmpty(homeworkId)) {
						info = Commutil.payForDubbing(((AccentZApplication) getApplicationContext()).getpayInfoModle(), "2",
								getResources().getString(R.string.dubbing_dialogString04));
					} else {
						info = Commutil.payForDubbing(((AccentZApplication) getApplicationContext()).getpayInfoModle(),  "5",
								getResources().getString(R.string.dubbing_dialogString03));
					}
					MyDialogUtils.showToPayAcitivityDialog(VideoPlayerActivity.this, getString(R.string.cancel),
							MyDialogUtils.getVipTxt(Commutil.getPayKind(VideoPlayerActivity.this, AccentZSharedPreferences.getStuId(VideoPlayerActivity.this))),
							info);
				} else {
					toDubbing();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException exception, String errorMsg) {
		// Shown for every failed request, whatever the tag.
		ToastUtils.show(VideoPlayerActivity.this, getString(R.string.get_failed_please_check));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
			case R.id.go_voice://配音
				//检验是否是VIP
				if (Commutil.isVipForCs_Danc_Dubbing(this)) {
					toDubbing();
				} else {
					DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(VideoPlayerActivity.this);
					int dubbingType = dubbingShared.getDubbingType();
					switch (dubbingType) {
						case 4:
						case 5:
						case 11:
							toDubbing();
							break;
						default:
								homeworkId = dubbingShared.getStringValue("homeworkId", "");
								getUploadDubbingStatus(homeworkId);
							break;
					}
				}
				break;
		case R.id.startPlay_imgView://播放视频
			checkNet();
			break;

		}
	}

	/**
	 * Pauses playback, then prefers files already recorded in the application's map under
	 * bookId_id. Both the mp4 and the wav must exist. If either is missing, the user is offered a
	 * re-download. If there is no record or no id, the download starts at once.
	 */
	private void toDubbing() {
		pausePlayer();
		if (!TextUtils.isEmpty(bookId_id)) {
			Record bean = ((AccentZApplication) getApplication()).getRecordMap().get(bookId_id);
			if (bean != null) {
				bean.getMp4Path().replaceAll(" ", "%20");
				bean.getWavPath().replaceAll(" ", "%20");
				File mp4localFile = new File(bean.getMp4Path());
				File wavlocalFile = new File(bean.getWavPath());
				if (mp4localFile.exists() && wavlocalFile.exists()) {// 本地有该文件,直接打开
					// If the XML was never parsed, playerBean is null and finishLoad is still
					// called, but without setting local paths.
					if (playerBean == null) {
						finishLoad();
						return;
					}
					playerBean.setVideoPath(bean.getMp4Path());
					playerBean.setAudioPath(bean.getWavPath());

					playerBean.setImgUrl(imgUrl.replaceAll(" ", "%20"));
					finishLoad();
				} else {
					localDatalost();
				}
			} else {
				downloadDubbingFile();
			}
		} else {
			downloadDubbingFile();
		}
	}

	/**
	 * Tells the user the local files are damaged; confirming calls downloadDubbingFile, and
	 * cancelling only dismisses the dialog.
	 */
	private void localDatalost() {
		// 弹出对话框，提示文件已损坏，是否需要重新下载
		AlertDialog.Builder builder = new AlertDialog.Builder(
				VideoPlayerActivity.this);
		builder.setMessage(getString(R.string.file_destory));
		builder.setTitle(getString(R.string.dialog_title));
		builder.setPositiveButton(getString(R.string.dialog_sure),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 选择下载
						downloadDubbingFile();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}

				});
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}

	private void downloadDubbingFile() {
		// Network type 1 downloads at once, type 0 asks for confirmation first, and any other
		// value shows a toast with no download.
		if (1 == AndroidUtils.getNetWorkType(this)) {
			startLoad(videoUrl, wavurl);
		} else if (AndroidUtils.getNetWorkType(this) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
			builder.setMessage(getString(R.string.dialog_net_tip_wifi2));
			builder.setTitle(getString(R.string.dialog_title));
			builder.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// 选择下载
					startLoad(videoUrl, wavurl);
				}
			});
			builder.setNegativeButton(getString(R.string.dialog_cancle),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);

		} else {
			ToastUtils.show(this, getResources().getString(R.string.network_unavailable));
		}
	}

	@SuppressLint("NewApi")
	private void player(String videoUrl) {
		// State 11 hides the controls and shows the spinner while the stream starts; the listeners
		// are attached after start.
		reFreshPlayerView(11);
		iv_player.setVideoURI(Uri.parse(videoUrl));
		iv_player.requestFocus();
		iv_player.start();

		iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				reFreshPlayerView(10);
				ToastUtils.show(VideoPlayerActivity.this, getString(R.string.toast_video_failed));
				// Returning true marks the error as handled, so VideoView shows no dialog of its
				// own and does not call the completion listener.
				return true;
			}
		});

		iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion goes through pausePlayer, so the preview overlay comes back.
				pausePlayer();
				ToastUtils.show(VideoPlayerActivity.this,  getString(R.string.toast_video_play_finish));
			}
		});

		iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				MyLog.e(TAG, "VideoView onPrepared()");
				// Registered only once the player is prepared. The callback fires repeatedly; once
				// the position is at least 2 ms the spinner is hidden with state 12, and repeating
				// that state changes nothing.
				mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
						MyLog.i(TAG, "onBufferingUpdate  percent=" + percent);
						// percent 缓冲的百分比
						int curPos = mediaPlayer.getCurrentPosition();
						if (curPos >= 2) {
							reFreshPlayerView(12);
						}
					}
				});
			}
		});
	}

	/**
	 *
	 * @param mediaStatus
	 *            该标志表明当前视频的状态 10 显示控制区域，隐藏视频区域 11 隐藏控制区域，显示视频区域并开始缓冲 12
	 *            隐藏控制区域，显示视频区域
	 */
	public void reFreshPlayerView(int mediaStatus) {
		// Unknown status values leave every view as it is.
		switch (mediaStatus) {
		default:break;
		case 10:
			iv_player.setVisibility(View.GONE);
			prog.setVisibility(View.GONE);
			rl_player.setVisibility(View.VISIBLE);
			btn_player.setVisibility(View.VISIBLE);
			iv_bg_player.setVisibility(View.VISIBLE);
			touming.setVisibility(View.VISIBLE);
			break;
		case 11:
			rl_player.setVisibility(View.GONE);
			prog.setVisibility(View.VISIBLE);
			iv_player.setVisibility(View.VISIBLE);
			break;
		case 12:
			iv_player.setVisibility(View.VISIBLE);
			prog.setVisibility(View.GONE);
			rl_player.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Always resets to the preview state, even when nothing was playing; the null check lets it
	 * run whatever the state of the view.
	 */
	public void pausePlayer() {
		if (iv_player != null && iv_player.isPlaying()) {
			iv_player.pause();
		}
		reFreshPlayerView(10);
	}

	/**
	 * 替换图片url
	 */
	@Override
	public String replaceShareUrlStr(String str, String type) {
		// Cuts the string at its last '.' and appends type, so "x/a.b.jpg" with "_big.jpg" gives
		// "x/a.b_big.jpg"; null or empty input is returned unchanged.
		int i;
		if (!TextUtils.isEmpty(str)) {
			i = str.lastIndexOf(".");
			str = str.substring(0, i) + type;
		}
		return str;
	}

	private void httpGetXml() {
		// The progress dialog stays up until pullXml finishes or a failure branch closes it.
		ShowDialogUtil.showProress(this, getString(R.string.dialog_actor_text_geting), true);
		new Thread(new Runnable() {
			public void run() {
				Message message = new Message();
				try {
					HttpClient httpClient = new DefaultHttpClient();
					// Runs on the worker thread. On 200 the stream is parsed on this same thread;
					// a non-200 status sends what 3 and an exception sends what 2.
					HttpGet httpGet = new HttpGet(xmlUrl);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// 取出服务器返回的字节流
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream inputStream = httpEntity.getContent();
						pullXml(inputStream);
					} else {
						ShowDialogUtil.closeProgress();
						message.what = 3;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
					ShowDialogUtil.closeProgress();
					message.what = 2;// 请求失败
					handler.sendMessage(message);
				}
			}
		}).start();

	}

	/**
	 * Builds a new playerBean each time, replacing any earlier one, and reads role ids and the
	 * dubbing type before parsing because they decide each actor's selection.
	 */
	private void pullXml(InputStream is) {
		try {
			List<String> roleIds = getRoleIds();
			DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
			int dubbingType = dubbingShared.getDubbingType();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(is, "UTF-8");
			playerBean = new VideoPlayerBean();
			playerBean.setBookId_Id(bookId_id);
			List<VideoActiorBean> listActor = new ArrayList<VideoActiorBean>();
			List<Sentence> listSentence = new ArrayList<Sentence>();

			// One tag name, "actor", means two things: inside the actors block it starts an actor
			// record, inside a sentence it holds the speaker index. The flag flips to false at the
			// first sentence and never back, so every actor must come before the sentences.
			boolean isActor = true;
			VideoActiorBean actiorBean = null;
			Sentence sentence = null;

			int eventType = xmlPullParser.getEventType();
			String nodeName;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("dubbingId".equals(nodeName)) {
						playerBean.setDubbingId(xmlPullParser.nextText());
					} else if ("dubbingEName".equals(nodeName)) {
						playerBean.setDubbingEName(xmlPullParser.nextText());
					} else if ("dubbingCName".equals(nodeName)) {
						playerBean.setDubbingCName(xmlPullParser.nextText());
					} else if ("gramPath".equals(nodeName)) {
						playerBean.setGramPath(xmlPullParser.nextText());
					} else if ("video".equals(nodeName)) {
						playerBean.setVideo(xmlPullParser.nextText());
					} else if ("videoNoSpeak".equals(nodeName)) {
						playerBean.setVideoNoSpeak(xmlPullParser.nextText());
					} else if ("audio".equals(nodeName)) {
						playerBean.setAudio(xmlPullParser.nextText());
					} else if ("audioNoSpeak".equals(nodeName)) {
						playerBean.setAudioNoSpeak(xmlPullParser.nextText());
					} else if ("mp3Url".equals(nodeName)) {
						playerBean.setMp3Url(xmlPullParser.nextText());
					} else if ("mp3UrlNoSpeak".equals(nodeName)) {
						playerBean.setMp3UrlNoSpeak(xmlPullParser.nextText());
					} else if ("hz".equals(nodeName)) {
						playerBean.setHz(xmlPullParser.nextText());
					} else if ("actors".equals(nodeName)) {

					} else if (isActor == true && "actor".equals(nodeName)) {
						actiorBean = new VideoActiorBean();
					} else if ("actorIndex".equals(nodeName)) {
						String actorIndex = xmlPullParser.nextText();
						actiorBean.setActorIndex(actorIndex);
						// With role ids present, only the listed indices get 2; with "1,3", actors
						// "1" and "3" are marked and actor "2" keeps its default. With no role
						// ids, types 1 and 2 mark every actor 1.
						if (roleIds != null && roleIds.size() > 0) {
							if (roleIds.contains(actorIndex)) {
								actiorBean.setSelect(2);    //扮演
							}
						} else if (2 == dubbingType || 1 == dubbingType) {
							actiorBean.setSelect(1);       //担任
						}
					} else if ("actorEName".equals(nodeName)) {
						actiorBean.setActorEName(xmlPullParser.nextText());
					} else if ("sentence".equals(nodeName)) {
						isActor = false;
						sentence = new Sentence();
					} else if (isActor == false && "actor".equals(nodeName)) {
						sentence.setActor(xmlPullParser.nextText());
					} else if ("index".equals(nodeName)) {
						sentence.setIndex(xmlPullParser.nextText());
					} else if ("text".equals(nodeName)) {
						sentence.setText(xmlPullParser.nextText());
					} else if ("translation".equals(nodeName)) {
						sentence.setTranslation(xmlPullParser.nextText());
					} else if ("start".equals(nodeName)) {
						sentence.setStart(xmlPullParser.nextText());
					} else if ("end".equals(nodeName)) {
						sentence.setEnd(xmlPullParser.nextText());
					} else if ("startPoint".equals(nodeName)) {
						sentence.setStartPoint(xmlPullParser.nextText());
					} else if ("endPoint".equals(nodeName)) {
						sentence.setEndPoint(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Lists are attached to the bean only when the closing actors or sentences tag
					// arrives; the sentence list is posted to the handler either way.
					if (isActor == true && "actor".equals(nodeName)) {
						listActor.add(actiorBean);
						actiorBean = null;
					} else if ("actors".equals(nodeName)) {
						playerBean.setActor(listActor);
					} else if ("sentence".equals(nodeName)) {
						listSentence.add(sentence);
						sentence = null;
					} else if ("sentences".equals(nodeName)) {
						playerBean.setSentence(listSentence);
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}

			// Gives each sentence the name of the first actor whose index equals the sentence's
			// actor text; with no match the name stays unset.
			for (Sentence b : listSentence) {
				for (VideoActiorBean bean : listActor) {
					if (b.getActor().equals(bean.getActorIndex())) {
						b.setActorName(bean.getActorEName());
						break;
					}
				}
			}
			// An id like "12_345" overrides the XML's dubbingId with "345"; an id with no
			// underscore keeps the XML value.
			String[] book_id = this.bookId_id.split("_");
			if (book_id != null && book_id.length > 1) {
				playerBean.setDubbingId(book_id[1]);
			}
			ShowDialogUtil.closeProgress();
			// Handled by case 1 of the handler on the main thread, after the progress dialog is
			// closed.
			handler.sendMessage(handler.obtainMessage(1, listSentence));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, getString(R.string.toast_jiexi_failed));
		}

	}

	/**
	 * The parameters go in this order: domain, student id, homework id. The reply reaches
	 * onNetSuccess or onNetError under the same tag.
	 */
	private void getUploadDubbingStatus(String homeWrokId) {
        if (!(HttpUtil.checkNetworkConnectionState(this))) {
            ToastUtils.show(this, getString(R.string.net_close));
        } else {
            LinkedList<String> lis = new LinkedList<String>();
            lis.add(AccentZSharedPreferences.getDomain(this));
            lis.add(AccentZSharedPreferences.getStuId(this));
            lis.add(homeWrokId);
            requestGetNetData("getUploadDubbingStatus", lis);
        }

    }

	private void checkNet() {
		// Uses the same network-type branches as downloadDubbingFile, but starts playback instead
		// of a download and uses different prompt strings.
		if (AndroidUtils.getNetWorkType(this) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					VideoPlayerActivity.this);
			builder.setMessage(getString(R.string.dialog_net_tip_wifi));
			builder.setTitle(getString(R.string.dialog_title));
			builder.setPositiveButton(getString(R.string.dialog_sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							player(videoUrl);
						}
					});
			builder.setNegativeButton(getString(R.string.dialog_cancle),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}

					});
			AlertDialog dialog = builder.create();
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);
		} else if (1 == AndroidUtils
				.getNetWorkType(this)) {
			player(videoUrl);
		} else {
			ToastUtils.show(this, getString(R.string.dialog_net_tip_no));
		}

	}

	/**
	 * 获取角色ID列表
	 *
	 * @return
	 */
	private List<String> getRoleIds() {
		// Only dubbing types 2, 4 and 5 read the comma-separated "roleIds" value. The result is
		// never null, only empty. The parts are not trimmed, so "1, 3" yields "1" and " 3".
		List<String> roleIdList = new ArrayList<String>();
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
		if (2 == dubbingShared.getDubbingType() || 5 == dubbingShared.getDubbingType() || 4 == dubbingShared.getDubbingType()) {
			String roleIds = dubbingShared.getStringValue("roleIds", null);
			if (!TextUtils.isEmpty(roleIds)) {
				String[] roleIdArray = roleIds.split(",");
				for (String roleId : roleIdArray) {
					roleIdList.add(roleId);
				}
			}
		}

		return roleIdList;
	}
}
