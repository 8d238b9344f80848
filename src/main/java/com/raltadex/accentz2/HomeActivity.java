/*
 * Drives the student home screen. It picks one of three layouts from stored preferences (training
 * camp, young school or standard), then fills a side drawer, a paging banner whose first page
 * lists blackboard homework, and panels for hot dubbing, top-ranked speakers and the learning
 * space. Data is requested through requestGetNetData, and each result comes back to onNetSuccess
 * or onNetError under the action name that was sent. Most panels are redrawn from the shared
 * homeInfo, adbean, blackboardWorkInfo and tcInfo fields. onResume requests fresh home data, push
 * counts, blackboard work and class state, and the push counts feed the drawer badges through
 * initPushMessageCount. A 30-minute countdown shows a rest reminder, and the payment-info response
 * starts a chain of payment-tip, parent-binding and notification dialogs.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.BlackInHomeAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.AdBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.BlackBoradActModel;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.GetHomeInfoResponse;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.TipMessageBean;
import com.raltadex.accentz2.model.TrainingCampInfoModel;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.practice.FollowPractice;
import com.raltadex.accentz2.task.CheckUpdateTask;
import com.raltadex.accentz2.task.GetDataTimeTask;
import com.raltadex.accentz2.task.GetPayuserTask;
import com.raltadex.accentz2.task.GetPushMessageTask;
import com.raltadex.accentz2.task.GetTipRenewMsgTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.ReadPushMessageTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.BitmapUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DownloadAPKUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.FullyLinearLayoutManager;
import com.raltadex.accentz2.view.MyScrollView;
import com.raltadex.accentz2.view.SpaceItemDecoration;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.accentz2.view.mzbannerview.MZBannerView;
import com.raltadex.accentz2.view.mzbannerview.holder.MZHolderCreator;
import com.raltadex.accentz2.view.mzbannerview.holder.MZViewHolder;
import com.raltadex.ekt.model.EtestInfo;
import com.raltadex.im.FriendsChatActivity;
import com.raltadex.im.MoodActivity;
import com.raltadex.im.MyChallengeWebActivity;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.model.NetWorkInfoModer;
import com.raltadex.im.utils.DensityUtils;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.im.view.DragLayout;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.answer.AnswerActivity;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.velranex.utils.FileUtils1;
import com.raltadex.velranex.view.CustomScrollListView;
import com.raltadex.picturebook.ui.PicBookHomeActivity;
import com.raltadex.pps.ui.PaitSaidHomeAcitity;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideRoundTransform;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.renji.ui.RenjiHomeAcitity;
import com.raltadex.test.TestActivity;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.EMLog;
import com.velranex.etesttool.util.ScreenUtil;
import com.lidroid.xutils.exception.HttpException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.minobex.blepen.PenActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

	/**
	 * Set in initBundleData to the domain and the student id joined by an underscore; a domain
	 * "demo1" with id "2840" gives "demo1_2840". It is static, so a newer instance overwrites the
	 * value for every reader.
	 */
	public static String MSG_OWNER = "";
	/**
	 * The constants below are matched against the messageType values of the push-count response in
	 * getPushMessages and sent back as read markers from onViewClicked. MSG_TYPE_CHECK and
	 * MSG_TYPE_SYSTEM are also the message attribute keys that getUnReadMessageCount uses to leave
	 * out non-chat messages.
	 */
	public static final String MSG_TYPE_CHECK = "check";
	public static final String MSG_TYPE_FRIEND_REQUEST = "friend_request";
	public static final String MSG_TYPE_SPELL_MATCH = "WordTalentShow";
	public static final String MSG_TYPE_HOMEWORK = "homework";
	public static final String MSG_TYPE_PK = "pk";
	public static final String MSG_TYPE_SYSTEM = "system";
	public static final String MSG_CHOOSE_DANCISHULIANG = "msg_choose_dancishuliang";

	/**
	 * Filled by getDisPlayForDialog during initWeight and passed to Commutil.setTextViewHeight
	 * when payment tips are shown, so it must be set before showNoticeOfPayment runs.
	 */
	private Display display;//设备信息
	private DisplayMetrics metrics;
	private BadgeView bViewPk;//对战挑战
	/**
	 * Rest-reminder countdown. startCounTimer creates it once, onResume makes a new one after the
	 * user comes back from outside the app, and the onPause thread and onDestroy cancel it.
	 */
	private LastCountDownTimer lTimer;

	@InjectView(R.id.dl) DragLayout dl;//拉抽
	@InjectView(R.id.fl_imv_slidingMenuFragment_myPhoto)
	FrameLayout fl_imv_slidingMenuFragment_myPhoto;//头像
	@InjectView(R.id.layout_slidingMenuFragment_friendsChat) LinearLayout layoutSlidingMenuFragmentFriendsChat;
	//好友聊天
	@InjectView(R.id.layout_slidingMenuFragment_mood)
	LinearLayout layoutSlidingMenuFragmentMood;//心情
	@InjectView(R.id.layout_slidingMenuFragment_myEvaluate)
	LinearLayout layoutSlidingMenuFragmentMyEvaluate;//成就评定
	@InjectView(R.id.layout_slidingMenuFragment_mySpace)
	LinearLayout layoutSlidingMenuFragmentMySpace;//我的空间
	@InjectView(R.id.layout_slidingMenuFragment_myMessage)
	LinearLayout layoutSlidingMenuFragmentMyMessage;//我的消息
	@InjectView(R.id.layout_slidingMenuFragment_myChallenge)
	LinearLayout layoutSlidingMenuFragmentMyChallenge;//挑战
	@InjectView(R.id.layout_slidingMenuFragment_schoolList)
	LinearLayout layoutSlidingMenuFragmentSchoolList;//学校排行榜
	@InjectView(R.id.linLayout_slidingMenuFragment_parentsPraise)
	LinearLayout linLayoutSlidingMenuFragmentParentsPraise;//家长点评
	@InjectView(R.id.layout_teacherEvaluate)
	LinearLayout layoutTeacherEvaluate;//老师点评
	@InjectView(R.id.rl_home_video_dubbing)
	RelativeLayout rlHomeVideoDubbing;//视频配音
	@InjectView(R.id.btn_home_dubbing)
	Button btnHomeDubbing;//视频配音
	@InjectView(R.id.btn_home_star)
	Button btnHomeStar;
	@InjectView(R.id.layout_ShareCenter)
	LinearLayout layoutShareCenter;//学分中心
	@InjectView(R.id.layout_parentvip)
	LinearLayout layoutParentVip;//家长vip
	@InjectView(R.id.myInfo_linLayout)
	LinearLayout myInfoLinLayout;// 我的资料

	private TextView tvEtestVip;//VIP标识
	@InjectView(R.id.layout_slidingMenuFragment_paymentCenter)
	LinearLayout layoutSlidingMenuFragmentPaymentCenter;//支付中心
	@InjectView(R.id.tView_slidingMenuFragment_paymentCenter)
	TextView tViewSlidingMenuFragmentPaymentCenter;
	@InjectView(R.id.txt_slidingMenuFragment_myName)
	TextView mTxtMyName;//用户名
	@InjectView(R.id.txt_slidingMenuFragment_mySchool)
	TextView mTxtMySchool;//学校
	@InjectView(R.id.txt_slidingMenuFragment_myLevel)
	TextView mTxtMyLevel;//班级
	@InjectView(R.id.txt_slidingMenuFramgnet_myMood)
	TextView mTxtMyMood;//心情
	@InjectView(R.id.head_vip)
	ImageView headVip;
	@InjectView(R.id.imv_slidingMenuFragment_myPhoto)
	CircleImageView mMyPhoto;//头像
	private ImageView iv_user_vip;

	@InjectView(R.id.iv_myEvaluate)
	ImageView ivMyEvaluate;//成就
	private ImageView ivBottomContent;
	/******视频相关******/
	VideoView videoHomeTv;//视频
	ImageView videoFirstPhoto;//视频缩略图
	ImageView videoStartBt;//播放按钮
	private int currentPosition;
	private File vediofile;//视频
	/***以上视频相关***/
	@InjectView(R.id.iv_my_space)
	ImageView iv_my_space;//空间图标
	private MZBannerView mMZBanner;//轮播图
	private MyArrayAdapter bannerAdapter;
	private BannerViewHolder bannerViewHolder;
	private BlackInHomeAdapter mBannerAdapter;
	private int cishu;
	@InjectView(R.id.rl_kouyuStar2)
	RelativeLayout rlKouyuStar2;
	@InjectView(R.id.rl_kouyuStar3)
	RelativeLayout rlKouyuStar3;
	@InjectView(R.id.iv_home_my)
	ImageView imv_homeActivity_home;
	@InjectView(R.id.lv_home_dubbing)
	RecyclerView lvHomeDubbing;//视频配音列表
	private HomeDubbingAdapter mDubbingAdapter;
	@InjectView(R.id.ll_home_video_dubbing_nodata)
	LinearLayout llHomeVideoDubbingNodata;
	@InjectView(R.id.tv_home_video_dubbing_title)
	TextView tvHomeVideoDubbingTitle;
	@InjectView(R.id.lable_home_space_time)
	TextView lableHomeSpaceTime;//我的学习空间
	@InjectView(R.id.lable_home_pps)
	TextView lableHomePps;//亮出我的观点
	@InjectView(R.id.rl_home_pps)
	RelativeLayout rlHomePps;
	@InjectView(R.id.iv_home_pps)
	ImageView ivHomePps;
	@InjectView(R.id.iv_zhanwei)
	ImageView ivZhanwei;
	@InjectView(R.id.rl_zhanwei)
	RelativeLayout rlZhanwei;

	@InjectView(R.id.banner_home)
	MZBannerView bannerHome;
	@InjectView(R.id.iv_home_banner_nodata)
	ImageView ivHomeBannerNodata;
	@InjectView(R.id.tv_home_banner_num)
	TextView tvHomeBannerNum;
	@InjectView(R.id.tv_home_banner_count)
	TextView tvHomeBannerCount;

	private String moodTucao = "自我介绍：";

	@InjectView(R.id.rl_home_title)
	RelativeLayout rlHomeTitle;
	@InjectView(R.id.iv_home_title)
	ImageView ivHomeTitle;
	@InjectView(R.id.tv_home_title)
	TextView tvHomeTitle;
	@InjectView(R.id.top_train_button)
	RelativeLayout topTrainButton;
	@InjectView(R.id.home_center)
	ImageView homeCenter;
	@InjectView(R.id.home_follow_practice_train)
	ImageView homeFollowPracticeTrain;
	@InjectView(R.id.home_homePage_train)
	ImageView homeHomePageTrain;
	@InjectView(R.id.home_square_train)
	ImageView homeSquareTrain;
	@InjectView(R.id.home_words_twomin_train)
	ImageView homeWordsTwominTrain;

	@InjectView(R.id.rl_home_ai)
	RelativeLayout rlHomeAi;
	@InjectView(R.id.iv_home_ai)
	ImageView ivHomeAi;
	@InjectView(R.id.rl_home_dictionary)
	RelativeLayout rlHomeDictionary;//词典
	@InjectView(R.id.iv_home_dictionary)
	ImageView ivHomeDictionary;
	@InjectView(R.id.rl_home_composition)
	RelativeLayout rlHomeComposition;//写作
	@InjectView(R.id.rl_home_picbook)
	RelativeLayout rlHomePicBook;//绘本
	@InjectView(R.id.rl_home_star)
	RelativeLayout rlHomeStar;
	@InjectView(R.id.tv_home_star_title)
	TextView tvHomeStarTitle;//口语之星
	@InjectView(R.id.ll_home_star)
	LinearLayout llHomeStar;
	@InjectView(R.id.ll_home_star_nodata)
	LinearLayout llHomeStarNodata;
	@InjectView(R.id.rl_home_star_head_1)
	RelativeLayout rlHomeStarHead1;
	@InjectView(R.id.rl_home_star_head_2)
	RelativeLayout rlHomeStarHead2;
	@InjectView(R.id.rl_home_star_head_3)
	RelativeLayout rlHomeStarHead3;
	@InjectView(R.id.iv_home_star_head_1)
	ImageView ivHomeStarHead1;
	@InjectView(R.id.iv_home_star_head_2)
	ImageView ivHomeStarHead2;
	@InjectView(R.id.iv_home_star_head_3)
	ImageView ivHomeStarHead3;
	@InjectView(R.id.tv_home_star_name_1)
	TextView tvHomeStarName1;
	@InjectView(R.id.tv_home_star_name_2)
	TextView tvHomeStarName2;
	@InjectView(R.id.tv_home_star_name_3)
	TextView tvHomeStarName3;
	@InjectView(R.id.tv_home_star_class_1)
	TextView tvHomeStarClass1;
	@InjectView(R.id.tv_home_star_class_2)
	TextView tvHomeStarClass2;
	@InjectView(R.id.tv_home_star_class_3)
	TextView tvHomeStarClass3;
	@InjectView(R.id.rl_home_content_center)
	RelativeLayout rlHomeContentCenter;
	@InjectView(R.id.iv_home_content_center)
	ImageView ivHomeContentCenter;
	@InjectView(R.id.rl_home_gendu)
	RelativeLayout rlHomeGendu;
	@InjectView(R.id.iv_home_gendu)
	ImageView ivHomeGendu;
	@InjectView(R.id.rl_home_words_2min)
	RelativeLayout rlHomeWords2min;
	@InjectView(R.id.iv_home_words_2min)
	ImageView ivHomeWords2min;

	@InjectView(R.id.rl_home_renji)
	RelativeLayout rlHomeRenji;
	@InjectView(R.id.tv_home_renji)
	TextView tvHomeRenji;
	@InjectView(R.id.rl_home_director)
	RelativeLayout rlHomeDirector;
	@InjectView(R.id.rl_home_fsting)
	RelativeLayout rlHomeFsting;
	@InjectView(R.id.tv_home_director)
	TextView tvHomeDirector;
	@InjectView(R.id.tv_home_fsting)
	TextView tvHomeFsting;
	@InjectView(R.id.tl_home_icons)
	TableLayout tlHomeIcons;

	@InjectView(R.id.sl_home)
	MyScrollView slHome;
	@InjectView(R.id.ll_home_space_1)
	LinearLayout llHomeSpace1;
	@InjectView(R.id.ll_home_work_notice)
	LinearLayout llHomeWorkNotice;
	@InjectView(R.id.tv_home_work_notice)
	TextView tvHomeWorkNotice;

	@InjectView(R.id.tv_home_space)
	TextView tvHomeSpace;
	@InjectView(R.id.tv_home_space_name)
	TextView tvHomeSpaceName;
	@InjectView(R.id.tv_home_space_time)
	TextView tvHomeSpaceTime;
	@InjectView(R.id.tv_home_space_fangke)
	TextView tvHomeSpaceFangke;
	@InjectView(R.id.tv_home_space_xianhua)
	TextView tvHomeSpaceXianhua;
	@InjectView(R.id.tv_home_space_tongxue)
	TextView tvHomeSpaceTongxue;
	@InjectView(R.id.tv_home_space_jiangzhuang)
	TextView tvHomeSpaceJiangzhuang;
	@InjectView(R.id.tv_home_space_xunzhang)
	TextView tvHomeSpaceXunzhang;
	@InjectView(R.id.tv_home_space_shenying)
	TextView tvHomeSpaceShenying;
	@InjectView(R.id.tv_home_space_fensi)
	TextView tvHomeSpaceFensi;
	@InjectView(R.id.tv_home_space_guanzhu)
	TextView tvHomeSpaceGuanzhu;
	@InjectView(R.id.iv_home_space_head)
	ImageView ivHomeSpaceHead;
	@InjectView(R.id.ll_home_help)
	LinearLayout helpll;//词典，答案，帮助
	private LinearLayout llBuy;
	private TextView tvProgress;
	private TextView tvLesson;
	private TextView unfinishedCount;
	private GetHomeInfoResponse homeInfo;
	private AdBean adbean;

	private RelativeLayout rlBlackTrue;
	private LinearLayout llBlackEtestTrue;
	private TextView tvBlackEtest;
	private Button btnBlackEtest;

	/***以下近视模块***/
	private LinearLayout llTestMiddle;
	private TextView tvTestMaterialMiddle;
	private TextView tvTestProgressMiddle;
	private LinearLayout llTestPrimary;
	private TextView tvTestMaterialPrimary;
	private TextView tvTestProgressPrimary;
	@InjectView(R.id.rl_home_test)
	RelativeLayout rlHomeTest;
	@InjectView(R.id.iv_home_test)
	ImageView ivHomeTest;
	/***以上近视模块***/

	/** 作业管理 */
	@InjectView(R.id.iv_home_homework) ImageView mHomeWork;
	private String user_sex;
	@InjectView(R.id.rl_home_homework)
	RelativeLayout rlHomeHomework;//作业管理
	private boolean isShowDubbing = false;

	/** 消息数字提醒 */
	@InjectView(R.id.imv_slidingMenuFragment_myChallengeCount) ImageView mMyChallengeCount;//挑战
	@InjectView(R.id.imv_slidingMenuFragment_friendsChatCount)
	ImageView friendsChatCount_ImgView;//好友聊天提醒
	@InjectView(R.id.imv_slidingMenuFragment_myMessageCount) ImageView mMyMessageCount;
	@InjectView(R.id.line_slidingMenuFragment_schoolList) TextView lineSlidingMenuFragmentSchoolList;
	@InjectView(R.id.line_slidingMenuFragment_friendsChat)
	View lineSlidingMenuFragmentFriendsChat;
	@InjectView(R.id.line_sharecenter)
	TextView lineShareCenter;
	@InjectView(R.id.line_parentvip)
	TextView lineParentVip;
	@InjectView(R.id.line_slidingMenuFragment_myEvaluate)
	TextView lineSlidingMenuFragmentMyEvaluate;
	@InjectView(R.id.line_slidingMenuFragment_mychallenge)
	TextView lineSlidingMenuFragmentMyChallenge;
	@InjectView(R.id.line_slidingMenuFragment_parentsPraise)
	TextView lineSlidingMenuFragmentParentsPraise;
	@InjectView(R.id.line_teacherEvaluate)
	TextView lineTeacherEvaluate;
	@InjectView(R.id.line_above)
	View lineAbove;//上方线条
	@InjectView(R.id.line_below)
	View lineBelow;//下方线条
	@InjectView(R.id.line_left)
	View lineLeft;//左侧线条
	@InjectView(R.id.line_right)
	View lineRight;//右侧线条
	private View menuView;//侧边栏布局
	public static final int code = 1;

	private boolean hasFinish;

	private String json = "{'status':0,'hotDubbingList':[{'actorName':'Mr Jones','className':'\u521d2016\u7ea71\u73ed','cname':'\u827e\u7c73\u662f\u4f4d\u65b0\u5b66\u751f','createTime':'2019-02-12 14:51:21','dubbingInfoId':389,'dubbingUserId':30081,'headUrl':'http://head.example/demo1/30081.jpg','id':49692,'imgUrl':'http://media.example/amy/Amy.jpg','messageNum':0,'praiseNum':1,'praisestate':0,'realName':'a10','score':29,'sharecount':1,'urlPath':'http://media.example/amy/Amy.xml','videoUrl':'http://video.example/userflv/190212/bcf46d6e80aa4b8fad4342162c0bf106voice.flv'},{'actorName':'Mr Jones','className':'\u521d2016\u7ea72\u73ed','cname':'\u827e\u7c73\u662f\u4f4d\u65b0\u5b66\u751f','createTime':'2019-02-12 14:51:21','dubbingInfoId':389,'dubbingUserId':30081,'headUrl':'http://head.example/demo1/30081.jpg','id':49692,'imgUrl':'http://media.example/amy/Amy.jpg','messageNum':0,'praiseNum':1,'praisestate':0,'realName':'a10','score':29,'sharecount':1,'urlPath':'http://media.example/amy/Amy.xml','videoUrl':'http://video.example/userflv/190212/bcf46d6e80aa4b8fad4342162c0bf106voice.flv'}],'kouyuStarList':[{'visitId':'49354','headUrl':'http://head.example/demo1/49354.jpg','className':'\u5ba2\u670d\u73ed','userName':'\u738b\u5c0f\u660e','mingci':0,'score':'100'},{'visitId':'2841','headUrl':'http://head.example/demo1/2841.jpg','className':'','userName':'b1','mingci':1,'score':'94'},{'visitId':'2838','headUrl':'http://head.example/demo1/2838.jpg','className':'\u521d2016\u7ea7\u4e03\u73ed','userName':'a7','mingci':2,'score':'93'}],'learnSpace':{'headUrl':'http://head.example/demo1/2840.jpg','username':'a9','learningTime':'28\u5c0f\u65f619\u5206\u949f','flowerTimes':2,'citationTimes':65,'medalTimes':9,'soulTimes':611,'fans':5,'attentionPeople':0,'visitor':45,'classMate':8,'schoolName':'demo1','className':'\u521d2016\u7ea7\u4e5d\u73ed','mood':'12345678901234567890111'}}";

	//消息数量
	private int mPkMsgCount = 0;
	private int mLeavMsgCount = 0;
	private int mMyMsgCount = 0;
	private int tCommentCount = 0;
	private int friendsChatCount = 0;
	private int mHomeWorkMessagesCount = 0;
	/**
	 * Color for the number in the unfinished-task text, chosen by initLayout for the young or
	 * standard layout. It stays null in training-camp mode, where unfinishedCount is never looked
	 * up and the text is not built.
	 */
	private String countColor;
	protected DownloadAPKUtil downloadAPKUtil;
	/**
	 * Makes sure showGuidePopup runs at most once per activity instance, even though
	 * onWindowFocusChanged fires on every focus gain.
	 */
	private boolean isShowedChihui100Guide = false;
	/**
	 * True until the first onResume that has a video view; that resume scrolls the page to the
	 * top, and later resumes restore the video position saved in onPause instead.
	 */
	private boolean needToTop = true;
	/**
	 * Read from preferences in initLayout before the layout is set; later methods branch on it to
	 * skip views that exist only in the other layout.
	 */
	private boolean isTrainingCamp;
	/**
	 * Taken from the "enterkind" intent extra. Values 1 to 4 make onCreate open a training-camp
	 * page at once, and any value other than 0 also stops showTrainingCampDialog from popping up.
	 */
	private int enterKind = 0;
	/**
	 * Runs on the thread that built the activity, which is the main thread. The drawer-open thread
	 * in initSlidingMenu posts what 0 with a decoded Bitmap, and this handler puts it into the
	 * head photo. onDestroy removes any pending message so a late bitmap does not reach a
	 * destroyed view.
	 */
	private Handler moveAdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mMyPhoto.setImageBitmap((Bitmap) msg.obj);
					bmpThread = null;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Holds the thread started by the drawer's onOpen to fetch the head picture; moveAdHandler
	 * sets it back to null once the bitmap has been applied.
	 */
	Thread bmpThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTrainingCamp) {
			switch (enterKind) {
				case 1:
					gotoTrainingCamp();
					break;
				case 2:
					gotoTrainingReview();
					break;
				case 3:
					gotoTrainingPrepra(1);
					break;
				case 4:
					gotoTrainingPrepra(0);
					break;
				default:
					break;
			}
		}
	}

	private boolean showingHelpPopWindow = false;
	private PopupWindow helpPopWindow;

	/**
	 * Chooses the content view. Training-camp mode gets its own layout with four entry images and
	 * a visible pay-center row in the drawer. Otherwise school type "1" gets the young layout and
	 * anything else gets the standard one. Only the two non-camp branches build the help popup.
	 */
	@Override
	public void initLayout() {
		// This must run before setContentView, because the value decides which layout is inflated
		// and which hand-looked-up views exist.
		isTrainingCamp = AccentZSharedPreferences.getCourseTaskState(this);
		if (isTrainingCamp) {
			setContentView(R.layout.activity_home_new_trainingcamp);
			ImageView ivTrainingCamp = (ImageView) findViewById(R.id.iv_home_trainingcamp);
			ImageView iv_home_review_home = (ImageView) findViewById(R.id
					.iv_home_review_home);
			ImageView trainingcamp_middle = (ImageView) findViewById(R.id
					.iv_home_trainingcamp_middle);
			ImageView trainingcamp_primary = (ImageView) findViewById(R.id
					.iv_home_trainingcamp_primary);

			// The camp banner images get a height that keeps their drawable's aspect ratio once
			// their width is known; see setHeightForImgageView.
			setHeightForImgageView(ivTrainingCamp, R.drawable.ic_home_trainingcamp);
			setHeightForImgageView(trainingcamp_middle, R.drawable
					.ic_home_trainning_middle);

			trainingcamp_middle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTrainingPrepra(1);
				}
			});

			trainingcamp_primary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTrainingPrepra(0);
				}
			});
			ivTrainingCamp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTrainingCamp();
				}
			});
			iv_home_review_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTrainingReview();
				}
			});

			View payCent = findViewById(R.id.layout_slidingMenuFragment_payCenter);
			payCent.setVisibility(View.VISIBLE);
			payCent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoTrainingPayCenter();
				}
			});
			View payCent_line = findViewById(R.id.line_slidingMenuFragment_payCenter);
			payCent_line.setVisibility(View.VISIBLE);
		} else {
			// In both branches below, countColor has to match the layout because
			// initPushMessageCount later puts it into the unfinished-task HTML.
			if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
				setContentView(R.layout.activity_home_new_young);
				iv_user_vip = (ImageView) findViewById(R.id.iv_user_vip);
				// In camp mode helpPopWindow stays null. onViewClicked therefore handles
				// ll_home_help for camp mode before it touches the popup.
				setHelpPop();
				countColor = "#42d4e8";
			} else {
				setContentView(R.layout.activity_home_new);
				tvEtestVip = (TextView) findViewById(R.id.tv_home_etest_vip);
				setHelpPop();
				countColor = "#6aaafc";
			}
		}
		((AccentZApplication )getApplicationContext()).addActivityForListChanegePwd(this);
		((AccentZApplication )getApplicationContext()).addTuichudengl(this);
		// Registers this screen with the application's close lists used by exitApp, clears the
		// cached friend map and marks the first run as done.
		AccentZApplication.getInstance().clearFriendMap();
		AccentZSharedPreferences.setFirstRun(this, false);
		setIsCoveryAction(false);
	}

	/**
	 * 设置帮助弹出框
	 */
	private void setHelpPop() {
		// Builds the help drop-down once; onViewClicked shows it and hides it again. The empty
		// ColorDrawable background together with outside-touchable lets a tap outside close the
		// popup, which PopupWindow does not do on older platform versions without a background.
		helpPopWindow = new PopupWindow();
		View inflate = LayoutInflater.from(this).inflate(R.layout.home_help_pop, null);
		helpPopWindow.setContentView(inflate);
		helpPopWindow.setWidth((int) getResources().getDimension(R.dimen.size_160dp));
		helpPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		helpPopWindow.setTouchable(true);
		helpPopWindow.setBackgroundDrawable(new ColorDrawable());
		helpPopWindow.setOutsideTouchable(true);
		View dictionary = inflate.findViewById(R.id.dictionary_ll);
		View answer_ll = inflate.findViewById(R.id.answer_ll);
		View pen_ll = inflate.findViewById(R.id.pen_ll);
		// With the pen feature off, the answer and pen rows are hidden and only the dictionary and
		// help rows stay.
		if (!AccentZSharedPreferences.isShowPen(this)) {
			answer_ll.setVisibility(View.GONE);
			pen_ll.setVisibility(View.GONE);
		}
		View helpview_ll = inflate.findViewById(R.id.helpview_ll);
		// Each row closes the popup and clears showingHelpPopWindow, so the next tap on the help
		// button opens it again instead of taking the dismiss branch.
		dictionary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToDictionary();
				helpPopWindow.dismiss();
				showingHelpPopWindow = false;
			}
		});
		answer_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent answerIntent = new Intent(HomeActivity.this, AnswerActivity.class);
				startActivity(answerIntent);
				helpPopWindow.dismiss();
				showingHelpPopWindow = false;
			}
		});
		pen_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(HomeActivity.this, PenActivity.class);
				startActivity(intent1);
				helpPopWindow.dismiss();
				showingHelpPopWindow = false;
			}
		});
		helpview_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHelpWeb();
				helpPopWindow.dismiss();
				showingHelpPopWindow = false;
			}
		});
	}

	/**
	 * Shows the training-camp guide once the window has focus, because showGuidePopup reads
	 * on-screen positions that are only valid after layout. It needs camp mode, no guide shown yet
	 * in this instance and the stored cihui100_home_guide_boolean flag set.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MyLog.d("xBaseActivity", "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
		if (isTrainingCamp && !isShowedChihui100Guide && AccentZSharedPreferences
				.getBooleanValue(this, "cihui100_home_guide_boolean")) {
			showGuidePopup();
		}
	}

	/**
	 * First step of a two-step guide. A full-screen popup places the guide picture so that its
	 * bottom edge lines up with the bottom of the middle training-camp image. A tap scrolls the
	 * page down and opens the second step. Any failure is only logged.
	 */
	private void showGuidePopup() {
		try {
			// Set before any work so that an exception further down still counts as shown and
			// cannot trigger the guide again on the next focus change.
			isShowedChihui100Guide = true;
			final PopupWindow guidePopup = new PopupWindow();
			View inflate = LayoutInflater.from(this).inflate(R.layout.home_guide_pop,
					null);
			guidePopup.setContentView(inflate);
			guidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setTouchable(true);
			guidePopup.setBackgroundDrawable(new ColorDrawable());
			guidePopup.setOutsideTouchable(true);

			View view = findViewById(R.id.iv_home_trainingcamp_middle);
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int viewY = location[1];

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R
					.drawable.cihui100_home_guide1);
			// The picture's height at full screen width keeps its aspect ratio; a 1080 px screen
			// with a 750x400 bitmap gives 1080*400/750 = 576 px.
			int ImageViewHeight = DensityUtil.getScreenWidth(this) * bitmap
					.getHeight() / bitmap.getWidth();
			// Top margin equals the view's bottom edge minus the picture height. With a view at y
			// 900 that is 300 px tall and a 576 px picture, the margin is 900+300-576 = 624, so
			// both bottoms meet.
			int topMarginInt = view.getHeight() + viewY - ImageViewHeight;

			ImageView nextImgView = (ImageView) inflate.findViewById(R.id
					.next_imgView);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ImageViewHeight);
			layoutParams.topMargin = topMarginInt;
			nextImgView.setLayoutParams(layoutParams);
			nextImgView.setImageBitmap(bitmap);

			RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById
					(R.id.relayout1);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guidePopup.dismiss();
					// The second guide points at content near the bottom, so the scroll view is
					// moved to the end before it opens.
					slHome.fullScroll(View.FOCUS_DOWN);
					showBottomGuidePopup();
				}
			});

			guidePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY,
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second guide step, with its picture sized to its drawable's aspect ratio. A tap scrolls back
	 * to the top and stores false under cihui100_home_guide_boolean, which keeps
	 * onWindowFocusChanged from showing the guide again in later sessions.
	 */
	private void showBottomGuidePopup() {
		try {
			final PopupWindow guidePopup = new PopupWindow();
			View inflate = LayoutInflater.from(this).inflate(R.layout.home_guide_pop2,
					null);
			guidePopup.setContentView(inflate);
			guidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			guidePopup.setTouchable(true);
			guidePopup.setBackgroundDrawable(new ColorDrawable());
			guidePopup.setOutsideTouchable(true);

			ImageView nextImgView = (ImageView) inflate.findViewById(R.id
					.next_imgView);
			setHeightForImgageView(nextImgView, R.drawable.cihui100_home_guide2);

			RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById
					(R.id.relayout1);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guidePopup.dismiss();
					slHome.fullScroll(View.FOCUS_UP);
					AccentZSharedPreferences.setBooleanValue(HomeActivity.this,
							"cihui100_home_guide_boolean",
							false);
				}
			});

			guidePopup.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY,
					0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives an ImageView the aspect ratio of a drawable at its laid-out width. The listener
	 * returns early while the view still measures 0. Otherwise it works out
	 * width*bitmapHeight/bitmapWidth; a 1000 px wide view with a 750x300 drawable gets 400 px.
	 * Setting the params causes another layout pass, and the listener removes itself once the
	 * height matches.
	 */
	private void setHeightForImgageView(final ImageView img, final int drawableId) {
		img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
				.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A zero size means layout has not happened yet, and dividing by the view's size
				// would give a useless height, so this pass waits for the next one.
				if (img.getHeight() == 0 || img.getWidth() == 0) {
					return;
				}

				ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				int height = img.getWidth() * bitmapHeight / bitmapWidth;
				if (height > 0) {
					if (img.getHeight() == height) {
						img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						layoutParams.height = height;
						img.setLayoutParams(layoutParams);
					}
				}
			}
		});
	}

	private AlertDialog dialogTrain;
	private boolean hasShowTrainingCampDialog = false;
	/**
	 * Reminds a user who bought a package with stages left to finish it. It is skipped while the
	 * guide flag is still set and when the activity was opened with an enterKind. The dialog is
	 * built once, and hasShowTrainingCampDialog keeps later findCourseTask results from showing it
	 * again in this instance.
	 */
	private void showTrainingCampDialog(final int type, final int packageTypeId) {
		if (!hasShowTrainingCampDialog && !AccentZSharedPreferences.getBooleanValue
				(this, "cihui100_home_guide_boolean") && enterKind == 0) {
			if (dialogTrain == null) {
				dialogTrain = TopImagDialog.showOneBtnWhithDelete
						(this,
								R.drawable.bg_dialog_trainingcamp_top,
								getResources().getString(R
										.string.text_dialog_trainingcamp_progress),
								getResources().getString(R.string.btn_gotofinish),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogTrain.dismiss();
										// Package type 1 opens the camp. Type 3 opens preparation:
										// packageTypeId 2 uses flag 0 and 3 uses flag 1, the same
										// mapping setTrainingCampView uses for its primary and
										// middle rows. Other combinations only close the dialog.
										if (1 == type) {
											gotoTrainingCamp();
										} else if (3 == type) {
											if (packageTypeId == 2) {
												gotoTrainingPrepra(0);
											} else if (3 == packageTypeId) {
												gotoTrainingPrepra(1);
											}
										}
									}
								},
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialogTrain.dismiss();
									}
								});
				((Button) dialogTrain.findViewById(R.id.btn_dialog_topimg_one))
						.setBackgroundResource(R.drawable
								.half_round_rectangle_lightblue_r18);
				hasShowTrainingCampDialog = true;
			}
			if (!dialogTrain.isShowing()) {
				dialogTrain.show();
			}
		}
	}

	private void gotoTrainingCamp() {
		Intent intent = new Intent(this, MyWebActivity.class);
		intent.putExtra("intent_content", "gotoWordTraining.action");
		intent.putExtra("isNeedisCanback", true);
		startActivity(intent);
	}

	private void gotoTrainingReview() {
		Intent intent = new Intent(this, MyWebActivity.class);
		intent.putExtra("intent_content", "gotoReviseForH5.action?");
		startActivity(intent);
	}

	/**
	 * Opens the preparation page in the web screen. Type 0 adds preparationFlag=0 and type 1 adds
	 * preparationFlag=1. Any other value sends the bare action without a query.
	 */
	private void gotoTrainingPrepra(int type) {
		Intent intent = new Intent(this, MyWebActivity.class);
		String content = "gotoPreparation.action";
		if (type == 0) {//小考
			content += "?preparationFlag=0";
		} else if (1 == type) {//中考
			content += "?preparationFlag=1";
		}
		intent.putExtra("intent_content", content);
		intent.putExtra("isNeedisCanback", true);
		startActivity(intent);
	}

	/**
	 * Runs before initWeight, and the views it does not touch are used there. It fixes the message
	 * owner key, the launch kind and the location of the home video on external storage, and it
	 * sends the first home-info request.
	 */
	@Override
	public void initBundleData() {
		MSG_OWNER = AccentZSharedPreferences.getDomain(this) + "_" + AccentZSharedPreferences.getStuId
				(this);
		enterKind = getIntent().getIntExtra("enterkind", 0);
		vediofile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/velranex/video/video_home.mp4");
		getHomeMsg();
	}

	@Override
	public void initWeight() {
		// The order matters. initSlidingLayout creates the badge views that initPushMessageCount
		// needs, and getDisPlayForDialog must run before any payment tip dialog measures its text.
		startCounTimer();
		initSlidingMenu();
		initSlidingLayout();
		if (tvEtestVip != null) {
			tvEtestVip.setVisibility(View.GONE);
		}
		ivHomeTitle.setVisibility(View.VISIBLE);
		tvHomeTitle.setVisibility(View.GONE);
		if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
			rlHomeStar.setVisibility(View.VISIBLE);
		} else {
			rlHomeStar.setVisibility(View.GONE);
		}

		// The picture-book tile replaces the composition tile for young schools with picture books
		// open, and always for the "demonr" domain; otherwise composition is shown.
		if (("1".equals(AccentZSharedPreferences.getSchoolType(this)) &&
				AccentZSharedPreferences.getIsPicBookOpen
						(getApplicationContext())) || "demonr".equals(AccentZSharedPreferences
				.getDomain(this))) {
			rlHomePicBook.setVisibility(View.VISIBLE);
			rlHomeComposition.setVisibility(View.GONE);
		} else {
			rlHomePicBook.setVisibility(View.GONE);
			rlHomeComposition.setVisibility(View.VISIBLE);
		}

		getDisPlayForDialog();

		setPayCenterAndPps();

		// Needed for the onEventMainThread handlers below; onDestroy unregisters it, and each
		// register must be matched by that unregister.
		EventBus.getDefault().register(this);

		if (!isTrainingCamp) {
			ivBottomContent = (ImageView) findViewById(R.id.iv_home_bottom_content);
			if (ivBottomContent != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						ivBottomContent.getLayoutParams();
				// The bottom picture is 80% of the screen width at a 660:369 ratio; a 1080 px
				// screen gives 864 px by 864*369/660 = 483 px.
				int[] screenSize = ScreenUtil.getScreenSize(this);
				layoutParams.width = (int) (screenSize[0] * 0.8f);
				layoutParams.height = (layoutParams.width * 369) / 660;
				ivBottomContent.setLayoutParams(layoutParams);
			}
			setVideoInfo();
			View unFinishedTask = findViewById(R.id.ic_home_unfinished_task);
			unFinishedTask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToHomeWorkActivity();
				}
			});
			unfinishedCount = (TextView) findViewById(R.id.unfinished_task_count);
			// Starts the task counter at 0; initPushMessageCount rewrites it once push counts
			// arrive.
			Spanned spanned = Html.fromHtml("待完成学习任务：<font color='" +
					countColor + "'>" + 0 + "</font>个");
			unfinishedCount.setText(spanned);
		} else {
			setVideoInfo();
		}
	}

	/**
	 * Sizes the home video and its cover to 80% of screen width at 16:9; on a 1080 px screen that
	 * is 864 by 486 px. It then binds playback controls. The cover and the play button hide while
	 * playing and come back on completion, error or a tap.
	 */
	private void setVideoInfo() {
		int width = (int) (ScreenUtil.getScreenSize(this)[0] * 0.8f);
		int height = width * 9 / 16;
		videoHomeTv = (VideoView) findViewById(R.id.hometv_vv);
		videoFirstPhoto = (ImageView) findViewById(R.id.video_first_iv);
		videoStartBt = (ImageView) findViewById(R.id.video_start_iv);

		RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoHomeTv
				.getLayoutParams();
		videoParams.width = width;
		videoParams.height = height;
		videoHomeTv.setLayoutParams(videoParams);

		RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams)
				videoFirstPhoto.getLayoutParams();
		photoParams.width = width;
		photoParams.height = height;
		videoFirstPhoto.setLayoutParams(photoParams);

		setVideoPicAndpath();

		videoStartBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the copied video file has disappeared, the asset copy is started again before
				// playback is attempted.
				if (!vediofile.exists()) {
					setVideoPicAndpath();
				}
				videoFirstPhoto.setVisibility(View.GONE);
				videoStartBt.setVisibility(View.GONE);
				videoHomeTv.start();
			}
		});
		videoHomeTv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoStartBt.setVisibility(View.VISIBLE);
				videoFirstPhoto.setVisibility(View.VISIBLE);
			}
		});

		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener. The toast appears only when the file exists, because a missing file
		// means the asset copy already failed and hid the start button.
		videoHomeTv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (vediofile.exists()) {
					ToastUtils.show(HomeActivity.this, "视频无法播放");
				}
				videoFirstPhoto.setVisibility(View.VISIBLE);
				videoStartBt.setVisibility(View.VISIBLE);
				return true;
			}
		});
		videoHomeTv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyLog.w("ontouch", event.toString());
				// Every touch is consumed, so a tap on the video only pauses it and brings back
				// the play button.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					if (videoHomeTv.isPlaying()) {
						videoHomeTv.pause();
					}
					videoStartBt.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
	}

	/**
	 * Loads the cover from the first school image of adbean, if it has arrived; on the first call
	 * adbean is usually still null, and setRotationPic loads the cover later. If the video file is
	 * missing, the bundled assets are copied to external storage and the path is set only after
	 * the copy succeeds. A failed copy hides the start button.
	 */
	private void setVideoPicAndpath() {
		if (adbean != null && adbean.getSchoolimage() != null && adbean.getSchoolimage().size() > 0) {
			String url = adbean.getSchoolimage().get(0).getPictureUrl();
			GlideUtils.loadImage(GlideUtils.getRequestManager(this), url, videoFirstPhoto);
		}
		if (!vediofile.exists()) { // 文件不存在
			FileUtils1.getInstance(getApplicationContext()).copyAssetsToSD("video",
					"velranex/video").setFileOperateCallback(new FileUtils1
					.FileOperateCallback() {
				@Override
				public void onSuccess() {
					String source = vediofile.getAbsolutePath();
					videoHomeTv.setVideoPath(source);
				}
				@Override
				public void onFailed(String error) {
					videoStartBt.setVisibility(View.GONE);
				}
			});
		} else {
			String source = vediofile.getAbsolutePath();
			videoHomeTv.setVideoPath(source);
		}
	}

	/**
	 * 自己或学校关闭支付功能或者是未加入班级
	 */
	private void setPayCenterAndPps() {
		// Hides the drawer's payment-center entry when no password is stored, the class trial
		// state is "0" or the school payment flag is "1". When the PPS flag is "1", its tile is
		// removed and the placeholder is made invisible so the icon grid keeps its spacing.
		if (TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(this))
				|| AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("0")
				|| AccentZSharedPreferences.getPayOfSchool(this).equals("1")) {
			layoutSlidingMenuFragmentPaymentCenter.setVisibility(View.GONE);
		}

		if ("1".equals(AccentZSharedPreferences.getIsPPSOpenNew(this))) {
			rlHomePps.setVisibility(View.GONE);
			rlZhanwei.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * getInformationForHome takes the student id first and then the domain; several other requests
	 * below send the domain first, so each parameter order has to match its own action.
	 */
	private void getHomeMsg() {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getStuId(this));
		lis.add(AccentZSharedPreferences.getDomain(this));
		requestGetNetData("getInformationForHome", lis);
	}

	private void getClassStates() {
		ArrayList<String> paramsList = new ArrayList<>();
		paramsList.add(AccentZSharedPreferences.getStuId(this));
		paramsList.add(AccentZSharedPreferences.getDomain(this));
		requestGetNetData("getpreparetheclass", paramsList);
	}

	/**
	 * The result is handled under getH5NameList in onNetSuccess, which stores the name list only
	 * when status is "0".
	 */
	private void getH5Adtool() {
		ArrayList<String> paramsList = new ArrayList<>();
		paramsList.add(AccentZSharedPreferences.getDomain(this));
		paramsList.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("getH5NameList", paramsList);
	}

	/**
	 * One-time requests per instance: H5 name list, carousel pictures, an update check without a
	 * forced dialog, and payment info. Data that changes while the user is away is requested again
	 * in onResume.
	 */
	@Override
	public void initData() {
		getH5Adtool();
		getAdData();
		checkUpdate(false);
		getPayInfo();
	}

	public void getBlakboardInfo() {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		lis.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("getLatestAndUnfinishedWorkV12", lis);
	}

	public void getTrainingCampInfo() {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getStuId(this));
		lis.add(AccentZSharedPreferences.getDomain(this));
		requestGetNetData("findCourseTask", lis);
	}

	public void getClassInfo() {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("getStatus", lis);
	}

	private void getPayInfo() {
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		lis.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("payPromptInfoV2", lis);
	}

	private void getAdData(){
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		lis.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("showCarouselPictureV2", lis);
	}

	/**
	 * Dispatches each response by the action name it was requested under. Every branch keeps its
	 * own model field or preference and then redraws only the panels that depend on it.
	 */
	@Override
	public void onNetSuccess(String tag, String content) {
		if ("getInformationForHome".equals(tag)) {
			homeInfo = Commutil.useJsonReader(content, GetHomeInfoResponse.class);
			// The raw JSON is kept so that onNetError can rebuild the panels from the last good
			// response when the network fails.
			AccentZSharedPreferences.setHomeMsg(this, content);
			setHomeDubbing();
			setHomeKouyuStar();
			setHomeLearningSpace();
			initViewData();
		} else if ("showCarouselPictureV2".equals(tag)) {
			// The carousel JSON is cached the same way, for the showCarouselPictureV2 branch of
			// onNetError.
			AccentZSharedPreferences.setHomePicJson(this, CommonUtil.getRealJson(content));
			adbean = Commutil.useJsonReader(content, AdBean.class);
			setRotationPic();
		} else if ("payPromptInfoV2".equals(tag)) {
			// Payment info is stored per student id and handed to the application before the
			// payment-tip task starts, which begins the dialog chain in showNoticeOfPayment.
			AccentZSharedPreferences.setPayModelInfo(this, content, AccentZSharedPreferences
					.getStuId(this));
			PayInfoModle payInfoModle = Commutil.useJsonReader(content,
					PayInfoModle.class);
			((AccentZApplication) getApplicationContext()).setPayInfoModle(payInfoModle);
			createNoticeOfPaymentTask();
		} else if ("getpreparetheclass".equals(tag)) {
			try {
				JSONObject obj = new JSONObject(CommonUtil.getRealJson(content));
				// A prepareclassstatus of "1" asks the student to choose a class. Any other value
				// closes a one-button dialog that may still be open from an earlier response.
				if (obj.optString("prepareclassstatus").equals("1")) {
					showclassDialog();
				} else {
					MyDialogUtils.closeOneBtnDialog();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("getH5NameList".equals(tag)) {
			try {
				JSONObject ss = new JSONObject(CommonUtil.getRealJson(content));
				String status = ss.optString("status");
				String listn = ss.optString("nameList");
				if (status.equals("0")) {
					AccentZSharedPreferences.setH5NameList(this, listn);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if ("getLatestAndUnfinishedWorkV12".equals(tag)) {
			// The blackboard adapter carries an error code alongside its list: 0 when works were
			// returned, 1 for an empty list, 3 when the response or its list could not be read,
			// and 2 from onNetError for a network failure. The adapter is created on the first
			// result and updated on later ones.
			blackboardWorkInfo = Commutil.useJsonReader(content,
					BlackBoradActModel.class);
			if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null
					&& blackboardWorkInfo.blackboardInfo.size() > 0) {
				if (mBannerAdapter == null) {
					mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo,
							this, 0);
				} else {
					mBannerAdapter.setDataList(blackboardWorkInfo.blackboardInfo);
				}
			} else {
				// If parsing produced no model, an empty one is made so the adapter gets a
				// non-null list it can show in its error state.
				int error = 3;
				if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null
						&& blackboardWorkInfo.blackboardInfo.size() == 0) {
					error = 1;
				}
				if (mBannerAdapter == null) {
					if (blackboardWorkInfo == null) {
						blackboardWorkInfo = new BlackBoradActModel();
						blackboardWorkInfo.blackboardInfo = new ArrayList<>();
					}
					mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo,
							this, error);
				} else {
					mBannerAdapter.setError(error);
				}
			}
		} else if ("findCourseTask".equals(tag)) {
			MyLog.e("wxt", "" + "get camp info:" + content);
			// A parsed result redraws the banner, if a holder exists, so the training-camp page
			// shows current progress. The reminder dialog is offered only when the package is
			// bought and stages remain.
			tcInfo = Commutil.useJsonReader(content, TrainingCampInfoModel.class);
			if (tcInfo != null) {
				if (bannerViewHolder != null) {
					refreshBanner();
				}
				if (tcInfo.isBuy == 1 && tcInfo.sshutCount > 0) {
					showTrainingCampDialog(tcInfo.packageType, tcInfo.packageTypeId);
				}
			}
		} else if ("getStatus".equals(tag)) {
			MyLog.e("wxt", "get etest status:" + content);
			// Result 0 means success. After that, code 0 means the student is in a class (the
			// blackboard is then requested), 1 means the class was removed, and 2 means the
			// teacher dissolved it, which also shows a dialog. Any exception, or a result other
			// than 0, goes down the onNetError path.
			boolean getStatusSuccess = false;
			try {
				EtestInfo etestInfo = Commutil.useJsonReader(content, EtestInfo.class);
				if (etestInfo != null && etestInfo.result == 0) {
					AccentZSharedPreferences.setClassTrialState(this, "" + etestInfo
							.classTrial);
					AccentZSharedPreferences.setWeixinUrl(this, "" + etestInfo.weixinUrl);
					getStatusSuccess = true;

					if (etestInfo.code == 0) {
						onJoinClassSuccess();
						if (etestInfo.classInfo != null) {
							// The key "user_className " ends with a space; every read and write in
							// this class uses exactly that spelling, and a change to any of them
							// would break the lookup.
							AccentZSharedPreferences.setStringValue(
									this, "user_className ", etestInfo
											.classInfo.className);
						}
					} else if (etestInfo.code == 1) {
						onClassDelete();
						AccentZSharedPreferences.setStringValue(this, "user_className ", "");
					} else if (etestInfo.code == 2) {
						showClassDeleteDialog(etestInfo.classInfo);
						AccentZSharedPreferences.setStringValue(this, "user_className ", "");
					}

					mTxtMyLevel.setText(AccentZSharedPreferences.getStringValue(this,
							"user_className ", ""));

					// The VIP label is hidden for users that Commutil counts as VIP and shown to
					// all others; layouts without the label leave tvEtestVip null.
					if (Commutil.isVipForCs_Danc_Dubbing(this)) {
						if (tvEtestVip != null) {
							tvEtestVip.setVisibility(View.GONE);
						}
					} else {
						if (tvEtestVip != null) {
							tvEtestVip.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
			}

			if (!getStatusSuccess) {
				onNetError(tag, null, null);
			} else {
				hasGetEtestInfo = true;
				isGetEtestInfoSuccess = true;
			}
		}
	}

	/**
	 * Builds the message from the teacher and class names when a class name is present, otherwise
	 * from a generic text. The left button goes to joining a class or paying, and the right button
	 * only closes the dialog and marks the class as gone.
	 */
	private void showClassDeleteDialog(final EtestInfo.ClassInfo classInfo) {
		String message = "";
		if (classInfo != null && !TextUtils.isEmpty(classInfo.className)) {
			message = classInfo.teacherName + "老师已将" + classInfo.className + "解散，" +
					"您已自动退出班级，现在您可以加入新的班级";
		} else {
			message = "您的老师已将班级解散，您已自动退出班级，现在您可以加入新的班级";
		}
		final Dialog classDeleteDialog = MyDialogUtils.getTwoBtnDialog(this,
				message);
		Button leftBtn = (Button) classDeleteDialog.findViewById(R.id.left_btn);
		Button rightBtn = (Button) classDeleteDialog.findViewById(R.id.right_btn);
		leftBtn.setText("加入新班级");
		rightBtn.setText("我知道了");
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Commutil.isJoinClassOrPay(HomeActivity.this);
				classDeleteDialog.dismiss();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				classDeleteDialog.dismiss();
				onClassDelete();
			}
		});
		classDeleteDialog.show();
	}

	/**
	 * A one-button prompt that opens the join-class web page and closes itself.
	 */
	public void showclassDialog() {
		MyDialogUtils.showOnButonDialog(this, "确定", "可以选择自己的班级啦，快去选择自己所在的班级" +
				"后继续使用", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, MyWebActivity.class);
				intent.putExtra("intent_content", "gotoJoinClassH5.action");
				startActivity(intent);
				MyDialogUtils.closeOneBtnDialog();
			}
		});
	}

	/**
	 * Turns the carousel response into banner pages. adbean.getData() is changed in place. If its
	 * first item is not in picture column 1, a LOGO item built from the domain goes in front. In
	 * camp mode an empty item is put in front, and then one more empty item always goes first.
	 * Three ads outside camp mode give [blank, LOGO, ad1, ad2, ad3]; in camp mode, [blank, blank,
	 * LOGO, ad1, ad2, ad3]. BannerViewHolder.onBind turns position 0 into the blackboard, camp
	 * position 1 into the progress page, and position 1 (or 2 in camp mode) into the logo page
	 * when its item is the LOGO one.
	 */
	public void setRotationPic() {
		if (adbean != null && adbean.getSchoolimage() != null && adbean.getSchoolimage().size() > 0) {
			String url = adbean.getSchoolimage().get(0).getPictureUrl();
			if (ivBottomContent != null && url != null) {
				GlideUtils.loadImage(GlideUtils.getRequestManager(this), url, ivBottomContent);
			}
			if (videoFirstPhoto != null && url != null && !isTrainingCamp) {
				GlideUtils.loadImage(GlideUtils.getRequestManager(this), url, videoFirstPhoto);
			}
		}
		// With a null data list nothing is added and the banner is not built, so the no-data
		// picture stays visible.
		if (adbean != null && adbean.getData() != null) {

			if (adbean.getData().size() > 0 && adbean.getData().get(0).getPictureColumn() != 1) {
				AdBean.DataBean dataBean = new AdBean.DataBean();
				dataBean.setPictureUrl("http://static.example/" + AccentZSharedPreferences.getDomain
						(this) + "/images/logo_" + AccentZSharedPreferences
						.getDomain(this) + "_p.png");
				dataBean.setTypes("LOGO");
				adbean.getData().add(0, dataBean);
			}
			if (isTrainingCamp) {
				adbean.getData().add(0, new AdBean.DataBean());
			}
			adbean.getData().add(0, new AdBean.DataBean());
			initBanner(adbean);
			ivHomeBannerNodata.setVisibility(View.GONE);
		}
	}

	/**
	 * Falls back to cached data where there is any. Home info and carousel pictures come from
	 * preferences, payment info comes from the per-student cache, the blackboard adapter gets
	 * error code 2, and a failed class-status request marks the state as fetched but failed, then
	 * redraws the banner.
	 */
	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		if ("getInformationForHome".equals(tag)) {
			// 网络错误，读取之前存储的数据
			homeInfo = Commutil.useJsonReader(AccentZSharedPreferences.getHomeMsg(this),
					GetHomeInfoResponse.class);
			// The cache may hold another account's data, so it is kept only if the cached head
			// picture URL contains the current student id; otherwise homeInfo becomes null and the
			// panels show their empty state.
			if (homeInfo != null && homeInfo.learnSpace != null &&
					(homeInfo.learnSpace.headUrl == null ||
					!homeInfo.learnSpace.headUrl.contains(AccentZSharedPreferences.getStuId
							(this)))) {
				homeInfo = null;
			}
			setHomeDubbing();
			setHomeKouyuStar();
			setHomeLearningSpace();
			initViewData();
		} else if ("showCarouselPictureV2".equals(tag)) {
			// An empty cached string means no carousel has ever been received, and the banner is
			// left unbuilt.
			if (!AccentZSharedPreferences.getHomePicJson(this).equals("")) {
				adbean = Commutil.useJsonReader(AccentZSharedPreferences.getHomePicJson(this),
						AdBean.class);
				setRotationPic();
			}
		} else if ("payPromptInfoV2".equals(tag)) {
			MyLog.e("WXT", "类名===HomeActivity===方法名===onNetError: " + AccentZSharedPreferences.getPayModelInfo
					(this, AccentZSharedPreferences.getStuId(this)));
			((AccentZApplication) getApplicationContext()).setPayInfoModle(Commutil
					.useJsonReader(AccentZSharedPreferences.getPayModelInfo(this,
							AccentZSharedPreferences.getStuId(this)), PayInfoModle.class));
			createNoticeOfPaymentTask();
		} else if ("getLatestAndUnfinishedWorkV12".equals(tag)){
			if (mBannerAdapter == null) {
				if (blackboardWorkInfo == null) {
					blackboardWorkInfo = new BlackBoradActModel();
					blackboardWorkInfo.blackboardInfo = new ArrayList<>();
				}
				mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo,
						this , 2);
			} else {
				mBannerAdapter.setError(2);
			}
		} else if ("getStatus".equals(tag)) {
			hasGetEtestInfo = true;
			isGetEtestInfoSuccess = false;
			if (bannerViewHolder != null) {
				refreshBanner();
			}
		}
	}

	private boolean hasGetEtestInfo = false;
	private boolean isGetEtestInfoSuccess = false;
	private BlackBoradActModel blackboardWorkInfo;
	private TrainingCampInfoModel tcInfo;
	private Dialog dialog;
	private AlertDialog.Builder conflictBuilder;

	/**
	 * Rebuilds the banner pages from the same adbean and restores the page index read beforehand,
	 * so the user stays on the page they were looking at while that page's content is redrawn.
	 */
	private void refreshBanner() {
		int cItem = mMZBanner.getViewPager().getCurrentItem();
		if (mMZBanner != null && mMZBanner.getViewPager() != null) {
			initBanner(adbean);
			mMZBanner.getViewPager().setCurrentItem(cItem);
		}
	}

	/**
	 * 设置首页口语空间
	 */
	private void setHomeLearningSpace() {
		// Fills the learning-space card from homeInfo.learnSpace; the head is loaded without
		// cache, and the numbers are turned into text by string concatenation. Nothing changes
		// while isSpaceEmpty is true.
		if (!isSpaceEmpty()) {
			GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(this),
					homeInfo.learnSpace.headUrl, ivHomeSpaceHead, R.drawable
							.ic_home_head_circle, R.drawable.ic_home_head_circle,
					new CircleTransform(this));
			tvHomeSpaceName.setText(homeInfo.learnSpace.username);
			tvHomeSpaceTime.setText(homeInfo.learnSpace.learningTime);
			tvHomeSpaceFangke.setText("" + homeInfo.learnSpace.visitor);
			tvHomeSpaceXianhua.setText("" + homeInfo.learnSpace.flowerTimes);
			tvHomeSpaceFensi.setText("" + homeInfo.learnSpace.fans);
			tvHomeSpaceGuanzhu.setText("" + homeInfo.learnSpace.attentionPeople);
			tvHomeSpaceJiangzhuang.setText("" + homeInfo.learnSpace.citationTimes);
			tvHomeSpaceTongxue.setText("" + homeInfo.learnSpace.classMate);
			tvHomeSpaceXunzhang.setText("" + homeInfo.learnSpace.medalTimes);
			tvHomeSpaceShenying.setText("" + homeInfo.learnSpace.soulTimes);
		}
	}

	private BadgeView iv_my_space_badgeView;//我的空间
	private BadgeView bViewMyMessage;

	/**
	 * 设置口语之星模块
	 */

	private void setHomeKouyuStar() {
		// Runs only when the ranking is enabled. Empty data shows the no-data view. Otherwise up
		// to three stars fill the three slots in order. Slots 2 and 3 get a "not ranked" text and
		// an empty class when the list is shorter. Slot 1 needs no such branch, because a
		// non-empty list always has a first entry.
		if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
		    if (isStarEmpty()) {
                llHomeStar.setVisibility(View.GONE);
                llHomeStarNodata.setVisibility(View.VISIBLE);
            } else {
                llHomeStar.setVisibility(View.VISIBLE);
                llHomeStarNodata.setVisibility(View.GONE);

                if (homeInfo.kouyuStarList.size() > 0) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.
                            get(0);
                    if (star != null) {
                        tvHomeStarName1.setText(star.userName);
                        tvHomeStarClass1.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(this),
                                star.headUrl, ivHomeStarHead1, R.drawable.my_friend_photo,
                                R.drawable.my_friend_photo, new CircleTransform(this));
                    }
                }
                if (homeInfo.kouyuStarList.size() > 1) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.
                            get(1);
                    if (star != null) {
                        tvHomeStarName2.setText(star.userName);
                        tvHomeStarClass2.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(this),
                                star.headUrl, ivHomeStarHead2, R.drawable.my_friend_photo,
                                R.drawable.my_friend_photo, new CircleTransform(this));
                    }
                } else {
                    tvHomeStarName2.setText("未上榜");
                    tvHomeStarClass2.setText("");
                }
                if (homeInfo.kouyuStarList.size() > 2) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.
                            get(2);
                    if (star != null) {
                        tvHomeStarName3.setText(star.userName);
                        tvHomeStarClass3.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(this),
                                star.headUrl, ivHomeStarHead3, R.drawable.my_friend_photo,
                                R.drawable.my_friend_photo, new CircleTransform(this));
                    }
                } else {
                    tvHomeStarName3.setText("未上榜");
                    tvHomeStarClass3.setText("");
                }
            }
        }
	}

	/**
	 * Keeps the default display and its metrics in fields for later text-height calculations in
	 * the payment dialogs.
	 */
	private void getDisPlayForDialog() {
		display = this.getWindow().getWindowManager().getDefaultDisplay();
		metrics = new DisplayMetrics();
		display.getMetrics(metrics);
	}

	/**
	 * Fills the drawer header from homeInfo and preferences. Class trial state "1" or "5" gets VIP
	 * styling: a badge on the young layout or a crown after the name, a visible head badge and no
	 * border. Other states get a 4 px border colored by sex, where "1" or an unknown sex is
	 * boy-colored and any other value is girl-colored.
	 */
	private void initViewData() {

		if (homeInfo != null) {

			if (homeInfo.learnSpace != null) {
				user_sex = homeInfo.learnSpace.sex;//用户性别
			}
			mTxtMyName.setText(AccentZSharedPreferences.getStuName(this));//用户名称
			mTxtMySchool.setText(AccentZSharedPreferences.getSchoolName(this));
			String userClassName = AccentZSharedPreferences.getStringValue(this,
					"user_className ", "");
			if(!TextUtils.isEmpty(userClassName)){
				mTxtMyLevel.setText(userClassName);//班级名称
			}
			String classTrialState = AccentZSharedPreferences.getClassTrialState(this);
			if (classTrialState.equals("1") || classTrialState.equals("5")) {
				if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
					if (iv_user_vip != null) {
						iv_user_vip.setVisibility(View.VISIBLE);
					}
				} else {
					Drawable myself_imperial_crown = getResources().getDrawable(R.drawable.myself_imperial_crown);
					myself_imperial_crown.setBounds(0, 0, myself_imperial_crown.getMinimumWidth(), myself_imperial_crown
							.getMinimumHeight());
					mTxtMyName.setCompoundDrawables(null, null, myself_imperial_crown, null); // 设置专属图标
				}
				headVip.setVisibility(View.VISIBLE);
				mMyPhoto.setBorderWidth(0);
			} else {
				if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
					if (iv_user_vip != null) {
						iv_user_vip.setVisibility(View.INVISIBLE);
					}
				} else {
					mTxtMyName.setCompoundDrawables(null, null, null, null);
				}
				headVip.setVisibility(View.INVISIBLE);
				mMyPhoto.setBorderWidth(4);
				if (user_sex == null) {
					mMyPhoto.setBorderColor(getResources().getColor(R.color.boy_border_color));
				} else {
					if (TextUtils.equals(user_sex, "1")) {
						mMyPhoto.setBorderColor(getResources().getColor(R.color.boy_border_color));
					} else {
						mMyPhoto.setBorderColor(getResources().getColor(R.color.girl_border_color));
					}
				}
			}
			if (homeInfo.learnSpace != null) {
				// The mood line always starts with moodTucao. A valid parent phone shows the
				// stored mood or a hint when it is empty, and no phone shows a different hint. The
				// mood click handler depends on that prefix.
				if (StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(this))) {
					if (TextUtils.isEmpty(homeInfo.learnSpace.mood)) {
						mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));
					} else {
						mTxtMyMood.setText(moodTucao + homeInfo.learnSpace.mood);
					}
				} else {
					mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_2));
				}
			}

			// Mood switch "1" hides the line; onViewClicked does not open the mood editor in that
			// case either.
			if ("1".equals(AccentZSharedPreferences.getMoodSwitch(this))) {
				mTxtMyMood.setVisibility(View.GONE);
			} else {
				mTxtMyMood.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The three checks below treat a null homeInfo, a null list or an empty list as no data, so
	 * callers can read the lists right after checking.
	 */
	private boolean isDubbingEmpty() {
        return homeInfo == null || homeInfo.hotDubbingList == null || homeInfo
                .hotDubbingList.size() == 0;
    }

    private boolean isStarEmpty() {
        return homeInfo == null || homeInfo.kouyuStarList == null || homeInfo
                .kouyuStarList.size() == 0;
    }

    private boolean isSpaceEmpty() {
        return homeInfo == null || homeInfo.learnSpace == null;
    }

	/**
	 * 设置首页视频配音
	 */
    private void setHomeDubbing() {
        // Shows the dubbing panel only when the preference allows it. The adapter is created once
        // with a horizontal manager and nested scrolling off inside the page scroll view. Later
        // calls only notify it, because it reads homeInfo.hotDubbingList directly and sees each
        // replaced homeInfo.
        isShowDubbing = AccentZSharedPreferences.getIsDubbingShow(this);
        if (!isShowDubbing) {
            rlHomeVideoDubbing.setVisibility(View.GONE);
        } else {
            rlHomeVideoDubbing.setVisibility(View.VISIBLE);
            if (isDubbingEmpty()) {
                llHomeVideoDubbingNodata.setVisibility(View.VISIBLE);
                lvHomeDubbing.setVisibility(View.GONE);
            } else {
                llHomeVideoDubbingNodata.setVisibility(View.GONE);
                lvHomeDubbing.setVisibility(View.VISIBLE);
                if (mDubbingAdapter == null) {
					lvHomeDubbing.setHasFixedSize(true);
					lvHomeDubbing.setNestedScrollingEnabled(false);
					FullyLinearLayoutManager fllManager = new FullyLinearLayoutManager(this);
					fllManager.setOrientation(LinearLayoutManager.HORIZONTAL);
					lvHomeDubbing.setLayoutManager(fllManager);

					// Spacing of 30 between items; adding the decoration only on the first build
					// avoids stacking it on every refresh.
					lvHomeDubbing.addItemDecoration(new SpaceItemDecoration(30));
                    mDubbingAdapter = new HomeDubbingAdapter(this);
                    lvHomeDubbing.setAdapter(mDubbingAdapter);
                } else {
                    mDubbingAdapter.notifyDataSetChanged();
                }
            }
        }
    }

	/**
	 * 初始化slidingmenu样式
	 */
	@SuppressWarnings("deprecation")
	private void initSlidingMenu() {

		// Sets the drawer panel width to 60% of the screen width plus dp2px(this, 40); a 1080 px
		// screen gives 648 px plus that converted value. The drag listener's onOpen fetches the
		// head picture in a background thread.
		dl.setEnabled(false);
		menuView = findViewById(R.id.layout_containerSlidingMenu);
		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int sw = (int) (metrics.widthPixels * 0.6);
		int w = DensityUtils.dp2px(this, 40);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sw + w,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		menuView.setLayoutParams(lp);

		dl.addIgnoredView(slHome);
		dl.setDragListener(new DragLayout.DragListener() {

			@Override
			public void onOpen() {
				// After the user changes the photo, isUpdateImg is true and the local image from
				// onEventMainThread is kept, instead of being replaced by the server head.
				if (!isUpdateImg) {

					if (homeInfo != null && homeInfo.learnSpace != null && !TextUtils.isEmpty
							(homeInfo.learnSpace.headUrl)) {
						bmpThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// The download runs off the main thread and its result goes
								// through moveAdHandler, because the view can only be changed on
								// the main thread.
								Bitmap bmp = BitmapUtil.GetBitmap(homeInfo.learnSpace.headUrl, 100);
								moveAdHandler.obtainMessage(0, bmp).sendToTarget();
							}
						});
						bmpThread.start();
					}
				}
			}

			@Override
			public void onDrag(float percent) {
			}

			@Override
			public void onClose() {
			}
		});
	}

	/**
	 * Set by showCorectDialog and handed to DownloadAPKUtil; true means the update cannot be
	 * skipped.
	 */
	boolean isMust = false;

	/**
	 * Starts the update check; when the task reports an available version, showCorectDialog builds
	 * the update dialog. The task is kept so onDestroy can cancel it.
	 */
	protected void checkUpdate(Boolean isShowDialog) {
		mCheckUpdateTask = new CheckUpdateTask(this,
				new OnTaskFinishListener() {

					@Override
					protected void onCheckUpdateFinish(String version1,
													   String versionCode1,
													   String updateContentTitle,
													   String updateContent) {
						super.onCheckUpdateFinish(
								version1,
								versionCode1,
								updateContentTitle,
								updateContent);

						showCorectDialog(
								version1,
								versionCode1,
								updateContentTitle,
								updateContent);
					}
				}, isShowDialog);
		mCheckUpdateTask.execute();

	}

	int currentCode = 0;
	protected CheckUpdateTask mCheckUpdateTask;

	/**
	 * Builds a dialog that cannot be cancelled, shows the update title and text, and wires the
	 * update and cancel buttons. The first argument is passed on as the download URL.
	 */
	private void showCorectDialog(final String version, final String versionCode,
								  String updateContentTitle, String updateContent) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.update_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_title_upload = (TextView) dialog.findViewById(R.id.tv_title_upload);
		TextView tv_content_update = (TextView) dialog.findViewById(R.id.tv_content_update);
		final View view_xuline = dialog.findViewById(R.id.view_xuline);
		final TextView tv_quxiao = (TextView) dialog.findViewById(R.id.tv_quxiao);
		final TextView tvlijigengxin = (TextView) dialog.findViewById(R.id.tvlijigengxin);
		final LinearLayout ll_bottom = (LinearLayout) dialog.findViewById(R.id.ll_bottom);
		final LinearLayout ll_blue = (LinearLayout) dialog.findViewById(R.id.ll_blue);
		final LinearLayout ll_progress_botom = (LinearLayout) dialog.findViewById(R.id.ll_progress_botom);
		final RelativeLayout ll_progress = (RelativeLayout) dialog.findViewById(R.id.ll_progress);
		final ProgressBar my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
		final TextView tv_jindu = (TextView) dialog.findViewById(R.id.tv_jindu);
		final TextView tv_houtaizhixing = (TextView) dialog.findViewById(R.id.tv_houtaizhixing);

		final String url = version;
		view_xuline.setVisibility(View.VISIBLE);
		tv_title_upload.setText(updateContentTitle);
		// The server text holds a backslash-n sequence rather than real line breaks, and it is
		// turned into newlines here.
		tv_content_update.setText(updateContent.replace("\\n", "\n"));

		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentCode = info.versionCode;
			// The update is forced when the stored boundary string does not contain the installed
			// version code and is not "0". Boundary "100,101" with installed 102 forces it,
			// boundary "0" never does, and a boundary that contains the installed code does not
			// either.
			if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).contains
					("" + currentCode)) {
				if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).equals("0")) {
					isMust = true;
				} else {
					isMust = false;
				}
			} else {
				isMust = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		tvlijigengxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAPKUtil = DownloadAPKUtil.init(HomeActivity.this, versionCode, url,
						ll_blue, ll_bottom, view_xuline, ll_progress_botom, ll_progress,
						my_progress, tv_jindu, tv_houtaizhixing, dialog, tvlijigengxin,
						tv_quxiao, isMust);
				downloadAPKUtil.download("请稍候...");
			}
		});
		// Applies the same boundary rule again. On a forced update, cancel closes the activity,
		// tells the analytics agent the process is ending and exits the process. Otherwise it
		// shows a reminder toast and only closes the dialog.
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
					int version_now_code = info.versionCode;// 当前版本号
					Utils.Logs(getClass(), "边界值:" + AccentZSharedPreferences
							.getBorderVersionCode(getApplicationContext()));
					if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext())
							.contains("" + version_now_code)) {
						if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext())
								.equals("0")) {
							finish();
							MobclickAgent.onKillProcess(getApplicationContext()); // 在应用程序关闭的代码处
							System.exit(0);
						} else {
							Toast.makeText(getApplicationContext(), "请及时下载最新版本，以免影响正常功能的使用" +
									"！", Toast.LENGTH_SHORT).show();
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), "请及时下载最新版本，以免影响正常功能的使用" +
								"！", Toast.LENGTH_SHORT).show();
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The check result can arrive after the activity started finishing, and showing a dialog
		// then would fail on a dead window.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 初始化轮播图
	 *
	 * @param adbean
	 */
	private void initBanner(AdBean adbean) {
		// Created lazily on the first call. The height comes from screen width times 0.875 at a
		// 945:520 ratio: 1080*0.875 = 945, and 945*520/945 = 520 px. Every call sets the pages,
		// adds a page listener and starts auto-play.
		if (mMZBanner == null) {
			mMZBanner = (MZBannerView) findViewById(R.id.banner_home);//找到mMZBanner控件

			Display display = this.getWindow().getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			ViewGroup.LayoutParams layoutParams = mMZBanner.getLayoutParams();
			layoutParams.height = (int) (metrics.widthPixels * 0.875f * 520 / 945);
			mMZBanner.setLayoutParams(layoutParams);
			mMZBanner.setDelayedTime(blackDelayTime);
		}

		final List<AdBean.DataBean> bannerList = adbean.getData();
		// The holder creator also keeps the most recent holder in bannerViewHolder; other methods
		// use a non-null holder as the sign that the banner exists before they call refreshBanner.
		mMZBanner.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createViewHolder() {
				bannerViewHolder = new BannerViewHolder();
				return bannerViewHolder;
			}
		});
		mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int
					positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (bannerList != null && bannerList.size() != 0) {
					int cCount = bannerList.size();
					// Each page stays on screen for 3000 ms, except pages at multiples of the list
					// size, which keep blackDelayTime. With four items, position 4 gives 4%4 = 0
					// and stays 8000 ms, and position 5 gives 1 and moves on after 3000 ms. The
					// counter shows position+1 over the item count.
					if (position % cCount != 0) {
						mMZBanner.pause();
						mMZBanner.setDelayedTime(3000);
						mMZBanner.start();
					} else {
						mMZBanner.pause();
						mMZBanner.setDelayedTime(blackDelayTime);
						mMZBanner.start();
					}
					tvHomeBannerNum.setText("" + (position + 1));
					tvHomeBannerCount.setText("/" + bannerList.size());
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Shows "1" and the total before any page change has happened, since the listener only
		// fires on a change.
		if (bannerList != null && bannerList.size() > 0) {
			tvHomeBannerNum.setText("1");
			tvHomeBannerCount.setText("/" + bannerList.size());
		}
		/** 开始轮播   */
		mMZBanner.start();
	}

	/**
	 * 跳转到配音界面
	 *
	 * @param id
	 */
	private void goToPyPerson(int id) {
		// Opens a user's dubbing page; only the id of a new VoiceItem is filled, turned from the
		// int into a string.
		VoiceItem voiceItem = new VoiceItem();
		voiceItem.id = "" + id;
		Intent intt = new Intent(this, UserVoiceActivity.class);
		intt.putExtra("data", voiceItem);
		this.startActivity(intt);
	}

	private boolean hasClass = false;
	/**
	 * On joining a class the banner is redrawn and the blackboard is requested again. Removing a
	 * class only redraws it.
	 */
	private void onJoinClassSuccess() {
		hasClass = true;
		if (bannerViewHolder != null) {
			refreshBanner();
		}
		getBlakboardInfo();
	}

	private void onClassDelete() {
		hasClass = false;
		if (bannerViewHolder != null) {
			refreshBanner();
		}
	}

	/**
	 * Delay in milliseconds for pages where the banner's page-change modulo gives 0, and the first
	 * delay set in initBanner.
	 */
	private int blackDelayTime = 8000;
	/**
	 * Stops the banner, records the pause and saves the video position for onResume. Unless the
	 * rest dialog has already been shown, a background thread waits one second and then asks the
	 * application whether the user is still in the app. If not, isHome is set and the rest timer
	 * is cancelled.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mMZBanner != null) {
			mMZBanner.pause();
		}
		isPause = true;
		if (!hasFinish) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						SystemClock.sleep(1000);
						if (!isFinishing()) {
							isHome = !((AccentZApplication) getApplication()).isInApp();
							if (isHome && lTimer != null) {
								lTimer.cancel();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// The position is read after pausing so that onResume can seek back to it.
		if (videoHomeTv != null) {
			if (videoHomeTv.isPlaying()) {
				videoHomeTv.pause();
				videoStartBt.setVisibility(View.VISIBLE);
			}
			currentPosition = videoHomeTv.getCurrentPosition();
		}
	}

	private boolean isPause;
	private boolean isHome;
	private boolean isTimeFinish;
	/**
	 * Restarts the banner and handles the rest timer. Coming back from outside the app starts a
	 * new timer, and a timer that ran out while paused shows the reminder now. It then runs the
	 * server time check and refreshes home info, push counts, paying-user state, camp info,
	 * blackboard and class state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mMZBanner != null) {
			mMZBanner.start();
		}
		if (!hasFinish) {
			if (isHome) {
				// Returning from outside the app starts a fresh 30-minute timer, the same length
				// as the first one from startCounTimer.
				lTimer = new LastCountDownTimer(1800000, 1000);
				lTimer.start();
				isHome = false;
			} else if (isPause) {
				if (isTimeFinish) {
					showTimeDialog();
				}
			}
		}
		// The time task is only started with a network; a result of "1" shows a time-error dialog.
		if (NetworkUtils.checkNetworkConnection(this)) {
			new GetDataTimeTask(new GetDataTimeTask.GetTimeListenler() {
				@Override
				public void OnGetTimeForNet(String times) {
					if ("1".equals(times)) {
						MyDialogUtils.showTimeErrorDialog(HomeActivity.this);
					}
				}
			}).execute();
		}
		// Cleared only after the isPause branch above, which needs to see the value set by
		// onPause.
		isPause = false;
		// 获取学生信息
		getHomeMsg();
		// 获取推送信息,更改UI显示
		getPushMessages();

		new GetPayuserTask(this).
				execute();
		if (isTrainingCamp) {
			getTrainingCampInfo();
		}
		getBlakboardInfo();
		getClassStates();
		String userClassName = AccentZSharedPreferences.getStringValue(this,
				"user_className ", "");
		if(!TextUtils.isEmpty(userClassName)){
			mTxtMyLevel.setText(userClassName);//班级名称
		}

		// The first resume scrolls the page to the top. Later resumes keep the scroll and put the
		// video back at the position saved in onPause.
		if (videoHomeTv != null) {
			if (needToTop) {
				needToTop = false;
				slHome.smoothScrollTo(0, 0);
			} else {
				videoHomeTv.seekTo(currentPosition);
			}
		}
		mTxtMyName.setText(AccentZSharedPreferences.getStuName(this));
	}


	/**
	 * One handler for every bound click. Entries that carry unread counts set messageType and
	 * usually zero their local counter. After the switch, a non-empty messageType redraws the
	 * badges and sends a read marker to the server.
	 */
	@OnClick({ R.id.iv_home_my, R.id.ll_home_help,
			R.id.rl_home_pps,
			R.id.rl_home_ai, R.id.rl_home_dictionary, R.id.rl_home_content_center,
			R.id.rl_home_words_2min, R.id.rl_home_video_dubbing,
			R.id.rl_home_director, R.id.rl_home_fsting, R.id.rl_home_renji,
			R.id.rl_home_composition, R.id.rl_home_picbook, R.id.tv_home_star_title,
			R.id.btn_home_star, R.id.rl_home_gendu,
			R.id.rl_kouyuStar1, R.id.rl_kouyuStar2, R.id.rl_kouyuStar3, R.id.tv_home_space,
			R.id.rl_flower_click, R.id.rl_jiangzhuang_click, R.id.rl_xuzhang_click,
			R.id.rl_sound_click, R.id.rl_fans_click, R.id.rl_guanzhu_click,
			R.id.rl_fangke_click, R.id.rl_tongxue_click,
			R.id.rl_home_homework, R.id.rl_home_test, R.id.btn_home_dubbing,
			R.id.fl_imv_slidingMenuFragment_myPhoto, R.id.myInfo_linLayout, R.id
			.layout_slidingMenuFragment_mood, R.id.layout_slidingMenuFragment_myEvaluate, R.id
			.linLayout_slidingMenuFragment_parentsPraise, R.id
			.layout_slidingMenuFragment_schoolList, R.id.layout_slidingMenuFragment_mySpace,
			R.id.layout_slidingMenuFragment_friendsChat, R.id
			.layout_slidingMenuFragment_myChallenge, R.id
			.layout_slidingMenuFragment_myMessage, R.id
			.layout_slidingMenuFragment_paymentCenter,
			R.id.layout_ShareCenter, R.id.layout_parentvip, R.id.layout_teacherEvaluate,
			R.id.layout_changeUser})
	public void onViewClicked(View view) {
		String messageType = "";
		switch (view.getId()) {
		case R.id.iv_home_my:
			dl.open();
			break;
		case R.id.ll_home_help:
			if (isTrainingCamp) {
				goToHelpWeb();
				break;
			}
			// Opens the popup below the help row with the x offset set to the row width minus
			// 10/21 of the screen width. On a 1080 px screen with a 300 px row, that gives 300-514
			// = -214, shifting the popup left. A second tap closes it.
			if (!helpPopWindow.isShowing() && !showingHelpPopWindow) {
				int wid = getResources().getDisplayMetrics().widthPixels * 10 / 21;
				int width = helpll.getWidth();
				helpPopWindow.showAsDropDown(helpll, width - wid, -10);
				showingHelpPopWindow = true;
			} else {
				helpPopWindow.dismiss();
				showingHelpPopWindow = false;
			}
			break;
		case R.id.rl_home_pps:
			startActivity(new Intent(this, PaitSaidHomeAcitity.class));
			break;
		case R.id.rl_home_ai://ai互动
			// Commutil.isFastClick returning false ends the handler at once, so a fast double tap
			// opens the AI chat page only once.
			if (Commutil.isFastClick()) {
				Intent intent_dialogue = new Intent(this, MyWebActivity.class);
				intent_dialogue.putExtra("intent_content",
						"Chat.action?from=h5");
				startActivity(intent_dialogue);
			} else {
				return;
			}
			break;
		case R.id.rl_home_dictionary:
			if (isTrainingCamp) {
				goToDictionary();
			} else {
				// Outside camp mode this tile opens the online mock exam list and marks OnlineExam
				// messages as read; in camp mode it opens the dictionary.
				Intent mock = new Intent(this, OnlineMockListActivity.class);
				startActivity(mock);
				messageType = "OnlineExam";
			}
			break;
		case R.id.rl_home_content_center:
			Intent book_intent = new Intent(this, AllBookListActivity.class);
			startActivity(book_intent);
			break;
		case R.id.rl_home_words_2min:
			Intent twoMin = new Intent(this, TowMinutuesHomeAcitivity.class);
			startActivity(twoMin);
			// The two-minute word tile clears and marks pk messages, the same as the challenge
			// entry in the drawer.
			messageType = MSG_TYPE_PK;
			mPkMsgCount = 0;
			break;
		case R.id.rl_home_video_dubbing://主页视频配音
		case R.id.btn_home_dubbing:
			Intent dubbingIntent = new Intent(this, DubbingActivity.class);
			startActivity(dubbingIntent);
			break;
		case R.id.rl_home_director:
			// The little-director page opens only when its preference is on; otherwise a toast
			// explains why.
			if (AccentZSharedPreferences.getisminidicteroropen(this)) {
				Intent intent_littleDirector = new Intent(this, MyWebActivity.class);
				intent_littleDirector.putExtra("intent_content", "getStdInfoH5.action");
				startActivity(intent_littleDirector);
			} else {
				ToastUtils.show(this, getResources().getString(R.string.mini_director_ts));
			}
			break;
		case R.id.rl_home_fsting: {
			Intent listenerIntent = new Intent(this, FanTingPlayActivity.class);
			startActivity(listenerIntent);
		}
		break;

		case R.id.rl_home_renji:
			startActivity(new Intent(this, RenjiHomeAcitity.class));
			break;

		case R.id.rl_home_composition:
			Intent composition = new Intent(this, MyWebActivity.class);
			composition.putExtra("intent_content", "gotoWriteHomeH5.action");
			startActivity(composition);
			break;
		case R.id.rl_home_picbook:
			startActivity(new Intent(this, PicBookHomeActivity.class));
			break;
		case R.id.tv_home_star_title://口语之星
		case R.id.layout_slidingMenuFragment_schoolList:
			Intent intent_schoolList = new Intent(this, MyWebActivity.class);
			intent_schoolList.putExtra("intent_content",
					"intent_content_schoolList");
			startActivity(intent_schoolList);
			break;
		case R.id.btn_home_star:
		case R.id.rl_home_gendu:
			Intent intent2 = new Intent(this, AllActivity.class);
			// Before the practice list opens, the application's homework list is cleared and
			// dictation mode is switched off.
			intent2.putExtra("adutions", AccentZSharedPreferences.getAudionsShutle(this));
			((AccentZApplication) getApplicationContext()).setHomeWorks(null);
			AccentZSharedPreferences.setisTingxie(this, false);
			startActivity(intent2);
			break;

		case R.id.rl_kouyuStar1:
		    // Each star slot opens that student's space by visitId if the list is long enough; the
		    // try block makes the tap do nothing when homeInfo or its list is null.
		    try {
                if (homeInfo.kouyuStarList.size() > 0) {
                    GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean1 = homeInfo
                            .kouyuStarList.get(0);
                    if (kouyuStarListBean1 != null) {
                        Intent intent_kouystar1 = new Intent(this, MyWebActivity.class);
                        intent_kouystar1.putExtra("intent_content",
                                "saveVisitor4H5.action?visitId=" + kouyuStarListBean1.visitId);
                        startActivity(intent_kouystar1);
                    }
                }
            }catch (Exception e){}
			break;

		case R.id.rl_kouyuStar2:
		    try {
                if (homeInfo.kouyuStarList.size() > 1) {
                    GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean2 = homeInfo
                            .kouyuStarList.get(1);
                    if (kouyuStarListBean2 != null) {
                        Intent intent_kouystar2 = new Intent(this, MyWebActivity.class);
                        intent_kouystar2.putExtra("intent_content",
                                "saveVisitor4H5.action?visitId=" + kouyuStarListBean2.visitId);
                        startActivity(intent_kouystar2);
                    }
                }
            }catch (Exception e){}
			break;

		case R.id.rl_kouyuStar3:
		    try {
                if (homeInfo.kouyuStarList.size() > 2) {
                    GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean3 = homeInfo
                            .kouyuStarList.get(2);
                    if (kouyuStarListBean3 != null) {
                        Intent intent_kouystar3 = new Intent(this, MyWebActivity.class);
                        intent_kouystar3.putExtra("intent_content",
                                "saveVisitor4H5.action?visitId=" + kouyuStarListBean3.visitId);
                        startActivity(intent_kouystar3);
                    }
                }
            }catch (Exception e){}
			break;

		case R.id.tv_home_space:
		case R.id.layout_slidingMenuFragment_mySpace:
			// Local leave-message records are reset before the space page opens, and LeaveMsg is
			// then marked as read on the server.
			DbManage.getInstance(this).resetLeavesMsg();
			Intent intent_mySpace = new Intent(this, MyWebActivity.class);
			intent_mySpace.putExtra("intent_content",
					"intent_content_mySpace");
			startActivity(intent_mySpace);
			messageType = "LeaveMsg";
			mLeavMsgCount = 0;
			break;

		//点击跳转到鲜花
		case R.id.rl_flower_click:
			Intent flower_click = new Intent(this, MyWebActivity.class);
			flower_click.putExtra("intent_content",
					"gotoRewardsByUserId.action#flowerId");
			startActivity(flower_click);
			break;

		//点击空间图标跳转到奖状
		case R.id.rl_jiangzhuang_click:
			Intent jiangzhuang_click = new Intent(this, MyWebActivity.class);
			jiangzhuang_click.putExtra("intent_content",
					"gotoRewardsByUserId.action#awardsId");
			startActivity(jiangzhuang_click);
			break;

		//点击空间图标跳转到勋章
		case R.id.rl_xuzhang_click:
			Intent xuzhang_click = new Intent(this, MyWebActivity.class);
			xuzhang_click.putExtra("intent_content",
					"gotoRewardsByUserId.action#medalsId");
			startActivity(xuzhang_click);
			break;

		//点击空间图标跳转到学习记录
		case R.id.rl_sound_click:
			Intent sound_click = new Intent(this, MyWebActivity.class);
			sound_click.putExtra("intent_content",
					"gotoLearningRecord4H5.action");
			startActivity(sound_click);
			break;

		//点击空间图标跳转到粉丝
		case R.id.rl_fans_click:
			Intent fans_click = new Intent(this, MyWebActivity.class);
			fans_click.putExtra("intent_content",
					"gotoUserFans4H5.action?visitId=");
			startActivity(fans_click);
			break;

		//点击空间图标跳转到关注
		case R.id.rl_guanzhu_click:
			Intent guanzhu_click = new Intent(this, MyWebActivity.class);
			guanzhu_click.putExtra("intent_content",
					"gotoUserFriends4H5.action?visitId=");
			startActivity(guanzhu_click);
			break;

		//点击空间图标跳转到访客
		case R.id.rl_fangke_click:
			Intent fangke_click = new Intent(this, MyWebActivity.class);
			fangke_click.putExtra("intent_content",
					"gotoVisitor4H5.action?visitId=" + AccentZSharedPreferences.getStuId(this));
			startActivity(fangke_click);
			break;

		//点击空间图标跳转到同学
		case R.id.rl_tongxue_click:
			Intent tongxue_click = new Intent(this, MyWebActivity.class);
			tongxue_click.putExtra("intent_content",
					"gotoStudentsByUserId.action?visitId=" + AccentZSharedPreferences.getStuId(this));
			startActivity(tongxue_click);
			break;


		case R.id.rl_home_homework:// 作业
			goToHomeWorkActivity();
			break;
		case R.id.rl_home_test:// 近视--问卷
			Intent test = new Intent(this, TestActivity.class);
			startActivity(test);
			break;
		case R.id.fl_imv_slidingMenuFragment_myPhoto:// 更换头像
			if (AccentZSharedPreferences.getIsChangeImg(this)) {
				goToChangePhoto();
			} else {
				Toast.makeText(this, "您所在的学校关闭了更换头像功能", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.myInfo_linLayout:
			Intent myInfointent = new Intent(this, MyWebActivity.class);
			myInfointent.putExtra("intent_content",
					"intent_content_myInfo");
			startActivity(myInfointent);
			break;
		case R.id.layout_slidingMenuFragment_mood:// 心情
			// The mood editor opens only when a parent phone is set and the mood switch is not
			// "1".
			if (StringUtils.isPhone(AccentZSharedPreferences.getparentsTelephone(this))) {// 有手机号
				if(!"1".equals(AccentZSharedPreferences.getMoodSwitch(this))){
					Intent mood = new Intent(this, MoodActivity.class);
					if (mTxtMyMood.getText().length() == 0) {
						mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));
					}
					// Passes the mood without the moodTucao prefix; "自我介绍：hello" becomes "hello".
					// The empty-text check above makes sure the prefix is there first.
					mood.putExtra("mood_content", mTxtMyMood.getText().toString().substring(moodTucao.length(),
							mTxtMyMood.getText().length()));
					startActivity(mood);
				}
			}
			break;
		case R.id.layout_slidingMenuFragment_myEvaluate: {
			Intent intent_myEvaluate = new Intent(this, MyWebActivity.class);
			intent_myEvaluate.putExtra("intent_content",
					"intent_content_myEvaluate");
			startActivity(intent_myEvaluate);
		}
		break;
		case R.id.linLayout_slidingMenuFragment_parentsPraise: {
			Intent intent_parentsPraise = new Intent(this, MyWebActivity.class);
			intent_parentsPraise.putExtra("intent_content",
					"gotoParentPraisePage.action");
			startActivity(intent_parentsPraise);
		}
		break;
		// 好友聊天
		case R.id.layout_slidingMenuFragment_friendsChat:
			// With a network and a logged-in chat session, the chat opens right away. Otherwise a
			// progress dialog is shown and Commutil.isTongBuSuccess is called;
			// onEventMainThread(NetWorkInfoModer) opens the chat later when the network is up.
			if (Commutil.getNetWorkState(this) != 0 && HXSDKHelper.getInstance().isLogined()) {
				startActivity(new Intent(this, FriendsChatActivity.class));
			} else {
				ShowDialogUtil.showProress(HomeActivity.this, "正在获取中");
				Commutil.isTongBuSuccess(this);
			}
			break;
		case R.id.layout_slidingMenuFragment_myMessage: {// 消息
			DbManage.getInstance(this).resetNewSystem();
			DbManage.getInstance(this).resetNewCheck();
			Intent intent_myMessage = new Intent(this, MyWebActivity.class);
			intent_myMessage.putExtra("intent_content",
					"intent_content_myMessage");
			startActivity(intent_myMessage);
			// Several types are sent as one "#"-joined value, giving
			// "check#system#msg_teacherCheckVideoImageMessage".
			messageType = MSG_TYPE_CHECK + "#" + MSG_TYPE_SYSTEM + "#"
					+ "msg_teacherCheckVideoImageMessage";
			mMyMsgCount = 0;
		}
		break;
		case R.id.layout_slidingMenuFragment_myChallenge:// 挑战
			startActivity(new Intent(this, MyChallengeWebActivity.class));
			messageType = MSG_TYPE_PK;
			mPkMsgCount = 0;
			break;
		case R.id.layout_slidingMenuFragment_paymentCenter://支付中心
			Intent intent_PaymentCenter = new Intent(this, PayAcitivityNew.class);
			startActivity(intent_PaymentCenter);
			break;
		case R.id.layout_ShareCenter:
			final Intent intt = new Intent();
			intt.setClass(this, MyWebActivity.class);
			intt.putExtra("intent_content",
					"gotoShareCenter.action");
			startActivity(intt);
			break;
		case R.id.layout_parentvip:
			final Intent intp = new Intent();
			intp.setClass(this, MyWebActivity.class);
			intp.putExtra("intent_content",
					"gotoParentVipH5PageV2.action");
			startActivity(intp);
			break;
		case R.id.layout_teacherEvaluate:
			final Intent intTE = new Intent();
			intTE.setClass(this, MyWebActivity.class);
			intTE.putExtra("intent_content",
					"gotoAssistantH5Page.action");
			startActivity(intTE);
			break;

		case R.id.layout_changeUser:
			Intent intent = new Intent(this, ChangeAccountActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Redraws the badges from the counters zeroed above and tells the server which types were
		// read; the result is ignored.
		if (!TextUtils.isEmpty(messageType)) { // 非空时才调用，避免不必要的访问
			initPushMessageCount();
			new ReadPushMessageTask(this, AccentZSharedPreferences.getStuId(this),
					messageType, new ReadPushMessageTask.ReadPushMessageListener() {

				@Override
				public void OnReadPushMessage(String result) {
				}
			}).execute();
		}
	}

	/**
	 * The blackboard screen gets showPoint true when teacher-comment work was counted in the last
	 * push-count response.
	 */
	private void goToHomeWorkActivity() {
		Intent homeIntent = new Intent(HomeActivity.this, BlackBoardActivity.class);
		boolean isShow = false;
		if (tCommentCount > 0) {
			isShow = true;
		}
		homeIntent.putExtra("showPoint", isShow);
		startActivity(homeIntent);
	}

	/**
	 * Opens the camp payment screen for a result, with book id "-1" and request code 789.
	 */
	private void gotoTrainingPayCenter() {
		Intent intentPay = new Intent(this, PayTrainingCampActivity.class);
		intentPay.putExtra("intent_bookid", -1 + "");
		startActivityForResult(intentPay, 789);
	}

	/**
	 * Builds the dictionary URL from the school URL, the domain and the student id, and passes it
	 * as a full URL instead of an action name.
	 */
	private void goToDictionary(){
		String urlString = AccentZSharedPreferences.getSchoolUrl(this) + AccentZSharedPreferences
				.getDomain(this) + "/gotoWordsDictForH5.action?studentId=" + AccentZSharedPreferences
				.getStuId(this);
		Intent intentDictionary = new Intent(this, MyWebActivity.class);
		intentDictionary
				.putExtra("intent_url", urlString);
		startActivity(intentDictionary);
	}

	private void goToHelpWeb() {
		Intent intentHelp = new Intent(this, MyWebActivity.class);
		intentHelp.putExtra("intent_url", "http://www.app.example/apphelp/page/index.html");
		startActivity(intentHelp);
	}

	/**
	 * 跳转更换照片界面
	 */
	@SuppressLint("NewApi")
	private void goToChangePhoto() {
		// Hands the head screen a picture path: the user's own saved image after a change in this
		// session, otherwise the default cached head image. The request code is the class constant
		// code, 1.
		Bundle bundle = new Bundle();
		Intent it = new Intent();
		it.setClass(HomeActivity.this, HomeShowHeadImage.class);
		if (isUpdateImg) {
			bundle.putString("isUpdateImg", Environment.getExternalStorageDirectory() + "/velranex/" +
					AccentZSharedPreferences.getStuId(this) + "/myimg.png");
		} else {
			bundle.putString("isUpdateImg", BitmapUtil.DIR + "/Iimg.jpg");
		}
		bundle.putString("sex", user_sex);
		it.putExtras(bundle);
		startActivityForResult(it, code);
	}

	/**
	 * 获取支付提示内容
	 */
	private void createNoticeOfPaymentTask() {
		// Fetches payment tip messages with domain, alias, password and "1", then shows them.
		// showNoticeOfPayment starts at index 0, and any exception it throws is only logged.
		new GetTipRenewMsgTask(this, new OnTaskFinishListener() {

			@Override
			protected void onSaveTipMsgTaskResult(ArrayList<TipMessageBean> resultStr) {
				super.onSaveTipMsgTaskResult(resultStr);
				try {
					showNoticeOfPayment(resultStr, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute(AccentZSharedPreferences.getDomain(this),
				AccentZSharedPreferences.getAlias(this), AccentZSharedPreferences
						.getUserPwd(this), "1");
	}

	/**
	 * 界面提示支付的dialog
	 */
	private void showNoticeOfPayment(final ArrayList<TipMessageBean> value, final int position) {
		// Shows the tips one at a time. Closing dialog n opens n+1, and closing the last one goes
		// on to showNoticeDialog; with three tips the order is 0, 1, 2 and then the notice step. A
		// null list first shows a poor-network toast. Kind 0 uses a two-button pay dialog, and any
		// other kind an information dialog.
		if (value == null) {
			Toast.makeText(this, "网络不佳,请稍候重试！", Toast.LENGTH_SHORT).show();
			showNoticeDialog();
		} else if (value.isEmpty()) {
			showNoticeDialog();
		} else {
			dialog = new Dialog(this, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Recursion through the dismiss listener is what moves the chain forward, so
					// every way of closing a tip, including buttons and back, leads on to the next
					// step.
					if (value.size() - 1 > position) {
						showNoticeOfPayment(value, position + 1);
					} else {
						showNoticeDialog();
					}
				}
			});
			if (value.get(position).kind == 0) {
				dialog.setContentView(R.layout.dialog_two_button);
				TextView text = (TextView) dialog.findViewById(R.id.content_tView);
				Commutil.setTextViewHeight(value.get(position).content, text, this, display);

				text.setText(value.get(position).content);
				text.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				Button cancelBtn = (Button) dialog.findViewById(R.id.left_btn);
				Button goPayBtn = (Button) dialog.findViewById(R.id.right_btn);
				ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
				final String payKind = Commutil.getPayKind(this, AccentZSharedPreferences.getStuId
						(this));
				cancelBtn.setText(MyDialogUtils.getVipLeftTxt(this, payKind));
				goPayBtn.setText(MyDialogUtils.getVipTxt(payKind));
				// For pay kind "5" the close icon is shown and the left button goes to payment
				// with "2"; for other kinds the left button only closes the dialog.
				if ("5".equals(payKind)) {
					iv_close.setVisibility(View.VISIBLE);
					iv_close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});
				}
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("5".equals(payKind)) {
							Commutil.gotoPayActivity(HomeActivity.this, "2");
						} else {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}
				});
				goPayBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
							Commutil.gotoPayActivity(HomeActivity.this, Commutil.getPayKind
									(HomeActivity.this,
											AccentZSharedPreferences.getStuId(HomeActivity
													.this)));
						} catch (Exception e) {
						}
					}
				});
			} else {
				dialog.setContentView(R.layout.dialog_one_button);
				TextView text = (TextView) dialog.findViewById(R.id.content_tView);
				Commutil.setTextViewHeight(value.get(position).content, text, this, display);
				text.setText(value.get(position).content);
				text.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				Button confirm = (Button) dialog.findViewById(R.id.confirm_btn);
				ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});

				iv_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
			}
			dialog.show();
		}
	}



	/**
	 * The step after the payment tips. A parent-binding prompt is shown when it is enabled and
	 * due; otherwise the notification-permission prompt comes next.
	 */
	private void showNoticeDialog() {
		if (AccentZSharedPreferences.getIsParentsShow(getApplicationContext()) && isExpire()) {
			showQRcodeDialog();
		} else {
			showPushDialog();
		}
	}

	/**
	 * Due when more than FollowPractice.ThishiJianGe milliseconds have passed since the time
	 * stored for this student and the binding state from the push response is 0. The stored time
	 * is parsed as a long.
	 */
	private boolean isExpire() {
		return System.currentTimeMillis() - Long.parseLong(AccentZSharedPreferences
				.getSingThishiTime(this, AccentZSharedPreferences.getStuId(this))) > FollowPractice.ThishiJianGe //距上次提示是否超过间隔
				&& AccentZSharedPreferences.getBingding(this) == 0; //判断是否绑定
	}

	/**
	 * Shows the parent-binding picture for the school type at 265/320 of screen width; a 1080 px
	 * screen gives 1080*265/320 = 894 px. The picture height comes from TopImagDialog for that
	 * width.
	 */
	private void showQRcodeDialog() {

		int imgResId;
		int remindLaterBackroundResId;
		if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
			imgResId = R.drawable.jiazhangtong_aryn_xiaoxue;
			remindLaterBackroundResId = R.drawable.half_round_rectangle_blue4;
		} else {
			imgResId = R.drawable.jiazhangtong_aryn_chuzhong;
			remindLaterBackroundResId = R.drawable.half_round_rectangle_blue4_middle;
		}
		int dialogWidth = DensityUtil.getScreenWidth(this)* 265 / 320;

		View view = getLayoutInflater().inflate(R.layout.dialog_home,null);
		ImageView arynImgView = (ImageView) view.findViewById(R.id
				.jiazhangtong_aryn_imgView);
		TextView remindLaterTextView = (TextView) view.findViewById(R.id.tv_wait_tell);

		arynImgView.getLayoutParams().height = TopImagDialog.getViewHeightByImg(this,
				imgResId, dialogWidth);
		arynImgView.setImageResource(imgResId);
		remindLaterTextView.setBackgroundResource(remindLaterBackroundResId);

		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view,new ViewGroup.LayoutParams(dialogWidth,ViewGroup
				.LayoutParams.WRAP_CONTENT));

		TextView tv_wait_tell = (TextView) dialog.findViewById(R.id.tv_wait_tell);
		tv_wait_tell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// "Remind later" stores the current time, which keeps isExpire false until the
				// interval has passed again.
				AccentZSharedPreferences.setSingThishiTime(HomeActivity.this, AccentZSharedPreferences
						.getStuId(HomeActivity.this), "" + System.currentTimeMillis());
			}
		});
		// Closing this dialog in any way leads on to the notification-permission prompt, the last
		// step of the chain.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
					showPushDialog();
			}
		});
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only on the device families checked here, and only when notifications are off, asks the user
	 * to enable them, at most once per interval. The time is stored under the student id plus
	 * "_push", apart from the binding prompt's time.
	 */
	public void showPushDialog(){
		if ((Commutil.isXiaomiPhone()|| RomUtil.isOppo()||RomUtil.isEmui()) && !Commutil.isNotificationEnabled(this)) {//判断机型并且是否没有通知权限
			if (System.currentTimeMillis() - Long.parseLong(AccentZSharedPreferences.getSingThishiTime(this, AccentZSharedPreferences.getStuId(this)+"_push")) > FollowPractice.ThishiJianGe){
				dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(R.layout.follow_pracitce_dialog);
				Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
				ldms_btn.setText("暂不开启");
				Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
				vip_btn.setText("立即开启");
				TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
				tv_content.setText("请到“设置”——“通知和状态栏”——“通知管理”处找到口语100并打开“允许通知”");
				vip_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
							Commutil.goToSet(HomeActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				ldms_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							dialog.dismiss();
							AccentZSharedPreferences.setSingThishiTime(HomeActivity.this, AccentZSharedPreferences.getStuId(HomeActivity.this)+"_push", "" + System.currentTimeMillis());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Used only for the rest reminder; onTick does nothing and only onFinish matters.
	 */
	private class LastCountDownTimer extends CountDownTimer {

		public LastCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			// While the activity is paused, the dialog is put off by setting isTimeFinish, and
			// onResume shows it when the user comes back.
			if (isPause) {
				isTimeFinish = true;
			} else {
				showTimeDialog();
			}
		}
	}

	/**
	 * The first 30-minute timer (1,800,000 ms, ticking every 1,000 ms), started from initWeight.
	 */
	private void startCounTimer() {
		lTimer = new LastCountDownTimer(1800000, 1000);
		lTimer.start();
	}

	/**
	 * Sets hasFinish first; after that, onPause and onResume stop managing the timer, so the
	 * reminder appears at most once per instance. The dialog cannot be cancelled and closes only
	 * through its confirm text.
	 */
	private void showTimeDialog() {
		hasFinish = true;
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.layout_rest_tip_dialog);
		TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Undoes what the activity started: the timer, the EventBus registration, pending bitmap
	 * messages, the update check task and any running download.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lTimer != null) {
			lTimer.cancel();
			lTimer = null;
		}

		EventBus.getDefault().unregister(this);
		moveAdHandler.removeCallbacksAndMessages(null);
		if (mCheckUpdateTask != null) {
			mCheckUpdateTask.cancel(true);
		}
		if (downloadAPKUtil != null) {
			downloadAPKUtil.stop();
		}
	}

	/**
	 * 显示各类消息数量
	 */
	private void initPushMessageCount() {
		// Redraws every badge from the counters. A positive count hides the plain icon and shows a
		// numbered badge; zero does the reverse. The badge views are made in initSlidingLayout,
		// which must have run first. Friend chat counts only when chat is not switched off ("1").
		if (!"1".equals(AccentZSharedPreferences.getOpenChet(this))) {
			friendsChatCount = getUnreadFriendsChatMsgCount();
			MyLog.e("wxt", "好友聊天消息数：" + friendsChatCount);
			if (friendsChatCount > 0) {
				friendsChatCount_ImgView.setVisibility(View.INVISIBLE);
				friendsChatCount_BadgeView.setText("" + friendsChatCount);
				friendsChatCount_BadgeView.show();
			} else {
				friendsChatCount_ImgView.setVisibility(View.VISIBLE);
				friendsChatCount_BadgeView.hide();
			}
		} else {
			friendsChatCount = 0;
		}

		// totalUnfinishCount is reset to 0 after display, because getPushMessages adds to it with
		// += without clearing it; otherwise each refresh would add the previous total again.
		if (!isTrainingCamp && unfinishedCount != null) {
			Spanned spanned = Html.fromHtml("待完成学习任务：<font color='" +
					countColor + "'>" + totalUnfinishCount + "</font>个");
			unfinishedCount.setText(spanned);
			totalUnfinishCount = 0;
		}

		if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
			if (mHomeWorkMessagesCount > 0) {
				mHomeWork.setImageResource(R.drawable.ic_home_homework_point_young);
			} else {
				mHomeWork.setImageResource(R.drawable.ic_home_homework_young);
			}
		} else {
			if (mHomeWorkMessagesCount > 0) {
				mHomeWork.setImageResource(R.drawable.iv_home_homework_choose);
			} else {
				mHomeWork.setImageResource(R.drawable.ic_home_homework);
			}
		}
		// 我的空间的显示
		if (mLeavMsgCount > 0) {
			iv_my_space.setVisibility(View.INVISIBLE);
			iv_my_space_badgeView.setText(mLeavMsgCount + "");
			iv_my_space_badgeView.show();
		} else {
			iv_my_space.setVisibility(View.VISIBLE);
			iv_my_space_badgeView.hide();
		}
		// 挑战的消息提醒
		if (mPkMsgCount > 0) {
			bViewPk.setText("" + mPkMsgCount);
			mMyChallengeCount.setVisibility(View.INVISIBLE);
			bViewPk.show();
		} else {
			mMyChallengeCount.setVisibility(View.VISIBLE);
			bViewPk.hide();
		}
		if (mMyMsgCount > 0) {
			bViewMyMessage.setText("" + mMyMsgCount);
			mMyMessageCount.setVisibility(View.INVISIBLE);
			bViewMyMessage.show();
		} else {
			mMyMessageCount.setVisibility(View.VISIBLE);
			bViewMyMessage.hide();
		}
		// The title-bar dot sums chat, challenge, leave-message and my-message counts; homework
		// counts have their own icon and are left out.
		Constant.total = friendsChatCount + mPkMsgCount + mLeavMsgCount + mMyMsgCount;
		if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
			if (Constant.total > 0) {
				imv_homeActivity_home.setBackgroundResource(R.drawable.ic_home_title_user_point_young);
			} else {
				imv_homeActivity_home.setBackgroundResource(R.drawable.ic_home_title_user_young);
			}
		} else {
			if (Constant.total > 0) {
				imv_homeActivity_home.setBackgroundResource(R.drawable.ic_home_title_user_choose);
			} else {
				imv_homeActivity_home.setBackgroundResource(R.drawable.ic_home_title_user);
			}
		}
	}

	/**
	 * --获取未读的好友聊天消息
	 *
	 * @return
	 */
	public int getUnreadFriendsChatMsgCount() {
		// 未读消息条数
		int unreadMsgCountTotal = getUnReadMessageCount();// 接收到的未读聊天消息(不包括系统消息)
		// Unread chat messages plus pending friend requests from the local database.
		int mRequestCount = DbManage.getInstance(this).// 接收到的申请好友消息
				getFriendRequestCount();
		return unreadMsgCountTotal + mRequestCount;
	}

	/**
	 * Created with the other badges in initSlidingLayout and attached to the friend-chat icon.
	 */
	private BadgeView friendsChatCount_BadgeView;//好友聊天提醒

	/**
	 * Sets drawer row visibility from school preferences. Chat is hidden when switched off, and
	 * ranking, square, parent VIP and teacher rows follow their flags. Camp mode then hides
	 * challenge, ranking, parent praise and evaluation no matter what the flags say. Finally it
	 * creates the four badges that initPushMessageCount needs.
	 */
	private void initSlidingLayout() {
		if (AccentZSharedPreferences.getOpenChet(this).equals("1")) {
			layoutSlidingMenuFragmentFriendsChat.setVisibility(View.GONE);
			lineSlidingMenuFragmentFriendsChat.setVisibility(View.GONE);
		}
		if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
			layoutSlidingMenuFragmentSchoolList.setVisibility(View.VISIBLE);
			lineSlidingMenuFragmentSchoolList.setVisibility(View.VISIBLE);
			linLayoutSlidingMenuFragmentParentsPraise.setVisibility(View.VISIBLE);
			lineSlidingMenuFragmentParentsPraise.setVisibility(View.VISIBLE);
		} else {
			layoutSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
			lineSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
			linLayoutSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
			lineSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
		}
		if (AccentZSharedPreferences.getIsSquareShow(getApplicationContext())) {
			layoutSlidingMenuFragmentMyChallenge.setVisibility(View.VISIBLE);
			lineSlidingMenuFragmentMyChallenge.setVisibility(View.VISIBLE);
		} else {
			layoutSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
			lineSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
		}

		if (AccentZSharedPreferences.getIsParentVipShow(getApplicationContext())) {
			layoutParentVip.setVisibility(View.VISIBLE);
			lineParentVip.setVisibility(View.VISIBLE);
		} else {
			layoutParentVip.setVisibility(View.GONE);
			lineParentVip.setVisibility(View.GONE);
		}

		if (AccentZSharedPreferences.getIsTeacherEvaluateShow(getApplicationContext())) {
			layoutTeacherEvaluate.setVisibility(View.VISIBLE);
			lineTeacherEvaluate.setVisibility(View.VISIBLE);
		} else {
			layoutTeacherEvaluate.setVisibility(View.GONE);
			lineTeacherEvaluate.setVisibility(View.GONE);
		}

		if (isTrainingCamp) {
			layoutSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
			lineSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
			layoutSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
			lineSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
			linLayoutSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
			lineSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
			layoutSlidingMenuFragmentMyEvaluate.setVisibility(View.GONE);
			lineSlidingMenuFragmentMyEvaluate.setVisibility(View.GONE);
		}

		findViewById(R.id.layout_changeUser).setVisibility(View.VISIBLE);
		findViewById(R.id.line_changeUser).setVisibility(View.VISIBLE);

		friendsChatCount_BadgeView = new BadgeView(this, friendsChatCount_ImgView);
		friendsChatCount_BadgeView.setBadgePosition(5);// 好友聊天
		bViewMyMessage = new BadgeView(this, mMyMessageCount);
		bViewMyMessage.setBadgePosition(5);// 我的消息
		iv_my_space_badgeView = new BadgeView(this, iv_my_space);
		iv_my_space_badgeView.setBadgePosition(5);// 我的空间
		bViewPk = new BadgeView(this, mMyChallengeCount);
		bViewPk.setBadgePosition(5);
		mTxtMyName.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * 获取未读的聊天消息（全部）
	 *
	 * @return
	 */
	private int getUnReadMessageCount() {
		// Adds up unread counts over all chat conversations. Conversations whose last message came
		// from "domain_system_message" or carries a check or system attribute are left out. The
		// filter looks only at the last message, so a conversation counts as a whole or not at
		// all.
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			if (!conversation.getAllMessages().isEmpty() &&
					// 过滤掉系统消息和审核消息
					!conversation.getLastMessage().getFrom().equals("domain_system_message")
					&& TextUtils.isEmpty(conversation.getLastMessage().getStringAttribute(MSG_TYPE_CHECK, null))
					&& TextUtils.isEmpty(conversation.getLastMessage().getStringAttribute(MSG_TYPE_SYSTEM, null))) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	@SuppressLint("NewApi")
	public void onSetting(View v) {
		startActivity(new Intent(this, SettingActivity.class));
	}

    /**
     * Delivered on the main thread by EventBus. Type "meiyoutucao" resets the line to the
     * empty-mood hint, and a user id of "tucao" sets the mood text from the event's type field,
     * always behind the moodTucao prefix.
     */
    public void onEventMainThread(MsgUpdate msgUpdate) {
        if (msgUpdate != null) {
            if ("meiyoutucao".equals(msgUpdate.getType())) {
                mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));// 无吐槽
            } else if ("tucao".equals(msgUpdate.getUserId())) {
                mTxtMyMood.setText(moodTucao + msgUpdate.getType());
            }
        }
    }

    /**
     * Becomes true after a photo change event. It keeps onOpen from replacing the photo with the
     * server head, and it makes goToChangePhoto pass the local file.
     */
    private boolean isUpdateImg = false;

    // 改变头像框
    public void onEventMainThread(EventBusMode eventBusMode) {
        // An "updateImg" event loads the new photo from the student's folder on external storage
        // into the head view.
        if (eventBusMode.getType().equals("updateImg")) {
            System.out.println("收到消息了。。。。。。updateImg");
            mMyPhoto.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/velranex/"
                    + AccentZSharedPreferences.getStuId(this) + "/myimg.png"));
            isUpdateImg = true;
        }
    }

    /**
     * Back does not finish the activity; it asks for confirmation, and confirming runs exitApp.
     * All other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showInfoDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher).setTitle("提示")
                .setMessage("确定退出口语100?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp();
                    }
                }).setNegativeButton(R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    /**
     * Closes the activity groups registered with the application, stores today's day of the year
     * through setWeekOfYear, logs out of chat and clears the saved listening position whether
     * logout succeeds or fails, then finishes.
     */
    protected void exitApp() {
        ClassUtil.deleteCoverActivity();
        AccentZSharedPreferences.setWeekOfYear(this, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        ((AccentZApplication)getApplicationContext()).closeActivityForFanTing();
        ((AccentZApplication)getApplicationContext()).closeActivityForListChanegePwd();
        ((AccentZApplication)getApplicationContext()).closeActivityForSetAndIM();
        ((AccentZApplication)getApplicationContext()).closeActivityForTryLogin();
        AccentZApplication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                AccentZSharedPreferences.setFanTingPlayAudioPosition(HomeActivity.this, "");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                AccentZSharedPreferences.setFanTingPlayAudioPosition(HomeActivity.this, "");
            }
        });
        finish();
    }


	/**
	 * Grows with each push-count response and is reset only by initPushMessageCount after display.
	 */
	private int totalUnfinishCount = 0;
    //获取推送未读消息提醒
    private void getPushMessages() {
		// Clears the per-type counters, then asks the server for unread counts under the stored
		// push device code. totalUnfinishCount is not cleared here, see initPushMessageCount. The
		// listener redraws the badges however parsing ends.
		mHomeWorkMessagesCount = 0;
		mLeavMsgCount = 0;
		mMyMsgCount = 0;
		tCommentCount = 0;
		mPkMsgCount = 0;
		final String deviceId = AccentZSharedPreferences.getPushMessageCode(this);
        new GetPushMessageTask(this, AccentZSharedPreferences.getStuId(this), deviceId, new GetPushMessageTask.GetPushMessageListener() {

            @Override
            public void OnGetPushMessage(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("result") == 1) {
                        String token = obj.optString("userToken");
                        if (!TextUtils.isEmpty(token)) {
                            // A non-empty server token that differs from this device's code means
                            // the account is active elsewhere, so the conflict dialog logs the
                            // user out.
                            if (!deviceId.equals(token)) {
                                showConflictDialog();
                            }
                        }
                        String definedMatch = obj.optString("definedMatch");// 比赛是否变化
                        /*绑定状态*/
                        int isBinding = obj.optInt("isBinding");
						AccentZSharedPreferences.setBingding(HomeActivity.this, isBinding);
                        // Any definedMatch value other than "0" adds one homework notice on top of
                        // the per-type counts.
                        if (!"0".equals(definedMatch)) {
                            mHomeWorkMessagesCount += 1;
                        }

                        JSONArray data = obj.optJSONArray("data");
                        int schedule = obj.optInt("class_schedule");
                        // A positive class_schedule shows the notice bar with the server text and
                        // makes it open the given action; zero or less hides it.
                        if (0 >= schedule) {
							llHomeWorkNotice.setVisibility(View.GONE);
                        } else {
                            final String actionName = obj.optString("actionName");
                            final String textInfo = obj.optString("textInfo");
							llHomeWorkNotice.setVisibility(View.VISIBLE);
							tvHomeWorkNotice.setText(textInfo);
							llHomeWorkNotice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent_littleDirector = new Intent(HomeActivity.this, MyWebActivity.class);
                                    intent_littleDirector.putExtra("intent_content", actionName);
                                    startActivity(intent_littleDirector);
                                }
                            });
                        }

                        // Adds counts by type. {"DubHomeWork",2} and {"OnlineExam",1} give
                        // totalUnfinishCount 2 and mHomeWorkMessagesCount 3. LeaveMsg and pk are
                        // assigned rather than added, so the last entry of each wins. Check,
                        // system and teacher-check messages all go to my messages.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            String messa = jsonObject.optString("messageType");
                            int msgCount = jsonObject.optInt("msgCount");
                            switch (messa) {
                                // 作业
                                case "ListenExamHomeWork_listen":
                                case "ListenExamHomeWork_speak":
                                case "ListenExamHomeWork_fanshiting":
                                case "read_homeWork":
                                case "msg_ListenExamHomeWork_video":
                                case MSG_TYPE_HOMEWORK:
                                case "msg_haveAIHomework":
                                case "msg_haveDirectorHomework":
                                case "read_Dialogue":
                                case "VideoHomework":
                                case "DubHomeWork":
                                case "W2mWordHomeWork":
                                case "compositionHomework":
                                case "PicbookHomeWork":
                                case "SynHomeWork":
                                case "AssistantAnswer":
                                    // Without a break this case falls into the next group, so
                                    // homework types count toward both unfinished tasks and the
                                    // homework icon.
                                    totalUnfinishCount += msgCount;
                                    // 继续计入作业提醒
                                case "dubbingMatch":
                                case "OnlineExam":
                                case "definedMatch":
                                case MSG_TYPE_SPELL_MATCH:
                                    mHomeWorkMessagesCount += msgCount;
                                    break;
                                case "LeaveMsg":// 我的空间
                                    mLeavMsgCount = msgCount;
                                    break;
                                case MSG_TYPE_CHECK:
                                case MSG_TYPE_SYSTEM: {
                                    mMyMsgCount += msgCount;
                                    break;
                                }
                                case "msg_teacherCheckVideoImageMessage": // 点评
                                    mMyMsgCount += msgCount;
                                    break;
                                case MSG_TYPE_PK:// 挑战
                                    mPkMsgCount = msgCount;
                                    break;
                                case "msg_teacherCheckVideoImageWorkNum": {
                                    tCommentCount = msgCount;
                                    mHomeWorkMessagesCount += msgCount;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Called after the try block, so if parsing throws part way, the counts gathered
                // so far are still shown.
                initPushMessageCount();
            }
        }).execute();
	}

	/*冲突信息提示dialog**/
	private void showConflictDialog() {
		// Logs out before asking anything. The dialog's only button opens the login screen and
		// finishes; if starting login fails, exitApp runs instead. The builder field is reused
		// while a dialog is pending and cleared on confirm.
		AccentZApplication.getInstance().logout(null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						conflictBuilder = null;
						try {
							startActivity(new Intent(HomeActivity.this, LoginActivity.class));
							finish();
						} catch (Exception e) {
							exitApp();
						}
					}
				});
				conflictBuilder.setCancelable(false);
				AlertDialog dialog = conflictBuilder.create();
				dialog.show();
				Commutil.setDialogButtonCenter(dialog);
			} catch (Exception e) {
				EMLog.e("tag", "---------color conflictBuilder error" + e.getMessage());
			}
		}
	}

	/** 网络可用时进入好友聊天 */
	public void onEventMainThread(NetWorkInfoModer netInfo) {
		// Opens chat once a network event arrives, as long as a network is available.
		if (Commutil.getNetWorkState(this) != 0) {
			startActivity(new Intent(this, FriendsChatActivity.class));
		}
	}

	/**
	 * 轮播图页面：第0页为作业黑板，训练营模式下第1页为训练营进度，其余为图片
	 */
	public class BannerViewHolder implements MZViewHolder<AdBean.DataBean> {
		/**
		 * The views below are found once in createView and toggled in onBind, because MZBannerView
		 * reuses holders across positions. The training-camp views, however, are stored in the
		 * activity's fields.
		 */
		private ImageView bigImageView;
		private ImageView first_zi;
		private LinearLayout llBlackEtest;
		private LinearLayout llBlackTraining;
		private LinearLayout llVpTishi;
		private CustomScrollListView lvVpHome;
		private ImageView miniImageView;
		private RelativeLayout rlBlack;
		private RelativeLayout rlBlackYong;
		private RelativeLayout rlView;
		private View viewVpHomeList;
		String bigImageUrl = null;
		String miniImageUrl = null;

		/**
		 * Shows the one row that matches the bought package: type 1 uses the buy row, type 3 with
		 * id 3 the middle row and with id 2 the primary row, each with completed and remaining
		 * stage counts. Anything else hides all three. It does nothing until onBind has found
		 * these views for the camp page.
		 */
		public void setTrainingCampView(TrainingCampInfoModel tci) {
			if (isTrainingCamp && llBuy != null && llTestMiddle != null && llTestPrimary != null) {
				if (tci != null && tci.packageType == 1 && tci.isBuy == 1) {
					llBuy.setVisibility(View.VISIBLE);
					tvLesson.setText(tci.packageName);
					tvProgress.setText("已完成" + tci.wshutCount + "关，剩余" + tci.sshutCount + "关");
				} else if (tci != null && tci.packageType == 3 && tci.isBuy == 1) {
					if (tci.packageTypeId == 3) {
						llTestMiddle.setVisibility(View.VISIBLE);
						tvTestMaterialMiddle.setText(tci.packageName);
						tvTestProgressMiddle.setText("已完成" + tci.wshutCount + "关，剩余" + tci
								.sshutCount + "关");
					} else if (tci.packageTypeId == 2) {
						llTestPrimary.setVisibility(View.VISIBLE);
						tvTestMaterialPrimary.setText(tci.packageName);
						tvTestProgressPrimary.setText("已完成" + tci.wshutCount + "关，剩余" + tci
								.sshutCount + "关");
					}
				} else {
					llTestMiddle.setVisibility(View.GONE);
					llTestPrimary.setVisibility(View.GONE);
					llBuy.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Shows the blackboard when hasClass is true and a join-class prompt otherwise; nothing
		 * happens while rlBlackTrue or llBlackEtestTrue is null.
		 */
		public void setEtestView() {
			MyLog.e("wxt", "setEtestView" + (rlBlackTrue == null));
			if (rlBlackTrue != null && llBlackEtestTrue != null) {
				if (hasClass) {
					rlBlackTrue.setVisibility(View.VISIBLE);
					llBlackEtestTrue.setVisibility(View.GONE);
				} else {
					rlBlackTrue.setVisibility(View.GONE);
					llBlackEtestTrue.setVisibility(View.VISIBLE);
					tvBlackEtest.setText(getResources().getString(R.string.text_black_noclass));
					btnBlackEtest.setText(getResources().getString(R.string.btn_join_class));
					btnBlackEtest.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Commutil.isJoinClassOrPay(HomeActivity.this);
						}
					});
				}
			}
		}

		/**
		 * Turns the prompt into a retry button that calls getClassInfo; the result comes back
		 * under getStatus in onNetSuccess or onNetError.
		 */
		public void setErrorEtestView() {
			rlBlackTrue.setVisibility(View.GONE);
			llBlackEtestTrue.setVisibility(View.VISIBLE);
			tvBlackEtest.setText("获取班级信息失败，请刷新重试");
			btnBlackEtest.setText("刷新");
			btnBlackEtest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getClassInfo();
				}
			});
		}

		/**
		 * Inflates one page. The work list comes from the young or standard id by school type.
		 * Tapping a work hands it to the adapter. A touch listener turns horizontal swipes on the
		 * list into page changes, because the list would otherwise keep those touches from the
		 * pager.
		 */
		@Override
		public View createView(Context context) {
			rlView = (RelativeLayout) View.inflate(context, R.layout.activity_home_viewpager, null);
			bigImageView = (ImageView) rlView.findViewById(R.id.home_show_bigImage);
			miniImageView = (ImageView) rlView.findViewById(R.id.home_show_miniImage);
			first_zi = (ImageView) rlView.findViewById(R.id.first_zi);
			viewVpHomeList = rlView.findViewById(R.id.view_vp_home_list);
			rlBlack = (RelativeLayout) rlView.findViewById(R.id.rl_home_black);
			rlBlackYong = (RelativeLayout) rlView.findViewById(R.id.rl_home_black_young);
			llBlackTraining = (LinearLayout) rlView.findViewById(R.id.ll_home_black_trainingcamp);
			llBlackEtest = (LinearLayout) rlView.findViewById(R.id.ll_black_etest_noclass);
			if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
				lvVpHome = (CustomScrollListView) rlView.findViewById(R.id.work_info_list_young);
			} else {
				lvVpHome = (CustomScrollListView) rlView.findViewById(R.id.work_info_list);
			}
			lvVpHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null
							&& blackboardWorkInfo.blackboardInfo.size() != 0) {
						// A work is opened when it is not complete (homeworkCount differs from
						// compeletCount) or when it is a spell, dubbing or audition match;
						// finished ordinary works ignore the tap.
						BlackBoradWork blackBoradWork = blackboardWorkInfo.blackboardInfo.get(position);
						// 未完成的作业或比赛类作业可以进入
						if (blackBoradWork.homeworkCount != blackBoradWork.compeletCount
								|| blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.SPELL_WORD_MATCH)
								|| blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.DUBBING_MATCH)
								|| blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.SEA_AUDITION)) {
							mBannerAdapter.setOnclickEvent(blackboardWorkInfo.blackboardInfo.get(position));
						}
					}
				}
			});
			lvVpHome.setOnTouchListener(new View.OnTouchListener() {
				private float downX;
				private float downY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							downX = event.getX();
							downY = event.getY();
							break;
						case MotionEvent.ACTION_UP: {
							// A swipe turns the page when the horizontal distance beats the
							// vertical one by more than 20 px. Moving -80 px in x and 10 px in y
							// gives 80-10 = 70, so the next page opens; a positive dx goes back
							// one.
							float moveX = event.getX() - downX;
							float moveY = event.getY() - downY;
							// 横向滑动时翻页
							if (Math.abs(moveX) - Math.abs(moveY) > 20.0f) {
								int currentItem = mMZBanner.getViewPager().getCurrentItem();
								int position;
								if (moveX > 0.0f) {
									position = currentItem - 1;
								} else {
									position = currentItem + 1;
								}
								mMZBanner.getViewPager().setCurrentItem(position, true);
								return true;
							}
							break;
						}
						default:
							break;
					}
					return false;
				}
			});
			return rlView;
		}

		/**
		 * Sets each position from the page order that setRotationPic builds. Position 0 is the
		 * blackboard list, camp position 1 is the progress page, position 1 (or 2 in camp mode) is
		 * the logo page or a picture, and later positions are plain pictures. All views are first
		 * set back to defaults because holders are reused.
		 */
		@Override
		public void onBind(final Context context, int position, final AdBean.DataBean data) {
			viewVpHomeList.setVisibility(View.GONE);
			bigImageView.setVisibility(View.VISIBLE);
			miniImageView.setVisibility(View.VISIBLE);
			first_zi.setVisibility(View.VISIBLE);
			if ((!isTrainingCamp && position == 1) || (isTrainingCamp && position == 2)) {
				// The LOGO item shows a rounded background for the school type behind a small logo
				// loaded from the item URL. Any other item at this position is shown as a full
				// picture.
				if ("LOGO".equals(data.getTypes())) {
					miniImageUrl = data.getPictureUrl();
					RequestManager glide = GlideUtils.getRequestManagerBycxt(context);
					if (glide != null) {
						int bgdrawableId;
						if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
							bgdrawableId = R.drawable.velranex_lunbotu_logobackground_middle_young;
							first_zi.setBackgroundResource(R.drawable.learn_space_young);
						} else {
							bgdrawableId = R.drawable.velranex_lunbotu_logobackground_middle;
							first_zi.setBackgroundResource(R.drawable.learn_space);
						}
						// The background is loaded with no memory or disk cache, so it is always
						// drawn from the resource.
						glide.load(bgdrawableId).asBitmap().skipMemoryCache(true)
								.diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
								.placeholder(R.drawable.iv_default).error(R.drawable.iv_default)
								.transform(new GlideRoundTransform(context, 5))
								.into(bigImageView);
					}
					miniImageView.setVisibility(View.VISIBLE);
					bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(context),
							miniImageUrl, miniImageView, new GlideRoundTransform(context, 5));
					first_zi.setVisibility(View.VISIBLE);
				} else {
					bigImageUrl = data.getPictureUrl();
					GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context),
							bigImageUrl, bigImageView, R.drawable.iv_default, R.drawable.iv_default,
							new GlideRoundTransform(context, 5));
					bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					miniImageView.setVisibility(View.INVISIBLE);
					first_zi.setVisibility(View.INVISIBLE);
				}
			} else if (position == 0) {
				llBlackEtest.setVisibility(View.GONE);
				viewVpHomeList.setVisibility(View.VISIBLE);
				bigImageView.setVisibility(View.GONE);
				miniImageView.setVisibility(View.GONE);
				first_zi.setVisibility(View.GONE);
				llBlackTraining.setVisibility(View.GONE);
				if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
					rlBlack.setVisibility(View.GONE);
					rlBlackYong.setVisibility(View.VISIBLE);
				} else {
					rlBlack.setVisibility(View.VISIBLE);
					rlBlackYong.setVisibility(View.GONE);
				}
				// The page can bind before the blackboard response arrives, so an empty model and
				// an adapter with code 0 are made here; onNetSuccess later fills or updates the
				// same adapter.
				if (mBannerAdapter == null) {
					if (blackboardWorkInfo == null) {
						blackboardWorkInfo = new BlackBoradActModel();
						blackboardWorkInfo.blackboardInfo = new ArrayList<>();
					}
					mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo,
							HomeActivity.this, 0);
				}
				lvVpHome.setAdapter(mBannerAdapter);
			} else if (isTrainingCamp && position == 1) {
				viewVpHomeList.setVisibility(View.VISIBLE);
				bigImageView.setVisibility(View.GONE);
				miniImageView.setVisibility(View.GONE);
				first_zi.setVisibility(View.GONE);
				llBlackTraining.setVisibility(View.VISIBLE);
				rlBlack.setVisibility(View.GONE);
				rlBlackYong.setVisibility(View.GONE);
				TextView tvReview = (TextView) rlView.findViewById(R.id.tv_trainningcamp_review);
				tvReview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				tvReview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoTrainingReview();
					}
				});
				llBuy = (LinearLayout) rlView.findViewById(R.id.ll_trainingcamp_buy);
				tvLesson = (TextView) rlView.findViewById(R.id.tv_trainningcamp_lesson);
				tvProgress = (TextView) rlView.findViewById(R.id.tv_trainningcamp_progress);
				llTestMiddle = (LinearLayout) rlView.findViewById(R.id.ll_trainingcamp_test_middle);
				tvTestMaterialMiddle = (TextView) rlView.findViewById(R.id
						.tv_trainningcamp_test_middle_material);
				tvTestProgressMiddle = (TextView) rlView.findViewById(R.id
						.tv_trainningcamp_test_middle_progress);
				llTestPrimary = (LinearLayout) rlView.findViewById(R.id.ll_trainingcamp_test_primary);
				tvTestMaterialPrimary = (TextView) rlView.findViewById(R.id
						.tv_trainningcamp_test_primary_material);
				tvTestProgressPrimary = (TextView) rlView.findViewById(R.id
						.tv_trainningcamp_test_primary_progress);
				if (tcInfo != null) {
					setTrainingCampView(tcInfo);
				}
			} else {
				GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context),
						data.getPictureUrl(), bigImageView, R.drawable.iv_default,
						R.drawable.iv_default, new GlideRoundTransform(context, 5));
				bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				first_zi.setVisibility(View.GONE);
				miniImageView.setVisibility(View.GONE);
			}
			// Only forwardType 0 reacts to a tap. Link type 1 opens the link as a web action, link
			// type 2 opens a PDF through a browser chooser and any other URL in the web screen. An
			// empty link does nothing.
			bigImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (data.getForwardType() == 0) {
						if (data.getLinkType() == 1) {
							Intent intent_dialogue = new Intent(context, MyWebActivity.class);
							intent_dialogue.putExtra("lun_bo_tu", "action_lunbotu");
							String url = data.getJumpLink();
							if (!TextUtils.isEmpty(url)) {
								intent_dialogue.putExtra("intent_content", url);
								context.startActivity(intent_dialogue);
							}
						} else if (data.getLinkType() == 2) {
							if (data.getJumpLink().contains(".pdf")) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(data.getJumpLink());
								intent.setData(content_url);
								context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
							} else {
								Intent intentDictionary = new Intent(context, MyWebActivity.class);
								String url = data.getJumpLink();
								if (!TextUtils.isEmpty(url)) {
									intentDictionary.putExtra("intent_url", url);
									context.startActivity(intentDictionary);
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Reports one row per blackboard work and builds a plain text view per row showing cishu.
	 */
	public class MyArrayAdapter extends BaseAdapter {
		/**
		 * Returns 0 while blackboardWorkInfo or its list is null.
		 */
		@Override
		public int getCount() {
			return blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null
					? blackboardWorkInfo.blackboardInfo.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BlackBoradWork work = blackboardWorkInfo.blackboardInfo.get(position);
			TextView tv = new TextView(HomeActivity.this);
			tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tv.setText("" + cishu);
			return tv;
		}
	}

	/**
	 * 首页视频配音列表，最多显示5条
	 */
	public class HomeDubbingAdapter extends RecyclerView.Adapter<HomeDubbingAdapter.DubbingViewHolder> {
		/**
		 * Holds the context used to inflate items and build Glide requests; the data itself is
		 * read from the activity's homeInfo each time.
		 */
		private Context mContext;

		public HomeDubbingAdapter(Context context) {
			mContext = context;
		}

		@Override
		public DubbingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_video_dubbing,
					parent, false);
			return new DubbingViewHolder(view);
		}

		/**
		 * Reads the current homeInfo by position. Stats get fixed 24 dp icons, and the name gets a
		 * rank icon for the first three positions when the ranking is on.
		 */
		@Override
		public void onBindViewHolder(DubbingViewHolder holder, final int position) {
			GetHomeInfoResponse.HotDubbingListBean dubbing = homeInfo.hotDubbingList.get(position);
			holder.tvDubbingName.setText(dubbing.cname);
			holder.tvComment.setText(DubbingUtil.transform2Wang2(dubbing.messageNum));
			holder.tvShare.setText(DubbingUtil.transform2Wang2(dubbing.sharecount));
			holder.tvZan.setText(DubbingUtil.transform2Wang2(dubbing.praiseNum));
			holder.tvPpsUsername.setText("" + dubbing.realName);
			holder.tvPpsClass.setText("" + dubbing.className);
			CommonUtil.setTextViewDrawble(holder.tvZan,
					getResources().getDrawable(R.drawable.ic_home_dubbing_zan),
					getResources().getDimensionPixelOffset(R.dimen.dp_24),
					getResources().getDimensionPixelOffset(R.dimen.dp_24), 2,
					getResources().getDimensionPixelOffset(R.dimen.dp_2));
			CommonUtil.setTextViewDrawble(holder.tvComment,
					getResources().getDrawable(R.drawable.ic_home_dubbing_comment),
					getResources().getDimensionPixelOffset(R.dimen.dp_24),
					getResources().getDimensionPixelOffset(R.dimen.dp_24), 2,
					getResources().getDimensionPixelOffset(R.dimen.dp_2));
			CommonUtil.setTextViewDrawble(holder.tvShare,
					getResources().getDrawable(R.drawable.ic_home_dubbing_share),
					getResources().getDimensionPixelOffset(R.dimen.dp_24),
					getResources().getDimensionPixelOffset(R.dimen.dp_24), 2,
					getResources().getDimensionPixelOffset(R.dimen.dp_2));
			// Every other case clears the name icon, because a reused holder could still carry a
			// rank icon from an earlier position.
			if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
				// 前三名显示名次图标
				if (position == 0) {
					CommonUtil.setTextViewDrawble(holder.tvDubbingName,
							getResources().getDrawable(R.drawable.ic_home_dubbing_no1),
							getResources().getDimensionPixelOffset(R.dimen.dp_16),
							getResources().getDimensionPixelOffset(R.dimen.dp_16), 1,
							getResources().getDimensionPixelOffset(R.dimen.dp_6));
				} else if (position == 1) {
					CommonUtil.setTextViewDrawble(holder.tvDubbingName,
							getResources().getDrawable(R.drawable.ic_home_dubbing_no2),
							getResources().getDimensionPixelOffset(R.dimen.dp_16),
							getResources().getDimensionPixelOffset(R.dimen.dp_16), 1,
							getResources().getDimensionPixelOffset(R.dimen.dp_6));
				} else if (position == 2) {
					CommonUtil.setTextViewDrawble(holder.tvDubbingName,
							getResources().getDrawable(R.drawable.ic_home_dubbing_no3),
							getResources().getDimensionPixelOffset(R.dimen.dp_16),
							getResources().getDimensionPixelOffset(R.dimen.dp_16), 1,
							getResources().getDimensionPixelOffset(R.dimen.dp_6));
				} else {
					holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			} else {
				holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(mContext), dubbing.headUrl,
					holder.iconUser, R.color.white, R.color.white, new CircleTransform(mContext));
			GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(mContext), dubbing.imgUrl,
					holder.ivDubbingContent, R.color.white, R.color.white,
					new GlideTopRoundTransform(mContext, 1));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is looked up again when the tap happens, using the position captured
					// at bind time.
					goToPyPerson(homeInfo.hotDubbingList.get(position).id);
				}
			});
		}

		/**
		 * Shows at most five items; a list of eight shows five, and no data shows none.
		 */
		@Override
		public int getItemCount() {
			return isDubbingEmpty() ? 0 : Math.min(5, homeInfo.hotDubbingList.size());
		}

		/**
		 * Fields are bound by ButterKnife from the item layout when the holder is created.
		 */
		public class DubbingViewHolder extends RecyclerView.ViewHolder {
			@InjectView(R.id.icon_user)
			public ImageView iconUser;
			@InjectView(R.id.iv_dubbing_content)
			public ImageView ivDubbingContent;
			@InjectView(R.id.rl_zan)
			public RelativeLayout rlZan;
			@InjectView(R.id.tv_comment)
			public TextView tvComment;
			@InjectView(R.id.tv_dubbing_name)
			public TextView tvDubbingName;
			@InjectView(R.id.tv_pps_class)
			public TextView tvPpsClass;
			@InjectView(R.id.tv_pps_username)
			public TextView tvPpsUsername;
			@InjectView(R.id.tv_share)
			public TextView tvShare;
			@InjectView(R.id.tv_zan)
			public TextView tvZan;

			public DubbingViewHolder(View itemView) {
				super(itemView);
				ButterKnife.inject(this, itemView);
			}
		}
	}
}
