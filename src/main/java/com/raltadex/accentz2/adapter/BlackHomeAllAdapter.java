/*
 * Binds the student homework board: each LatestInfo row becomes either a compact competition card
 * or a full card listing its books and lessons, and each tap is routed by homework type to a
 * screen, a payment prompt or a download flow. showContentStatus keeps each card's expanded flag
 * across rebinds, onClickHomework and onClickLesson hold the last tap for the dubbing callback,
 * and downloadFanTings caches saved listening downloads. Test work runs getPcHomeWork, then
 * checkNetworkAndGoDownload, then exercisePcHomeWork. Lesson downloads pass through
 * getIndexByPhoneLessonId to the HomeWorkDownLoadIPC listener, which must be set first.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.ChooseFileActivity;
import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.FanTingPlayActivity;
import com.raltadex.accentz2.MicroCourseVideoActivity;
import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.accentz2.MyHomeWorkDownloadActivity;
import com.raltadex.accentz2.OnlineMockActivity;
import com.raltadex.accentz2.TeacherCommentActivity;
import com.raltadex.accentz2.WordDanciHomeWork;
import com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity;
import com.raltadex.accentz2.homedetail.HomeWorkDetailActivity;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.bean.MockBean;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResult;
import com.raltadex.accentz2.model.AssistantHomework;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.LatestBook;
import com.raltadex.accentz2.model.LatestHomeWorkInfo;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.model.LatestLesson;
import com.raltadex.accentz2.model.LessonIndexIdModle;
import com.raltadex.accentz2.model.MicroCourseWorkModle;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.PicWorkVedieoMode;
import com.raltadex.accentz2.spell.SpellHomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.picturebook.ui.PicBookInfoActivity;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.renji.controller.RenjiController;
import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.PicWork;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用于学生作业的页面
 */
public class BlackHomeAllAdapter extends BaseAdapter implements AccentZBaseActivity.HomeWorkRefreshIPC {
	LayoutInflater mInflate;
	ArrayList<LatestInfo> latestinfo;
	private PayInfoModle payInfoModle;
	BlackBoardActivity act;
	/**
	 * The last homework and lesson tapped in a full card. setOnclickForLesson and goToDubbingWork
	 * set them, and callback reads onClickHomework later, so it must still point at the requested
	 * homework when the dubbing response arrives.
	 */
	LatestInfo onClickHomework;
	LatestLesson onClickLesson;
	private RenjiController controller;
	Dialog dialog;
	/**
	 * Expanded or collapsed state, keyed by homework id. setConvertView copies the stored flag
	 * into the model's isShowLesson on every bind and writes it back at the end, so more/less taps
	 * survive notifyDataSetChanged. An id that is not yet present counts as collapsed.
	 */
	Map<String, Boolean> showContentStatus = new HashMap<>();

	/**
	 * Overwritten with the first lesson's workMode every time getPcHomeWork runs, so it reflects
	 * the most recent homework converted, not a fixed setting.
	 */
	public String workMode; 
	/**
	 * Shared confirm action for every need-pay dialog this adapter opens: it closes the pay dialog
	 * and opens the pay screen with the adapter's payInfoModle.
	 */
	View.OnClickListener onconfirm;
	/**
	 * Receives lesson download requests. It stays null until setDownLoadLessonListener is called,
	 * and every download path checks it and does nothing while it is null.
	 */
	HomeWorkDownLoadIPC downLoadLesonListener;
	private String requestAction;
	private Gson gson;
	/**
	 * Lazy cache of saved listening-lesson downloads, parsed from preferences in
	 * exercisePcHomeWork. gotoFanting clears it, so the next lookup parses the stored JSON again.
	 */
	private List<FanTingLessonDownLoadModle> downloadFanTings;

	/**
	 * payInfoModle is read from the application object once here and never reassigned, so
	 * onconfirm always pays with the instance present at construction time.
	 */
	public BlackHomeAllAdapter(ArrayList<LatestInfo> data, BlackBoardActivity act) {
		this.latestinfo = data;
		this.act = act;
		mInflate = LayoutInflater.from(act);
		payInfoModle = ((AccentZApplication) act.getApplicationContext()).getpayInfoModle();
		onconfirm = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialogUtils.closePayDialog();
				Commutil.gotoPayActivity(BlackHomeAllAdapter.this.act, payInfoModle);
			}
		};
		gson = new Gson();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Return values must stay below getViewTypeCount's 2. The three competition types map to 0 and
	 * every other type maps to 1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (latestinfo.get(position).homeWorkType.equals(Constant.MOCK_TEST)
				|| latestinfo.get(position).homeWorkType.equals(Constant.SPELL_WORD_MATCH)
				|| latestinfo.get(position).homeWorkType.equals(Constant.DUBBING_MATCH)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		return latestinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return latestinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Dispatches by view type. Both builders inflate a new row on every call and ignore the
	 * recycled view, so no holder state carries over between binds.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int temp = this.getItemViewType(position);
		switch (temp) {
			case 0:
				view = setConvertView1(view, position, parent);
				break;
			case 1:
				view = setConvertView(view, position, parent);
				break;
			default:
				break;
		}
		return view;
	}


	/**
	 * 比赛类作业数据填充
	 */
	private View setConvertView1(View view, int position, ViewGroup viewGroup) {
		// Fills a competition card. The row reads showHomeWork.get(0).lessones.get(0), so it needs
		// at least one book with one lesson or get throws. Only the mock exam branch shows the
		// divider and requirement block with finished/total. The spelling branch hides them, and
		// the dubbing branch leaves them as inflated.
		ViewHolderMatch vh;
		// School type "1" selects the young layout variant; setConvertView repeats the same
		// switch.
		if ("1".equals(AccentZSharedPreferences.getSchoolType(act))) {
			view = mInflate.inflate(R.layout.layout_black_card_item_for_match_young, viewGroup, false);
		} else {
			view = mInflate.inflate(R.layout.layout_black_card_item_for_match, viewGroup, false);
		}
		vh = new ViewHolderMatch();
		vh.hw_type = (TextView) view.findViewById(R.id.hw_type);
		vh.hw_titleName = (TextView) view.findViewById(R.id.hw_titleName);
		vh.hw_tv_1 = (TextView) view.findViewById(R.id.hw_tv_1);
		vh.hw_tv_2 = (TextView) view.findViewById(R.id.hw_tv_2);
		vh.hw_tv_3 = (TextView) view.findViewById(R.id.hw_tv_3);
		vh.gray_line = view.findViewById(R.id.gray_line);
		vh.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
		vh.hw_content = (TextView) view.findViewById(R.id.hw_content);
		vh.hw_finish = (TextView) view.findViewById(R.id.hw_finish);

		String hwtpye = "", hw1 = "", hw2 = "", hw3 = "";
		final LatestInfo latestInfo = latestinfo.get(position);
		LatestLesson lesson = latestInfo.showHomeWork.get(0).lessones.get(0);
		if (latestInfo.homeWorkType.equals(Constant.MOCK_TEST)) {
			hwtpye = "听说考试";
			hw1 = "开始：" + latestInfo.createtime;
			hw2 = "截止：" + latestInfo.endtime;
			hw3 = "次数：" + latestInfo.total;
			// 显示分割线
			vh.gray_line.setVisibility(View.VISIBLE);
			vh.rl_content.setVisibility(View.VISIBLE);
			vh.hw_content.setText(latestInfo.content);
			vh.hw_finish.setText(latestInfo.finish + "/" + latestInfo.total);
		} else if (latestinfo.get(position).homeWorkType.equals(Constant.SPELL_WORD_MATCH)) {
			hwtpye = "拼词达人秀";
			hw1 = "时间：" + latestInfo.createtime + "至" + latestInfo.endtime;
			// workType "1" picks the spelling-mode label; any other value picks the other mode
			// label.
			if (lesson.workType.equals("1")) {
				hw2 = "模式：拼写模式";
			} else {
				hw2 = "模式：听选模式";
			}
			if (latestInfo.homeWork != null) {
				LatestHomeWorkInfo latestHomeWorkInfo = latestInfo.homeWork.get(0);
				if (latestHomeWorkInfo != null) {
					String matchNum;
					// A matchTotal of 0 is shown as a fixed word in place of a count; otherwise
					// the number itself is used, e.g. 3 becomes "3". Rule "1" formats that value
					// into pincidaren_rule_maximum, and any other rule formats it into
					// pincidaren_rule_average.
					if (latestHomeWorkInfo.matchTotal == 0) {
						matchNum = "多";
					} else {
						matchNum = latestHomeWorkInfo.matchTotal + "";
					}
					if ("1".equals(lesson.rule)) {
						hw3 = act.getString(R.string.pincidaren_rule_maximum, matchNum);
					} else {
						hw3 = act.getString(R.string.pincidaren_rule_average, matchNum);
					}
				}
			}
			// 隐藏分割线
			vh.gray_line.setVisibility(View.GONE);
			vh.rl_content.setVisibility(View.GONE);
		} else if (latestinfo.get(position).homeWorkType.equals(Constant.DUBBING_MATCH)) {
			hwtpye = "配音比赛";
			// Both dates are cut to their first ten characters by getCreateDate, and the rule line
			// states latestInfo.total attempts.
			hw1 = "时间：" + getCreateDate(latestInfo.createtime) + " 至 " + getCreateDate(latestInfo.endtime);
            hw2 = "内容："+lesson.lessonName;
			hw3 = "规则：" + latestInfo.total + "次机会，取最高成绩。";
		}
		vh.hw_type.setText(hwtpye);
		vh.hw_titleName.setText(act.getString(R.string.pps_name) + latestinfo.get(position).showHomeWork.get(0).title);
		vh.hw_tv_1.setText(hw1);
		vh.hw_tv_2.setText(hw2);
		vh.hw_tv_3.setText(hw3);
		// The whole card is one click target, bound to this row's model through the final
		// latestInfo.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOnclickEvent(latestInfo);
			}
		});
		return view;
	}

	/**
	 * 提取创建时间中的日期值
	 */
	private String getCreateDate(String str) {
		// Returns the first ten characters, e.g. "YYYY-MM-DD hh:mm" becomes "YYYY-MM-DD". Null and
		// empty input come back unchanged. A non-empty string shorter than ten characters makes
		// substring throw; the exception is caught and the original string is returned.
		try {
			if (!TextUtils.isEmpty(str)) {
				return str.substring(0, 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * item点击监听
	 * 
	 * @param latestInfo
	 */
	private void setOnclickEvent(final LatestInfo latestInfo) {
		// messageType stays empty when homeWorkType matches none of the three competition types,
		// and tellReadPush is still called with that empty value.
		String messageType = "";
		Intent intt = new Intent();
		// homeWork.get(0) is read before branching, so even the spelling and dubbing cases need a
		// non-empty homeWork list.
		final LatestHomeWorkInfo latestHomeWorkInfo = latestInfo.homeWork.get(0);
		if (latestInfo.homeWorkType.equals(Constant.MOCK_TEST)) {
			messageType = "OnlineExam";
			MockBean.MockItemBean mockBean = new MockBean.MockItemBean();
			mockBean.id = latestInfo.id;
			mockBean.examDefinedName = latestHomeWorkInfo.title;
			mockBean.startTime = latestInfo.createtime;
			mockBean.endtime = latestInfo.endtime;
			intt.setClass(act, OnlineMockActivity.class);
			intt.putExtra("mock", mockBean);
			act.startActivity(intt);
		} else if (latestInfo.homeWorkType.equals(Constant.SPELL_WORD_MATCH)) {
			messageType = "WordTalentShow";
			intt.setClass(act, SpellHomeActivity.class);
			act.startActivity(intt);
		} else if (latestInfo.homeWorkType.equals(Constant.DUBBING_MATCH)) {
			messageType = "dubbingMatch";
			intt.setClass(act, FilmDubbingMatchActivity.class);
			act.startActivity(intt);
		}
		act.tellReadPush(messageType);
	}

	/**
	 * Builds a full homework card. It inflates one block per LatestBook, each holding one row per
	 * lesson. A second pass over the rendered books then sets names, colours, download buttons,
	 * scan entries and grey markers by homework type. While the card is collapsed and holds more
	 * than four lessons, rendering stops after three lessons. The expanded flag is written back to
	 * showContentStatus at the end.
	 */
	private View setConvertView(View view, final int position, ViewGroup viewGroup) {
		final LatestInfo phoneWorlModle = latestinfo.get(position);
		List<LatestBook> bookModles = phoneWorlModle.showHomeWork;
		final int bookSize = bookModles.size();
		ViewHolder vh;
		// isHalve selects the young layouts, #42d4e8 text and the young download background;
		// otherwise the standard set with #168bff is used.
		final boolean isHalve = "1".equals(AccentZSharedPreferences.getSchoolType(act));
		if (isHalve) {
			view = mInflate.inflate(R.layout.hw_item_young, viewGroup, false);
		} else {
			view = mInflate.inflate(R.layout.hw_item, viewGroup, false);
		}

		vh = new ViewHolder();
		vh.hw_name = (TextView) view.findViewById(R.id.tv_name);
		vh.hw_type = (TextView) view.findViewById(R.id.hw_type);
		vh.hw_starttime = (TextView) view.findViewById(R.id.hw_starttime);
		vh.hw_endtime = (TextView) view.findViewById(R.id.hw_endtime);
		vh.load_more = (LinearLayout) view.findViewById(R.id.load_more);
		vh.load_less = (ImageView) view.findViewById(R.id.load_less);
		vh.hw_book_ll = (LinearLayout) view.findViewById(R.id.hw_book_ll);
		vh.hw_content = (TextView) view.findViewById(R.id.hw_content);
		vh.hw_finish = (TextView) view.findViewById(R.id.hw_finish);
		vh.pic_up = (ImageView) view.findViewById(R.id.pic_up);
		vh.hw_ll_useTime = (LinearLayout) view.findViewById(R.id.ll_hw_usetime);
		vh.hw_useTime = (TextView) view.findViewById(R.id.tv_hw_usetime);
		vh.hw_isComplete = (ImageView) view.findViewById(R.id.iv_hw_complete);

		// Every clickable view shares the MyOnClickListener type and is told apart only by its
		// tag. A tag must therefore keep the word the listener searches for and, where indexes
		// follow, the underscore layout it splits. picup_ carries the adapter position.
		vh.load_more.setTag("more");
		vh.load_more.setOnClickListener(new MyOnClickListener(phoneWorlModle));
		vh.load_less.setTag("less");
		vh.load_less.setOnClickListener(new MyOnClickListener(phoneWorlModle));
		vh.hw_content.setTag("content");
		vh.hw_content.setOnClickListener(new MyOnClickListener(phoneWorlModle));
		vh.pic_up.setTag("picup_" + position);
		vh.pic_up.setOnClickListener(new MyOnClickListener(phoneWorlModle));

		// 全局展开状态
		boolean isFlag = false;
		// This lessonCount is the running count of lessons walked so far, separate from the
		// model's lessonCount total. isFlag turns true once the collapse limit is hit and then
		// ends both loops.
		int lessonCount = 0;
		if (showContentStatus.containsKey(phoneWorlModle.id)) {
			boolean isShowLesson = showContentStatus.get(phoneWorlModle.id);
			phoneWorlModle.isShowLesson = isShowLesson;
		} else {
			phoneWorlModle.isShowLesson = false;
		}

		int hw_book_content_layout;
		int hw_lesson_content_layout;
		String hw_text_color;
		int hw_download_bg;
		if (isHalve) {
			hw_book_content_layout = R.layout.hw_item_book_young;
			hw_lesson_content_layout = R.layout.hw_item_lesson_young;
			hw_text_color = "#42d4e8";
			hw_download_bg = R.drawable.undownloaded_bg_young;
		} else {
			hw_book_content_layout = R.layout.hw_item_book;
			hw_lesson_content_layout = R.layout.hw_item_lesson;
			hw_text_color = "#168bff";
			hw_download_bg = R.drawable.undownloaded_bg;
		}

		for (int i = 0; i < bookSize; i++) {
			LatestBook bookModle = bookModles.get(i);
			// Collapse limit: with a total above four and the card collapsed, only three lessons
			// are drawn. Example, books of 2 and 4 lessons (total 6): book 0 draws lessons 0 and 1
			// and the running count becomes 2; book 1 draws one lesson and stops at index 3; the
			// next book breaks here because isFlag is set. This book-level check catches earlier
			// books that sum to exactly three.
			if (phoneWorlModle.lessonCount > 4 && lessonCount == 3 && phoneWorlModle.isShowLesson == false) {
				isFlag = true;
			}
			if (isFlag) {
				break;
			}
			LinearLayout hw_book_content = (LinearLayout) mInflate.inflate(hw_book_content_layout, null);
			TextView bookName = (TextView) hw_book_content.findViewById(R.id.hw_name);
			ImageView hw_scan = (ImageView) hw_book_content.findViewById(R.id.hw_scan);
			TextView hw_download = (TextView) hw_book_content.findViewById(R.id.hw_download);
			TextView hw_zhuanma_tishi = (TextView) hw_book_content.findViewById(R.id.hw_zhuanma_tishi);
			TextView viewComment_textView = (TextView) hw_book_content.findViewById(R.id.viewComment_textView);
			LinearLayout lessonll = (LinearLayout) hw_book_content.findViewById(R.id.hw_lesson_ll);

			// Book names become tappable only when the homework has no lessons or is one of the
			// three types whose card shows the name instead of lesson rows. The book_ tag sends
			// them to the book branch of MyOnClickListener.
			if (phoneWorlModle.lessonCount == 0
					|| phoneWorlModle.homeWorkType.equals(Constant.DIRECT_WORK)
					|| phoneWorlModle.homeWorkType.equals(Constant.AI_WORK)
					|| phoneWorlModle.homeWorkType.equals(Constant.RENJI_DIALOG)) {
				bookName.setTag("book_" + i);
				bookName.setOnClickListener(new MyOnClickListener(phoneWorlModle));
			}

			hw_scan.setTag("scan_" + i);
			hw_scan.setOnClickListener(new MyOnClickListener(phoneWorlModle));
			// For SYNC_WORK the download button reuses the book tag, so tapping it opens the sync
			// detail screen instead of starting a download.
			if (Constant.SYNC_WORK.equals(phoneWorlModle.homeWorkType)) {
				hw_download.setTag("book_" + i);
			} else {
				hw_download.setTag("downLoad_" + i);
			}
			hw_download.setOnClickListener(new MyOnClickListener(phoneWorlModle));
			// Picture-book cards hide the rl_work_book block and give the shared container a 10dp
			// top padding. Other types clear that padding.
			if (Constant.PICBOOK_WORK.equals(phoneWorlModle.homeWorkType)) {
				hw_book_content.findViewById(R.id.rl_work_book).setVisibility(View.GONE);
				vh.hw_book_ll.setPadding(0, DensityUtil.dip2px(act, 10), 0, 0);
			} else {
				hw_book_content.findViewById(R.id.rl_work_book).setVisibility(View.VISIBLE);
				vh.hw_book_ll.setPadding(0, 0, 0, 0);
			}
			// These lists are indexed by the book's position among rendered books, which the
			// second pass relies on matching bookModles.
			vh.hw_lesson_lles.add(lessonll);
			vh.hw_book_contentes.add(hw_book_content);
			vh.hw_names.add(bookName);
			vh.hw_scanes.add(hw_scan);
			vh.hw_downloades.add(hw_download);
			vh.hw_zhuanma_tishi.add(hw_zhuanma_tishi);
			vh.hw_comment_view.add(viewComment_textView);

			List<LatestLesson> lessones = bookModle.lessones;
			int lessonSize = lessones.size();
			List<LinearLayout> lessonContentes = new ArrayList<LinearLayout>();
			List<TextView> lessonNames = new ArrayList<TextView>();
			List<ImageView> lessonCompleteIcones = new ArrayList<ImageView>();
			for (int j = 0; j < lessonSize; j++) {
				int num = lessonCount + j;
				if (phoneWorlModle.lessonCount > 4 && num == 3
						&& phoneWorlModle.isShowLesson == false) {
					isFlag = true;
				}
				if (isFlag) {
					break;
				}
				LinearLayout hw_lesson_content = (LinearLayout) mInflate.inflate(hw_lesson_content_layout, null);
				TextView lessonName = (TextView) hw_lesson_content.findViewById(R.id.hw_lesson_name);
				ImageView lessonCompleteIcon = (ImageView) hw_lesson_content.findViewById(R.id.hw_complete_icon);

				// lesson_i_j carries book index i and lesson index j for the lookup in
				// MyOnClickListener. The comment view's tag is rewritten for each lesson, so it
				// ends up holding the last lesson drawn in this book.
				hw_lesson_content.setTag("lesson_" + i + "_" + j);
				viewComment_textView.setTag("commenttvView_" + i + "_" + j);
				viewComment_textView.setOnClickListener(new MyOnClickListener(phoneWorlModle));

				hw_lesson_content.setOnClickListener(new MyOnClickListener(phoneWorlModle));
				lessonContentes.add(hw_lesson_content);
				lessonNames.add(lessonName);
				lessonCompleteIcones.add(lessonCompleteIcon);
				lessonll.addView(hw_lesson_content);
				// The type label is set inside the lesson loop, so the last drawn lesson's
				// workType wins and an empty workType counts as 0. A card with no drawn lessons
				// keeps the layout's text. parseInt throws on a non-numeric homeWorkType.
				if (TextUtils.isEmpty(bookModle.lessones.get(j).workType)) {
					vh.hw_type.setText(Commutil.getHomeWorkTitle(Integer.parseInt(phoneWorlModle.homeWorkType), 0, "blackCard"));
				} else {
					vh.hw_type.setText(Commutil.getHomeWorkTitle(Integer.parseInt(phoneWorlModle.homeWorkType), Integer.parseInt(bookModle.lessones.get(j).workType), "blackCard"));
				}
			}
			// SparseArrays keyed by book index hold the per-lesson views; a book cut short by the
			// collapse limit stores only the lessons it drew.
			vh.hw_complete_icones.put(i, lessonCompleteIcones);
			vh.hw_lesson_names.put(i, lessonNames);
			vh.hw_lesson_contentes.put(i, lessonContentes);
			vh.hw_book_ll.addView(hw_book_content);
			// Adds the book's full lesson count even when the inner loop stopped early. After
			// that, isFlag rather than this count ends rendering.
			lessonCount += lessonSize;
		}
		// The start label is a relative day text from SimpleDateUtil; the end time is shown as
		// stored.
		vh.hw_starttime.setText(SimpleDateUtil.getDayDiff(phoneWorlModle.createtime));
		vh.hw_endtime.setText("截止时间:" + phoneWorlModle.endtime);
		// The @-to-apostrophe replacement is written back into the model, so later rebinds find
		// nothing left to replace. The catch covers a null content.
		try {
			// 特殊字符处理 将@换为’
			phoneWorlModle.content = phoneWorlModle.content.replace("@", "’");
		} catch (Exception e) {
		}
		vh.hw_content.setText("要求:" + phoneWorlModle.content);

		// Picture work swaps the finished count for the upload button. greyMarker 6 on the first
		// homeWork entry switches that button to the re-upload drawable.
		if (!phoneWorlModle.homeWorkType.equals(Constant.PIC_WORK)) {
			vh.hw_finish.setVisibility(View.VISIBLE);
			vh.pic_up.setVisibility(View.INVISIBLE);
			vh.hw_finish.setText(phoneWorlModle.finish + "/" + phoneWorlModle.total);
		} else {
			vh.hw_finish.setVisibility(View.INVISIBLE);
			vh.pic_up.setVisibility(View.VISIBLE);
			if (phoneWorlModle.homeWork.get(0).greyMarker == Integer.parseInt("6")) {
				vh.pic_up.setBackgroundResource(R.drawable.ic_btn_reupload);
			}
		}

		int useTime; // 单位为秒
		// useTime is in seconds. An empty value becomes -1, which hides the used-time row below.
		if (TextUtils.isEmpty(phoneWorlModle.useTime)) {
			useTime = -1;
		} else {
			useTime = Integer.parseInt(phoneWorlModle.useTime);
		}

		// 刷题卡和随身听/看书以及图书画册作业都不显示用时
		if (phoneWorlModle.homeWorkType.equals(Constant.FANTING_TEST)
				|| Constant.PICBOOK_WORK.equals(phoneWorlModle.homeWorkType)
				|| Constant.READ_TEST.equals(phoneWorlModle.homeWorkType)
				|| Constant.ANSWER_ASSISTANT.equals(phoneWorlModle.homeWorkType) || useTime < 0) {
			vh.hw_ll_useTime.setVisibility(View.GONE);
		} else {
			// Rounded up to whole minutes, e.g. 61 s gives ceil(1.02) = 2 and 120 s gives 2;
			// exactly 0 seconds still shows 1.
			if (useTime > 0) {
				// 转换为分钟
				vh.hw_useTime.setText((int) Math.ceil((float) useTime / 60) + "");
			} else {
				vh.hw_useTime.setText("1");
			}
			vh.hw_ll_useTime.setVisibility(View.VISIBLE);
		}

		// total and finish are compared as values only when both exist. When they are equal, the
		// complete badge shows and every scan and download control is hidden; picture work with
		// greyMarker 7 hides the badge as well. When either is null, this block leaves visibility
		// as inflated.
		if (phoneWorlModle.total != null && phoneWorlModle.finish != null) {
			if (phoneWorlModle.total.equals(phoneWorlModle.finish)) {
				vh.hw_isComplete.setVisibility(View.VISIBLE);
				if (phoneWorlModle.homeWorkType.equals(Constant.PIC_WORK)) {
					if ("7".equals("" + phoneWorlModle.homeWork.get(0).greyMarker)) {
						vh.hw_isComplete.setVisibility(View.GONE);
					}
				}
				for (ImageView ivScan : vh.hw_scanes) {
					ivScan.setVisibility(View.GONE);
				}
				for (TextView tvDownload : vh.hw_downloades) {
					tvDownload.setVisibility(View.GONE);
				}
			} else {
				for (ImageView ivScan : vh.hw_scanes) {
					ivScan.setVisibility(View.VISIBLE);
				}
				for (TextView tvDownload : vh.hw_downloades) {
					tvDownload.setVisibility(View.VISIBLE);
				}
				vh.hw_isComplete.setVisibility(View.GONE);
			}
		}

		// The more/less buttons appear only for five or more lessons, matching the collapse
		// limit's total above four.
		if (phoneWorlModle.lessonCount < 5) {
			vh.load_more.setVisibility(View.GONE);
			vh.load_less.setVisibility(View.GONE);
		} else {
			if (phoneWorlModle.isShowLesson) {
				vh.load_more.setVisibility(View.GONE);
				vh.load_less.setVisibility(View.VISIBLE);

			} else {
				vh.load_more.setVisibility(View.VISIBLE);
				vh.load_less.setVisibility(View.GONE);
			}
		}
		// A homework with no lessons hides the finished count, overriding the visibility chosen
		// above.
		if (phoneWorlModle.lessonCount == 0) {
			vh.hw_finish.setVisibility(View.INVISIBLE);
		}
		// Second pass over the rendered books only. hw_names holds one entry per drawn book in
		// bookModles order, so bookModles.get(i) stays aligned.
		for (int i = 0; i < vh.hw_names.size(); i++) {
			LatestBook bookModle = bookModles.get(i);
			vh.hw_names.get(i).setText(bookModle.bookName);
			if (phoneWorlModle.homeWorkType.equals(Constant.DIRECT_WORK)
					|| phoneWorlModle.homeWorkType.equals(Constant.AI_WORK)
					|| phoneWorlModle.homeWorkType.equals(Constant.RENJI_DIALOG)) {
				// For these three types, greyMarker 1 on the first homeWork entry greys the book
				// name with #666666; otherwise the theme colour applies. All other types use black
				// names.
				if (phoneWorlModle.homeWork.get(0) != null) {
					if (phoneWorlModle.homeWork.get(0).greyMarker == 1) {
						vh.hw_names.get(i).setTextColor(Color.parseColor("#666666"));
					} else {
						vh.hw_names.get(i).setTextColor(Color.parseColor(hw_text_color));
					}
				} else {
					vh.hw_names.get(i).setTextColor(Color.parseColor(hw_text_color));
				}
				// Dialog practice shows the first lesson's name in place of the book name.
				if (phoneWorlModle.homeWorkType.equals(Constant.RENJI_DIALOG)) {
					if (bookModle.lessones.get(0) != null) {
						vh.hw_names.get(i).setText(bookModle.lessones.get(0).lessonName);
					}
				}
			} else {
				vh.hw_names.get(i).setTextColor(Color.BLACK);
			}

			List<LatestLesson> lessones = bookModle.lessones;
			List<TextView> lessonNames = vh.hw_lesson_names.get(i);
			List<ImageView> icones = vh.hw_complete_icones.get(i);

			// isAllDownLoaded switches each book's button between a disabled grey done state and
			// an enabled theme-coloured download state. Later branches may hide or relabel it.
			if (phoneWorlModle.isAllDownLoaded) {
				vh.hw_downloades.get(i).setText("下载完成");
				vh.hw_downloades.get(i).setBackgroundResource(R.drawable.downloaded_bg);
				vh.hw_downloades.get(i).setTextColor(Color.parseColor("#666666"));
				vh.hw_downloades.get(i).setEnabled(false);
			} else {
				vh.hw_downloades.get(i).setText("一键下载");
				vh.hw_downloades.get(i).setBackgroundResource(hw_download_bg);
				vh.hw_downloades.get(i).setTextColor(Color.parseColor(hw_text_color));
				vh.hw_downloades.get(i).setEnabled(true);
			}
			// && binds tighter than ||, so this reads: a book after the first, or a type other
			// than the two follow-work types, or no lessons. The button therefore stays visible
			// only on the first book of a follow-work card with lessons. SYNC_WORK is exempt from
			// hiding because it is relabelled below.
			if (i > 0 || !phoneWorlModle.homeWorkType.equals(Constant.FOLLOW_WORK)
					&& !phoneWorlModle.homeWorkType.equals(Constant.FOLLOW_WORK_holiday)
					|| phoneWorlModle.lessonCount == 0) {

				if (!Constant.SYNC_WORK.equals(phoneWorlModle.homeWorkType)) {
					vh.hw_downloades.get(i).setVisibility(View.INVISIBLE);
				}
				// Picture work whose first entry is not marked 1 loses the button. greyMarker 5
				// shows one status text, 6 shows another in red3, and 7 reveals the teacher
				// comment link.
				if (phoneWorlModle.homeWorkType.equals(Constant.PIC_WORK)) {
	                if (null != phoneWorlModle.homeWork.get(0)) {
	                    if (phoneWorlModle.homeWork.get(0).greyMarker != 1) {
	                        vh.hw_downloades.get(i).setVisibility(View.GONE);
	                        if (phoneWorlModle.homeWork.get(0).greyMarker == Integer.parseInt("5")) {
	                            vh.hw_zhuanma_tishi.get(i).setVisibility(View.VISIBLE);
	                            vh.hw_zhuanma_tishi.get(i).setText("转码中");
	                        } else if (phoneWorlModle.homeWork.get(0).greyMarker == Integer.parseInt("6")) {
	                            vh.hw_zhuanma_tishi.get(i).setVisibility(View.VISIBLE);
	                            vh.hw_zhuanma_tishi.get(i).setText("上传失败");
	                            vh.hw_zhuanma_tishi.get(i).setTextColor(act.getResources().getColor(R.color.red3));
	                        } else if (null != phoneWorlModle.homeWork.get(0) && phoneWorlModle.homeWork.get(0).greyMarker == Integer.parseInt("7")) {
	                            vh.hw_comment_view.get(i).setVisibility(View.VISIBLE);
	                        }
	                    }
	                }
				}
			}
			// SYNC_WORK always ends with an enabled enter button, overriding the download-complete
			// state set above.
			if (Constant.SYNC_WORK.equals(phoneWorlModle.homeWorkType)) {
				vh.hw_downloades.get(i).setText("点击进入");
				vh.hw_downloades.get(i).setBackgroundResource(hw_download_bg);
				vh.hw_downloades.get(i).setTextColor(Color.parseColor(hw_text_color));
				vh.hw_downloades.get(i).setEnabled(true);
			}

			// Answer-assistant and vacation listening cards keep the button's space but never show
			// it.
			if (Constant.ANSWER_ASSISTANT.equals(phoneWorlModle.homeWorkType) || Constant.VACATION_HOMEWORK_FST.equals(phoneWorlModle.homeWorkType)) {
				vh.hw_downloades.get(i).setVisibility(View.INVISIBLE);
			}

			// The scan entry exists only on the first book of a LISTEN_TEST card; the lesson loop
			// below can still hide it when a lesson is greyed.
			if (i > 0) {
				vh.hw_scanes.get(i).setVisibility(View.GONE);
			} else {
				if (i == 0 && phoneWorlModle.homeWorkType.equals(Constant.LISTEN_TEST)) {
					// 设置提交入口（常规听说考试）
					vh.hw_scanes.get(i).setVisibility(View.VISIBLE);
				} else {
					vh.hw_scanes.get(i).setVisibility(View.GONE);
				}

			}
			for (int j = 0; j < lessonNames.size(); j++) {
				LatestLesson lesson = lessones.get(j);
				TextView lessonTv = lessonNames.get(j);
				ImageView icon = icones.get(j);

				String lessName;
				// A lesson without a lessonName falls back to its title.
				if (TextUtils.isEmpty(lesson.lessonName)) {
					lessName = lesson.title;
				} else {
					lessName = lesson.lessonName;
				}

				// Follow work and word work always show lesson rows, and the three book-name types
				// hide them. Every other type shows them, replacing @ with an apostrophe only when
				// the name is non-empty.
				if (phoneWorlModle.homeWorkType.equals(Constant.FOLLOW_WORK)
						|| phoneWorlModle.homeWorkType.equals(Constant.FOLLOW_WORK_holiday)
						|| phoneWorlModle.homeWorkType.equals(Constant.WORD_WORK)) {
					lessonTv.setVisibility(View.VISIBLE);
					icon.setVisibility(View.VISIBLE);
					lessName = lessName.replace("@", "'");
					lessonTv.setText(lessName);
				} else if (phoneWorlModle.homeWorkType.equals(Constant.DIRECT_WORK) || phoneWorlModle.homeWorkType.equals(Constant.AI_WORK) || phoneWorlModle.homeWorkType.equals(Constant.RENJI_DIALOG)) {
					lessonTv.setVisibility(View.GONE);
					icon.setVisibility(View.GONE);
				} else {
					lessonTv.setVisibility(View.VISIBLE);
					icon.setVisibility(View.VISIBLE);

					if (lessName != null && lessName.length() != 0) {
						lessName = lessName.replace("@", "'");
					}
					lessonTv.setText(lessName);
				}
				// A lesson is greyed when greyMarker is not "0", except for picture work, where
				// only "1" greys. For example, picture work marked "7" keeps the theme colour,
				// while any other type marked "7" is greyed. A greyed LISTEN_TEST lesson also
				// hides its book's scan entry.
				if (!lesson.greyMarker.equals("0") && !(phoneWorlModle.homeWorkType.equals(Constant.PIC_WORK) && !lesson.greyMarker.equals("1"))) {
					// 已完成的课程置灰
					if (phoneWorlModle.homeWorkType.equals(Constant.LISTEN_TEST)) {
						vh.hw_scanes.get(i).setVisibility(View.GONE);
						lessonTv.setTextColor(Color.parseColor("#666666"));
					} else {
						lessonTv.setTextColor(Color.parseColor("#666666"));
					}
				} else {
					lessonTv.setTextColor(Color.parseColor(hw_text_color));
				}
			}
		}

		// Writing the flag back means the first bind of a new id records false.
		showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);
		return view;
	}

	/** 本地是否已有试卷 */
	boolean hasLocalExam = false;
	/**
	 * Handles the showDubbingInfo response requested by goToDubbingWork. It reads the dubbing role
	 * and role id from onClickHomework's first lesson, then opens the video player with the media
	 * addresses from the response. A response without data shows the failure toast instead.
	 */
	RequestCallBack<String> callback = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ShowDialogUtil.closeProgress();
			PeiLessonsJsonResult serverResult = Commutil.useJsonReader(responseInfo.result, PeiLessonsJsonResult.class);
			// The dubbing preferences are cleared before the new values are written, so no setting
			// from an earlier session remains; the dubbing type is then set to 2.
			if (serverResult != null && serverResult.data != null) {
				if (onClickHomework != null) {
					// 配音参数
					DubbingSharedPreferencesUtil dubbingSharedPreferencesUtil =
							new DubbingSharedPreferencesUtil(act);
					// 参数清空
					dubbingSharedPreferencesUtil.clear();
					dubbingSharedPreferencesUtil.setDubbingType(2);
					dubbingSharedPreferencesUtil.setStringValue("homeworkId",
							onClickHomework.id);
					dubbingSharedPreferencesUtil.setStringValue("role_type",
							onClickHomework.showHomeWork.get(0).lessones.get(0).dubbingRole);
					// 角色ID
					dubbingSharedPreferencesUtil.setStringValue("roleIds",
							onClickHomework.showHomeWork.get(0).lessones.get(0).roleId);
					// 配音文件
					Intent intent = new Intent(act, VideoPlayerActivity.class);
					// 视频地址
					intent.putExtra("videourl", serverResult.data.flv);
					// 图片地址
					intent.putExtra("imgurl", serverResult.data.imgUrl.replaceAll(" ", "%20"));
					// xml地址
					intent.putExtra("xmlurl", serverResult.data.urlPath);
					// 配习题名称
					intent.putExtra("cname", serverResult.data.cname);
					// 音频地址
					intent.putExtra("wavurl", serverResult.data.wavNospeak);
					// The image address has spaces replaced by %20. bookId_id joins the book id
					// and item id with an underscore, e.g. 5 and 9 give "5_9".
					intent.putExtra("bookId_id", serverResult.data.bookId + "_" + serverResult.data.id);
					act.startActivity(intent);
				}
			} else {
				String toastStr = act.getResources().getString(R.string.get_filmDubbing_homework_fail);
				Toast.makeText(act, toastStr, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(HttpException e, String s) {

		}
	};

	@Override
	public void refreshHworks() {
	}

	@Override
	public void refreshAdapter() {
	}

	@Override
	public void refreshHworks(int kind) {
	}

	/**
	 * Resets the activity's zip and error fields before each attempt. Listening work proceeds
	 * directly. Other types need VIP or a first lesson with isDo 1; otherwise a need-pay dialog
	 * opens, whose first payForTest argument is 1 for SPEAK_TEST, 2 for LISTEN_TEST and 3 for
	 * anything else.
	 */
	public void gotoTestWork(LatestInfo modle) {
		act.needZipStream = 0;
		act.errorcode = 0;
		act.errrorCase = "";
		if (modle.homeWorkType.equals(Constant.FANTING_TEST)) {
			checkNetworkAndGoDownload(modle);
		} else {
			if (!Commutil.isVipForCs_Danc_Dubbing(act)) {
				if (modle.showHomeWork.get(0).lessones.get(0).isDo == 1) {
					checkNetworkAndGoDownload(modle);
				} else {
					String info;
					if (Constant.SPEAK_TEST.equals(modle.homeWorkType)) {
						info = Commutil.payForTest(payInfoModle, "1", "2",
								act.getResources().getString(R.string.no_vip_practice_prompt_homework_listenspeak));
						MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
					} else if (Constant.LISTEN_TEST.equals(modle.homeWorkType)) {
						info = Commutil.payForTest(payInfoModle, "2", "2",
								act.getResources().getString(R.string.no_vip_practice_prompt_homework));
						MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
					} else {
						info = Commutil.payForTest(payInfoModle, "3", "2",
								act.getResources().getString(R.string.no_vip_practice_prompt_homework));
						MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
					}
				}
			} else {
				checkNetworkAndGoDownload(modle);
			}
		}
	}

	/**
	 * Builds a copy of the homework whose only book is a copy of the tapped book and whose only
	 * lesson is the tapped one. checkNetworkAndGoDownload reads index 0, so it works on that
	 * lesson. A CloneNotSupportedException is only logged and nothing opens.
	 */
	public void gotoFanSTing(LatestInfo onClickHomework2, LatestLesson onClickLesson2, LatestBook latestBook) {
		try {
			LatestInfo clonemodle = (LatestInfo) onClickHomework2.clone();
			clonemodle.showHomeWork.clear();
			clonemodle.showHomeWork.add((LatestBook) latestBook.clone());
			clonemodle.showHomeWork.get(0).lessones.clear();
			clonemodle.showHomeWork.get(0).lessones.add(onClickLesson2);
			checkNetworkAndGoDownload(clonemodle);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	public void gotoSyncHomework(String taskId) {
		Intent intent = new Intent(act, HomeWorkDetailActivity.class);
		intent.putExtra("taskId", taskId);
		act.startActivity(intent);
	}

	public void gotoPicBookHomework(ArrayList<GetPicBookWorksResponse.HomeWorkBean> datas){
		Intent intent = new Intent(act, PicBookInfoActivity.class);
		intent.putExtra("homework_info_picbook_list", datas);
		act.startActivity(intent);
	}

	/**
	 * The web screen receives a relative action path with this homework's id appended.
	 */
	public void gotozuowenpigai(LatestInfo modle) {
		Intent composition = new Intent(act, MyWebActivity.class);
		composition.putExtra("intent_content", "gotoWriteRoomH5.action?homeworkId=" + modle.id);
		act.startActivity(composition);
	}

	/**
	 * picWorks is handed to the activity in mPhotograph and indexed by position in
	 * IsUploadOrShowDialog; picWork holds the item last opened by goToPicWork.
	 */
	List<PicWork> picWorks;
	PicWork picWork;
	ArrayList<BlackBoradWork> blackboadlistaa = null;

	/**
	 * Refills the shared picWorks list in place. Without a blackboard list it adds one entry per
	 * adapter row, using an empty PicWork for non-picture rows, so the list index equals the row
	 * position. With a blackboard list only picture items are added, so indexes follow that list
	 * instead of the rows.
	 */
	public List<PicWork> setPicWorks(ArrayList<BlackBoradWork> blackboadlist) {
		if (picWorks == null) {
			picWorks = new ArrayList<PicWork>();
		} else {
			picWorks.clear();
		}
		PicWork p;
		if (blackboadlist == null) {
			for (int i = 0; i < latestinfo.size(); i++) {
				LatestInfo eachHomeWork = latestinfo.get(i);
				if (eachHomeWork.homeWorkType.equals(Constant.PIC_WORK)) {
					p = getPicWork(eachHomeWork, i);
				} else {
					p = new PicWork();
				}
				picWorks.add(p);
			}
		} else {
			blackboadlistaa = blackboadlist;
			for (int i = 0; i < blackboadlist.size(); i++) {
				BlackBoradWork eachHomeWork = blackboadlist.get(i);
				if (eachHomeWork.homeworkType.equals(Constant.PIC_WORK)) {
					p = getPicWorkForBlack(eachHomeWork);
					picWorks.add(p);
				}
			}
		}
		return picWorks;
	}

	/**
	 * Blackboard items carry no times or requirement, so those fields are blank, completion is "0"
	 * and pos is always 0.
	 */
	private PicWork getPicWorkForBlack(BlackBoradWork eachHomeWork) {
		PicWork p = new PicWork();
		p.workReq = "";
		p.endTime = "";
		p.startTime = "";
		p.workComplete = "0";
		p.workType = "" + eachHomeWork.homeworkInfo.type;
		p.workId = "" + eachHomeWork.homeworkInfo.id;
		p.workName = eachHomeWork.homeworkInfo.content;
		p.pos = 0;
		return p;
	}

	/**
	 * Completion marker, work type and name come from the first lesson of the first book, so at
	 * least one of each is required.
	 */
	public PicWork getPicWork(LatestInfo eachHomeWork, int pos) {
		PicWork p = new PicWork();
		p.workReq = eachHomeWork.content;
		p.endTime = eachHomeWork.endtime;
		p.startTime = eachHomeWork.createtime;
		p.workComplete = eachHomeWork.showHomeWork.get(0).lessones.get(0).greyMarker;
		p.workType = eachHomeWork.showHomeWork.get(0).lessones.get(0).workType;
		p.workId = eachHomeWork.id;
		p.workName = eachHomeWork.showHomeWork.get(0).lessones.get(0).lessonName;
		p.pos = pos;
		return p;
	}

	/**
	 * greyMarker "1" on the first lesson triggers a confirmation dialog first. Its positive button
	 * only dismisses, and its negative button continues to onClickEvent with the same position.
	 */
	public void goToPicWork(LatestInfo eachHomeWork, final int pos) {
		picWork = getPicWork(eachHomeWork, pos);
		if ("1".equals(picWork.workComplete)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setMessage(act.getString(R.string.dialogMessage_reupload));
			builder.setTitle(act.getString(R.string.dialog_title));
			builder.setPositiveButton(act.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onClickEvent(picWork, pos);
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);
		} else {
			onClickEvent(picWork, pos);
		}
	}

	/**
	 * Uses Commutil's network state, where 0 blocks with a toast. workType "0" opens the file list
	 * under request 170, "1" goes to the image upload check, and "2" opens the file chooser under
	 * request 178; the activity receives results under these codes. Any other workType does
	 * nothing.
	 */
	private void onClickEvent(final PicWork picWork, final int pos) {
		if (Commutil.getNetWorkState(act) == 0) {
			Toast.makeText(act, "请检查网络，再进行选择文件上传", Toast.LENGTH_SHORT).show();
		} else {
			if ("0".equals(picWork.workType)) {
				Intent share_intt = new Intent(act, ChooseFileListActivity.class);
				share_intt.putExtra("type", 2);
				share_intt.putExtra("position", pos);
				act.startActivityForResult(share_intt, 170);
			} else if ("1".equals(picWork.workType)) {
				IsUploadOrShowDialog(pos);
			} else if ("2".equals(picWork.workType)) {
				Intent share_intt = new Intent(act, ChooseFileActivity.class);
				share_intt.putExtra("position", pos);
				share_intt.putExtra("type", 4);
				act.startActivityForResult(share_intt, 178);
			}
		}
	}

	/**
	 * Looks for a pending upload of this work in the JSON saved in preferences; an empty string
	 * means none. On a workId match it stores pos in MyAdapter.onclickPostion and reopens the
	 * upload dialog with the saved paths; otherwise it shows the chooser. picWorks.get(pos) needs
	 * the list filled up to pos, and the picup tap calls setPicWorklistForAlladpt beforehand.
	 */
	protected void IsUploadOrShowDialog(int pos) {
		String oldJson = AccentZSharedPreferences.getPicViewhworkJson(act);
		boolean isNeedUploadImg = true;
		if (!("").equals(oldJson)) {
			ArrayList<PicWorkVedieoMode> picWorkVedies = gson.fromJson(oldJson, new TypeToken<ArrayList<PicWorkVedieoMode>>() {
			}.getType());
			for (int i = 0; i < picWorkVedies.size(); i++) {
				if (picWorks.get(pos).workId.equals(picWorkVedies.get(i).workid)) {
					isNeedUploadImg = false;
					MyAdapter.onclickPostion = pos;
					act.showUploadDialog(picWorkVedies.get(i).picPath, picWorkVedies.get(i).picUrl, picWorkVedies.get(i).videwUrl, 2);
					break;
				}

			}
		}
		if (isNeedUploadImg) {
			showChooseDialog(pos);
		}
	}

	/**
	 * 上传图片选择器
	 */
	public void showChooseDialog(final int postion) {
		// Three-choice dialog: album, camera or cancel. The album path allows up to five images
		// under request 101 and records the position in MyAdapter.onclickPostion. The camera path
		// calls mPhotograph with the shared picWorks when permission is granted, and otherwise
		// requests the camera permission under code 256.
		final Dialog dialog = new Dialog(this.act, R.style.dialog);
		dialog.setContentView(R.layout.layout_popwindow_upload);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
					Intent it = new Intent(BlackHomeAllAdapter.this.act, MultiSelectAlbumImageActivity.class);
					it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 5);
					BlackHomeAllAdapter.this.act.startActivityForResult(it, 101);
					MyAdapter.onclickPostion = postion;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		dialog.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if (BlackHomeAllAdapter.this.act.checkPermission(BlackHomeAllAdapter.this.act,
						"android.permission.CAMERA")) {
					BlackHomeAllAdapter.this.act.mPhotograph(postion, picWorks);
				} else {
					BlackHomeAllAdapter.this.act.requestPermission(BlackHomeAllAdapter.this.act,
							"android.permission.CAMERA", 256);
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
	 * The homework id and the first lesson's workType are both parsed as numbers, so non-numeric
	 * values throw before any screen opens.
	 */
	public void gotoSmallWork(LatestInfo modle) {
		MicroCourseWorkModle courseModle = new MicroCourseWorkModle();
		courseModle.workId = Long.parseLong(modle.id);
		courseModle.bookName = modle.showHomeWork.get(0).bookName;
		courseModle.vedioUrl = modle.showHomeWork.get(0).lessones.get(0).vedioUrl;
		courseModle.videoName = modle.showHomeWork.get(0).lessones.get(0).lessonName;
		courseModle.videoType = Integer.parseInt(modle.showHomeWork.get(0).lessones.get(0).workType);
		Intent intent = new Intent(act, MicroCourseVideoActivity.class);
		intent.putExtra("microcourse", courseModle);
		act.startActivity(intent);
	}

	/**
	 * One instance per clickable view, bound to that row's LatestInfo. It routes by substring of
	 * the view's tag, so the order of checks matters: "lesson" is tested before "less", or every
	 * lesson tag would collapse the card. Indexes come from the tag split on underscores. Any
	 * exception during handling is caught and dropped, so a bad index or parse ends the tap with
	 * no effect. Unknown tags show a toast.
	 */
	class MyOnClickListener implements View.OnClickListener {
		LatestInfo phoneWorlModle;

		public MyOnClickListener(LatestInfo phoneWorlModle) {
			this.phoneWorlModle = phoneWorlModle;
		}

		@Override
		public void onClick(View v) {
			try {
				String tag = v.getTag().toString();
				String[] s = tag.split("_");
				if (tag.contains("book")) {
					if (phoneWorlModle.homeWorkType.equals(Constant.DIRECT_WORK)) {
						Intent intt = new Intent();
						intt.setClass(act, MyWebActivity.class);
						intt.putExtra("intent_content", "gotoDirectorCreativeRoom.action?workId=" + phoneWorlModle.id);
						act.startActivity(intt);
						return;
					} else if (phoneWorlModle.homeWorkType.equals(Constant.AI_WORK)) {
						// The chat page opens only when isFastClick returns true. The query
						// carries the homework id and the app version code.
						if (Commutil.isFastClick()) {
							Intent intt = new Intent();
							intt.setClass(act, MyWebActivity.class);
							final String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
							intt.putExtra("intent_content", "Chat.action?workFrom=null" + "&from=h5&ver=v2&hwId=" + phoneWorlModle.id + "&code=" + clientVersion + "&devicertype=0");
							act.startActivity(intt);
						}
						return;
					} else if (phoneWorlModle.homeWorkType.equals(Constant.RENJI_DIALOG)) {
						// The RenjiController is created on first use and then reused. The lesson
						// id from the first homeWork entry is parsed as an int and the homework id
						// as a long.
						if (controller == null) {
							controller = new RenjiController(act);
						}
						RenjiLesson lesson = new RenjiLesson();
						lesson.setId(Integer.parseInt(phoneWorlModle.homeWork.get(0).lessonId));
						lesson.setDialogTitle(phoneWorlModle.homeWork.get(0).lessonName);
						controller.downLoadDialog(lesson, phoneWorlModle.homeWork.get(0).bookName,
								Long.parseLong(phoneWorlModle.id));
						return;
					} else if (Constant.SYNC_WORK.equals(phoneWorlModle.homeWorkType)) {
						gotoSyncHomework(phoneWorlModle.id);
					}
				} else if (tag.contains("lesson")) {
					// For a lesson_i_j tag, s[1] is the book index and s[2] the lesson index, e.g.
					// "lesson_1_2" selects the third lesson of the second book.
					LatestBook bookModle = phoneWorlModle.showHomeWork.get(Integer.valueOf(s[1]));
					LatestLesson lessonModle = bookModle.lessones.get(Integer.valueOf(s[2]));
					setOnclickForLesson(lessonModle, bookModle);
				} else if (tag.contains("scan")) {
					// 判断权限
					boolean permis = act.checkPermission(act, "android.permission.CAMERA");
					// Camera permission is checked first; without it the permission request uses
					// code 256 and no scan starts.
					if (permis) {
						AnswerCardUtil.startScaning(act, getPcHomeWork(phoneWorlModle));
					} else {
						act.requestPermission(act, "android.permission.CAMERA", 256);
					}
				} else if (tag.contains("downLoad")) {
					// Downloads require isCanHomework; otherwise the auth screen opens with code
					// 1.
					if (Commutil.isCanHomework(act)) {
						gotoDownless(phoneWorlModle);
					} else {
						Commutil.gotoAuthAct(act, 1);
					}
				} else if (tag.contains("more")) {
					// more and less flip the expanded flag, store it by id and rebind, which
					// redraws the card with or without the collapse limit.
					phoneWorlModle.isShowLesson = true;
					showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);
					notifyDataSetChanged();
				} else if (tag.contains("less")) {
					phoneWorlModle.isShowLesson = false;
					showContentStatus.put(phoneWorlModle.id, phoneWorlModle.isShowLesson);
					notifyDataSetChanged();
				} else if (tag.contains("content")) {
					// 作业要求显示为两行时点击弹出完整内容
					TextView contentTv = (TextView) v;
					int lines = contentTv.getLineCount();
					// Only a requirement text that currently lays out on exactly two lines opens
					// the full-text dialog; any other line count does nothing.
					if (lines == 2) {
						showHomeWorkContent(phoneWorlModle.content);
					}
				} else if (tag.contains("picup")) {
					// picup_ carries the adapter position; setPicWorklistForAlladpt is called
					// before goToPicWork reads that position.
					act.setPicWorklistForAlladpt();
					goToPicWork(phoneWorlModle, Integer.parseInt(s[1]));
				} else if (tag.contains("commenttvView")) {
					// The comment tag uses the same book_lesson index layout as lesson tags; the
					// screen gets the homework id with the lesson name as its title.
					LatestBook bookModle = phoneWorlModle.showHomeWork.get(Integer.valueOf(s[1]));
					LatestLesson lessonModle = bookModle.lessones.get(Integer.valueOf(s[2]));
					Intent intent = new Intent(act, TeacherCommentActivity.class);
					intent.putExtra("id", phoneWorlModle.id);
					intent.putExtra("title", lessonModle.lessonName);
					act.startActivity(intent);
				} else {
					ToastUtils.show(v.getContext(), "未定义的点击事件类型");
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Records the tapped homework and lesson in the adapter fields, then dispatches by
		 * homework type. Word work needs isCanHomework and, for non-VIP users, isDo 1. Test types
		 * go through gotoTestWork, and follow work goes through the download-aware clickOneLesson.
		 * A type with no branch does nothing.
		 */
		private void setOnclickForLesson(LatestLesson lessonModle, LatestBook bookModle) {
			onClickHomework = phoneWorlModle;
			onClickLesson = lessonModle;
			if (phoneWorlModle.homeWorkType.equals(Constant.DUBBING_WORK)) {
				goToDubbingWork(onClickHomework.homeWork.get(0).lessonId, onClickHomework);
			} else if (onClickHomework.homeWorkType.equals(Constant.WORD_WORK)) {
				if (Commutil.isCanHomework(act)) {
					if (!Commutil.isVipForCs_Danc_Dubbing(act)) {
						if (onClickLesson.isDo == 1) {
							goToWordWork(phoneWorlModle.showHomeWork, lessonModle);
						} else {
							String info = Commutil.payForWord(payInfoModle, "1", act.getResources().getString(R.string.no_vip_prompt_homework_listenspeak));
							MyDialogUtils.showNeedPayDialog(act, info, onconfirm);
						}
					} else {
						goToWordWork(phoneWorlModle.showHomeWork, lessonModle);
					}
				} else {
					Commutil.gotoAuthAct(act, 2);
				}
			} else if (onClickHomework.homeWorkType.equals(Constant.SMALL_WORK)) {
				gotoSmallWork(onClickHomework);
			} else if (onClickHomework.homeWorkType.equals(Constant.LISTEN_TEST)
					|| onClickHomework.homeWorkType.equals(Constant.SPEAK_TEST)
					|| onClickHomework.homeWorkType.equals(Constant.READ_TEST)
					|| onClickHomework.homeWorkType.equals(Constant.FANTING_TEST)
					|| Constant.ANSWER_ASSISTANT.equals(onClickHomework.homeWorkType)) {
				gotoTestWork(onClickHomework);
			} else if (Constant.VACATION_HOMEWORK_FST.equals(onClickHomework.homeWorkType)) {
				gotoFanSTing(onClickHomework, onClickLesson, bookModle);
			} else if (onClickHomework.homeWorkType.equals(Constant.FOLLOW_WORK)
					|| onClickHomework.homeWorkType.equals(Constant.FOLLOW_WORK_holiday)) {
				clickOneLesson(onClickHomework, onClickLesson, bookModle);
			} else if (onClickHomework.homeWorkType.equals(Constant.zuowen_pigai)) {
				// For composition work, greyMarker "1" shows a tip dialog whose confirm button
				// opens the general writing page without a homework id. Other markers open the
				// page for this homework.
				if (onClickLesson.greyMarker.equals("1")) {
					MyDialogUtils.showTipDialog(act, act.getResources().getString(R.string.go_to_tishi),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyDialogUtils.closeMyTipDialog();
									// 1.打开作文批改
									Intent composition = new Intent(act, MyWebActivity.class);
									composition.putExtra("intent_content", "gotoWriteRoomH5.action");
									act.startActivity(composition);
								}
							}, act.getResources().getString(R.string.gotopractice),
							act.getResources().getString(R.string.no_upload));
				} else {
					gotozuowenpigai(onClickHomework);
				}
			} else if (Constant.SYNC_WORK.equals(onClickHomework.homeWorkType)) {
				gotoSyncHomework(onClickHomework.id);
			} else if (onClickHomework.homeWorkType.equals(Constant.PICBOOK_WORK)){//绘本作业
				// The tapped lesson always comes first. Other homeWork entries follow only when
				// their greyMarker is 0 and their lessonId differs from the tapped one, so the
				// tapped lesson is never listed twice.
				ArrayList<GetPicBookWorksResponse.HomeWorkBean> picBookHomeworksList = new ArrayList<>();
				GetPicBookWorksResponse.HomeWorkBean hwBean = new GetPicBookWorksResponse.HomeWorkBean();
				hwBean.homeworkid = ""+onClickLesson.id;
				hwBean.lessonId = onClickLesson.lessonId;
				hwBean.lessonName = onClickLesson.lessonName;
				hwBean.isFree = onClickLesson.isFree;
				hwBean.greyMarker = onClickLesson.greyMarker;
				picBookHomeworksList.add(hwBean);
				for (int i = 0; i < onClickHomework.homeWork.size(); i++) {
					LatestHomeWorkInfo latestHomeWorkInfo = onClickHomework.homeWork.get(i);
					if (latestHomeWorkInfo.greyMarker == 0 && !hwBean.lessonId.equals(latestHomeWorkInfo.lessonId)){
						GetPicBookWorksResponse.HomeWorkBean workBean = new GetPicBookWorksResponse.HomeWorkBean();
						workBean.homeworkid = ""+latestHomeWorkInfo.id;
						workBean.lessonId = latestHomeWorkInfo.lessonId;
						workBean.lessonName = latestHomeWorkInfo.lessonName;
						workBean.isFree = latestHomeWorkInfo.isFree;
						workBean.greyMarker = ""+latestHomeWorkInfo.greyMarker;
						picBookHomeworksList.add(workBean);
					}
				}
				gotoPicBookHomework(picBookHomeworksList);
			}else if (onClickHomework.homeWorkType.equals(Constant.PIC_WORK)) {
				// Picture work opens teacher comments only for workType "1" lessons with
				// greyMarker "1" or "7", passing the homework id; other taps do nothing.
				if ("1".equals(onClickLesson.workType)) {
					if ("1".equals(onClickLesson.greyMarker) || "7".equals(onClickLesson.greyMarker)) {
						Intent intent = new Intent(act, TeacherCommentActivity.class);
						// 这里需要填写作业ID，而非 lessonId !
						intent.putExtra("id", onClickHomework.id);
						intent.putExtra("title", onClickLesson.lessonName);
						act.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Per-bind references for a full card. Single views sit in plain fields. The List fields hold
	 * one entry per drawn book in draw order, and the SparseArrays map a book index to its drawn
	 * lesson views. The holder is never attached to the row, so it lives only for one
	 * setConvertView call.
	 */
	class ViewHolder {
		LinearLayout hw_book_ll;
		TextView hw_content;
		TextView hw_name;
		TextView hw_type;
		TextView hw_starttime;
		TextView hw_endtime;
		ImageView load_less;
		LinearLayout load_more;
		List<LinearLayout> hw_book_contentes = new ArrayList<LinearLayout>();
		List<LinearLayout> hw_lesson_lles = new ArrayList<LinearLayout>();
		SparseArray<List<LinearLayout>> hw_lesson_contentes = new SparseArray<List<LinearLayout>>();
		List<TextView> hw_names = new ArrayList<TextView>();
		List<ImageView> hw_scanes = new ArrayList<ImageView>();
		List<TextView> hw_downloades = new ArrayList<TextView>();
		List<TextView> hw_zhuanma_tishi = new ArrayList<TextView>();
		List<TextView> hw_comment_view = new ArrayList<TextView>();
		SparseArray<List<ImageView>> hw_complete_icones = new SparseArray<List<ImageView>>();
		SparseArray<List<TextView>> hw_lesson_names = new SparseArray<List<TextView>>();

		TextView hw_finish;
		ImageView pic_up;
		LinearLayout hw_ll_useTime;
		TextView hw_useTime;
		ImageView hw_isComplete;
	}

	/**
	 * Views of a competition card, filled once per bind in setConvertView1.
	 */
	class ViewHolderMatch {
		View gray_line;
		TextView hw_content;
		TextView hw_finish;
		TextView hw_titleName;
		TextView hw_tv_1;
		TextView hw_tv_2;
		TextView hw_tv_3;
		TextView hw_type;
		RelativeLayout rl_content;
	}

	/**
	 * Answer-assistant homework always opens the download screen, without a network check. It
	 * passes a HomeworkInfo and an AssistantHomework built from the first book and first lesson.
	 * All other types go through the local-exam lookup and network check below.
	 */
	public void checkNetworkAndGoDownload(final LatestInfo latestInfo) {
		final PcHomeWork pc = getPcHomeWork(latestInfo);
		if (Constant.ANSWER_ASSISTANT.equals(latestInfo.homeWorkType)) {
			LatestBook book = latestInfo.showHomeWork.get(0);
			LatestLesson lesson = book.lessones.get(0);
			HomeworkInfo info = new HomeworkInfo();
			info.homeworkId = latestInfo.id;
			info.bookId = book.bookId + "";
			info.bookName = book.bookName;
			info.examId = pc.examId;
			info.homeworkType = Constant.ANSWER_ASSISTANT;
			// examType and the assistant's homeWorkType are both "11", and the exam id also fills
			// lessonId.
			info.examType = "11";
			info.lessonId = pc.examId;
			info.lessonName = lesson.lessonName;
			info.isFree = pc.isFree + "";


			AssistantHomework assistantHomework = new AssistantHomework();
			assistantHomework.id = latestInfo.id;
			assistantHomework.bookId = book.bookId + "";
			assistantHomework.examId = pc.examId;
			assistantHomework.bookImg = lesson.bookImg;
			assistantHomework.bookName = book.bookName;
			assistantHomework.content = latestInfo.content;
			assistantHomework.createtime = latestInfo.createtime;
			assistantHomework.endtime = latestInfo.endtime;
			assistantHomework.greyMarker = lesson.greyMarker;
			assistantHomework.homeWorkType = "11";
			assistantHomework.lessonName = lesson.lessonName;
			assistantHomework.isFree = "" + pc.isFree;
			assistantHomework.submitType = lesson.submitType;
			assistantHomework.title = lesson.lessonName;
			assistantHomework.examIntro = lesson.examIntro;

			//作业需要网络下载
			Intent speakIntent = new Intent(act, MyHomeWorkDownloadActivity.class);
			speakIntent.putExtra("info", info);
			speakIntent.putExtra("assistant_homework", assistantHomework);
			act.startActivity(speakIntent);
		} else {
			// Work types 1, 2 and 4 look up a stored exam for this student, book and exam id. Any
			// other type counts as locally available.
			if (pc.worktype.equals("1") || pc.worktype.equals("2") || pc.worktype.equals("4")) {
				hasLocalExam = ExamInfoManage.get(act).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(act),
						pc.bookId, pc.examId);
			} else {
				hasLocalExam = true;
			}

			// A network state below 0 only shows a toast, and 1 continues at once. State 0
			// continues at once when the exam is local, and otherwise only after the user confirms
			// the dialog; any other value does nothing. hasLocalExam is a field, so the confirm
			// listener reads whatever value it holds when tapped.
			if (NetworkUtils.getNetWorkState(act) < 0) {
				ToastUtils.show(act, act.getString(R.string.error_network_tishi1));
			} else if (NetworkUtils.getNetWorkState(act) == 1) {
				// getPcHomeWork is called again here; with the same row it rebuilds the same
				// values and sets workMode again.
				exercisePcHomeWork(act, getPcHomeWork(latestInfo), hasLocalExam);
			} else if (NetworkUtils.getNetWorkState(act) == 0) {
				if (!hasLocalExam) {
					DialogInterface.OnClickListener cancelClickLis = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					};
					DialogInterface.OnClickListener confimClickLis = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exercisePcHomeWork(act, getPcHomeWork(latestInfo), hasLocalExam);
							dialog.dismiss();
						}
					};
					MyDialogUtils.showMoblileNetworkDialg(act, cancelClickLis, confimClickLis);
				} else {
					exercisePcHomeWork(act, pc, hasLocalExam);
				}
			}
		}
	}

	/**
	 * Work types 1, 2 and 4 either start a download through the activity or, when the exam is
	 * stored, pass its stored info to getSverMd5. Type 3 runs the listening flow below. Anything
	 * else shows a notice to finish the homework on the website.
	 */
	public void exercisePcHomeWork(final Context mContext, final PcHomeWork pc, boolean hasExam) {
		if (pc.worktype.equals("1") || pc.worktype.equals("2") || pc.worktype.equals("4")) {
			if (!hasExam) {
				Exam e = new Exam(pc.examId, pc.title, pc.id, pc.isFree);
				act.goToDownTestHw(e, pc);
			} else {
				ExamInfo info = ExamInfoManage.get(mContext).mDatabaseHelper.getExamInfoForBookid(
						AccentZSharedPreferences.getStuId(act), pc.bookId, pc.examId);
				Exam e = new Exam(pc.examId, pc.title, pc.id, pc.isFree);
				act.getSverMd5(info, e, pc);
			}
		} else if (pc.worktype.equals("3")) {
			// Downloaded listening ids are kept as one string. The breaks below mean only the
			// first matching id is examined.
			String keys = AccentZSharedPreferences.getFanTingDownLoadID2(mContext);
			if (!TextUtils.isEmpty(keys)) {
				// Drops the first and last characters and splits on comma-space, so "[12, 34]"
				// yields "12" and "34". An examId counts as downloaded only if it equals one of
				// these exactly.
				String substring = keys.substring(1, keys.length() - 1);
				String[] strArr1 = substring.split(", ");
				boolean isDown = false;
				for (int i = 0; i < strArr1.length; i++) {
					String eachL = strArr1[i];
					if (eachL.equals(pc.examId)) {
						// The cache is parsed once from preferences. An empty stored JSON breaks
						// out with isDown still false, which leads to the download dialog.
						if (downloadFanTings == null) {
							String json = AccentZSharedPreferences.getFanTingDownLoadJson2(mContext);
							if (TextUtils.isEmpty(json)) {
								break;
							}
							downloadFanTings = Commutil.fanTingFromJson(json);
						}
						for (int j = 0; j < downloadFanTings.size(); j++) {
							final FanTingLessonDownLoadModle info = downloadFanTings.get(j);
							if (pc.examId.equals(info.lessonId)) {
								isDown = true;
								// A downloaded lesson with no text first fetches it in the
								// background. With text already present, the code only syncs the
								// read and record flags and opens playback.
								if (TextUtils.isEmpty(info.content)) {								
									new AsyncTask<Void, Void, Void>() {
										private String result;

										@Override
										protected void onPreExecute() {
											super.onPreExecute();
											// A non-cancellable progress dialog covers the fetch
											// and is closed in onPostExecute whatever the outcome.
											ShowDialogUtil.showProressNotCancel(mContext, "数据加载中...", false);
										};
										@Override
										protected Void doInBackground(Void... params) {
											CommHttpClientUtil commUtil = new CommHttpClientUtil();
											HashMap<String, String> postdata = new HashMap<String, String>();
											String base64Msg = CommonUtil.createSendInfo(mContext, new String[]{"42",
													"122", "102", "70:f3:95:c4:21:2d", "23h2", "2fd1", "getListenExamText",
													pc.examId + ""});
											postdata.put("msg", base64Msg);

											String serverUrl = null;
											// A stored school URL replaces the default host, with
											// the interface path appended.
											if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
												serverUrl = "http://estore.speakapp.example/webinterface/webcall.action";
											} else {
												serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext)
														+ "webinterface/webcall.action";
											}
											// 访问服务器
											try {
												commUtil.makeHTTPRequest(serverUrl, postdata, null,
														new CommHttpClientUtil.OnResponseReceivedListener() {
													@Override
													public void onResponseReceived(String response, int requestID) {
														MyLog.e("WXT","getExamText success:---" + response);
														String temp = CommonUtil.getRealJson(response);
														// The response listener stores the decoded JSON in
														// result for onPostExecute. On IOException, result
														// stays null, which counts as a failure.
														result = temp;
													}
												}, 2);
											} catch (IOException e) {
												MyLog.e("WXT","getExamText error:---" + e.toString());
												e.printStackTrace();
											}
											return null;
										}

										@Override
										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											ShowDialogUtil.closeProgress();
											// Null, the literal text "null" and an empty object
											// all count as failure.
											if (this.result != null
													&& !this.result.equals("null")
													&& !this.result.equals("{}")) {
												try {
													JSONTokener jsonParser = new JSONTokener(this.result);
													JSONObject j = (JSONObject) jsonParser.nextValue();
													String status = j.optString("status");
													String contentJson = j.optString("content");
													String imgUrl = j.optString("imgUrl");

													// Status 0 or 8 is accepted. When read and record
													// are both "1", an empty text is rejected with a
													// redownload toast. Otherwise the text, image URL
													// and flags go into the cached entry, the whole
													// cache is saved, the play position resets to the
													// mp3 URL plus "&0", and the player opens.
													if ("0".equals(status) || "8".equals(status)) { // 如果存在文本,则记录
														if ("1".equals(pc.isRead) && "1".equals(pc.isRecord)
																&& TextUtils.isEmpty(contentJson)) {
															ToastUtils.show(mContext, "试卷包异常，请重新下载");
														} else {
															info.status = status;
															info.content = contentJson;
															info.imageUrl = imgUrl;
															info.isRead = pc.isRead;
															info.isRecord = pc.isRecord;
															Commutil.saveDownedFantings(mContext, downloadFanTings);
															AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext,info.mp3Url + "&0");
															gotoFanting(mContext, pc);
														}
													} else {
														ToastUtils.show(mContext, "获取文本失败");
													}

												} catch (Exception e1) {
													ToastUtils.show(mContext, "获取文本失败");
												}
											} else {
												ToastUtils.show(mContext, "获取文本失败");
											}
										};
									}.execute();
								} else {
									// 同步朗读与录音设置
									if (info.isRead == null || !info.isRead.equals(pc.isRead) || info.isRecord == null
											|| !info.isRecord.equals(pc.isRecord)) {
										// The flags are saved only when they differ from the
										// homework's current values, so an unchanged lesson skips
										// the write.
										info.isRead = pc.isRead;
										info.isRecord = pc.isRecord;
										Commutil.saveDownedFantings(mContext, downloadFanTings);
									}
									AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext,info.mp3Url + "&0");// 设置播放音频位置与清除.收听位置
									gotoFanting(mContext, pc);
									break;
								}
								break;
							}
						}
						break;
					}
				}
				// An exam id not found among downloads, or no stored ids at all, opens the
				// download dialog from PcHomeworkListAdapter.
				if (!isDown) {
					PcHomeworkListAdapter.creatDialog(mContext, pc);
				}
			} else {
				PcHomeworkListAdapter.creatDialog(mContext, pc);
			}
		} else {
			ShowDialogUtil.showAlertDialog(mContext, "温馨提示", "请在网站上完成此作业", "确定");
		}
	}

	/**
	 * Converts a homework row into a PcHomeWork from its first book and first lesson. Work types
	 * are mapped as: LISTEN_TEST 1, SPEAK_TEST 2, both listening types 3, READ_TEST 4,
	 * ANSWER_ASSISTANT 11. Any other type gets an empty string, which exercisePcHomeWork sends to
	 * the website notice.
	 */
	private PcHomeWork getPcHomeWork(LatestInfo latestInfo) {
		PcHomeWork pcHomeWorkModle = new PcHomeWork();
		pcHomeWorkModle.id = latestInfo.id;
		pcHomeWorkModle.title = latestInfo.showHomeWork.get(0).lessones.get(0).lessonName;
		pcHomeWorkModle.createtime = latestInfo.createtime;
		pcHomeWorkModle.endtime = latestInfo.endtime;
		pcHomeWorkModle.content = latestInfo.content;
		String mode = "";
		if (latestInfo.homeWorkType.equals(Constant.LISTEN_TEST)) {
			mode = "1";
		} else if (latestInfo.homeWorkType.equals(Constant.SPEAK_TEST)) {
			mode = "2";
		} else if (latestInfo.homeWorkType.equals(Constant.FANTING_TEST)
				|| Constant.VACATION_HOMEWORK_FST.equals(latestInfo.homeWorkType)) {
			mode = "3";
		} else if (latestInfo.homeWorkType.equals(Constant.READ_TEST)) {
			mode = "4";
		} else if (Constant.ANSWER_ASSISTANT.equals(latestInfo.homeWorkType)) {
			// 刷题卡
			mode = "11";
		}
		pcHomeWorkModle.worktype = mode;
		pcHomeWorkModle.bookId = latestInfo.showHomeWork.get(0).bookId + "";
		pcHomeWorkModle.examId = latestInfo.showHomeWork.get(0).lessones.get(0).lessonId;
		pcHomeWorkModle.isFree = latestInfo.isFree;
		pcHomeWorkModle.bookname = latestInfo.showHomeWork.get(0).bookName;
		// Work type 3 fills empty flags with defaults (isRead "0", isRecord "2"), so the listening
		// flow always has values to compare. Other types copy the flags as they are.
		if ("3".equals(mode)) {
			// 随身听
			pcHomeWorkModle.isRead = TextUtils.isEmpty(latestInfo.showHomeWork.get(0).lessones.get(0).isRead) ? "0"
					: latestInfo.showHomeWork.get(0).lessones.get(0).isRead;
			pcHomeWorkModle.isRecord = TextUtils.isEmpty(latestInfo.showHomeWork.get(0).lessones.get(0).isRecord) ? "2"
					: latestInfo.showHomeWork.get(0).lessones.get(0).isRecord;
		} else {
			pcHomeWorkModle.isRead = latestInfo.showHomeWork.get(0).lessones.get(0).isRead;
			pcHomeWorkModle.isRecord = latestInfo.showHomeWork.get(0).lessones.get(0).isRecord;
		}
		// Only work type 11 carries the book image, exam intro and submit type.
		if ("11".equals(mode)) {
			pcHomeWorkModle.bookImg = latestInfo.showHomeWork.get(0).lessones.get(0).bookImg;
			pcHomeWorkModle.examIntro = latestInfo.showHomeWork.get(0).lessones.get(0).examIntro;
			pcHomeWorkModle.submitType = latestInfo.showHomeWork.get(0).lessones.get(0).submitType;
		}
		pcHomeWorkModle.isEktExam = latestInfo.showHomeWork.get(0).lessones.get(0).isEktExam;
		pcHomeWorkModle.spName = latestInfo.showHomeWork.get(0).lessones.get(0).spName;
		pcHomeWorkModle.spType = latestInfo.showHomeWork.get(0).lessones.get(0).spType;
		workMode = latestInfo.showHomeWork.get(0).lessones.get(0).workMode;
		pcHomeWorkModle.workMode = latestInfo.showHomeWork.get(0).lessones.get(0).workMode;
		return pcHomeWorkModle;
	}

	/**
	 * 跳转至随身听界面
	 */
	private void gotoFanting(Context mContext, PcHomeWork pc) {
		// Drops the listening cache so the next exercisePcHomeWork call parses the stored JSON
		// again, then opens the player for this exam and homework with the source "blackBoard".
		if (downloadFanTings != null) {
			downloadFanTings.clear();
			downloadFanTings = null;
		}
		Intent intt = new Intent(mContext, FanTingPlayActivity.class);
		intt.putExtra("examId", pc.examId);
		intt.putExtra("homeWork_ID", pc.id);
		intt.putExtra("isread", pc.isRead);
		intt.putExtra("isrecord", pc.isRecord);
		intt.putExtra("from", "blackBoard");
		mContext.startActivity(intt);
	}

	/**
	 * The list starts with the tapped lesson and continues with unfinished lessons. The word
	 * screen also receives mCountWords "-1" and isOpenSpeak true.
	 */
	public void goToWordWork(List<LatestBook> latestBooks, LatestLesson latestlesson) {
		List<HWLessonDownLoad> allNuFinishWordlist = getAllNoFinishLesson(latestBooks, latestlesson);
		Intent intent = new Intent();
		intent.setClass(act, WordDanciHomeWork.class);
		intent.putExtra("mCountWords", "-1");
		intent.putExtra("isOpenSpeak", true);
		intent.putExtra("allNuFinishWordlist", (Serializable) allNuFinishWordlist);
		act.startActivity(intent);
	}

	/**
	 * Sets onClickHomework before any request so callback can read it. VIP users, and non-VIP
	 * users whose first lesson has an isDo other than 2, request showDubbingInfo with the given
	 * id. A non-VIP user with isDo 2 gets the pay dialog instead.
	 */
	public void goToDubbingWork(String homeworkId, LatestInfo modle) {
		onClickHomework = modle;
		// 判断是否是vip
		if(Commutil.isVipForCs_Danc_Dubbing(act)){
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(homeworkId);
			requestAction = "showDubbingInfo";
			MyHttpUtils.requestGetNetData(act, requestAction, lis, callback);
		}else{
			if (onClickHomework.showHomeWork.get(0).lessones.get(0).isDo == 2) {
				// 非vip且作业还不能做
				String infos = Commutil.payForDubbing(
						((AccentZApplication) act.getApplicationContext()).getpayInfoModle(), "1",
						act.getResources().getString(R.string.dubbing_dialogString03));
				MyDialogUtils.showToPayAcitivityDialog(act, act.getString(R.string.cancel),
						MyDialogUtils.getVipTxt(Commutil.getPayKind(act, AccentZSharedPreferences.getStuId(act))),
						infos);
			} else {
				// 非vip且作业能做
				LinkedList<String> lis = new LinkedList<String>();
				lis.add(homeworkId);
				requestAction = "showDubbingInfo";
				MyHttpUtils.requestGetNetData(act, requestAction, lis, callback);
			}
		}
	}

	/**
	 * singleLesson is filled from the lesson matching the tapped lessonId; a later match
	 * overwrites an earlier one. Every lesson with greyMarker "0" is copied into the list. The
	 * tapped lesson is then moved or inserted at index 0, so it is always first even if finished.
	 * Removal depends on HWLessonDownLoad.equals, and if nothing matched, an unfilled singleLesson
	 * is still inserted.
	 */
	private List<HWLessonDownLoad> getAllNoFinishLesson(List<LatestBook> books, LatestLesson clickLesson) {
		List<HWLessonDownLoad> lessonList = new ArrayList<HWLessonDownLoad>();
		HWLessonDownLoad singleLesson = new HWLessonDownLoad();
		for (int i = 0; i < books.size(); i++) {
			LatestBook latestBook = books.get(i);
			for (int j = 0; j < latestBook.lessones.size(); j++) {
				LatestLesson latestlesson = latestBook.lessones.get(j);
				if (clickLesson.lessonId.equals(latestlesson.lessonId)) {
					singleLesson.bookName = latestBook.bookName;
					singleLesson.bookId = latestBook.bookId + "";
					singleLesson.examId = latestlesson.examId;
					singleLesson.lessonId = latestlesson.lessonId;
					singleLesson.lessonName = latestlesson.lessonName;
					singleLesson.greyMarker = latestlesson.greyMarker;
					singleLesson.download = latestlesson.download;
				}
				if (latestlesson.greyMarker.equals("0")) {
					HWLessonDownLoad lesson = new HWLessonDownLoad();
					lesson.bookName = latestBook.bookName;
					lesson.bookId = latestBook.bookId + "";
					lesson.examId = latestlesson.examId;
					lesson.lessonId = latestlesson.lessonId;
					lesson.lessonName = latestlesson.lessonName;
					lesson.greyMarker = latestlesson.greyMarker;
					lesson.download = latestlesson.download;
					lessonList.add(lesson);
				}
			}
		}
		if (lessonList.contains(singleLesson)) {
			lessonList.remove(singleLesson);
			lessonList.add(0, singleLesson);
		} else {
			lessonList.add(0, singleLesson);
		}
		return lessonList;
	}

	// 获取所有未下载的课程
	private List<HWLessonDownLoad> getAllNoDownLoadLesson(LatestInfo homeWorks, List<LatestBook> books) {
		// Collects lessons whose isDownLoaded equals UNDOWNLOAD_STATUS, in book then lesson order;
		// the result may be empty.
		List<HWLessonDownLoad> lessonList = new ArrayList<HWLessonDownLoad>();
		for (int i = 0; i < books.size(); i++) {
			LatestBook latestBook = books.get(i);
			for (int j = 0; j < latestBook.lessones.size(); j++) {
				LatestLesson latestlesson = latestBook.lessones.get(j);
				if (latestlesson.isDownLoaded.equals(DbManage.UNDOWNLOAD_STATUS)) {
					HWLessonDownLoad lesson = getHWLessonDownLoad(homeWorks, latestlesson, latestBook);
					lessonList.add(lesson);
				}
			}
		}
		return lessonList;
	}

	/**
	 * Until this is called, no download tap reaches a listener.
	 */
	public void setDownLoadLessonListener(HomeWorkDownLoadIPC downLoadLesonListener) {
		this.downLoadLesonListener = downLoadLesonListener;
	}

	/**
	 * 全部一键下载
	 */
	private void gotoDownless(final LatestInfo homeworks) {
		// Download-all does nothing when no listener is set or every lesson is already downloaded;
		// the size check also keeps getIds from receiving an empty list. Type 1 routes the result
		// to downLoadAllLesson.
		List<HWLessonDownLoad> allNoDownLoadLesson = getAllNoDownLoadLesson(homeworks, homeworks.showHomeWork);
		if (downLoadLesonListener != null && allNoDownLoadLesson != null && allNoDownLoadLesson.size() > 0) {
			getIndexByPhoneLessonId(act, downLoadLesonListener, getIds(allNoDownLoadLesson), allNoDownLoadLesson, null,
					null, 1);
		}
	}

	/**
	 * Follow-work lesson tap, behind the auth check. An undownloaded lesson is moved to the front
	 * of the undownloaded list if that list contains it, then goes through the index lookup with
	 * type 2. A downloaded lesson skips the network: the unfinished list, with the tapped lesson
	 * first, goes straight to saveAllNoGaryMaker. Any other isDownLoaded value does nothing.
	 */
	public void clickOneLesson(final LatestInfo homworks, final LatestLesson lesson, final LatestBook book) {
		if (!Commutil.isCanHomework(act)) {
			Commutil.gotoAuthAct(act, 1);
		} else {
			List<HWLessonDownLoad> allNoDownLoadLesson = getAllNoDownLoadLesson(homworks, homworks.showHomeWork);
			final HWLessonDownLoad singleLesson = getHWLessonDownLoad(homworks, lesson, book);
			if (lesson.isDownLoaded.equals(DbManage.UNDOWNLOAD_STATUS)) {
				if (allNoDownLoadLesson.contains(singleLesson)) {
					allNoDownLoadLesson.remove(singleLesson);
					allNoDownLoadLesson.add(0, singleLesson);
				}

				if (downLoadLesonListener != null) {
					getIndexByPhoneLessonId(act, downLoadLesonListener, getIds(allNoDownLoadLesson), allNoDownLoadLesson,
							singleLesson, "itemOnclick", 2);
				}
			} else if (lesson.isDownLoaded.equals(DbManage.DOWNLOAD_STATUS)) {
				List<HWLessonDownLoad> allNoFinishLesson = getAllNoFinishLessonForFowll(homworks, homworks.showHomeWork);
				if (allNoFinishLesson.contains(singleLesson)) {
					allNoFinishLesson.remove(singleLesson);
				}
				allNoFinishLesson.add(0, singleLesson);
				if (downLoadLesonListener != null) {
					downLoadLesonListener.saveAllNoGaryMaker(allNoFinishLesson);
				}
			}
		}
	}
	// 点击单个课程，未下载时只下载该课程
	public void clickOneLesson(final LatestInfo homworks, final LatestLesson lesson, final LatestBook book, int type) {
		// Same as the three-argument version but without the auth check; undownloaded lessons use
		// type 10, which ends in downLoadOneLesson for just the tapped lesson.
		List<HWLessonDownLoad> allNoDownLoadLesson = getAllNoDownLoadLesson(homworks, homworks.showHomeWork);
		final HWLessonDownLoad singleLesson = getHWLessonDownLoad(homworks, lesson, book);
		if (lesson.isDownLoaded.equals(DbManage.UNDOWNLOAD_STATUS)) {
			if (allNoDownLoadLesson.contains(singleLesson)) {
				allNoDownLoadLesson.remove(singleLesson);
				allNoDownLoadLesson.add(0, singleLesson);
			}

			if (downLoadLesonListener != null) {
				getIndexByPhoneLessonId(act, downLoadLesonListener, getIds(allNoDownLoadLesson), allNoDownLoadLesson,
						singleLesson, "itemOnclick", 10);
			}
		} else if (lesson.isDownLoaded.equals(DbManage.DOWNLOAD_STATUS)) {
			List<HWLessonDownLoad> allNoFinishLesson = getAllNoFinishLessonForFowll(homworks, homworks.showHomeWork);
			if (allNoFinishLesson.contains(singleLesson)) {
				allNoFinishLesson.remove(singleLesson);
			}
			allNoFinishLesson.add(0, singleLesson);
			if (downLoadLesonListener != null) {
				downLoadLesonListener.saveAllNoGaryMaker(allNoFinishLesson);
			}
		}
	}

	/**
	 * Unfinished lessons are those with greyMarker "0", in book then lesson order.
	 */
	private List<HWLessonDownLoad> getAllNoFinishLessonForFowll(LatestInfo homeWorks, List<LatestBook> books) {
		List<HWLessonDownLoad> lessonList = new ArrayList<HWLessonDownLoad>();
		for (int i = 0; i < books.size(); i++) {
			LatestBook latestBook = books.get(i);
			for (int j = 0; j < latestBook.lessones.size(); j++) {
				LatestLesson latestlesson = latestBook.lessones.get(j);
				if (latestlesson.greyMarker.equals("0")) {
					HWLessonDownLoad lesson = getHWLessonDownLoad(homeWorks, latestlesson, latestBook);
					lessonList.add(lesson);
				}
			}
		}
		return lessonList;
	}

	/**
	 * Builds the download record for one lesson. The student id from preferences is parsed as an
	 * int, so a non-numeric id throws.
	 */
	private HWLessonDownLoad getHWLessonDownLoad(LatestInfo homworks, LatestLesson lalesson, LatestBook book) {
		HWLessonDownLoad lesson = new HWLessonDownLoad();
		lesson.bookId = book.bookId + "";
		lesson.bookName = book.bookName;
		lesson.id = homworks.id;
		lesson.userId = Integer.parseInt(AccentZSharedPreferences.getStuId(act));
		lesson.domains = AccentZSharedPreferences.getDomain(act);
		lesson.lessonId = lalesson.lessonId;
		lesson.lessonName = lalesson.lessonName;
		lesson.isDownLoaded = lalesson.isDownLoaded;
		// storage joins two word settings with "###", e.g. isBuckleWords 1 and importWords 2 give
		// "1###2".
		lesson.storage = lalesson.isBuckleWords + "###" + lalesson.importWords;
		lesson.download = lalesson.download;
		lesson.download2 = lalesson.download2;
		lesson.lessonIsWord = lalesson.lessonIsWord;
		return lesson;
	}

	/**
	 * Joins lesson ids with commas: 12 and 34 give "12,34,", and the trailing comma is cut to
	 * leave "12,34". The list must not be empty; with no comma, lastIndexOf returns -1 and
	 * substring throws.
	 */
	private String getIds(List<HWLessonDownLoad> allLesson) {
		StringBuffer str = new StringBuffer();
		for (HWLessonDownLoad lesson : allLesson) {
			str.append(lesson.lessonId + ",");
		}
		return str.substring(0, str.lastIndexOf(","));
	}

	/**
	 * Asks the server for per-lesson data for the given ids, merges it into allLesson, then calls
	 * the listener method chosen by type: 1 downLoadAllLesson, 2 isDownOrDownAll, 3
	 * saveAllNoGaryMaker, 10 downLoadOneLesson. The listener is called on network failure and on a
	 * non-zero status too, so downloads continue with unmerged records; only the toast differs.
	 */
	private void getIndexByPhoneLessonId(final Context context, final HomeWorkDownLoadIPC downLoadLesonListener,
			String ids, final List<HWLessonDownLoad> allLesson, final HWLessonDownLoad singlesson,
			final String isItemOnlick, final int type) {
		// The progress dialog opened here is closed in both callbacks before the listener runs.
		ShowDialogUtil.showProress(context, "数据加载中..");
		String base64Msg = CommonUtil.createSendInfo(context, new String[] { "42", "122", "102", "70:f3:95:c4:21:2d",
				"23h2", "2fd1", "getIndexByPhoneLessonId", AccentZSharedPreferences.getDomain(context),
				AccentZSharedPreferences.getAlias(context), AccentZSharedPreferences.getUserPwd(context), ids });
		String serverUrl = AccentZSharedPreferences.getSchoolUrl(context);
		if (TextUtils.isEmpty(serverUrl)) {
			serverUrl = "http://estore.speakapp.example/webinterface/webcall.action";
		} else {
			serverUrl += "webinterface/webcall.action";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("msg", base64Msg);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ShowDialogUtil.closeProgress();
				switch (type) {
				case 1:
					downLoadLesonListener.downLoadAllLesson(allLesson);
					break;
				case 2:
					downLoadLesonListener.isDownOrDownAll(allLesson, singlesson, isItemOnlick);
					break;
				case 3:
					downLoadLesonListener.saveAllNoGaryMaker(allLesson);
					break;
				case 10:
					downLoadLesonListener.downLoadOneLesson(singlesson, isItemOnlick);
					break;
				default:
					break;
				}
				ToastUtils.show(context, "网络连接失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> serviceResponse) {
				String serverJson = CommonUtil.getRealJson(serviceResponse.result);
				LessonIndexIdModle modle = Commutil.useJsonReader(serverJson, LessonIndexIdModle.class);
				// Only a parsed response with status "0" is merged into the records.
				if(modle!=null&&modle.status.equals("0")){
					mergeData(modle, allLesson);
				}else{
					ToastUtils.show(act,"网络错误,请稍候重试...");
				}
				ShowDialogUtil.closeProgress();
				switch (type) {
				case 1:
					downLoadLesonListener.downLoadAllLesson(allLesson);
					break;
				case 2:
					downLoadLesonListener.isDownOrDownAll(allLesson, singlesson, isItemOnlick);
					break;
				case 3:
					downLoadLesonListener.saveAllNoGaryMaker(allLesson);
					break;
				case 10:
					downLoadLesonListener.downLoadOneLesson(singlesson, isItemOnlick);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * For each returned lesson, copies its isFree value as a string into lessonIndexInBook of
	 * every record with the same lessonId. Records with no match keep their current value.
	 */
	private void mergeData(LessonIndexIdModle modle, List<HWLessonDownLoad> allLesson) {
		List<LessonIndexIdModle.Lessons> lessons = modle.lessons;
		for (LessonIndexIdModle.Lessons lesson : lessons) {
			for (HWLessonDownLoad whLesson : allLesson) {
				if (lesson.lessonId.equals(whLesson.lessonId)) {
					whLesson.lessonIndexInBook = lesson.isFree + "";
				}
			}
		}
	}

	/**
	 * Implemented by the host screen to perform the downloads. getIndexByPhoneLessonId shows which
	 * method each request type reaches.
	 */
	public interface HomeWorkDownLoadIPC {
		void isDownOrDownAll(List<HWLessonDownLoad> allLesson, HWLessonDownLoad slesson, String isItemOnlick);

		void downLoadAllLesson(List<HWLessonDownLoad> allLesson);

		void downLoadOneLesson(HWLessonDownLoad slesson, String isItemOnlick);

		void saveAllNoGaryMaker(List<HWLessonDownLoad> allLesson);

	}

	/**
	 * 显示作业内容
	 * 
	 * */
	private void showHomeWorkContent(String content) {
		// Empty or null content shows a toast and no dialog.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(act, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = new Dialog(act, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// The dialog can be closed with back but not by touching outside. It is stored in the
		// dialog field, which the OK button dismisses.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.tipdialog);
		TextView title = (TextView) dialog.findViewById(R.id.tip_title);
		title.setText(R.string.homework_requirement_dialog_title);
		TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
		// The scrolling movement method lets a long requirement scroll inside the dialog.
		text.setText(content);
		// 设置滚动
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		dialog.show();
	}


}
