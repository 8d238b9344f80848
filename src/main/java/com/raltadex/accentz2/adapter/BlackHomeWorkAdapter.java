/*
 * Backs a list of blackboard homework entries, and each row shows one HTML line built from the
 * entry's type, counts and optional homeworkInfo. getView picks colours from the school type and
 * builds a summary with Commutil.getHomeWorkTitle and getContentForHomewrok. It then appends an
 * underlined call to action from geContentForHomewrokForStart. setOnclickEvent routes a chosen
 * entry either straight to an activity or to a navigation method on the hosting
 * BlackBoardActivity. For that hand-off, getPcHomeWorkMode, getBookLatest and getLesson turn the
 * entry into LatestInfo, LatestBook and LatestLesson objects.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.BlackBoardActivity;
import com.raltadex.accentz2.OnlineMockListActivity;
import com.raltadex.accentz2.auditions.AuditionsListActivity;
import com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.HomeWorkBlack;
import com.raltadex.accentz2.model.LatestBook;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.model.LatestLesson;
import com.raltadex.accentz2.spell.SpellHomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.TTApplication;
import com.raltadex.renji.controller.RenjiController;
import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.ycode.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class BlackHomeWorkAdapter  extends BaseAdapter {
	/**
	 * Held as passed in, and a null list makes getCount report zero rows.
	 */
	ArrayList<BlackBoradWork> blackboardInfo;
	Activity act;
	/**
	 * Overwritten on every geContentForHomewrokForStart call, which also returns it.
	 */
	String goString;
	/**
	 * Created on the first RENJI_DIALOG click and reused afterwards.
	 */
	private RenjiController controller;

	public BlackHomeWorkAdapter(ArrayList<BlackBoradWork> info,  Activity cxt){
		this.blackboardInfo=info;
		this.act=cxt;
	}
	
	@Override
	public int getCount() {
		return blackboardInfo==null?0:blackboardInfo.size();
	}

	@Override
	public Object getItem(int position) {
		
		return blackboardInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * The layout must contain R.id.work_info for the ViewHolder injection to succeed.
	 */
	protected int getItemLayout() {
		return R.layout.black_item;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		// A new row is inflated and its holder stored as the tag, while a recycled row reuses the
		// holder already attached to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(getItemLayout(), null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String link_color;
		// School type "1" gets the dark text colour and one link colour; any other value, null
		// included, gets white text and the other link colour.
		if("1".equals(AccentZSharedPreferences.getSchoolType(act))){
			holder.workInfo.setTextColor(act.getResources().getColor(R.color.text_black));
			link_color = "#42d4e8";
		}else{
			holder.workInfo.setTextColor(Color.WHITE);
			
			link_color = "#ffc053";
		}
		// homeworkType is parsed with Integer.parseInt below, so it must be a numeric string.
		final BlackBoradWork blackBoradWork = blackboardInfo.get(position);
		String txt = "";
		HomeWorkBlack homwork = blackBoradWork.homeworkInfo;
		String infos="";
		// Without homeworkInfo, -100 is passed as the sub-type. For example, a type outside the
		// match types and MOCK_TEST, with homeworkCount 3 and compeletCount 2, gives title + "
		// :3个,已完成2个".
		if(homwork==null){
			
			infos = Commutil.getHomeWorkTitle(Integer.parseInt(blackBoradWork.homeworkType),-100,"blackborad")+" :"+blackBoradWork.homeworkCount+"个,"+getContentForHomewrok(Integer.parseInt(blackBoradWork.homeworkType),blackBoradWork.compeletCount,blackBoradWork.homeworkCount);
			
		}else{
			
			infos = Commutil.getHomeWorkTitle(Integer.parseInt(blackBoradWork.homeworkType),homwork.type,"blackborad")+" :"+blackBoradWork.homeworkCount+"个,"+getContentForHomewrok(Integer.parseInt(blackBoradWork.homeworkType),blackBoradWork.compeletCount,blackBoradWork.homeworkCount);
			
		}
		
		// The spell-word match link stays while matchTotal is 0 or gameNum is below matchTotal, so
		// gameNum 2 of 5 links and 5 of 5 shows the finished text. With no homeworkInfo, txt stays
		// empty.
		if(blackBoradWork.homeworkType.equals(Constant.SPELL_WORD_MATCH)){
				if(homwork!=null){
					if (homwork.matchTotal==0||homwork.gameNum<homwork.matchTotal) {
						txt=infos+"  <font color='"+link_color+"'><u>现在去参加比赛吧</font></u>";
					}else{
						txt = infos+"  已完成比赛";
					}
					
				}
		}else{
			// Fully completed work shows only the summary, except dubbing-match and sea-audition
			// rows, which keep their link; unfinished work gets the link with the not-completed
			// count.
			if (blackBoradWork.homeworkCount==blackBoradWork.compeletCount) {
				if (blackBoradWork.homeworkType.equals(Constant.SPELL_WORD_MATCH)||blackBoradWork.homeworkType.equals(Constant.DUBBING_MATCH)||blackBoradWork.homeworkType.equals(Constant.SEA_AUDITION)) {
					
					txt=infos+"  <font color='"+link_color+"'><u>"+geContentForHomewrokForStart(Integer.parseInt(blackBoradWork.homeworkType),blackBoradWork.notCompeletCount) +"</font></u>";
				}else{

					txt=infos;
				}
			}else{
				txt=infos+"  <font color='"+link_color+"'><u>"+geContentForHomewrokForStart(Integer.parseInt(blackBoradWork.homeworkType),blackBoradWork.notCompeletCount) +"</font></u>";
			}
		}
		holder.workInfo.setText(Html.fromHtml(txt));
		
		
		return convertView;
	}
	
	/**
	 * Dispatches a click by homeworkType, and a type matching no branch does nothing. Branches
	 * that call host methods cast act, so act must be a BlackBoardActivity. Most branches read
	 * homeworkInfo and need it non-null; the mock test, dubbing match, sea audition and spell-word
	 * match branches work without it.
	 */
	public void setOnclickEvent(BlackBoradWork latestInfo) {
		Intent intt = new Intent();
		String msgType ;
		HomeWorkBlack latestHomeWorkInfo = latestInfo.homeworkInfo;

		if(latestInfo.homeworkType.equals(Constant.MOCK_TEST)){
			//模拟考
			msgType = "OnlineExam";
			intt.setClass(act, OnlineMockListActivity.class);
			act.startActivity(intt);
			((BlackBoardActivity) act).tellReadPush(msgType);
			
		}
		//Ai作业
		else if(latestInfo.homeworkType.equals(Constant.AI_WORK)){
				// The web page opens only when Commutil.isFastClick() returns true.
				if(Commutil.isFastClick()){
					intt.setClass(act, MyWebActivity.class);
					String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
					intt.putExtra("intent_content","Chat.action?workFrom=null&from=h5&ver=v2&hwId="+latestHomeWorkInfo.id+"&code="+clientVersion+"&devicertype=0");
					act.startActivity(intt);
				}
		}
		//导演创作
		else if(latestInfo.homeworkType.equals(Constant.DIRECT_WORK)){
			intt.setClass(act, MyWebActivity.class);
			intt.putExtra("intent_content","gotoDirectorCreativeRoom.action?workId="+latestHomeWorkInfo.id);
			act.startActivity(intt);
		}
		//单词
		else if(latestInfo.homeworkType.equals(Constant.WORD_WORK)){
			// Without homework permission the user is sent on through Commutil.gotoAuthAct and
			// nothing else runs.
			if(!Commutil.isCanHomework(act)){
				Commutil.gotoAuthAct(act,2);
				return;
			}
			// Builds the one-book, one-lesson list by hand with only book, exam and lesson
			// identifiers, unlike getBookLatest.
			List<LatestBook>  homeWorkList =  new ArrayList<LatestBook>();
	 		LatestBook latestBook = new LatestBook();
			LatestLesson lesson =new LatestLesson();
	        latestBook.bookId = latestInfo.homeworkInfo.bookId;
	        latestBook.bookName = latestInfo.homeworkInfo.bookName;
	        lesson.examId = latestInfo.homeworkInfo.examId;
	        lesson.lessonId = latestInfo.homeworkInfo.lessonId+"";
			lesson.lessonName = latestInfo.homeworkInfo.lessonName;
			lesson.greyMarker = "0";
			latestBook.lessones.add(lesson);
			homeWorkList.add(latestBook);
	        ((BlackBoardActivity) act).goToWordWork(homeWorkList,lesson);
			
		    
		} 
		//小作文
		else if(latestInfo.homeworkType.equals(Constant.SMALL_WORK)){
			((BlackBoardActivity) act).goTosmallWork( getPcHomeWorkMode(latestInfo));
						
		}
		//测试
		else if(latestInfo.homeworkType.equals(Constant.LISTEN_TEST)||latestInfo.homeworkType.equals(Constant.SPEAK_TEST)
				||latestInfo.homeworkType.equals(Constant.READ_TEST) ||latestInfo.homeworkType.equals(Constant.FANTING_TEST)|| Constant.ANSWER_ASSISTANT.equals(latestInfo.homeworkType)){
			((BlackBoardActivity) act).goToTestWork(getPcHomeWorkMode(latestInfo));	
			
		} else if(latestInfo.homeworkType.equals(Constant.DUBBING_WORK)){
			((BlackBoardActivity) act).goToDubbingWork(latestInfo.homeworkInfo.lessonId+"", getPcHomeWorkMode(latestInfo));
			
		}else if(latestInfo.homeworkType.equals(Constant.FOLLOW_WORK)){
			
				((BlackBoardActivity) act).goToFollowWord(getPcHomeWorkMode(latestInfo),getLesson(latestInfo),getBookLatest(latestInfo));	
		}else if(latestInfo.homeworkType.equals(Constant.PIC_WORK)){
			
			((BlackBoardActivity) act).goToPicWork(getPcHomeWorkMode(latestInfo),0);			
		}else if( latestInfo.homeworkType.equals(Constant.DUBBING_MATCH)){
			msgType = "dubbingMatch";
			intt.setClass(act, FilmDubbingMatchActivity.class);
			act.startActivity(intt);
			((BlackBoardActivity) act).tellReadPush(msgType);
		
		}else if( latestInfo.homeworkType.equals(Constant.SEA_AUDITION)){
			
			intt.setClass(act, AuditionsListActivity.class);
			act.startActivity(intt);
		
		}else if( latestInfo.homeworkType.equals(Constant.SPELL_WORD_MATCH)){
			if(latestInfo.homeworkInfo!=null){
				// This is the same condition as in getView, so a finished match ignores the click.
				if (latestInfo.homeworkInfo.matchTotal==0||latestInfo.homeworkInfo.gameNum<latestInfo.homeworkInfo.matchTotal) {
					msgType = "WordTalentShow";
					intt.setClass(act, SpellHomeActivity.class);
					act.startActivity(intt);
					((BlackBoardActivity) act).tellReadPush(msgType);
					
				}
				
				
			}
			
			
		}else if(latestInfo.homeworkType.equals(Constant.RENJI_DIALOG)){
			if(controller == null) {
				controller = new RenjiController(act);
			}
			RenjiLesson lesson = new RenjiLesson();
			// intValue() unboxes lessonId, so a null lessonId throws NullPointerException.
			lesson.setId(latestInfo.homeworkInfo.lessonId.intValue());
			lesson.setDialogTitle(latestInfo.homeworkInfo.lessonName);
			controller.downLoadDialog(lesson,latestInfo.homeworkInfo.bookName,latestInfo.homeworkInfo.id);
		}else if(latestInfo.homeworkType.equals(Constant.zuowen_pigai)){
			
			((BlackBoardActivity) act).goToZuowenpigai( getPcHomeWorkMode(latestInfo));			
		}else if(Constant.SYNC_WORK.equals(latestInfo.homeworkType)){
			((BlackBoardActivity) act).gotoSyncHomework(""+latestInfo.homeworkInfo.id);
		}else if(Constant.PICBOOK_WORK.equals(latestInfo.homeworkType)){
			//PICBOOK_WORK
			ArrayList<GetPicBookWorksResponse.HomeWorkBean>  picBookData = new ArrayList< GetPicBookWorksResponse.HomeWorkBean>();
			// The single homework is wrapped in a one-element list, and its ids and isFree are
			// converted to strings.
			GetPicBookWorksResponse.HomeWorkBean hwBean =  new GetPicBookWorksResponse.HomeWorkBean();
			hwBean.homeworkid=""+latestInfo.homeworkInfo.id;
			hwBean.lessonId = ""+latestInfo.homeworkInfo.lessonId;
			hwBean.lessonName = latestInfo.homeworkInfo.lessonName;
			
			hwBean.isFree = ""+latestInfo.homeworkInfo.isFree;
			hwBean.greyMarker = "0";

			picBookData.add(hwBean);
			((BlackBoardActivity) act).gotoPicBookHomework(picBookData);
		}
	}
	/**
	 * User id and domain come from shared preferences, and the stored student id must parse as an
	 * int. showHomeWork receives one book holding one lesson.
	 */
	private LatestInfo getPcHomeWorkMode(BlackBoradWork latestInfo) {
		LatestInfo homeWork = new LatestInfo();
		homeWork.id     = ""+	latestInfo.homeworkInfo.id;
		homeWork.userId = Integer.parseInt(AccentZSharedPreferences.getStuId(act));
		homeWork.domain =  AccentZSharedPreferences.getDomain(act);
		homeWork.isFree = 	latestInfo.homeworkInfo.isFree;
		homeWork.homeWorkType = latestInfo.homeworkType;
		
		homeWork.showHomeWork.add(getBookLatest(latestInfo)) ;
		return homeWork;
	}
	
	/**
	 * Each call creates new objects, so the lesson passed to goToFollowWord next to this book is a
	 * separate object with equal values.
	 */
	private LatestBook getBookLatest(BlackBoradWork latestInfo) {
		LatestBook latestBook = new LatestBook();
		latestBook.bookId = latestInfo.homeworkInfo.bookId;
		latestBook.bookName = latestInfo.homeworkInfo.bookName;
		latestBook.lessones.add(getLesson(latestInfo));
		return latestBook;
	}
	
	/**
	 * Concatenating with "" turns any null object field into the text "null" rather than failing.
	 */
	private LatestLesson getLesson(BlackBoradWork latestInfo) {
		LatestLesson lesson =new LatestLesson();
		lesson.lessonName =	latestInfo.homeworkInfo.lessonName; 
		lesson.lessonId = latestInfo.homeworkInfo.lessonId+""; 
		lesson.isRecord =  latestInfo.homeworkInfo.isRecord+""; 
		lesson.isRead =  latestInfo.homeworkInfo.isRead+""; 
		lesson.workMode = latestInfo.homeworkInfo.workMode + "";  
		lesson.vedioUrl = latestInfo.homeworkInfo.vedioUrl;
		lesson.workType = latestInfo.homeworkInfo.type+"";
		lesson.isDownLoaded = latestInfo.homeworkInfo.isDownLoaded;
		lesson.roleId = latestInfo.homeworkInfo.roleId;
		lesson.dubbingRole = latestInfo.homeworkInfo.isRole+"";
		lesson.greyMarker = "0";
		lesson.isFree = latestInfo.homeworkInfo.isFree +"";
		lesson.id = latestInfo.homeworkInfo.id +"";
		// isDo is copied only for the speak, listen, read and answer-assistant types, and the exam
		// extras below only for answer assistant.
		if(latestInfo.homeworkType.equals(Constant.SPEAK_TEST) || latestInfo.homeworkType.equals(Constant.LISTEN_TEST)
				||latestInfo.homeworkType.equals(Constant.READ_TEST) || Constant.ANSWER_ASSISTANT.equals(latestInfo.homeworkType)){
			lesson.isDo = latestInfo.homeworkInfo.isDo;
		}
		if( Constant.ANSWER_ASSISTANT.equals(latestInfo.homeworkType) ){
			lesson.bookImg		=  latestInfo.homeworkInfo.bookImg;
			lesson.examIntro	= latestInfo.homeworkInfo.examIntro;
			lesson.submitType	= latestInfo.homeworkInfo.submitType;
		}
		lesson.importWords =  latestInfo.homeworkInfo.importWords;
		lesson.isBuckleWords =  latestInfo.homeworkInfo.isBuckleWords;
		lesson.download =  latestInfo.homeworkInfo.download;
		lesson.download2 =  latestInfo.homeworkInfo.download2;
		lesson.isEktExam = latestInfo.homeworkInfo.isEktExam;
		lesson.spName = latestInfo.homeworkInfo.spName;
		lesson.spType =	latestInfo.homeworkInfo.spType;
		lesson.lessonIsWord = latestInfo.homeworkInfo.lessonIsWord;
		return  lesson;
	}

	/**
	 * Returns empty text for the three match and audition types. When num is 0, codes 2 to 5 get
	 * the not-tested text, code 6 gets none and other codes the not-practised text. Otherwise it
	 * returns the done count, but an unfinished mock test gets empty text. For example, type 2
	 * with num 0 gives "还未完成测试".
	 */
	public String getContentForHomewrok(int type,int num,int totanum){
		
		int SEA_AUDITION_INT = Integer.parseInt(Constant.SEA_AUDITION);
		int SPELL_WORD_MATCH_INT = Integer.parseInt(Constant.SPELL_WORD_MATCH);
		int DUBBING_MATCH_INT = Integer.parseInt(Constant.DUBBING_MATCH);
		
		String workInfo ="还未练习";
		if (type==SEA_AUDITION_INT||type ==SPELL_WORD_MATCH_INT||type ==DUBBING_MATCH_INT) {
			workInfo ="";
		}else{
			if (num==0) {
				switch (type) {
				case 2:
				case 3:
				case 4:
				case 5:
					workInfo = "还未完成测试";
					break;
				case 6:
					workInfo = "";
					break;
				default:
					workInfo ="还未练习";
					break;
				}
				
			}
			else{
				//模拟考试
				if(Constant.MOCK_TEST.equals(String.valueOf(type)) &&num!=totanum){
					workInfo="";
				}else{
					workInfo ="已完成"+num+"个";
				}
				
			}
		}
		return workInfo;
	}
	
	/**
	 * The count-based training text is the default, codes 2 to 5 switch to the test wording, and
	 * 6, 8, 14 and 22 get fixed text that ignores the count. For example, type 3 with
	 * noCompetCount 4 gives "当天未完成测试4条", and an unlisted type with 0 gives "现在做训练".
	 */
	public String geContentForHomewrokForStart(int type,int noCompetCount){
		
		if (noCompetCount!=0) {
			goString="当天未完成训练"+noCompetCount+"条";
		}else{
			goString="现在做训练";
		}
		switch (type) {
		case 2:
		case 3:
		case 4:
		case 5:
			if (noCompetCount!=0) {
				goString="当天未完成测试"+noCompetCount+"条";
			}else{
				goString="现在测试";
			}
			break;
		case 6:
			goString="现在考试";
			break;
		case 8:
		case 14:
			goString="现在去参加比赛吧";
			break ;
	    case 22:
			goString="现在去参加海选吧";
			break ;			
		}
		return goString;
		
	}

	 /**
	  * getView stores this holder in the row's tag so recycled rows skip the injection.
	  */
	 public class ViewHolder {
		 

		 @InjectView(R.id.work_info)TextView workInfo;
          ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
	}

}
