/*
 * Runs the home screen of the app. The BaseActivity hooks initLayout, initBundleData, initWeight
 * and initData build the views and start server requests through requestGetNetData. Each reply
 * comes back to onNetSuccess or onNetError under its action name. Those handlers parse the reply,
 * cache some replies in AccentZSharedPreferences and fill the views, falling back to the cached
 * copy on failure. A carousel built by BannerViewHolder puts a homework board page first, then an
 * optional training-camp page, a logo page and the ad pages. Side-menu badges come from
 * GetPushMessageTask counts plus unread chat conversations, and a 30-minute CountDownTimer drives
 * a rest reminder that is suspended while the app is in the background.
 */
package com.raltadex.ekt;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.FanTingPlayActivity;
import com.raltadex.accentz2.HomeShowHeadImage;
import com.raltadex.accentz2.OnlineMockListActivity;
import com.raltadex.accentz2.PayAcitivityNew;
import com.raltadex.accentz2.SettingActivity;
import com.raltadex.accentz2.TowMinutuesHomeAcitivity;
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
import com.raltadex.accentz2.view.MyScrollView;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.accentz2.view.mzbannerview.MZBannerView;
import com.raltadex.accentz2.view.mzbannerview.holder.MZHolderCreator;
import com.raltadex.accentz2.view.mzbannerview.holder.MZViewHolder;
import com.raltadex.ekt.comm.EKTSharedPreConstants;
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
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.im.view.DragLayout;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.velranex.view.CustomScrollListView;
import com.raltadex.picturebook.ui.PicBookHomeActivity;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideRoundTransform;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.renji.ui.RenjiHomeAcitity;
import com.raltadex.test.TestActivity;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.EMLog;
import com.velranex.etesttool.ui.activity.LASSimulationActivity;
import com.velranex.etesttool.ui.activity.LASSpecialActivity;
import com.lidroid.xutils.exception.HttpException;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EKTHomeActivity extends BaseActivity {

    public static final String MSG_CHOOSE_DANCISHULIANG = "msg_choose_dancishuliang";
    /**
     * Rebuilt in initBundleData as domain, an underscore and the student id, so domain "d1" and id
     * "42" give "d1_42". Because the field is static, it holds whatever value the most recently
     * set-up home screen wrote.
     */
    public static String MSG_OWNER = "";//存入sp时需要拼接消息所有者

    /**
     * Message type names as they appear in the messageType field of the push-message reply, and as
     * sent back through ReadPushMessageTask. check and system both add to mMyMsgCount, and pk sets
     * mPkMsgCount. homework and WordTalentShow add to mHomeWorkMessagesCount.
     * getUnReadMessageCount also uses check and system as chat-message attribute names.
     */
    public static final String MSG_TYPE_CHECK = "check";
    public static final String MSG_TYPE_SYSTEM = "system";
    public static final String MSG_TYPE_FRIEND_REQUEST = "friend_request";
    public static final String MSG_TYPE_PK = "pk";
    public static final String MSG_TYPE_HOMEWORK = "homework";
    public static final String MSG_TYPE_SPELL_MATCH = "WordTalentShow";

    /**
     * Request code passed to startActivityForResult when goToChangePhoto opens the head-image
     * screen.
     */
    public static final int code = 1;
    /**
     * Carousel data from the showCarouselPictureV2 reply or from its cached JSON. setRotationPic
     * prepends placeholder entries to its list in place, and refreshBanner rebuilds the pages from
     * this same object.
     */
    private AdBean adbean;
    private BadgeView bViewMyMessage;
    private BadgeView bViewPk;
    private MyArrayAdapter bannerAdapter;
    @InjectView(R.id.banner_home)
    MZBannerView bannerHome;
    /**
     * The page holder most recently created by the banner's holder creator. A non-null value means
     * the banner has been built, so the reply handlers call refreshBanner only in that case.
     */
    private BannerViewHolder bannerViewHolder;
    /**
     * Homework board list from getLatestAndUnfinishedWorkV12. When the reply is missing, it is
     * replaced by a model with an empty list so that BlackInHomeAdapter always gets a list. Board
     * item clicks index into it by row position.
     */
    private BlackBoradActModel blackboardWorkInfo;
    Thread bmpThread;
    private Button btnBlackEtest;
    @InjectView(R.id.btn_home_dubbing)
    Button btnHomeDubbing;
    @InjectView(R.id.btn_home_star)
    Button btnHomeStar;
    private int cishu;
    private AlertDialog.Builder conflictBuilder;
    private RelativeLayout cuotibenReLayout;
    private Dialog dialog;
    private Display display;
    @InjectView(R.id.dl)
    DragLayout dl;
    protected DownloadAPKUtil downloadAPKUtil;
    @InjectView(R.id.fl_imv_slidingMenuFragment_myPhoto)
    FrameLayout fl_imv_slidingMenuFragment_myPhoto;
    private BadgeView friendsChatCount_BadgeView;
    @InjectView(R.id.imv_slidingMenuFragment_friendsChatCount)
    ImageView friendsChatCount_ImgView;
    /**
     * Set when the rest reminder is shown. From then on onPause and onResume stop starting,
     * cancelling or deferring the timer, so each screen instance shows the reminder at most once.
     */
    private boolean hasFinish;
    @InjectView(R.id.head_vip)
    ImageView headVip;
    @InjectView(R.id.home_center)
    ImageView homeCenter;
    @InjectView(R.id.home_etest_vip_reLayout)
    RelativeLayout homeEtestVipReLayout;
    @InjectView(R.id.home_follow_practice_train)
    ImageView homeFollowPracticeTrain;
    @InjectView(R.id.home_homePage_train)
    ImageView homeHomePageTrain;
    /**
     * Parsed getInformationForHome reply, or the cached copy when the request fails. It is null
     * when nothing parses, or when the cached copy belongs to another student. The display methods
     * test it through isStarEmpty, isSpaceEmpty or initViewData's null check, while the star click
     * handlers rely on a catch instead.
     */
    private GetHomeInfoResponse homeInfo;
    @InjectView(R.id.home_square_train)
    ImageView homeSquareTrain;
    @InjectView(R.id.home_words_twomin_train)
    ImageView homeWordsTwominTrain;
    @InjectView(R.id.iv_home_my)
    ImageView imv_homeActivity_home;
    /**
     * Set by the delayed check in onPause when the application reports it is no longer in the app.
     * onResume then starts a fresh 30-minute timer and clears the flag.
     */
    private boolean isHome;
    /**
     * True between onPause and the end of onResume. LastCountDownTimer reads it to defer the
     * reminder instead of showing a dialog over a paused screen.
     */
    private boolean isPause;
    /**
     * Records that the timer ran out while the screen was paused, so that onResume can show the
     * reminder on return.
     */
    private boolean isTimeFinish;
    /**
     * When true, the carousel gets an extra page at index 1 for the training camp, which moves the
     * logo page to index 2. Camp info is then fetched again on each resume, and several side-menu
     * entries are hidden.
     */
    private boolean isTrainingCamp;
    @InjectView(R.id.iv_home_ai)
    ImageView ivHomeAi;
    @InjectView(R.id.iv_home_banner_nodata)
    ImageView ivHomeBannerNodata;
    @InjectView(R.id.iv_home_content_center)
    ImageView ivHomeContentCenter;
    @InjectView(R.id.iv_home_dictionary)
    ImageView ivHomeDictionary;
    @InjectView(R.id.iv_home_pps)
    ImageView ivHomePps;
    @InjectView(R.id.iv_home_space_head)
    ImageView ivHomeSpaceHead;
    @InjectView(R.id.iv_home_star_head_1)
    ImageView ivHomeStarHead1;
    @InjectView(R.id.iv_home_star_head_2)
    ImageView ivHomeStarHead2;
    @InjectView(R.id.iv_home_star_head_3)
    ImageView ivHomeStarHead3;
    @InjectView(R.id.iv_home_title)
    ImageView ivHomeTitle;
    @InjectView(R.id.iv_home_words_2min)
    ImageView ivHomeWords2min;
    @InjectView(R.id.iv_myEvaluate)
    ImageView ivMyEvaluate;
    @InjectView(R.id.iv_zhanwei)
    ImageView ivZhanwei;
    @InjectView(R.id.iv_my_space)
    ImageView iv_my_space;
    private BadgeView iv_my_space_badgeView;
    /**
     * The running 30-minute rest timer. It is replaced in onResume after a trip to the background
     * and cancelled in onDestroy.
     */
    private LastCountDownTimer lTimer;
    @InjectView(R.id.lable_home_pps)
    TextView lableHomePps;
    @InjectView(R.id.lable_home_space_time)
    TextView lableHomeSpaceTime;
    @InjectView(R.id.layout_changeUser)
    LinearLayout layoutChangeUser;
    @InjectView(R.id.layout_parentvip)
    LinearLayout layoutParentVip;
    @InjectView(R.id.layout_ShareCenter)
    LinearLayout layoutShareCenter;
    @InjectView(R.id.layout_slidingMenuFragment_friendsChat)
    LinearLayout layoutSlidingMenuFragmentFriendsChat;
    @InjectView(R.id.layout_slidingMenuFragment_mood)
    LinearLayout layoutSlidingMenuFragmentMood;
    @InjectView(R.id.layout_slidingMenuFragment_myChallenge)
    LinearLayout layoutSlidingMenuFragmentMyChallenge;
    @InjectView(R.id.layout_slidingMenuFragment_myEvaluate)
    LinearLayout layoutSlidingMenuFragmentMyEvaluate;
    @InjectView(R.id.layout_slidingMenuFragment_myMessage)
    LinearLayout layoutSlidingMenuFragmentMyMessage;
    @InjectView(R.id.layout_slidingMenuFragment_mySpace)
    LinearLayout layoutSlidingMenuFragmentMySpace;
    @InjectView(R.id.layout_slidingMenuFragment_paymentCenter)
    LinearLayout layoutSlidingMenuFragmentPaymentCenter;
    @InjectView(R.id.layout_slidingMenuFragment_schoolList)
    LinearLayout layoutSlidingMenuFragmentSchoolList;
    @InjectView(R.id.layout_teacherEvaluate)
    LinearLayout layoutTeacherEvaluate;
    @InjectView(R.id.linLayout_slidingMenuFragment_parentsPraise)
    LinearLayout linLayoutSlidingMenuFragmentParentsPraise;
    @InjectView(R.id.line_above)
    View lineAbove;
    @InjectView(R.id.line_below)
    View lineBelow;
    @InjectView(R.id.line_changeUser)
    TextView lineChangeUser;
    @InjectView(R.id.line_left)
    View lineLeft;
    @InjectView(R.id.line_parentvip)
    TextView lineParentVip;
    @InjectView(R.id.line_right)
    View lineRight;
    @InjectView(R.id.line_sharecenter)
    TextView lineShareCenter;
    @InjectView(R.id.line_slidingMenuFragment_friendsChat)
    View lineSlidingMenuFragmentFriendsChat;
    @InjectView(R.id.line_slidingMenuFragment_mychallenge)
    TextView lineSlidingMenuFragmentMyChallenge;
    @InjectView(R.id.line_slidingMenuFragment_myEvaluate)
    TextView lineSlidingMenuFragmentMyEvaluate;
    @InjectView(R.id.line_slidingMenuFragment_parentsPraise)
    TextView lineSlidingMenuFragmentParentsPraise;
    @InjectView(R.id.line_slidingMenuFragment_schoolList)
    TextView lineSlidingMenuFragmentSchoolList;
    @InjectView(R.id.line_teacherEvaluate)
    TextView lineTeacherEvaluate;
    private LinearLayout llBlackEtestTrue;
    private LinearLayout llBuy;
    @InjectView(R.id.ll_home_space_1)
    LinearLayout llHomeSpace1;
    @InjectView(R.id.ll_home_star)
    LinearLayout llHomeStar;
    @InjectView(R.id.ll_home_star_nodata)
    LinearLayout llHomeStarNodata;
    @InjectView(R.id.ll_home_video_dubbing_nodata)
    LinearLayout llHomeVideoDubbingNodata;
    @InjectView(R.id.ll_home_work_notice)
    LinearLayout llHomeWorkNotice;
    @InjectView(R.id.lv_home_dubbing)
    RecyclerView lvHomeDubbing;
    private BlackInHomeAdapter mBannerAdapter;
    protected CheckUpdateTask mCheckUpdateTask;
    private HomeDubbingAdapter mDubbingAdapter;
    private MZBannerView mMZBanner;
    @InjectView(R.id.imv_slidingMenuFragment_myChallengeCount)
    ImageView mMyChallengeCount;
    @InjectView(R.id.imv_slidingMenuFragment_myMessageCount)
    ImageView mMyMessageCount;
    @InjectView(R.id.imv_slidingMenuFragment_myPhoto)
    CircleImageView mMyPhoto;
    @InjectView(R.id.txt_slidingMenuFragment_myLevel)
    TextView mTxtMyLevel;
    @InjectView(R.id.txt_slidingMenuFramgnet_myMood)
    TextView mTxtMyMood;
    @InjectView(R.id.txt_slidingMenuFragment_myName)
    TextView mTxtMyName;
    @InjectView(R.id.txt_slidingMenuFragment_mySchool)
    TextView mTxtMySchool;
    private View menuView;
    private DisplayMetrics metrics;
    @InjectView(R.id.myInfo_linLayout)
    LinearLayout myInfoLinLayout;
    private RelativeLayout rlBlackTrue;
    @InjectView(R.id.rl_home_ai)
    RelativeLayout rlHomeAi;
    @InjectView(R.id.rl_home_composition)
    RelativeLayout rlHomeComposition;
    @InjectView(R.id.rl_home_content_center)
    RelativeLayout rlHomeContentCenter;
    @InjectView(R.id.rl_home_dictionary)
    RelativeLayout rlHomeDictionary;
    @InjectView(R.id.rl_home_director)
    RelativeLayout rlHomeDirector;
    @InjectView(R.id.rl_home_fsting)
    RelativeLayout rlHomeFsting;
    @InjectView(R.id.rl_word_prep)
    RelativeLayout rlHomeGendu;
    @InjectView(R.id.rl_home_picbook)
    RelativeLayout rlHomePicBook;
    @InjectView(R.id.rl_home_pps)
    RelativeLayout rlHomePps;
    @InjectView(R.id.rl_home_renji)
    RelativeLayout rlHomeRenji;
    @InjectView(R.id.rl_home_star)
    RelativeLayout rlHomeStar;
    @InjectView(R.id.rl_home_star_head_1)
    RelativeLayout rlHomeStarHead1;
    @InjectView(R.id.rl_home_star_head_2)
    RelativeLayout rlHomeStarHead2;
    @InjectView(R.id.rl_home_star_head_3)
    RelativeLayout rlHomeStarHead3;
    @InjectView(R.id.rl_home_title)
    RelativeLayout rlHomeTitle;
    @InjectView(R.id.rl_home_video_dubbing)
    RelativeLayout rlHomeVideoDubbing;
    @InjectView(R.id.rl_home_words_2min)
    RelativeLayout rlHomeWords2min;
    @InjectView(R.id.rl_kouyuStar2)
    RelativeLayout rlKouyuStar2;
    @InjectView(R.id.rl_kouyuStar3)
    RelativeLayout rlKouyuStar3;
    @InjectView(R.id.rl_text_online)
    RelativeLayout rlTextOnline;
    @InjectView(R.id.rl_text_sync)
    RelativeLayout rlTextSync;
    @InjectView(R.id.rl_zhanwei)
    RelativeLayout rlZhanwei;
    @InjectView(R.id.sl_home)
    MyScrollView slHome;
    @InjectView(R.id.tView_slidingMenuFragment_paymentCenter)
    TextView tViewSlidingMenuFragmentPaymentCenter;
    private TrainingCampInfoModel tcInfo;
    @InjectView(R.id.tl_home_icons)
    TableLayout tlHomeIcons;
    @InjectView(R.id.top_train_button)
    RelativeLayout topTrainButton;
    private TextView tvBlackEtest;
    @InjectView(R.id.tv_home_banner_count)
    TextView tvHomeBannerCount;
    @InjectView(R.id.tv_home_banner_num)
    TextView tvHomeBannerNum;
    @InjectView(R.id.tv_home_director)
    TextView tvHomeDirector;
    @InjectView(R.id.tv_home_fsting)
    TextView tvHomeFsting;
    @InjectView(R.id.tv_home_renji)
    TextView tvHomeRenji;
    @InjectView(R.id.tv_home_space)
    TextView tvHomeSpace;
    @InjectView(R.id.tv_home_space_etest)
    TextView tvHomeSpaceEtest;
    @InjectView(R.id.tv_home_space_fangke)
    TextView tvHomeSpaceFangke;
    @InjectView(R.id.tv_home_space_fensi)
    TextView tvHomeSpaceFensi;
    @InjectView(R.id.tv_home_space_guanzhu)
    TextView tvHomeSpaceGuanzhu;
    @InjectView(R.id.tv_home_space_jiangzhuang)
    TextView tvHomeSpaceJiangzhuang;
    @InjectView(R.id.tv_home_space_name)
    TextView tvHomeSpaceName;
    @InjectView(R.id.tv_home_space_shenying)
    TextView tvHomeSpaceShenying;
    @InjectView(R.id.tv_home_space_time)
    TextView tvHomeSpaceTime;
    @InjectView(R.id.tv_home_space_tongxue)
    TextView tvHomeSpaceTongxue;
    @InjectView(R.id.tv_home_space_xianhua)
    TextView tvHomeSpaceXianhua;
    @InjectView(R.id.tv_home_space_xunzhang)
    TextView tvHomeSpaceXunzhang;
    @InjectView(R.id.tv_home_star_class_1)
    TextView tvHomeStarClass1;
    @InjectView(R.id.tv_home_star_class_2)
    TextView tvHomeStarClass2;
    @InjectView(R.id.tv_home_star_class_3)
    TextView tvHomeStarClass3;
    @InjectView(R.id.tv_home_star_name_1)
    TextView tvHomeStarName1;
    @InjectView(R.id.tv_home_star_name_2)
    TextView tvHomeStarName2;
    @InjectView(R.id.tv_home_star_name_3)
    TextView tvHomeStarName3;
    @InjectView(R.id.tv_home_star_title)
    TextView tvHomeStarTitle;
    @InjectView(R.id.tv_home_title)
    TextView tvHomeTitle;
    @InjectView(R.id.tv_home_video_dubbing_title)
    TextView tvHomeVideoDubbingTitle;
    @InjectView(R.id.tv_home_work_notice)
    TextView tvHomeWorkNotice;
    private TextView tvLesson;
    private TextView tvProgress;
    private String user_sex;
    private RelativeLayout xuexijiluReLayout;
    /**
     * Single-quoted JSON literal shaped like a getInformationForHome reply. Its top-level keys,
     * hotDubbingList, kouyuStarList and learnSpace, carry the fields that the display methods read
     * from homeInfo.
     */
    private String json = "{'status':0,'hotDubbingList':[{'actorName':'Mr Jones','className':'初2016级1班','cname':'艾米是位新学生','createTime':'2019-02-12 14:51:21','dubbingInfoId':389,'dubbingUserId':30081,'headUrl':'http://head.speakapp.example/demo1/30081.jpg','id':49692,'imgUrl':'http://media.speakapp.example/amy/Amy.jpg','messageNum':0,'praiseNum':1,'praisestate':0,'realName':'a10','score':29,'sharecount':1,'urlPath':'http://media.speakapp.example/amy/Amy.xml','videoUrl':'http://dubbing.speakapp.example/userflv/190212/bcf46d6e80aa4b8fad4342162c0bf106voice.flv'},{'actorName':'Mr Jones','className':'初2016级2班','cname':'艾米是位新学生','createTime':'2019-02-12 14:51:21','dubbingInfoId':389,'dubbingUserId':30081,'headUrl':'http://head.speakapp.example/demo1/30081.jpg','id':49692,'imgUrl':'http://media.speakapp.example/amy/Amy.jpg','messageNum':0,'praiseNum':1,'praisestate':0,'realName':'a10','score':29,'sharecount':1,'urlPath':'http://media.speakapp.example/amy/Amy.xml','videoUrl':'http://dubbing.speakapp.example/userflv/190212/bcf46d6e80aa4b8fad4342162c0bf106voice.flv'}],'kouyuStarList':[{'visitId':'49354','headUrl':'http://head.speakapp.example/demo1/49354.jpg','className':'客服班','userName':'王小明','mingci':0,'score':'100'},{'visitId':'2841','headUrl':'http://head.speakapp.example/demo1/2841.jpg','className':'','userName':'b1','mingci':1,'score':'94'},{'visitId':'2838','headUrl':'http://head.speakapp.example/demo1/2838.jpg','className':'初2016级七班','userName':'a7','mingci':2,'score':'93'}],'learnSpace':{'headUrl':'http://head.speakapp.example/demo1/2840.jpg','username':'a9','learningTime':'28小时19分钟','flowerTimes':2,'citationTimes':65,'medalTimes':9,'soulTimes':611,'fans':5,'attentionPeople':0,'visitor':45,'classMate':8,'schoolName':'demo1','className':'初2016级九班','mood':'12345678901234567890111'}}";

    /**
     * Badge counts that getPushMessages rebuilds: all are zeroed before each fetch and then filled
     * from the reply's data array. Tapping the matching menu entry zeroes one of them locally
     * before initPushMessageCount redraws the badges.
     */
    private int mPkMsgCount = 0;
    private int mLeavMsgCount = 0;
    private int mMyMsgCount = 0;
    private int friendsChatCount = 0;
    private int mHomeWorkMessagesCount = 0;
    /**
     * Prefix placed in front of the mood text. The mood menu entry strips exactly this many
     * characters from the shown text to get the mood back, so the displayed mood must always start
     * with it.
     */
    private String moodTucao = "自我介绍：";
    /**
     * Set by the updateImg event once the user has saved a new head image locally. After that,
     * opening the side menu no longer downloads the network head image, and goToChangePhoto passes
     * the local file path.
     */
    private boolean isUpdateImg = false;
    /**
     * Set by showCorectDialog from the installed package's versionCode and the stored border
     * version string. isMust true means cancelling the update closes the app.
     */
    int currentCode = 0;
    boolean isMust = false;
    /**
     * Set true by a getStatus reply with code 0 and false by code 1, or when the class-deleted
     * dialog is acknowledged. setEtestView reads it to choose between the board and the join-class
     * prompt.
     */
    private boolean hasClass = false;

    /**
     * Created on the activity's thread, so handleMessage runs where views may be touched. Message
     * 0 carries the Bitmap downloaded by the side-menu thread into mMyPhoto and clears bmpThread.
     * onDestroy drops any pending message.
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

    private boolean isShowDubbing = false;

    /**
     * Inflates the home layout and wires the learning-record and wrong-book rows, which are looked
     * up by id rather than injected. Both rows open MyWebActivity with an action name under
     * "intent_content". The method then registers this screen with the application and resets some
     * app-wide state.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_home_etest);
        xuexijiluReLayout = (RelativeLayout) findViewById(R.id.rl_home_xuexijilu);
        cuotibenReLayout = (RelativeLayout) findViewById(R.id.rl_home_cuotiben);
        xuexijiluReLayout.setOnClickListener(new View.OnClickListener() {//学习记录
            @Override
            public void onClick(View v) {
                Intent sound_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                sound_click.putExtra("intent_content", "gotoLearningRecord4H5.action");
                startActivity(sound_click);
            }
        });
        cuotibenReLayout.setOnClickListener(new View.OnClickListener() {//错题本
            @Override
            public void onClick(View v) {
                Intent intent_littleDirector = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_littleDirector.putExtra("intent_content", "gotoWrongBook.action");
                startActivity(intent_littleDirector);
            }
        });

        // 添加Activity用于修改密码成功后返回到登录界面
        ((AccentZApplication) getApplicationContext()).addActivityForListChanegePwd(this);
        ((AccentZApplication) getApplicationContext()).addTuichudengl(this);
        // Clears the application's friend map and records that the first run is over, so later
        // launches see the flag as false.
        AccentZApplication.getInstance().clearFriendMap();
        AccentZSharedPreferences.setFirstRun(this, false);
        setIsCoveryAction(false);
    }


    /**
     * Keeps an ImageView's height in proportion to a drawable resource. On each layout pass once
     * the view has a size, it decodes the resource to read its pixel size and sets height = width
     * * bitmapHeight / bitmapWidth. For example, a view 720 px wide and a 400x200 bitmap give
     * 720*200/400 = 360. The listener removes itself only when the height already matches, so it
     * stays for one more pass after it sets the height.
     */
    private void setHeightForImgageView(final ImageView img, final int dreable) {
        img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Before the first measure the view reports zero size, so the ratio would be
                // meaningless; wait for a later layout pass.
                if (img.getHeight() == 0 || img.getWidth() == 0)
                    return;
                android.view.ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                // The bitmap is decoded only to read its width and height; integer arithmetic
                // below truncates the result.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), dreable);
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                int canshu = img.getWidth() * bitmapHeight / bitmapWidth;
                // A result that rounds down to zero, as with a very wide bitmap on a narrow view,
                // leaves the layout unchanged.
                if (canshu > 0) {
                    if (img.getHeight() == canshu) {
                        img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    layoutParams.height = canshu;
                    img.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private AlertDialog dialogTrain;


    private boolean hasShowTrainingCampDialog = false;

    /**
     * Shows the training-camp progress dialog at most once per screen instance. The flag is set
     * when the dialog is first built, and the outer check skips every later call, so the isShowing
     * test only guards that first call. The primary button dismisses the dialog and opens the camp
     * page; the delete button only dismisses it.
     */
    private void showTrainingCampDialog() {
        if (!hasShowTrainingCampDialog) {
            if (dialogTrain == null) {
                dialogTrain = TopImagDialog.showOneBtnWhithDelete(this, R.drawable.bg_dialog_trainingcamp_top, getResources().getString(R.string.text_dialog_trainingcamp_progress), getResources().getString(R.string.btn_gotofinish),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogTrain.dismiss();
                                gotoTrainingCamp();
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogTrain.dismiss();
                            }
                        });
                // The one-button layout's button is restyled after the dialog is built, because
                // TopImagDialog only receives the texts and listeners.
                Button btn = (Button) dialogTrain.findViewById(R.id.btn_dialog_topimg_one);
                btn.setBackgroundResource(R.drawable.half_round_rectangle_lightblue_r18);
                hasShowTrainingCampDialog = true;
            }
            if (!dialogTrain.isShowing())
                dialogTrain.show();
        }
    }

    /**
     * Opens the web screen on the word-training action, passing isNeedisCanback as true for the
     * web screen to read.
     */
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
     * Sets MSG_OWNER before anything else, then starts the first home-data request. onResume
     * repeats that request later.
     */
    @Override
    public void initBundleData() {
        MSG_OWNER = AccentZSharedPreferences.getDomain(this) + "_" + AccentZSharedPreferences.getStuId(this);
        getHomeMsg();
    }

    /**
     * The rest timer starts here, so the 30 minutes count from this screen's setup. The method
     * then builds the side menu, sets fixed visibility, records the display for dialog sizing, and
     * registers for EventBus. The EventBus registration is paired with the unregister call in
     * onDestroy, and it enables the onEventMainThread handlers.
     */
    @Override
    public void initWeight() {
        startCounTimer();
        initSlidingMenu();
        initSlidingLayout();

        // The VIP strip starts hidden; a successful getStatus reply shows it again for non-VIP
        // users.
        if (homeEtestVipReLayout != null)
            homeEtestVipReLayout.setVisibility(View.GONE);

        tvHomeTitle.setVisibility(View.GONE);
        ivHomeTitle.setVisibility(View.VISIBLE);
        rlHomeStar.setVisibility(View.GONE);

        // The picture-book tile replaces the composition tile when the school type is "1" and the
        // picture-book switch is on, or for one fixed domain. In every other case the composition
        // tile is shown.
        if (("1".equals(AccentZSharedPreferences.getSchoolType(this)) && AccentZSharedPreferences.getIsPicBookOpen(getApplicationContext())) || "demonr".equals(AccentZSharedPreferences.getDomain(this))) {
            rlHomePicBook.setVisibility(View.VISIBLE);
            rlHomeComposition.setVisibility(View.GONE);
        } else {
            rlHomePicBook.setVisibility(View.GONE);
            rlHomeComposition.setVisibility(View.VISIBLE);
        }

        //获取屏幕高度用于自定义对话框的宽度
        getDisPlayForDialog();

        setPayCenterAndPps();
        EventBus.getDefault().register(this);
    }

    /**
     * Any one of three stored conditions hides the payment-center entry: no saved password, class
     * trial state "0", or the school-pay flag "1". Nothing here shows it again, so otherwise it
     * keeps the layout's default visibility.
     */
    private void setPayCenterAndPps() {
        if (TextUtils.isEmpty(AccentZSharedPreferences.getUserPwd(this)) || AccentZSharedPreferences.getClassTrialState(getApplicationContext()).equals("0") || AccentZSharedPreferences.getPayOfSchool(this).equals("1")) { //未登陆，则隐藏支付中心
            layoutSlidingMenuFragmentPaymentCenter.setVisibility(View.GONE);
        }
    }

    /**
     * 获取首页数据
     */
    private void getHomeMsg() {
        // Sends the student id, then the domain. Other actions in this class send the domain
        // first, so each list's order belongs to its own action.
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getStuId(this));
        lis.add(AccentZSharedPreferences.getDomain(this));
        requestGetNetData("getInformationForHome", lis);
    }

    /**
     * The reply is handled under the tag getpreparetheclass. It either shows the choose-your-class
     * dialog or closes a one-button dialog that is already open. onResume calls this on every
     * return to the screen.
     */
    private void getClassStates() {
        ArrayList<String> paramsList = new ArrayList<String>();
        paramsList.add(AccentZSharedPreferences.getStuId(this));
        paramsList.add(AccentZSharedPreferences.getDomain(this));
        requestGetNetData("getpreparetheclass", paramsList);
    }

    /**
     * Requests the list of web-page names. It is stored only when the reply's status is "0".
     */
    private void getH5Adtool() {
        ArrayList<String> paramsList = new ArrayList<String>();
        paramsList.add(AccentZSharedPreferences.getDomain(this));
        paramsList.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("getH5NameList", paramsList);
    }

    /**
     * Starts the web-name-list, carousel, update-check and pay-prompt requests; their replies
     * arrive through onNetSuccess and onNetError. The activation-code welcome dialog appears while
     * the flag stored under the login name's key is true. Its button clears that flag, so the
     * dialog keeps returning until the user acknowledges it.
     */
    @Override
    public void initData() {
        getH5Adtool();
        getAdData();
        checkUpdate(false);
        getPayInfo();

        if (AccentZSharedPreferences.getBooleanValue(this,
                EKTSharedPreConstants.getActivationCodeUserFirstLoginKey(AccentZSharedPreferences.getLoginName(this)), false)) {
            showEKTActivationCodeUserDialog();
        }
    }


    /**
     * Always asks for the V12 board action. onNetSuccess and onNetError also accept the V7 tag, so
     * either version's reply takes the same path.
     */
    public void getBlakboardInfo() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getStuId(this));
        String requestAction;
        requestAction = "getLatestAndUnfinishedWorkV12";
        requestGetNetData(requestAction, lis);
    }

    /**
     * The reply, under findCourseTask, updates tcInfo, refreshes a built banner, and may show the
     * training-camp dialog.
     */
    public void getTrainingCampInfo() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getStuId(this));
        lis.add(AccentZSharedPreferences.getDomain(this));
        requestGetNetData("findCourseTask", lis);
    }

    /**
     * Sends only the student id. The getStatus handler sets class membership, VIP visibility and
     * the stored class name from the reply.
     */
    public void getClassInfo() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("getStatus", lis);
    }

    /**
     * The payPromptInfoV2 reply is cached per student and then starts the renewal-message chain.
     */
    private void getPayInfo() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getStuId(this));
        requestGetNetData("payPromptInfoV2", lis);
    }

    /**
     * 获取广告图片
     */
    private void getAdData() {
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getStuId(this));

        requestGetNetData("showCarouselPictureV2", lis);
    }

    /**
     * 获取网络数据返回
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        if ("getInformationForHome".equals(tag)) {
            // The raw reply is cached before anything is drawn, so a later failed request can draw
            // the same data from AccentZSharedPreferences. The four display calls each check for
            // missing sections themselves.
            homeInfo = Commutil.useJsonReader(result, GetHomeInfoResponse.class);
            AccentZSharedPreferences.setHomeMsg(this, result);
            setHomeDubbing();
            setHomeKouyuStar();
            setHomeLearningSpace();
            initViewData();
        } else if ("showCarouselPictureV2".equals(tag)) {
            // CommonUtil.getRealJson output is cached, while the raw reply is parsed here.
            // onNetError parses the cached form instead.
            AccentZSharedPreferences.setHomePicJson(this, CommonUtil.getRealJson(result));
            adbean = Commutil.useJsonReader(result, AdBean.class);
            setRotationPic();
        } else if ("payPromptInfoV2".equals(tag)) {
            // Cached under the student id, then placed on the application object for other
            // screens, before the renewal-prompt chain starts. This runs again on each
            // payPromptInfoV2 reply.
            AccentZSharedPreferences.setPayModelInfo(this, result, AccentZSharedPreferences.getStuId(this));
            PayInfoModle payInfoModle = Commutil.useJsonReader(result, PayInfoModle.class);
            ((AccentZApplication) getApplicationContext()).setPayInfoModle(payInfoModle);
            createNoticeOfPaymentTask();
        } else if ("getpreparetheclass".equals(tag)) {
            // Status "1" opens the choose-your-class prompt. Any other value closes an open
            // one-button dialog, so a later reply withdraws an earlier prompt once the class has
            // been chosen. A parse failure is only logged, and the dialog state stays as it was.
            JSONObject ss;
            try {
                ss = new JSONObject(CommonUtil.getRealJson(result));
                if (ss.optString("prepareclassstatus").equals("1")) {
                    showclassDialog();
                } else {
                    MyDialogUtils.closeOneBtnDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("getH5NameList".equals(tag)) {
            // The stored name list is replaced only when status is "0", so a failed reply keeps
            // the previous list.
            JSONObject ss;
            try {
                ss = new JSONObject(CommonUtil.getRealJson(result));
                String status = ss.optString("status");
                String listn = ss.optString("nameList");
                if (status.equals("0")) {
                    AccentZSharedPreferences.setH5NameList(this, listn);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("getLatestAndUnfinishedWorkV12".equals(tag) || "getLatestAndUnfinishedWorkV7".equals(tag)) {

            // Creates BlackInHomeAdapter once and updates it afterwards. Error code 0 means data
            // is present, 1 means the reply parsed with an empty list, and 3 means the model or
            // its list is null. onNetError uses 2 for a failed request.
            blackboardWorkInfo = Commutil.useJsonReader(result, BlackBoradActModel.class);
            if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null && blackboardWorkInfo.blackboardInfo.size() > 0) {
                if (mBannerAdapter == null)
                    mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo, this, 0);
                else
                    mBannerAdapter.setDataList(blackboardWorkInfo.blackboardInfo);
            } else {
                // For example, a reply whose blackboardInfo is [] gives error 1. An unparsable
                // reply leaves the model null, which gives error 3, and an empty model is then
                // created so the adapter still has a list to hold.
                int error = 3;
                if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null && blackboardWorkInfo.blackboardInfo.size() == 0)
                    error = 1;
                if (mBannerAdapter == null) {
                    if (blackboardWorkInfo == null) {
                        blackboardWorkInfo = new BlackBoradActModel();
                        blackboardWorkInfo.blackboardInfo = new ArrayList<BlackBoradWork>();
                    }
                    mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo, this, error);
                } else {
                    mBannerAdapter.setError(error);
                }
            }
        } else if ("findCourseTask".equals(tag)) {
            // The dialog is shown only when the package is bought and sshutCount, the count shown
            // as remaining in setTrainingCampView, is above zero. A built banner is refreshed
            // first, so the camp page picks up the new numbers.
            MyLog.e("EKTHome", "get camp info:" + result);
            tcInfo = Commutil.useJsonReader(result, TrainingCampInfoModel.class);
            if (tcInfo != null) {
                if (bannerViewHolder != null)
                    refreshBanner();
                if (tcInfo.isBuy == 1 && tcInfo.sshutCount > 0) {
                    showTrainingCampDialog();
                }
            }
        } else if ("getStatus".equals(tag)) {
            // Only result 0 counts as success. It stores the trial state, link, user name and
            // class name, and then branches on code. Code 0 means the student is in a class:
            // hasClass is set, the banner is refreshed and the board is fetched. Code 1 means no
            // class. Code 2 means the class was dissolved and shows a dialog. A failed or
            // unparsable reply goes through onNetError with the same tag.
            MyLog.e("EKTHome", "get etest status:" + result);
            boolean getStatusSuccess = false;
            try {
                EtestInfo etestInfo = Commutil.useJsonReader(result, EtestInfo.class);
                if (etestInfo != null && etestInfo.result == 0) {
                    AccentZSharedPreferences.setClassTrialState(this, etestInfo.classTrial + "");
                    AccentZSharedPreferences.setWeixinUrl(this, etestInfo.weixinUrl + "");
                    getStatusSuccess = true;
                    AccentZSharedPreferences.setStuName(this, etestInfo.userName);
                    mTxtMyName.setText(etestInfo.userName);
                    if (etestInfo.code == 0) {
                        onJoinClassSuccess();
                        if (etestInfo.classInfo != null) {
                            // The preference key ends with a space, and every read and write of
                            // the class name in this class uses that exact key.
                            AccentZSharedPreferences.setStringValue(this, "user_className ", etestInfo.classInfo.className);
                        }
                    } else if (etestInfo.code == 1) {
                        onClassDelete();
                        AccentZSharedPreferences.setStringValue(this, "user_className ", "");
                    } else if (etestInfo.code == 2) {
                        // This branch does not clear hasClass itself. It stays as it was until the
                        // dialog's acknowledge button calls onClassDelete.
                        showClassDeleteDialog(etestInfo.classInfo);
                        AccentZSharedPreferences.setStringValue(this, "user_className ", "");
                    }
                    mTxtMyLevel.setText(AccentZSharedPreferences.getStringValue(this, "user_className ", ""));


                    // The VIP strip is hidden for users who have that VIP status and shown to
                    // everyone else.
                    if (Commutil.isVipForCs_Danc_Dubbing(this)) {
                        if (homeEtestVipReLayout != null)
                            homeEtestVipReLayout.setVisibility(View.GONE);
                    } else {
                        if (homeEtestVipReLayout != null)
                            homeEtestVipReLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            if (!getStatusSuccess)
                onNetError(tag, null, null);
            else {
                hasGetEtestInfo = true;
                isGetEtestInfoSuccess = true;
            }
        }
    }

    /**
     * Record that a getStatus reply has arrived, successful or failed, and whether it succeeded.
     * Both are set together, in the success path here or in onNetError.
     */
    private boolean hasGetEtestInfo = false;
    private boolean isGetEtestInfoSuccess = false;

    /**
     * The message names the teacher and class when a class name is present, and falls back to a
     * generic sentence when classInfo is null or its name is empty. The join button starts the
     * join-or-pay flow without calling onClassDelete, while the acknowledge button does call it,
     * which clears hasClass and refreshes the banner.
     */
    private void showClassDeleteDialog(EtestInfo.ClassInfo classInfo) {
        String message;
        if (classInfo == null || TextUtils.isEmpty(classInfo.className))
            message = "您的老师已将班级解散，您已自动退出班级，现在您可以加入新的班级";
        else
            message = classInfo.teacherName + "老师已将" + classInfo.className + "解散，您已自动退出班级，现在您可以加入新的班级";
        final Dialog classDeleteDialog = MyDialogUtils.getTwoBtnDialog(EKTHomeActivity.this, message);
        Button leftBtn = (Button) classDeleteDialog.findViewById(R.id.left_btn);
        Button rightBtn = (Button) classDeleteDialog.findViewById(R.id.right_btn);
        leftBtn.setText("加入新班级");
        rightBtn.setText("我知道了");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commutil.isJoinClassOrPay(EKTHomeActivity.this);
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
     * One-button prompt whose button opens the join-class web page and then closes the prompt
     * through MyDialogUtils.
     */
    public void showclassDialog() {
        MyDialogUtils.showOnButonDialog(this, "确定", "可以选择自己的班级啦，快去选择自己所在的班级后继续使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent.putExtra("intent_content", "gotoJoinClassH5.action");
                startActivity(intent);
                MyDialogUtils.closeOneBtnDialog();
            }
        });
    }

    /**
     * 设置图片
     */
    public void setRotationPic() {
        if (adbean != null && adbean.getData() != null) {
            if (adbean.getData().size() > 0 && adbean.getData().get(0).getPictureColumn() != 1) {
                AdBean.DataBean dataBean = new AdBean.DataBean();
                dataBean.setPictureUrl("http://static2.speakapp.example/" + AccentZSharedPreferences.getDomain(this) + "/images/logo_" + AccentZSharedPreferences.getDomain(this) + "_p.png");
                dataBean.setTypes("LOGO");
                adbean.getData().add(0, dataBean);
            }
            if (isTrainingCamp) {
                adbean.getData().add(0, new AdBean.DataBean());
            }
            // Added even when the ad list is empty, so the banner always has at least the board
            // page.
            adbean.getData().add(0, new AdBean.DataBean());
            initBanner(adbean);
            ivHomeBannerNodata.setVisibility(View.GONE);
        }
    }

    /**
     * 返回网络错误操作
     */
    @Override
    public void onNetError(String tag, HttpException error, String errorMessage) {
        if ("getInformationForHome".equals(tag)) {
            // The cached reply is kept only if its head-image URL contains the current student id.
            // For example, id "42" with a head URL ending in "/42.jpg" passes. When the check
            // fails, homeInfo becomes null: the star block then shows its no-data row, and the
            // learning space and profile keep what they showed before.
            homeInfo = Commutil.useJsonReader(AccentZSharedPreferences.getHomeMsg(this), GetHomeInfoResponse.class);
            if (homeInfo != null && homeInfo.learnSpace != null) {
                if (homeInfo.learnSpace.headUrl == null || !homeInfo.learnSpace.headUrl.contains(AccentZSharedPreferences.getStuId(this))) {
                    //说明不是本人的数据
                    homeInfo = null;
                }
            }
            setHomeDubbing();
            setHomeKouyuStar();
            setHomeLearningSpace();
            initViewData();
        } else if ("showCarouselPictureV2".equals(tag)) {
            // Only a non-empty cached carousel is used; otherwise the no-data image stays visible.
            if (!AccentZSharedPreferences.getHomePicJson(this).equals("")) {
                adbean = Commutil.useJsonReader(AccentZSharedPreferences.getHomePicJson(this), AdBean.class);
                setRotationPic();
            }
        } else if ("payPromptInfoV2".equals(tag)) {
            MyLog.e("EKTHome", "类名===HomeActivity===方法名===onNetError: " + AccentZSharedPreferences.getPayModelInfo(this, AccentZSharedPreferences.getStuId(this)));
            // Uses the per-student cached pay info, which may fail to parse, and still starts the
            // renewal-prompt chain.
            PayInfoModle payInfoModle = Commutil.useJsonReader(AccentZSharedPreferences.getPayModelInfo(this, AccentZSharedPreferences.getStuId(this)), PayInfoModle.class);
            ((AccentZApplication) getApplicationContext()).setPayInfoModle(payInfoModle);
            createNoticeOfPaymentTask();

        } else if ("getLatestAndUnfinishedWorkV12".equals(tag) || "getLatestAndUnfinishedWorkV7".equals(tag)) {
            // Error code 2 marks a failed board request. The adapter is created here if no page
            // has made one yet.
            if (mBannerAdapter == null) {
                if (blackboardWorkInfo == null) {
                    blackboardWorkInfo = new BlackBoradActModel();
                    blackboardWorkInfo.blackboardInfo = new ArrayList<BlackBoradWork>();
                }
                mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo, this, 2);
            } else {
                mBannerAdapter.setError(2);
            }
        } else if ("getStatus".equals(tag)) {
            // Marks the status as fetched but failed, and rebuilds a built banner so its pages
            // redraw with the current state.
            hasGetEtestInfo = true;
            isGetEtestInfoSuccess = false;
            if (bannerViewHolder != null)
                refreshBanner();
        }
    }


    /**
     * Remembers the current page, rebuilds every page from adbean, and then jumps back to that
     * index so the refresh does not send the user to the first page.
     */
    private void refreshBanner() {
        int cItem = mMZBanner.getViewPager().getCurrentItem();
        if (mMZBanner != null && mMZBanner.getViewPager() != null) {
            initBanner(adbean);
            mMZBanner.getViewPager().setCurrentItem(cItem);
        }
    }


    /**
     * 设置学习空间
     */
    private void setHomeLearningSpace() {
        if (!isSpaceEmpty()) {
            GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(EKTHomeActivity.this), homeInfo.learnSpace.headUrl, ivHomeSpaceHead, R.drawable.ic_home_head_circle, R.drawable.ic_home_head_circle,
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

    /**
     * Does nothing while the ranking switch is off. With an empty list, the no-data row replaces
     * the block. Otherwise up to three slots are filled: a list of two fills slots 1 and 2 and
     * puts a fixed not-ranked label and an empty class in slot 3. Slot 1 has no such label because
     * an empty list never reaches it.
     */
    private void setHomeKouyuStar() {
        if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
            if (isStarEmpty()) {
                llHomeStar.setVisibility(View.GONE);
                llHomeStarNodata.setVisibility(View.VISIBLE);
            } else {
                llHomeStar.setVisibility(View.VISIBLE);
                llHomeStarNodata.setVisibility(View.GONE);
                if (homeInfo.kouyuStarList.size() > 0) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.get(0);
                    if (star != null) {
                        tvHomeStarName1.setText(star.userName);
                        tvHomeStarClass1.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(EKTHomeActivity.this), star.headUrl, ivHomeStarHead1, R.drawable.my_friend_photo, R.drawable.my_friend_photo,
                                new CircleTransform(this));
                    }
                }
                if (homeInfo.kouyuStarList.size() > 1) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.get(1);
                    if (star != null) {
                        tvHomeStarName2.setText(star.userName);
                        tvHomeStarClass2.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(EKTHomeActivity.this), star.headUrl, ivHomeStarHead2, R.drawable.my_friend_photo, R.drawable.my_friend_photo,
                                new CircleTransform(this));
                    }
                } else {
                    tvHomeStarName2.setText("未上榜");
                    tvHomeStarClass2.setText("");
                }
                if (homeInfo.kouyuStarList.size() > 2) {
                    GetHomeInfoResponse.KouyuStarListBean star = homeInfo.kouyuStarList.get(2);
                    if (star != null) {
                        tvHomeStarName3.setText(star.userName);
                        tvHomeStarClass3.setText(star.className);
                        GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(EKTHomeActivity.this), star.headUrl, ivHomeStarHead3, R.drawable.my_friend_photo, R.drawable.my_friend_photo,
                                new CircleTransform(this));
                    }
                } else {
                    tvHomeStarName3.setText("未上榜");
                    tvHomeStarClass3.setText("");
                }
            }
        }
    }

    /**
     * 获取屏幕尺寸信息
     */
    private void getDisPlayForDialog() {
        display = getWindow().getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        if (homeInfo != null) {
            if (homeInfo.learnSpace != null)
                user_sex = homeInfo.learnSpace.sex;
            mTxtMyName.setText(AccentZSharedPreferences.getStuName(this));
            mTxtMySchool.setText(AccentZSharedPreferences.getSchoolName(this));
            String userClassName = AccentZSharedPreferences.getStringValue(this, "user_className ", "");
            if (!TextUtils.isEmpty(userClassName))
                mTxtMyLevel.setText(userClassName);

            String classTrialState = AccentZSharedPreferences.getClassTrialState(this);
            // Trial states "1" and "5" count as VIP: the badge is shown and the photo border
            // removed. School type "1" shows a separate VIP view, and other schools put a crown
            // drawable to the right of the name.
            if (classTrialState.equals("1") || classTrialState.equals("5")) {
                headVip.setVisibility(View.VISIBLE);
                mMyPhoto.setBorderWidth(0);
                if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
                    findViewById(R.id.iv_user_vip).setVisibility(View.VISIBLE);
                } else {
                    Drawable myself_imperial_crown = getResources().getDrawable(R.drawable.myself_imperial_crown);
                    myself_imperial_crown.setBounds(0, 0, myself_imperial_crown.getMinimumWidth(), myself_imperial_crown.getMinimumHeight());
                    mTxtMyName.setCompoundDrawables(null, null, myself_imperial_crown, null);
                }
            } else {
                if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
                    findViewById(R.id.iv_user_vip).setVisibility(View.INVISIBLE);
                } else {
                    mTxtMyName.setCompoundDrawables(null, null, null, null);
                }
                headVip.setVisibility(View.INVISIBLE);
                // Non-VIP photos get a 4-wide border. The color is the boy color when sex is
                // missing or "1", and the girl color for any other value.
                mMyPhoto.setBorderWidth(4);
                if (user_sex == null) {
                    mMyPhoto.setBorderColor(getResources().getColor(R.color.boy_border_color));
                } else {
                    if (TextUtils.equals(user_sex, "1"))
                        mMyPhoto.setBorderColor(getResources().getColor(R.color.boy_border_color));
                    else
                        mMyPhoto.setBorderColor(getResources().getColor(R.color.girl_border_color));
                }
            }

            if (homeInfo.learnSpace != null) {
                // The mood line always starts with moodTucao. When the reply has no mood, a
                // default hint string follows the prefix.
                if (TextUtils.isEmpty(homeInfo.learnSpace.mood)) {
                    mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));
                } else {
                    mTxtMyMood.setText(moodTucao + homeInfo.learnSpace.mood);
                }

            }
            // Mood switch "1" hides the mood line; the mood menu entry checks the same switch
            // before it opens the mood editor.
            if ("1".equals(AccentZSharedPreferences.getMoodSwitch(this))) {
                mTxtMyMood.setVisibility(View.GONE);
            } else {
                mTxtMyMood.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setHomeDubbing() {
    }


    /**
     * Emptiness tests shared by the display code. Each one treats a null homeInfo the same as an
     * absent or empty section.
     */
    private boolean isDubbingEmpty() {
        return homeInfo == null || homeInfo.hotDubbingList == null || homeInfo.hotDubbingList.size() == 0;
    }

    private boolean isStarEmpty() {
        return homeInfo == null || homeInfo.kouyuStarList == null || homeInfo.kouyuStarList.size() == 0;
    }

    private boolean isSpaceEmpty() {
        return homeInfo == null || homeInfo.learnSpace == null;
    }

    /**
     * 设置侧滑
     */
    private void initSlidingMenu() {
        dl.setEnabled(false);
        menuView = findViewById(R.id.layout_containerSlidingMenu);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int sw = (int) (metrics.widthPixels * 0.6);
        int w = DensityUtils.dp2px(this, 40);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(sw + w, RelativeLayout.LayoutParams.MATCH_PARENT);
        menuView.setLayoutParams(lp);
        dl.addIgnoredView(slHome);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                // Each opening starts a new download thread, so repeated openings may fetch the
                // image again; the result always passes through moveAdHandler.
                if (!isUpdateImg) {
                    if (homeInfo != null && homeInfo.learnSpace != null && !TextUtils.isEmpty(homeInfo.learnSpace.headUrl)) {
                        bmpThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs off the main thread because Android does not allow fetching
                                // a URL there. The Bitmap is handed back as message 0 so it is
                                // applied on the activity's thread.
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
     * Sizes the banner on first use. Its height is screen width * 0.875 * 520 / 945, so a 1080 px
     * screen gives 945 * 520 / 945 = 520 px, with a 5-second auto-scroll delay. Each call sets new
     * pages from adbean's list and resets the page counter.
     */
    private void initBanner(AdBean adbean) {
        if (mMZBanner == null) {
            mMZBanner = (MZBannerView) findViewById(R.id.banner_home);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            ViewGroup.LayoutParams layoutParams = mMZBanner.getLayoutParams();

            layoutParams.height = (int) (metrics.widthPixels * 0.875f * 520 / 945);
            mMZBanner.setLayoutParams(layoutParams);
            mMZBanner.setDelayedTime(5000);
        }

        final List<AdBean.DataBean> bannerList = adbean.getData();
        mMZBanner.setPages(bannerList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                // Every page holder the banner creates replaces the stored one, so
                // bannerViewHolder always refers to the newest page.
                bannerViewHolder = new BannerViewHolder();
                return bannerViewHolder;
            }
        });
        mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page's position is taken modulo the list size. With five pages, positions 0,
                // 5 and 10 all count as the board page and stay for 5 seconds; every other page
                // stays for 3 seconds.
                if (bannerList == null || bannerList.size() == 0) {
                    return;
                }
                int cCount = bannerList.size();
                if (position % cCount == 0) {
                    mMZBanner.pause();
                    mMZBanner.setDelayedTime(5000);
                    mMZBanner.start();
                } else {
                    mMZBanner.pause();
                    mMZBanner.setDelayedTime(3000);
                    mMZBanner.start();
                }
                // The counter shows a one-based page number over the list size, for example "3"
                // and "/5".
                tvHomeBannerNum.setText(position + 1 + "");
                tvHomeBannerCount.setText("/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Seeds the counter with the first page before any page-change event.
        if (bannerList != null && bannerList.size() > 0) {
            tvHomeBannerNum.setText("1");
            tvHomeBannerCount.setText("/" + bannerList.size());
        }
        mMZBanner.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @InjectView field and binds the @OnClick handler from the inflated layout.
        // The fields are null before this call, so anything that touches them must run after it.
        ButterKnife.inject(this);
    }


    /**
     * One holder per carousel page. onBind picks the layout by position: 0 is the homework board,
     * 1 is the training camp when camp mode is on, and the logo sits at 1, or at 2 in camp mode.
     * Higher positions are ad images. The board and camp views live in the same inflated page and
     * are shown or hidden per position.
     */
    public class BannerViewHolder implements MZViewHolder<AdBean.DataBean> {
        private ImageView bigImageView;
        private ImageView miniImageView;
        private ImageView first_zi;
        private CustomScrollListView lvVpHome;
        String bigImageUrl = null;
        String miniImageUrl = null;
        private RelativeLayout rlBlack;
        private RelativeLayout rlBlackYong;
        private LinearLayout llBlackEtest;
        private LinearLayout llBlackTraining;
        private RelativeLayout rlView;
        private View viewVpHomeList;
        private LinearLayout llVpTishi;


        /**
         * Updates the camp page only in camp mode and after onBind has found llBuy. A bought
         * package shows its name and a progress line built from wshutCount and sshutCount;
         * otherwise the buy section is hidden.
         */
        public void setTrainingCampView(TrainingCampInfoModel tci) {
            if (isTrainingCamp) {
                if (llBuy != null) {
                    if (tci != null && tci.isBuy == 1) {
                        llBuy.setVisibility(View.VISIBLE);
                        tvLesson.setText(tci.packageName);
                        tvProgress.setText("已完成" + tci.wshutCount + "关，剩余" + tci.sshutCount + "关");
                    } else {
                        llBuy.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Does nothing until both board containers have been found. With a class, the board list
         * is shown. Without one, a prompt whose button starts Commutil's join-or-pay flow is
         * shown.
         */
        public void setEtestView() {
            MyLog.e("EKTHome", "setEtestView" + (rlBlackTrue == null));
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
                            Commutil.isJoinClassOrPay(EKTHomeActivity.this);
                        }
                    });
                }
            }
        }


        /**
         * Replaces the board with a failure message and a refresh button that sends getStatus
         * again.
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
         * Inflates the page and chooses the young-school list for school type "1" and the standard
         * list otherwise. The item-click and swipe listeners are set once here, and onBind decides
         * what the page shows.
         */
        @Override
        public View createView(Context context) {
            // 返回页面布局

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
                    // A row opens through BlackInHomeAdapter when its homework is unfinished, that
                    // is when homeworkCount differs from compeletCount, or when its type is one of
                    // the three match types. So a 3-of-3 ordinary homework ignores the tap, and a
                    // 2-of-3 one opens.
                    if (blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null && (blackboardWorkInfo.blackboardInfo.size() != 0)) {
                        BlackBoradWork blackBoradWork = blackboardWorkInfo.blackboardInfo.get(position);
                        if (blackBoradWork.homeworkCount != blackBoradWork.compeletCount || blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.SPELL_WORD_MATCH)
                                || blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.DUBBING_MATCH)
                                || blackBoradWork.homeworkType.equals(com.raltadex.ycode.constant.Constant.SEA_AUDITION)) {
                            mBannerAdapter.setOnclickEvent(blackboardWorkInfo.blackboardInfo.get(position));
                        }
                    }

                }
            });
            // The list sits inside a pager page and would otherwise keep horizontal swipes. On
            // ACTION_UP, a horizontal move that exceeds the vertical one by more than 20 px turns
            // the pager by one page. For example, going down at (300,100) and up at (200,110)
            // gives 100 - 10 = 90 with moveX negative, so the next page is shown. Returning true
            // then stops the item click, and false keeps normal list handling.
            lvVpHome.setOnTouchListener(new View.OnTouchListener() {
                float downX = 0F;
                float downY = 0F;
                float moveX = 0F;
                float moveY = 0F;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            moveX = event.getX() - downX;
                            moveY = event.getY() - downY;
                            // 横向滑动时切换轮播页
                            if (Math.abs(moveX) - Math.abs(moveY) > 20) {
                                int currentItem = mMZBanner.getViewPager().getCurrentItem();
                                int position;
                                if (moveX > 0) {
                                    position = currentItem - 1;
                                } else {
                                    position = currentItem + 1;
                                }
                                mMZBanner.getViewPager().setCurrentItem(position, true);
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
            return rlView;
        }


        /**
         * Sets the big image, mini image and label visible and hides the list first, because each
         * branch below changes only some of these views. It then fills the page for its position
         * and routes taps on the big image by forward and link type.
         */
        @Override
        public void onBind(final Context context, int position, final AdBean.DataBean data) {
            viewVpHomeList.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            miniImageView.setVisibility(View.VISIBLE);
            first_zi.setVisibility(View.VISIBLE);
            // && binds tighter than ||, so this reads (not camp and position 1) or (camp and
            // position 2), the slot where setRotationPic put the logo entry.
            if (!isTrainingCamp && position == 1 || isTrainingCamp && position == 2) {
                if ("LOGO".equals(data.getTypes())) {
                    miniImageUrl = data.getPictureUrl();
                    RequestManager glide = GlideUtils.getRequestManagerBycxt(context);
                    int bgdrawableId;
                    // Only the background load depends on a non-null request manager. Its
                    // background drawable and label image change with school type, and it skips
                    // both the memory and disk caches.
                    if (glide != null) {
                        if ("1".equals(AccentZSharedPreferences.getSchoolType(context))) {
                            bgdrawableId = R.drawable.velranex_lunbotu_logobackground_middle_young;
                            first_zi.setBackgroundResource(R.drawable.learn_space_young);
                        } else {
                            bgdrawableId = R.drawable.velranex_lunbotu_logobackground_middle;
                            first_zi.setBackgroundResource(R.drawable.learn_space);
                        }
                        glide.load(bgdrawableId).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.iv_default).error(R.drawable.iv_default).transform(new GlideRoundTransform(context, 5)).into(bigImageView);
                    }
                    miniImageView.setVisibility(View.VISIBLE);
                    bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The domain logo is loaded without cache into the mini image over the
                    // background.
                    GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(context), miniImageUrl, miniImageView, new GlideRoundTransform(context, 5));
                    first_zi.setVisibility(View.VISIBLE);
                } else {
                    // When the first list item was not turned into a logo, this slot shows that
                    // ad's image full size and hides the mini image and label.
                    bigImageUrl = data.getPictureUrl();
                    GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), bigImageUrl, bigImageView, R.drawable.iv_default, R.drawable.iv_default, new GlideRoundTransform(context, 5));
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
                if (mBannerAdapter == null) {
                    if (blackboardWorkInfo == null) {
                        blackboardWorkInfo = new BlackBoradActModel();
                        blackboardWorkInfo.blackboardInfo = new ArrayList<BlackBoradWork>();
                    }
                    mBannerAdapter = new BlackInHomeAdapter(blackboardWorkInfo.blackboardInfo, EKTHomeActivity.this, 0);
                }
                lvVpHome.setAdapter(mBannerAdapter);
            } else if (isTrainingCamp && position == 1) {
                // 训练营页面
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


                // Stored on the activity so that a later findCourseTask reply can refresh this
                // page through setTrainingCampView without rebuilding it.
                llBuy = (LinearLayout) rlView.findViewById(R.id.ll_trainingcamp_buy);
                tvLesson = (TextView) rlView.findViewById(R.id.tv_trainningcamp_lesson);
                tvProgress = (TextView) rlView.findViewById(R.id.tv_trainningcamp_progress);
                if (tcInfo != null) {
                    setTrainingCampView(tcInfo);
                }
            } else {
                GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), data.getPictureUrl(), bigImageView, R.drawable.iv_default, R.drawable.iv_default, new GlideRoundTransform(context, 5));
                bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                first_zi.setVisibility(View.GONE);
                miniImageView.setVisibility(View.GONE);
            }
            // Only forwardType 0 reacts. linkType 1 opens the web screen with the link under
            // "intent_content" and a carousel marker. linkType 2 sends links containing ".pdf" to
            // a system chooser with ACTION_VIEW, and other links to the web screen under
            // "intent_url". An empty link opens nothing.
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
                                intent.setAction("android.intent.action.VIEW");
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

    //===========banner=============//
    public class MyArrayAdapter extends BaseAdapter {
        public MyArrayAdapter() {
        }

        @Override
        public int getCount() {
            return blackboardWorkInfo != null && blackboardWorkInfo.blackboardInfo != null ? blackboardWorkInfo.blackboardInfo.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BlackBoradWork work = blackboardWorkInfo.blackboardInfo.get(i);
            TextView tv = new TextView(EKTHomeActivity.this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText(cishu + "");
            return tv;
        }
    }


    /**
     * Shows up to five hot-dubbing entries, so eight entries give five rows and an empty or
     * missing list gives none. With the ranking switch on, rows 0 to 2 get first-to-third icons.
     * Tapping a row opens that dubbing's voice page.
     */
    public class HomeDubbingAdapter extends RecyclerView.Adapter<HomeDubbingAdapter.DubbingViewHolder> {
        private Context mContext;

        public HomeDubbingAdapter(Context context) {
            mContext = context;
        }

        @Override
        public DubbingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_video_dubbing, parent, false);
            return new DubbingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DubbingViewHolder holder, final int position) {
            // Reads homeInfo directly and relies on getItemCount having already returned 0 when
            // the list is missing.
            GetHomeInfoResponse.HotDubbingListBean dubbing = homeInfo.hotDubbingList.get(position);
            holder.tvDubbingName.setText(dubbing.cname);
            holder.tvComment.setText(DubbingUtil.transform2Wang2(dubbing.messageNum));
            holder.tvShare.setText(DubbingUtil.transform2Wang2(dubbing.sharecount));
            holder.tvZan.setText(DubbingUtil.transform2Wang2(dubbing.praiseNum));

            holder.tvPpsUsername.setText(dubbing.realName + "");
            holder.tvPpsClass.setText(dubbing.className + "");

            // Rows without an icon clear the drawable explicitly, because RecyclerView reuses
            // holders and would otherwise show a previous row's icon.
            if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())){
                if (position == 0) {
                    holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_home_dubbing_no1), null, null, null);
                } else if (position == 1) {
                    holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_home_dubbing_no2), null, null, null);
                } else if (position == 2) {
                    holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_home_dubbing_no3), null, null, null);
                } else {
                    holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }else {
                holder.tvDubbingName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(mContext), dubbing.headUrl, holder.iconUser, R.color.white, R.color.white, new CircleTransform(mContext));
            GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(mContext), dubbing.imgUrl, holder.ivDubbingContent,
                    R.color.white, R.color.white, new GlideTopRoundTransform(mContext, 1));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look up the id again in the
                    // current list.
                    goToPyPerson(homeInfo.hotDubbingList.get(position).id);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (isDubbingEmpty())
                return 0;
            else {
                return Math.min(5, homeInfo.hotDubbingList.size());
            }
        }

        /**
         * Row views are bound by ButterKnife against the item view given to the constructor.
         */
        public class DubbingViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.iv_dubbing_content)
            public ImageView ivDubbingContent;
            @InjectView(R.id.icon_user)
            public ImageView iconUser;
            @InjectView(R.id.tv_dubbing_name)
            public TextView tvDubbingName;
            @InjectView(R.id.tv_comment)
            public TextView tvComment;
            @InjectView(R.id.tv_share)
            public TextView tvShare;
            @InjectView(R.id.tv_zan)
            public TextView tvZan;
            @InjectView(R.id.rl_zan)
            public RelativeLayout rlZan;
            @InjectView(R.id.tv_pps_username)
            public TextView tvPpsUsername;
            @InjectView(R.id.tv_pps_class)
            public TextView tvPpsClass;

            public DubbingViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
            }
        }


    }

    /**
     * Only onFinish matters; ticks are ignored. If the screen is paused when time runs out, the
     * reminder is deferred through isTimeFinish until onResume.
     */
    private class LastCountDownTimer extends CountDownTimer {

        public LastCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (isPause)
                isTimeFinish = true;
            else
                showTimeDialog();
        }
    }

    /**
     * Wraps the numeric id as a string in a VoiceItem and passes it under "data" to the voice
     * page.
     */
    private void goToPyPerson(int id) {

        VoiceItem voiceItem = new VoiceItem();
        voiceItem.id = id + "";
        Intent intt = new Intent(this, UserVoiceActivity.class);
        intt.putExtra("data", voiceItem);
        startActivity(intt);

    }

    /**
     * hasClass is set before the refresh so that rebuilt pages read the new value; the board is
     * then fetched for the new class.
     */
    private void onJoinClassSuccess() {
        hasClass = true;
        if (bannerViewHolder != null)
            refreshBanner();
        getBlakboardInfo();
    }

    private void onClassDelete() {
        hasClass = false;
        if (bannerViewHolder != null)
            refreshBanner();
    }

    /**
     * Pauses the carousel and marks the screen paused. One second later a background thread asks
     * the application whether it is still in the app; if not, isHome is set and the timer is
     * cancelled, so onResume will start a fresh 30 minutes. Once the reminder has been shown, no
     * check runs. Analytics close the page here.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
        isPause = true;
        if (!hasFinish) {
            // 延迟检查是否已切到后台，切到后台则停止计时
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
    }

    /**
     * Handles the rest timer, then refetches home info, push counts, camp info in camp mode, the
     * board and the prepare-class state on every return. For example, after 40 minutes in the
     * background the timer was cancelled, so a new 30 minutes starts and nothing is shown. After
     * 40 minutes on another screen of the app, the timer finished while paused, so the reminder
     * appears now.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMZBanner != null) {
            mMZBanner.start();
        }
        if (!hasFinish) {
            if (isHome) {
                lTimer = new LastCountDownTimer(1800000, 1000);
                lTimer.start();
                isHome = false;
            } else if (isPause && isTimeFinish) {
                showTimeDialog();
            }
        }
        isPause = false;
        getHomeMsg();
        getPushMessages();
        if (isTrainingCamp) {
            getTrainingCampInfo();
        }
        getBlakboardInfo();
        getClassStates();
        // The class and name lines are refreshed from preferences at once, since other screens may
        // have changed them while this one was paused.
        String userClassName = AccentZSharedPreferences.getStringValue(this, "user_className ", "");
        if (!TextUtils.isEmpty(userClassName))
            mTxtMyLevel.setText(userClassName);
        mTxtMyName.setText(AccentZSharedPreferences.getStuName(this));
    }


    /**
     * Single click handler for every bound id. Entries that clear a badge set messageType and zero
     * their local count. After the switch, a non-empty messageType redraws the badges and tells
     * the server through ReadPushMessageTask that this type has been read; the task's result is
     * ignored.
     */
    @OnClick({R.id.iv_home_my, R.id.ll_home_help, R.id.rl_text_online, R.id.rl_home_pps, R.id.rl_home_ai, R.id.rl_text_sync,
            R.id.rl_word_prep, R.id.rl_home_dictionary, R.id.rl_home_content_center, R.id.rl_home_words_2min, R.id.rl_home_video_dubbing, R.id.btn_home_dubbing,
            R.id.rl_home_director, R.id.rl_home_fsting, R.id.rl_home_renji, R.id.rl_home_composition, R.id.rl_home_picbook,
            R.id.tv_home_space_etest, R.id.tv_home_space, R.id.layout_slidingMenuFragment_mySpace, R.id.tv_home_star_title,
            R.id.layout_slidingMenuFragment_schoolList, R.id.btn_home_star, R.id.rl_kouyuStar1, R.id.rl_kouyuStar2, R.id.rl_kouyuStar3,
            R.id.rl_flower_click, R.id.rl_jiangzhuang_click, R.id.rl_xuzhang_click, R.id.rl_sound_click, R.id.rl_fans_click, R.id.rl_guanzhu_click, R.id.rl_fangke_click, R.id.rl_tongxue_click,
            R.id.fl_imv_slidingMenuFragment_myPhoto, R.id.myInfo_linLayout, R.id.layout_slidingMenuFragment_mood, R.id.layout_slidingMenuFragment_myEvaluate, R.id.linLayout_slidingMenuFragment_parentsPraise, R.id.layout_slidingMenuFragment_friendsChat,
            R.id.layout_slidingMenuFragment_myMessage, R.id.layout_slidingMenuFragment_myChallenge, R.id.layout_slidingMenuFragment_paymentCenter, R.id.layout_ShareCenter, R.id.layout_parentvip, R.id.layout_teacherEvaluate})
    public void onViewClicked(View view) {
        String messageType = "";
        switch (view.getId()) {
            case R.id.iv_home_my://侧滑菜单
                dl.open();
                break;
            case R.id.ll_home_help://帮助
            {
                Intent intentHelp = new Intent(this, MyWebActivity.class);
                intentHelp.putExtra("intent_url", "http://www.speakapp.example/apphelp/page/index.html");
                startActivity(intentHelp);
            }
            break;
            case R.id.rl_xuzhang_click://跳到勋章
                Intent xuzhang_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                xuzhang_click.putExtra("intent_content", "gotoRewardsByUserId.action#medalsId");
                startActivity(xuzhang_click);
                break;
            case R.id.rl_jiangzhuang_click://跳到奖状
                Intent jiangzhuang_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                jiangzhuang_click.putExtra("intent_content", "gotoRewardsByUserId.action#awardsId");
                startActivity(jiangzhuang_click);
                break;

            case R.id.rl_flower_click://跳到鲜花
                Intent flower_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                flower_click.putExtra("intent_content", "gotoRewardsByUserId.action#flowerId");
                startActivity(flower_click);
                break;
            case R.id.rl_sound_click://学习记录
                Intent sound_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                sound_click.putExtra("intent_content", "gotoLearningRecord4H5.action");
                startActivity(sound_click);
                break;
            case R.id.rl_fans_click:
                Intent fans_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                fans_click.putExtra("intent_content", "gotoUserFans4H5.action?visitId=");
                startActivity(fans_click);
                break;
            case R.id.rl_guanzhu_click:
                Intent guanzhu_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                guanzhu_click.putExtra("intent_content", "gotoUserFriends4H5.action?visitId=");
                startActivity(guanzhu_click);
                break;

            case R.id.rl_fangke_click:
                Intent fangke_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                fangke_click.putExtra("intent_content", "gotoVisitor4H5.action?visitId=" + AccentZSharedPreferences.getStuId(EKTHomeActivity.this));

                startActivity(fangke_click);
                break;
            case R.id.rl_tongxue_click:
                Intent tongxue_click = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                tongxue_click.putExtra("intent_content", "gotoStudentsByUserId.action?visitId=" + AccentZSharedPreferences.getStuId(EKTHomeActivity.this));
                startActivity(tongxue_click);
                break;
            // Before opening AllActivity, passes the stored audio setting, clears the
            // application's homework list and turns the dictation flag off.
            case R.id.btn_home_star:
                Intent intent1 = new Intent(EKTHomeActivity.this, AllActivity.class);
                intent1.putExtra("adutions", AccentZSharedPreferences.getAudionsShutle(EKTHomeActivity.this));
                ((AccentZApplication) getApplicationContext()).setHomeWorks(null);
                AccentZSharedPreferences.setisTingxie(EKTHomeActivity.this, false);
                startActivity(intent1);
                break;
            // A missing homeInfo or star list throws inside the try and is swallowed, so the tap
            // does nothing; otherwise the star's visitId goes into the action's query.
            case R.id.rl_kouyuStar1:
                try {
                    if (homeInfo.kouyuStarList.size() > 0) {
                        GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean1 = homeInfo.kouyuStarList.get(0);
                        if (kouyuStarListBean1 != null) {
                            Intent intent_kouystar1 = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                            intent_kouystar1.putExtra("intent_content", "saveVisitor4H5.action?visitId=" + kouyuStarListBean1.visitId);
                            startActivity(intent_kouystar1);
                        }
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.rl_kouyuStar2:
                try {
                    if (homeInfo.kouyuStarList.size() > 1) {
                        GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean2 = homeInfo.kouyuStarList.get(1);
                        if (kouyuStarListBean2 != null) {
                            Intent intent_kouystar2 = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                            intent_kouystar2.putExtra("intent_content", "saveVisitor4H5.action?visitId=" + kouyuStarListBean2.visitId);
                            startActivity(intent_kouystar2);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.rl_kouyuStar3:
                try {
                    if (homeInfo.kouyuStarList.size() > 2) {
                        GetHomeInfoResponse.KouyuStarListBean kouyuStarListBean3 = homeInfo.kouyuStarList.get(2);
                        if (kouyuStarListBean3 != null) {
                            Intent intent_kouystar3 = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                            intent_kouystar3.putExtra("intent_content", "saveVisitor4H5.action?visitId=" + kouyuStarListBean3.visitId);
                            startActivity(intent_kouystar3);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // The director page opens only while its switch is on; otherwise a toast explains that
            // it is unavailable.
            case R.id.rl_home_director:
                if (AccentZSharedPreferences.getisminidicteroropen(this)) {
                    Intent intent_littleDirector = new Intent(this, MyWebActivity.class);
                    intent_littleDirector.putExtra("intent_content", "getStdInfoH5.action");
                    startActivity(intent_littleDirector);
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.mini_director_ts));
                }
                break;
            case R.id.rl_home_fsting://抽题听力
                Intent listenerIntent = new Intent(EKTHomeActivity.this, FanTingPlayActivity.class);
                startActivity(listenerIntent);
                break;
            case R.id.rl_home_renji:
                startActivity(new Intent(EKTHomeActivity.this, RenjiHomeAcitity.class));
                break;
            case R.id.rl_home_composition://原版写作
                Intent composition = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                composition.putExtra("intent_content","gotoWriteHomeH5.action");
                startActivity(composition);
                break;
            case R.id.rl_home_picbook://绘本
                Intent intent_pilcbook = new Intent(EKTHomeActivity.this, PicBookHomeActivity.class);
                startActivity(intent_pilcbook);
                break;
            // Opens the same screen as the words-2min tile, but only that tile also clears the pk
            // badge.
            case R.id.rl_word_prep:
                startActivity(new Intent(EKTHomeActivity.this, TowMinutuesHomeAcitivity.class));
                break;
            case R.id.rl_home_video_dubbing:
            case R.id.btn_home_dubbing:
                //配音
                Intent intent2 = new Intent(this, DubbingActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_text_sync://同步作业
                Intent test = new Intent(EKTHomeActivity.this, TestActivity.class);
                startActivity(test);
                break;

            case R.id.rl_text_online://在线考试
                Intent mock = new Intent(EKTHomeActivity.this, OnlineMockListActivity.class);
                startActivity(mock);
                break;

            case R.id.rl_home_pps:
                startActivity(new Intent(this, LASSpecialActivity.class));
                break;
            case R.id.rl_home_ai:
                startActivity(new Intent(this, LASSimulationActivity.class));
                break;
            case R.id.rl_home_dictionary:
                startActivity(new Intent(this, BlackBoardActivity.class));
                break;
            case R.id.rl_home_content_center://最新作业
                startActivity(new Intent(this, EKTHomeworkActivity.class));
                break;
            case R.id.rl_home_words_2min:
                startActivity(new Intent(EKTHomeActivity.this, TowMinutuesHomeAcitivity.class));
                messageType = MSG_TYPE_PK;
                mPkMsgCount = 0;
                break;

            case R.id.tv_home_star_title:
            case R.id.layout_slidingMenuFragment_schoolList://班级排名
                Intent intent_schoolList = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_schoolList.putExtra("intent_content", "intent_content_schoolList");
                startActivity(intent_schoolList);
                break;
            case R.id.layout_slidingMenuFragment_mySpace://我的空间
            // Resets the stored leave-message count before opening the space page, and marks
            // LeaveMsg as read.
            case R.id.tv_home_space_etest:
            case R.id.tv_home_space:
                DbManage.getInstance(EKTHomeActivity.this).resetLeavesMsg();
                Intent intent_mySpace = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_mySpace.putExtra("intent_content", "intent_content_mySpace");
                startActivity(intent_mySpace);
                messageType = "LeaveMsg";
                mLeavMsgCount = 0;
                break;
            // Changing the photo is allowed only when the school allows head-image changes.
            case R.id.fl_imv_slidingMenuFragment_myPhoto://个人照片
                if (AccentZSharedPreferences.getIsChangeImg(this)) {
                    goToChangePhoto();
                } else
                    Toast.makeText(this, "您所在的学校关闭了更换头像功能", Toast.LENGTH_LONG).show();
                break;
            case R.id.myInfo_linLayout://个人信息
                Intent myInfointent = new Intent(this, MyWebActivity.class);
                myInfointent.putExtra("intent_content", "intent_content_myInfo");
                startActivity(myInfointent);
                break;
            // The mood editor receives the shown text without the prefix. For example, the
            // 5-character prefix plus "hello" gives substring(5, 10) = "hello". When the line is
            // empty, it is first filled with the prefix and the default hint, so the substring
            // never starts past the end.
            case R.id.layout_slidingMenuFragment_mood://心情
                if (!"1".equals(AccentZSharedPreferences.getMoodSwitch(this))) {
                    Intent mood = new Intent(this, MoodActivity.class);
                    if (mTxtMyMood.getText().length() == 0)
                        mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));
                    mood.putExtra("mood_content", mTxtMyMood.getText().toString().substring(moodTucao.length(), mTxtMyMood.getText().length()));
                    startActivity(mood);
                }
                break;
            case R.id.layout_slidingMenuFragment_myEvaluate://我的点评
                Intent intent_myEvaluate = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_myEvaluate.putExtra("intent_content", "intent_content_myEvaluate");
                startActivity(intent_myEvaluate);
                break;

            case R.id.linLayout_slidingMenuFragment_parentsPraise://家长点赞
                Intent intent_parentsPraise = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_parentsPraise.putExtra("intent_content", "gotoParentPraisePage.action");
                startActivity(intent_parentsPraise);
                break;
            case R.id.layout_slidingMenuFragment_friendsChat:// 好友
                // With network state 0, or the chat SDK logged out, a progress dialog appears and
                // Commutil starts a sync. The NetWorkInfoModer event later opens the chat list
                // once the network state is non-zero.
                if (Commutil.getNetWorkState(this) == 0 || !HXSDKHelper.getInstance().isLogined()) {
                    ShowDialogUtil.showProress(this, "正在获取中");
                    Commutil.isTongBuSuccess(this);
                } else {
                    startActivity(new Intent(this, FriendsChatActivity.class));
                }
                break;
            case R.id.layout_slidingMenuFragment_myMessage://消息
                // Clears the stored system and check counts, then marks both types read in one
                // request as "check#system".
                DbManage.getInstance(EKTHomeActivity.this).resetNewSystem();
                DbManage.getInstance(EKTHomeActivity.this).resetNewCheck();
                Intent intent_myMessage = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                intent_myMessage.putExtra("intent_content", "intent_content_myMessage");
                startActivity(intent_myMessage);
                messageType = MSG_TYPE_CHECK + "#" + MSG_TYPE_SYSTEM;
                mMyMsgCount = 0;
                break;
            case R.id.layout_slidingMenuFragment_myChallenge://我的挑战
                startActivity(new Intent(this, MyChallengeWebActivity.class));
                messageType = MSG_TYPE_PK;
                mPkMsgCount = 0;
                break;
            case R.id.layout_slidingMenuFragment_paymentCenter://支付中心
                startActivity(new Intent(this, PayAcitivityNew.class));
                break;
            case R.id.layout_ShareCenter://分享中心
                Intent intt = new Intent();
                intt.setClass(this, MyWebActivity.class);
                intt.putExtra("intent_content", "gotoShareCenter.action");
                startActivity(intt);
                break;
            case R.id.layout_parentvip:// 家长vip
                Intent intp = new Intent();
                intp.setClass(this, MyWebActivity.class);
                intp.putExtra("intent_content", "gotoParentVipH5PageV2.action");
                startActivity(intp);
                break;
            case R.id.layout_teacherEvaluate:// 老师点评助手
                Intent intTE = new Intent();
                intTE.setClass(this, MyWebActivity.class);
                intTE.putExtra("intent_content", "gotoAssistantH5Page.action");
                startActivity(intTE);
                break;
            default:
                break;
        }
        // Runs after any entry that changed a count, so the badges show the zeroed value before
        // the server confirms.
        if (!TextUtils.isEmpty(messageType)) {
            initPushMessageCount();
            new ReadPushMessageTask(this, AccentZSharedPreferences.getStuId(this), messageType, new ReadPushMessageTask.ReadPushMessageListener() {
                @Override
                public void OnReadPushMessage(String result) {

                }
            }).execute();
        }
    }

    /**
     * Under the key "isUpdateImg", passes the head-image file path: the locally saved image once
     * one exists, otherwise a fixed file in BitmapUtil.DIR. The user's sex is passed too.
     */
    private void goToChangePhoto() {
        Bundle bundle = new Bundle();
        Intent it = new Intent();
        it.setClass(this, HomeShowHeadImage.class);
        if (isUpdateImg) {
            bundle.putString("isUpdateImg", Environment.getExternalStorageDirectory() + "/velranex/" + AccentZSharedPreferences.getStuId(this) + "/myimg.png");
        } else {
            bundle.putString("isUpdateImg", BitmapUtil.DIR + "/Iimg.jpg");
        }


        bundle.putString("sex", user_sex);
        it.putExtras(bundle);
        startActivityForResult(it, code);
    }

    // 创建体续费提醒弹框
    private void createNoticeOfPaymentTask() {
        GetTipRenewMsgTask getTipRenewMsgTask = new GetTipRenewMsgTask(this, new OnTaskFinishListener() {
            @Override
            protected void onSaveTipMsgTaskResult(ArrayList<TipMessageBean> resultStr) {
                super.onSaveTipMsgTaskResult(resultStr);
                try {
                    showNoticeOfPayment(resultStr, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getTipRenewMsgTask.execute(AccentZSharedPreferences.getDomain(this),
                AccentZSharedPreferences.getAlias(this),
                AccentZSharedPreferences.getUserPwd(this),
                "1");
    }

    //显示续费提示框
    private void showNoticeOfPayment(final List<TipMessageBean> value, final int position) {
        if (value == null) {
            Toast.makeText(this, "网络不佳,请稍候重试！", Toast.LENGTH_SHORT).show();
            showNoticeDialog();
            return;
        }
        if (value.isEmpty()) {
            showNoticeDialog();
            return;
        }
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (value.size() - 1 > position) {
                    showNoticeOfPayment(value, position + 1);
                } else {
                    showNoticeDialog();
                }
            }
        });
        TextView text = (TextView) dialog.findViewById(R.id.content_tView);
        // The text view is sized for the content with the stored Display before the text is set,
        // and long text then scrolls inside it.
        Commutil.setTextViewHeight(value.get(position).content, text, this, display);
        text.setText(value.get(position).content);
        text.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button cancelBtn = (Button) dialog.findViewById(R.id.left_btn);
        Button goPayBtn = (Button) dialog.findViewById(R.id.right_btn);
        cancelBtn.setText(getString(R.string.i_know));
        goPayBtn.setText(MyDialogUtils.getVipTxt(Commutil.getPayKind(this, AccentZSharedPreferences.getStuId(this))));

        // Both buttons dismiss, so the dismiss listener always moves the chain on; the pay button
        // also opens the payment screen for the student's pay kind.
        cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        goPayBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    Commutil.gotoPayActivity(EKTHomeActivity.this, Commutil.getPayKind(EKTHomeActivity.this, AccentZSharedPreferences.getStuId(EKTHomeActivity.this)));
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * When the parents switch is on and isExpire holds, the QR dialog comes first, and its
     * dismissal opens the push prompt. Otherwise the push prompt comes straight away.
     */
    private void showNoticeDialog() {
        if (AccentZSharedPreferences.getIsParentsShow(getApplicationContext())) {
            if (isExpire()) {
                showQRcodeDialog();
                return;
            }
        }
        showPushDialog();
    }

    /**
     * True only when more than FollowPractice.ThishiJianGe milliseconds have passed since the
     * stored prompt time and the binding flag stored by getPushMessages is 0.
     */
    private boolean isExpire() {
        return System.currentTimeMillis() - Long.parseLong(AccentZSharedPreferences.getSingThishiTime(this, AccentZSharedPreferences.getStuId(this))) > FollowPractice.ThishiJianGe &&
                AccentZSharedPreferences.getBingding(this) == 0;
    }

    /**
     * 家长未绑定时提示弹框
     */
    private void showQRcodeDialog() {
        dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_home);
        TextView tv_wait_tell = (TextView) dialog.findViewById(R.id.tv_wait_tell);
        tv_wait_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AccentZSharedPreferences.setSingThishiTime(EKTHomeActivity.this, AccentZSharedPreferences.getStuId(EKTHomeActivity.this), System.currentTimeMillis() + "");
            }
        });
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
     * Shown only on the device ROMs that Commutil and RomUtil recognise, when notifications are
     * off and the interval since the time stored under the student id plus "_push" has passed.
     * "Not now" stores the current time. "Open now" only opens settings, so if notifications stay
     * off the prompt can come back.
     */
    public void showPushDialog() {
        if ((Commutil.isXiaomiPhone() || RomUtil.isOppo() || RomUtil.isEmui()) && !Commutil.isNotificationEnabled(this)) {
            if (System.currentTimeMillis() - Long.parseLong(AccentZSharedPreferences.getSingThishiTime(this, AccentZSharedPreferences.getStuId(this) + "" + "_push")) > FollowPractice.ThishiJianGe) {
                dialog = new Dialog(this, R.style.dialog);
                dialog.setContentView(R.layout.follow_pracitce_dialog);
                Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
                Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
                TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                tv_content.setText("请到“设置”——“通知和状态栏”——“通知管理”处找到口语100并打开“允许通知”");
                vip_btn.setText("立即开启");
                ldms_btn.setText("暂不开启");
                vip_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                            Commutil.goToSet(EKTHomeActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                ldms_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            dialog.dismiss();
                            AccentZSharedPreferences.setSingThishiTime(EKTHomeActivity.this, AccentZSharedPreferences.getStuId(EKTHomeActivity.this) + "" + "_push", System.currentTimeMillis() + "");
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
     * 1 800 000 ms is 30 minutes, ticking every second; only the finish callback acts.
     */
    private void startCounTimer() {
        lTimer = new LastCountDownTimer(1800000, 1000);
        lTimer.start();
    }

    /**
     * hasFinish is set before the dialog appears, so the lifecycle methods stop managing the
     * timer. The dialog cannot be cancelled, and only its confirm text closes it.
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
     * Stops the timer and unregisters from EventBus, pairing the register call in initWeight. It
     * drops any pending head-image message so nothing reaches destroyed views, and stops a running
     * update check or APK download.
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
     * Redraws all badges from the current counts. A badge shows a number and hides the plain icon
     * with INVISIBLE, which keeps its space. Chat is counted only while chat is enabled, that is
     * when the stored switch is not "1". The sum is stored in Constant.total and picks the header
     * icon with or without a dot, for example 2 + 0 + 1 + 3 = 6 gives the dotted icon.
     */
    private void initPushMessageCount() {
        if (!"1".equals(AccentZSharedPreferences.getOpenChet(this))) {
            friendsChatCount = getUnreadFriendsChatMsgCount();
            MyLog.e("EKTHome", "好友聊天消息数：" + friendsChatCount);
            if (friendsChatCount > 0) {
                friendsChatCount_ImgView.setVisibility(View.INVISIBLE);
                friendsChatCount_BadgeView.setText(friendsChatCount + "");
                friendsChatCount_BadgeView.show();
            } else {
                friendsChatCount_ImgView.setVisibility(View.VISIBLE);
                friendsChatCount_BadgeView.hide();
            }
        } else {
            friendsChatCount = 0;
        }

        if (mLeavMsgCount > 0) {
            iv_my_space.setVisibility(View.INVISIBLE);
            iv_my_space_badgeView.setText(mLeavMsgCount + "");
            iv_my_space_badgeView.show();
        } else {
            iv_my_space.setVisibility(View.VISIBLE);
            iv_my_space_badgeView.hide();
        }

        if (mPkMsgCount > 0) {
            bViewPk.setText(mPkMsgCount + "");
            mMyChallengeCount.setVisibility(View.INVISIBLE);
            bViewPk.show();
        } else {
            mMyChallengeCount.setVisibility(View.VISIBLE);
            bViewPk.hide();
        }

        if (mMyMsgCount > 0) {
            bViewMyMessage.setText(mMyMsgCount + "");
            mMyMessageCount.setVisibility(View.INVISIBLE);
            bViewMyMessage.show();
        } else {
            mMyMessageCount.setVisibility(View.VISIBLE);
            bViewMyMessage.hide();
        }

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
     * 获取未读的好友聊天消息数量（包括陌生人消息和好友消息）
     */
    public int getUnreadFriendsChatMsgCount() {
        int unreadMsgCountTotal = getUnReadMessageCount();
        int mRequestCount = DbManage.getInstance(this).getFriendRequestCount();
        return unreadMsgCountTotal + mRequestCount;
    }

    /**
     * 初始化侧滑列表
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

        //开关隐藏「家长VIP」和「老师点评助手」
        if (AccentZSharedPreferences.getIsParentVipShow(getApplicationContext())) { // 家长vip开关
            layoutParentVip.setVisibility(View.VISIBLE);
            lineParentVip.setVisibility(View.VISIBLE);
        } else {
            layoutParentVip.setVisibility(View.GONE);
            lineParentVip.setVisibility(View.GONE);
        }
        if (AccentZSharedPreferences.getIsTeacherEvaluateShow(getApplicationContext())) { // 老师点评助手开关
            layoutTeacherEvaluate.setVisibility(View.VISIBLE);
            lineTeacherEvaluate.setVisibility(View.VISIBLE);
        } else {
            layoutTeacherEvaluate.setVisibility(View.GONE);
            lineTeacherEvaluate.setVisibility(View.GONE);
        }

        if(isTrainingCamp){
            layoutSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
            lineSlidingMenuFragmentMyChallenge.setVisibility(View.GONE);
            layoutSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
            lineSlidingMenuFragmentSchoolList.setVisibility(View.GONE);
            linLayoutSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
            lineSlidingMenuFragmentParentsPraise.setVisibility(View.GONE);
            layoutSlidingMenuFragmentMyEvaluate.setVisibility(View.GONE);
            lineSlidingMenuFragmentMyEvaluate.setVisibility(View.GONE);
        }

        friendsChatCount_BadgeView = new BadgeView(this, friendsChatCount_ImgView);
        friendsChatCount_BadgeView.setBadgePosition(5);
        bViewMyMessage = new BadgeView(this, mMyMessageCount);
        bViewMyMessage.setBadgePosition(5);
        iv_my_space_badgeView = new BadgeView(this, iv_my_space);
        iv_my_space_badgeView.setBadgePosition(5);
        bViewPk = new BadgeView(this, mMyChallengeCount);
        bViewPk.setBadgePosition(5);

        // Starts the name with no drawable; initViewData adds the crown later for VIP users.
        mTxtMyName.setCompoundDrawables(null,null,null,null);
    }


    /**
     * Adds the unread counts of chat conversations, skipping empty ones and those whose last
     * message comes from the system sender id or carries a check or system attribute. For example,
     * conversations with 2, 5 and 1 unread, where the second one's last message is from the system
     * sender, give 3.
     */
    private int getUnReadMessageCount() {
        // get all conversations
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            if (!conversation.getAllMessages().isEmpty() && !conversation.getLastMessage().getFrom().equals("domain_system_message") &&
                    TextUtils.isEmpty(conversation.getLastMessage().getStringAttribute(MSG_TYPE_CHECK, null)) &&
                    TextUtils.isEmpty(conversation.getLastMessage().getStringAttribute(MSG_TYPE_SYSTEM, null))) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }


    /**
     * 进入设置界面
     */
    @SuppressLint("NewApi")
    public void onSetting(View view) {
        Intent it = new Intent(this, SettingActivity.class);
        startActivity(it);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread calls on the main thread. Type "meiyoutucao"
     * restores the default mood hint. Otherwise, a userId of "tucao" means the type field carries
     * the new mood text.
     */
    public void onEventMainThread(MsgUpdate msgUpdate) {
        if (msgUpdate != null) {
            if ("meiyoutucao".equals(msgUpdate.getType())) {
                mTxtMyMood.setText(moodTucao + getResources().getString(R.string.home_mood_tishi_1));
            } else if ("tucao".equals(msgUpdate.getUserId())) {
                mTxtMyMood.setText(moodTucao + msgUpdate.getType());
            }
        }
    }

    /**
     * Shows the locally saved head image from external storage and sets isUpdateImg, so side-menu
     * openings stop downloading the network image.
     */
    public void onEventMainThread(EventBusMode eventBusMode) {
        if (eventBusMode.getType().equals("updateImg")) {
            System.out.println("收到消息了。。。。。。updateImg");
            mMyPhoto.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/velranex/" + AccentZSharedPreferences.getStuId(this) + "/myimg.png"));
            isUpdateImg = true;
        }
    }


    /**
     * Back is always consumed and opens the exit confirmation; other keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retBd;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                retBd = true;
                showInfoDialog();
                break;
            default:
                retBd = super.onKeyDown(keyCode, event);
                break;
        }
        return retBd;
    }

    /**
     * Confirming calls exitApp, and the negative button just closes the dialog.
     */
    private void showInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher).setTitle("提示").setMessage("确定退出口语100?").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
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
     * 退出应用
     */
    protected void exitApp() {
        ClassUtil.deleteCoverActivity();

        AccentZSharedPreferences.setWeekOfYear(this, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

        ((AccentZApplication) getApplicationContext()).closeActivityForFanTing();
        ((AccentZApplication) getApplicationContext()).closeActivityForListChanegePwd();
        ((AccentZApplication) getApplicationContext()).closeActivityForSetAndIM();
        ((AccentZApplication) getApplicationContext()).closeActivityForTryLogin();
        AccentZApplication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                AccentZSharedPreferences.setFanTingPlayAudioPosition(EKTHomeActivity.this, "");
            }

            @Override
            public void onError(int i, String s) {
                AccentZSharedPreferences.setFanTingPlayAudioPosition(EKTHomeActivity.this, "");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        finish();
    }

    /**
     * Zeroes every count before the request, so a failed or empty reply leaves the badges at zero.
     * Only result 1 is parsed. check and system add together, pk and LeaveMsg take the last value
     * seen, and homework-like types add up. For example, [homework 2, check 1, system 4, pk 3]
     * gives homework 2, my-messages 5 and pk 3. initPushMessageCount always runs afterwards.
     */
    private void getPushMessages() {
        mHomeWorkMessagesCount = 0;
        mLeavMsgCount = 0;
        mMyMsgCount = 0;
        mPkMsgCount = 0;
        final String deviceId = AccentZSharedPreferences.getPushMessageCode(this);
        new GetPushMessageTask(this, AccentZSharedPreferences.getStuId(this), deviceId,
                new GetPushMessageTask.GetPushMessageListener() {
                    @Override
                    public void OnGetPushMessage(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.optInt("result") == 1) {
                                String token = obj.optString("userToken");
                                if (!TextUtils.isEmpty(token)) {
                                    // 账号在其他设备登录
                                    if (!deviceId.equals(token)) {
                                        showConflictDialog();
                                    }
                                }

                                // optString returns "" for a missing key, so only an explicit "0"
                                // keeps definedMatch from adding one to the homework count.
                                String definedMatch = obj.optString("definedMatch");
                                int isBinding = obj.optInt("isBinding");
                                AccentZSharedPreferences.setBingding(EKTHomeActivity.this, isBinding);
                                if (!"0".equals(definedMatch)) {
                                    mHomeWorkMessagesCount += 1;
                                }

                                // optJSONArray gives null when data is absent. The loop then
                                // throws inside the try, leaving the counts set so far and the
                                // schedule notice already updated.
                                JSONArray data = obj.optJSONArray("data");

                                int scheduleCount = obj.optInt("class_schedule");
                                // A schedule count above zero shows the notice with textInfo;
                                // tapping it opens the web page for actionName from the same
                                // reply.
                                if (scheduleCount <= 0) {
                                    llHomeWorkNotice.setVisibility(View.GONE);
                                } else {
                                    final String scheduleAction = obj.optString("actionName");
                                    String scheduleText = obj.optString("textInfo");
                                    llHomeWorkNotice.setVisibility(View.VISIBLE);
                                    tvHomeWorkNotice.setText(scheduleText);
                                    llHomeWorkNotice.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent_littleDirector = new Intent(EKTHomeActivity.this, MyWebActivity.class);
                                            intent_littleDirector.putExtra("intent_content", scheduleAction);
                                            startActivity(intent_littleDirector);
                                        }
                                    });
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String messa = jsonObject.optString("messageType");
                                    int msgCount = jsonObject.optInt("msgCount");
                                    switch (messa) {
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
                                        case "dubbingMatch":
                                        case "OnlineExam":
                                        case "definedMatch":
                                        case MSG_TYPE_SPELL_MATCH:
                                        case "W2mWordHomeWork":
                                        case "compositionHomework":
                                        case "SynHomeWork":
                                            mHomeWorkMessagesCount += msgCount;
                                            break;
                                        case "LeaveMsg":
                                            mLeavMsgCount = msgCount;
                                            break;
                                        case MSG_TYPE_CHECK:
                                            mMyMsgCount += msgCount;
                                            break;
                                        case MSG_TYPE_SYSTEM:
                                            mMyMsgCount += msgCount;
                                            break;
                                        case MSG_TYPE_PK:
                                            mPkMsgCount = msgCount;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        initPushMessageCount();
                    }
                }).execute();
    }

    /**
     * Logs out of chat at once, even if the screen is finishing and no dialog appears. The dialog
     * cannot be cancelled. Confirming opens the login screen and finishes, and if starting it
     * throws, the app exits through exitApp.
     */
    private void showConflictDialog() {
        AccentZApplication.getInstance().logout(null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!EKTHomeActivity.this.isFinishing()) {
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
                            startActivity(new Intent(EKTHomeActivity.this,
                                    LoginActivity.class));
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

    /**
     * Completes the friends-chat path started in onViewClicked: once the network state is
     * non-zero, the chat list opens.
     */
    public void onEventMainThread(NetWorkInfoModer netInfo) {
        if (Commutil.getNetWorkState(EKTHomeActivity.this) != 0) {
            startActivity(new Intent(this, FriendsChatActivity.class));
        }
    }

    /**
     * The task's finish callback passes the download URL, version, title and content to the update
     * dialog.
     */
    protected void checkUpdate(Boolean isShowDialog) {
        mCheckUpdateTask = new CheckUpdateTask(this, new OnTaskFinishListener() {
            @Override
            protected void onCheckUpdateFinish(String url, String versionCode, String title, String content) {
                super.onCheckUpdateFinish(url, versionCode, title, content);
                showCorectDialog(url, versionCode, title, content);
            }
        }, isShowDialog);
        mCheckUpdateTask.execute();
    }

    /**
     * Builds the update dialog, which cannot be cancelled. Literal backslash-n pairs in the
     * content become line breaks.
     */
    private void showCorectDialog(final String url, final String versionCode, final String title, final String content) {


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

        view_xuline.setVisibility(View.VISIBLE);

        tv_title_upload.setText(title);

        String content_new = content.replace("\\n", "\n");

        tv_content_update.setText(content_new);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentCode = packageInfo.versionCode;
            // The update is forced when the stored border string does not contain the installed
            // versionCode as text and is not "0". For example, border "120,121" with version 119
            // is forced, version 120 is optional, and border "0" is always optional.
            if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).contains(currentCode + "")) {
                if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).equals("0")) {
                    isMust = true;
                } else {
                    isMust = false;
                }
            } else {
                isMust = false;
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }


        tvlijigengxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hands every dialog view and the forced flag to DownloadAPKUtil, which switches
                // the dialog to its progress state; onDestroy stops it through the stored
                // reference.
                downloadAPKUtil = DownloadAPKUtil.init(EKTHomeActivity.this, versionCode, url, ll_blue, ll_bottom, view_xuline, ll_progress_botom, ll_progress, my_progress, tv_jindu, tv_houtaizhixing, dialog, tvlijigengxin, tv_quxiao, isMust);
                downloadAPKUtil.download("请稍候...");
            }
        });
        // Cancelling a forced update finishes the screen, tells analytics and ends the process.
        // Otherwise a reminder toast is shown and the dialog is dismissed. If reading the package
        // info fails, the dialog stays open.
        tv_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int currentCode = packageInfo.versionCode;
                    Utils.Logs(getClass(), "边界值:" + AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()));

                    if (!AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).contains(currentCode + "")) {
                        if (AccentZSharedPreferences.getBorderVersionCode(getApplicationContext()).equals("0")) {
                            Toast.makeText(getApplicationContext(), "请及时下载最新版本，以免影响正常功能的使用！",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 强制更新时取消则退出应用
                            finish();
                            MobclickAgent.onKillProcess(getApplicationContext());
                            System.exit(0);
                            return;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请及时下载最新版本，以免影响正常功能的使用！",
                                Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });

        // A dialog cannot be shown over a finishing activity, so it is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Titled with the login-success string. Its only button clears the first-login flag stored
     * under the login name and dismisses the dialog, so the dialog appears on each initData until
     * it is acknowledged.
     */
    private void showEKTActivationCodeUserDialog() {
        final Dialog dialog = MyDialogUtils.getOneBtnDialog(this, getString(R.string.ekt_activationCode_user_first_login));
        TextView titleView = (TextView) dialog.findViewById(R.id.title_tView);
        titleView.setText(getResources().getString(R.string.loginSuccess));
        TextView contentView = (TextView) dialog.findViewById(R.id.content_tView);
        TextView ok = (TextView) dialog.findViewById(R.id.ok_button);
        contentView.setGravity(Gravity.CENTER);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccentZSharedPreferences.setBooleanValue(EKTHomeActivity.this,
                        EKTSharedPreConstants.getActivationCodeUserFirstLoginKey(
                                AccentZSharedPreferences.getLoginName(EKTHomeActivity.this)), false);
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
