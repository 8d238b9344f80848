/*
 * Fetches an answer-card exam for a homework item, parses the XML the server returns into an
 * ExamBean, and hands the result to the calling screen. startScaning shows a confirm dialog until
 * the user accepts it once, and remembers that choice in the is_click_scan preference before
 * calling getAnswerData. getAnswerData sends the request and, on success, passes the exam text to
 * decodeXml, which walks the XML and calls AnswerCardCallback.setExam. The Context passed in must
 * implement AnswerCardCallback, because decodeXml casts it; if it does not, the cast fails inside
 * the try and the user only sees an error toast.
 */
package com.raltadex.accentz2.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AnswerCardUtil {
	/**
	 * If the user has confirmed before, the request goes out at once. Otherwise a two-button
	 * dialog is shown: the left button only closes it, and the right button starts the request and
	 * stores is_click_scan as true.
	 */
	public static void startScaning(final Context act, final PcHomeWork phoneWorlModle) {
		boolean is_click  =AccentZSharedPreferences.getBooleanValue(act , "is_click_scan", false);
		if(is_click){
			getAnswerData(act,phoneWorlModle);
		}else{
			final Dialog dialog = MyDialogUtils.getTwoBtnDialog(act, act.getResources().getString(R.string.scanIcon_dialog_tishi));
			TextView title_tView=(TextView) dialog.findViewById(R.id.title_tView);
			title_tView.setText(act.getResources().getString(R.string.notice));
			Button left_btn=(Button) dialog.findViewById(R.id.left_btn);
			left_btn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			final TextView right_btn=(TextView) dialog.findViewById(R.id.right_btn);
			right_btn.setText(act.getResources().getString(R.string.continueScan));
			right_btn.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					getAnswerData(act,phoneWorlModle);
					// Stored only on this path, so after the first confirmation later calls skip
					// the dialog.
					AccentZSharedPreferences.setBooleanValue(act, "is_click_scan", true);
				}
			});
			dialog.show();
		}
	}
	/***
	 * 获取题目信息
	 */
	public static void getAnswerData(final Context context,final PcHomeWork pcWork){
		// The values are sent in the order they are added: domain, student id, work type, exam id.
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(context)); 
		lis.add(AccentZSharedPreferences.getStuId(context));
		lis.add(pcWork.worktype);
		lis.add(pcWork.examId);
		MyHttpUtils.requestGetNetData(context,"getCardExam", lis, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				// Both callbacks close the progress dialog first, so it goes away on failure as
				// well as on success.
				ShowDialogUtil.closeProgress();
				ToastUtils.show(context, context.getResources().getString(R.string.error_network_tishi1));
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShowDialogUtil.closeProgress();
				try {
					JSONObject obj = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int state = obj.optInt("status");
					// optInt returns 0 when status is absent, so a body with no status field is
					// treated like status 0. Any other status is ignored without a message.
					if (state == 0) {
						String exam = obj.optString("exam");
						// An empty or absent exam field shows a network-failure toast and nothing
						// is parsed.
						if(!TextUtils.isEmpty(exam)){
							decodeXml(context,exam,pcWork);
						}else {
							ToastUtils.show(context, "网络连接失败");
						}
					}
				} catch (JSONException e) {
						ToastUtils.show(context, "获取数据出错");
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Copies the homework fields into a new ExamBean, then streams through the XML. A groupList
	 * start creates the group list, each group or choose start creates a fresh object, and the
	 * matching end tag appends that object to its parent list. Leaf values are read with nextText,
	 * which leaves the parser on the leaf's end tag.
	 */
	public static void decodeXml(final Context context, String content,PcHomeWork pcHomeWork) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			ExamBean examBean = null;
			ExamBean.Group group = null;
			ExamBean.Choose choose= null;
			// Tells an id inside a choose apart from a group's own id; it is set at each choose
			// start and cleared at each choose end.
			boolean isChoose = false;
			examBean = new ExamBean();
			examBean.worktype = pcHomeWork.worktype;
			examBean.selectId = pcHomeWork.id;
			examBean.title = pcHomeWork.title;
			examBean.id = pcHomeWork.id;
			examBean.orgId = pcHomeWork.orgId;
			examBean.orgType = pcHomeWork.orgType;
			examBean.teacher = pcHomeWork.teacher;
			examBean.createtime = pcHomeWork.createtime;
			examBean.endtime = pcHomeWork.endtime;
			examBean.examId = pcHomeWork.examId;
			examBean.examType = pcHomeWork.worktype;
			examBean. content = content;
			while (event != XmlPullParser.END_DOCUMENT) {// 如果不等于xml文件的结尾就执行
				// getName is null for events that are not tags; comparing with literal.equals
				// returns false for null, so those events fall through.
				String nodeName = parser.getName();
				switch (event) {
					case XmlPullParser.START_TAG:// 遇到开始节点
						// The text of examId is skipped, because examBean.examId was already
						// copied from the homework.
						if ("examId".equals(nodeName)) {
							// examId 已取自作业信息
						}else if ("examName".equals(nodeName)) {
							examBean.examName = parser.nextText();
						}else if("examBookName".equals(nodeName)){
							examBean.examBookName = parser.nextText();
						}else if("groupList".equals(nodeName)){
							examBean.allGroup = new ArrayList<ExamBean.Group>();
						}else if("group".equals(nodeName)){
							group = new ExamBean.Group();
						}else if("id".equals(nodeName)){
							if(isChoose){
								choose.choose_id = parser.nextText();
							}else{
								group.id = parser.nextText();
							}
						}else if("groupType".equals(nodeName)){
							group.groupType = parser.nextText();
						}else if("chooseList".equals(nodeName)){
							group.chooseList = new ArrayList<ExamBean.Choose>(); 
						}else if("choose".equals(nodeName)){
							isChoose = true;
							choose = new ExamBean.Choose();
						}else if("showId".equals(nodeName)){
							choose.showId = parser.nextText();
						}else if("answer".equals(nodeName)){
							choose.answer = parser.nextText();
						}else if("score".equals(nodeName)){
							choose.score = parser.nextText();
						}
						break;
	
					case XmlPullParser.END_TAG:
						// Depends on tag order: a group end needs groupList to have come first so
						// that allGroup exists, and a choose end needs chooseList to have opened
						// earlier in the same group. Otherwise a NullPointerException reaches the
						// catch below, and the user sees the error toast instead of the exam.
						if("group".equals(nodeName)){
							examBean.allGroup.add(group);
							group = null;
						}else if("choose".equals(nodeName)){
							group.chooseList.add(choose);
							choose=null;
							isChoose = false;
						}
						
						break;
				}
				// Moves to the next event; after a nextText call this step passes over the leaf's
				// end tag.
				event = parser.next();
			}
			((AnswerCardCallback)context).setExam(examBean, pcHomeWork);
		} catch (Exception e) {
			ToastUtils.show(context, "处理数据出错，请联系客服");
			e.printStackTrace();
		}
	}
	/**
	 * Implemented by the Context given to startScaning or getAnswerData; it receives the parsed
	 * exam together with the homework it came from.
	 */
	public interface AnswerCardCallback{
		public void setExam(ExamBean examBean,PcHomeWork pcWork);
	}

}
