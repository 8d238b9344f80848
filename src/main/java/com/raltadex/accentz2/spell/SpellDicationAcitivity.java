/*
 * Runs a timed spelling match on Android. It loads word items from the server page by page through
 * GetW2mAssignmentWordsTaskInSpellMatch, turns each into a Sentence in sentenceList, and keeps
 * that list parallel to the raw GameBean list mDatas. Each item's audio plays passScore times.
 * Letters typed into DicET are checked one at a time by the TextWatcher from showETdown, against
 * the tokens that selectSen builds, and matched progress is coloured in DicETshow. Playback
 * completion and several Handlers with delayed Runnables drive the cycle play → wait → check that
 * input has settled → nextSen, and all of them share index, word, wordindex and the counters. When
 * the last loaded item is passed or the TimeCount countdown ends, isFinish scores the run and
 * uploads it with an HTTP GET; on success it opens the result screen.
 */
package com.raltadex.accentz2.spell;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.GameBean;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.task.GetW2mAssignmentWordsTaskInSpellMatch;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AudioFileDownLoader;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.LanguageUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.zentalia.jni.model.AnaResult;
import com.zentalia.jni.model.Words;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The activity is its own MediaPlayer completion listener, set in playMedia, so each finished clip
 * lands in onCompletion. It is also the click handler for the buttons wired in findView.
 */
public class SpellDicationAcitivity extends AccentZBaseActivity implements   MediaPlayer.OnCompletionListener, 
			View.OnClickListener  {

	/**
	 * Input box. After each correct letter the watcher rewrites it to hold only the matched prefix
	 * of the current token.
	 */
	private EditText DicET;
    /**
     * Index into word of the token being typed. selectSen resets it to 0, and the watcher can
     * switch it to any token whose next letter is typed.
     */
    private int currentWordIndex =0;
	/**
	 * dic_number shows plays as Comp/passScore, btn_code shows the seconds left, and rightShow and
	 * badShow show the letter counters.
	 */
	private TextView btn_code, DicETshow, dicTotalScore, rightShow, badShow, charTotal, dic_number;
	/**
	 * strET holds the box text read on each change, and subStrET holds its last character.
	 */
	private String strET, subStrET, modcPath, explainPath, teacherPath;
	private Button dic_button;
	/**
	 * Last typed character. When the box is empty the substring step throws and is caught, so c
	 * keeps the previous character.
	 */
	private char c;
	/**
	 * canDic is true between startDictate and stopDictate or isFinish, and it gates the counter
	 * labels and the coloured display. first stays true until the intro clip has finished once.
	 */
	private boolean canDic, first, isPlaying;
	/**
	 * senOver marks that every letter of the item matched, and the next colouring pass consumes
	 * it. senOver1 tells updateThreadN whether to reveal the unmatched letters.
	 */
	private boolean isFreeHand, senOver, backFromResult, senOver1;
	/**
	 * word holds the tokens built by selectSen, with punctuation and digits as font-tagged tokens.
	 * word1 is the raw split of the padded text.
	 */
	private String[] word, word1;
	/**
	 * Count of matched characters per token, parallel to word. Each entry runs from 0 up to that
	 * token's length.
	 */
	private Integer[] wordindex;
	SpannableString msp=null;
	private boolean isFirst = true;
	private AudioFileDownLoader fileLoader;
	private String mResultDicState = "";
	private AnaResult result;
	private int display_model, chNum, bad, dicTotalScore1;
	private int good, normal, index;
	private String marks;
	/**
	 * millisUntilFinisheds is the last remaining time in ms from TimeCount.onTick. timeTotal is
	 * the match length in seconds.
	 */
	private long millisUntilFinisheds, timeTotal;
	private Context mContext;
	private String time = "";
	private ImageView iv_close;
	private RelativeLayout settingLayout;
	private TextView settingOk, tv_fanyi, tv_cishu, mResultDicTv, lessonName;
	private Button translateSwitch, spell_back;
    /**
     * Correct letters across the whole match, shown in rightShow and passed to the result screen.
     */
    int dicRight=0;
    /**
     * Correct letters in the current item. nextSen resets it, and the watcher compares it with the
     * item's letter count.
     */
    int senRight=0;
    /**
     * Wrong letters across the whole match. A change right after a delete key is not counted.
     */
    int dicBad;
    private boolean	isPay = true;
	/**
	 * Countdown of timeTotal seconds, built in setTimes and started by the first press of start.
	 */
	private TimeCount Timeconter;
	/**
	 * Last page of items returned by the task.
	 */
	List<GameBean> personmess;
	GetW2mAssignmentWordsTaskInSpellMatch mFindSpellingBettleWordsTask;

	private MediaPlayer player, commentPlayer;
	/**
	 * PLAY and PAUSE are message codes for playhandler. The three public values below are
	 * PROCESS_STATE values.
	 */
	private static final int PLAY = 0;
	private static final int PAUSE = 1;
	public static final int PLAY_LETS_BEGIN = -1;
	public static final int PLAY_SENTENTCE = 1;
	 /**
	  * onCompletion counts a play only when PROCESS_STATE is at least PLAY_LETS_BEGIN, so clips
	  * that finish in READY (set by pause) do not advance Comp.
	  */
	 public static final int READY = -2;
	private boolean _pause;
	private Button start;
	/**
	 * Comp counts plays of the current item: nextSen sets it to 1, each counted completion adds
	 * one, and playback stops once it exceeds passScore.
	 */
	private int PROCESS_STATE,chNumT,Comp;
    @SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
        if(commentPlayer.isPlaying()){
        	this.sendEmptyMessageDelayed(0, 1000);
        }
		}
	};
	/**
	 * Plays per item. It is 3 unless the playTimes extra parses or the popup picks a value from 1
	 * to 5.
	 */
	private int passScore = 3;
	/**
	 * Grows one page at a time. index points into it, and mDatas holds the same items in the same
	 * order.
	 */
	private List<Sentence> sentenceList = new ArrayList<Sentence>();
	private List<String> senTextList = new ArrayList<String>();

	private TextWatcher twEN;
	/**
	 * Set by the key listener when delete is pressed, so the next non-matching change is not
	 * counted as an error.
	 */
	private boolean keyd;
	boolean isFinish = false;
    public int senid;

    
    private int iputSum=0;
    private  int count=0;
    private int temp=0;
    /**
     * Text of the tokens completed in the current item. It is appended as each token finishes and
     * compared in nextSen.
     */
    private String allString ="";
    /**
     * Items judged right or wrong by nextSen. right drives the score, and error is uploaded.
     */
    private int right;
    private int error;
    /**
     * While this is true, the back button and the back key ask for confirmation before leaving.
     * startDictate sets it.
     */
    boolean isShow = true;
    /**
     * Ids of items judged wrong, joined by CommonUtil.getMyHaveString for the upload.
     */
    private List<String> wrongWordIds = new ArrayList<>();

	// Plays the audio of the current word, falling back to the bundled sound when it is not downloaded
	private Runnable checkCourseWav = new Runnable() {
		@Override
		public void run() {
			// The state is set before playback so that onCompletion counts this play and schedules
			// the next one after the longer gap.
			PROCESS_STATE = PLAY_SENTENTCE;
			// index is read when the runnable runs, not when it is posted, so a post made just
			// before selectSen advances plays the new item. Spaces in the mp3 address are escaped
			// as %20 before the downloaded-file lookup.
			String path = fileLoader.getFileDownAl(mDatas.get(index).mp3.replaceAll(" ", "%20"));
			if (TextUtils.isEmpty(path)) {
				path = CommonUtil.FILE_ROOT + "/right.mp3";
			}
			playMedia(path);
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole match.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.act_spell_dictation);
		mContext = this;
		// Match settings come from the launching Intent. timeMath and playTimes are strings that
		// setTimes parses.
		matchID = getIntent().getStringExtra("matchID");
		MatchName = getIntent().getStringExtra("MatchName");
		timeMath = getIntent().getStringExtra("timeMath");
		playTimes = getIntent().getStringExtra("playTimes");
		isAginSpell = getIntent().getBooleanExtra("isAginSpell", false);
        // Points per right item, 10 when the extra is absent.
        ruleTwo = getIntent().getIntExtra("ruleTwo",10);
		// Views must be bound before setTimes writes the initial labels.
		findView();
		setTimes();
		ShowDialogUtil.showProress(this, "加载数据中...");
		// Loads page 1 behind a progress dialog. The callback builds the items and calls init and
		// showETdown, so typing is wired only once data arrives.
		getNetDatasForMatch(String.valueOf(mPager));
		lessonName.setText(MatchName);
		
	}
	/**
	 * Reads the repeat count and duration. For example, playTimes "2" and timeMath "90" give the
	 * labels "0/2" and "90s" and a 90000 ms countdown with 1000 ms ticks.
	 */
	private void setTimes() {
		try {
			// On a null or non-numeric value the exception is swallowed and passScore keeps its
			// current value.
			passScore = Integer.parseInt(playTimes);
		} catch (Exception e) {
		}
		dic_number.setText("0/" + passScore);
		try {
			timeTotal = Integer.parseInt(timeMath);
		} catch (Exception e) {
			// Falls back to a 120 s match when timeMath does not parse.
			timeTotal = 120;
		}
		btn_code.setText(timeTotal + "s");
		Timeconter = new TimeCount(timeTotal * 1000, 1000);
	}

	/**
	 * Taken from the first item of each page that returns items, and sent as the last upload
	 * field.
	 */
	String msId;

	@SuppressLint("DefaultLocale") private void showETdown() {
		// Item 0 is selected before the watcher is attached, so building its display does not run
		// the letter check.
		selectSen(0);
    	twEN = new TextWatcher() {

    			@SuppressWarnings("deprecation")
                public void afterTextChanged(Editable s) {
    				// Each change reads the box's last character as the key just typed, so only
    				// one new letter is judged per change.
    				strET = DicET.getText().toString();

    				try {
                        subStrET = strET.substring(strET.length() - 1,
                                strET.length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                    try {
                        char[] ch = subStrET.toCharArray();
                        c = ch[0];
                    } catch (NullPointerException e) {
                    }
                    // The key listener is set again on every change. It only records delete
                    // presses, and it returns false so the key still edits the box.
                    DicET.setOnKeyListener(new View.OnKeyListener() {
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                keyd = true;
                            }
                            return false;
                        }
                    });
                    boolean curFlag = false;
                    boolean checkFlag = false;
                    char tchar = '@';
                    // Creates zeroed counters when selectSen has not built them.
                    if (wordindex == null) {
                        wordindex = new Integer[word.length];
                        for (int i = 0; i < wordindex.length; i++) {
                            wordindex[i] = 0;
                        }
                    }
                    // The next expected character of the current word is tried first, ignoring
                    // case. currentWordIndex moves to another word only when that word's next
                    // character matches instead.
                    if (wordindex[currentWordIndex] < word[currentWordIndex].length()) {
                        curFlag = true;
                        tchar = word[currentWordIndex].charAt(wordindex[currentWordIndex]);
                    }
                    // Case is ignored, so typing 'C' matches an expected 'c'.
                    if (curFlag
                            && String.valueOf(c).equalsIgnoreCase(
                            String.valueOf(tchar).toLowerCase())) {
                        wordindex[currentWordIndex]++;
                        checkFlag = true;
                        // The finished token's box text goes into allString and the box is
                        // emptied. The watcher is detached around setText so that the edit does
                        // not re-enter this method.
                        if (wordindex[currentWordIndex] == word[currentWordIndex].length()) {
                                    DicET.removeTextChangedListener(twEN);
                                    allString += DicET.getText().toString();
                            DicET.setText("");
                            DicET.addTextChangedListener(twEN);
                        }
                    } else {
                        // Scans every other unfinished token in order and takes the first whose
                        // next character matches, making it the current token. For example, with
                        // "cat" and "dog" both untouched, typing 'd' first jumps to "dog".
                        for (int i = 0; i < word.length; i++) {
                            if (i == currentWordIndex)
                                continue;
                            if (wordindex[i] < word[i].length()) {
                                tchar = word[i].charAt(wordindex[i]);
                                if (String.valueOf(c).equalsIgnoreCase(
                                        String.valueOf(tchar).toLowerCase())) {
                                    currentWordIndex = i;
                                    wordindex[i]++;
                                    checkFlag = true;
                                    if (wordindex[i] == word[i].length()) {
                                        DicET.removeTextChangedListener(twEN);
                                        allString += DicET.getText().toString();
                                        DicET.setText("");
                                        DicET.addTextChangedListener(twEN);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // A hit increments both the match-wide counter and the item counter.
                    if (checkFlag) {
                        dicRight++;
                        senRight++;
                        if (canDic) {
                            String ss = "正确:" + String.valueOf(dicRight) + "个";
                            rightShow.setText(ss);
                        }
                        Sentence s4 = null;
                        try {
                            if(sentenceList!=null&&!sentenceList.isEmpty()) {
                                s4 = sentenceList.get(index);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The item's letter count is the number of characters in its padded
                        // senText whose codes run from 'A' to 'z'. For example, "apple" gives 5.
                        chNum = 0;
                        if(s4!=null) {
                            char[] chr = s4.senText.toCharArray();
                            for (int i = 0; i < chr.length; i++) {
                                if (chr[i] >= 'A' && chr[i] <= 'z')
                                    chNum++;
                            }
                        }
                        // Once every such character has matched, pending replays are dropped and
                        // updateThreadN starts in 500 ms. Because marks was cleared, its first
                        // check sees a change, so if the box is left alone nextSen runs after
                        // about 500 + 2000 + 1000 = 3500 ms.
                        if (chNum == senRight) {
                            senOver = true;
                            senOver1 = true;
                            handler.removeCallbacks(updateThread);
                            timeHandler.removeCallbacks(checkCourseWav);

                            handlerN.postDelayed(updateThreadN, 500);
                            marks = "";
                            strET="";
                           
                        } else {
                            // Tells updateThreadN to reveal the unmatched letters when it
                            // advances.
                            senOver1 = false;

                        }
                        // The box is reset to the matched prefix of the current token, or to the
                        // whole token once it is finished, so a correct key leaves exactly that in
                        // view. The watcher is detached so this setText is not judged.
                        DicET.removeTextChangedListener(twEN);
                        DicET.setText(word[currentWordIndex].substring(0, wordindex[currentWordIndex])
                                .toString());
                        DicET.setSelection(word[currentWordIndex].substring(0, wordindex[currentWordIndex])
                                .toString().length());

                        DicET.addTextChangedListener(twEN);

                    } else {
                        // The change caused by a delete is skipped once, and the flag is cleared.
                        if (keyd) {
                            keyd = false;
                        } else {
                            dicBad++;
                        }
                        if (canDic) {
                            String ss = "错误:" + String.valueOf(dicBad) + "个";
                            badShow.setText(ss);
                        }
                    }

                    // Rebuilds the display token by token. The finished current token is green, or
                    // teal when the item has just completed. Other finished tokens are teal, the
                    // partly typed current token is red, other partly typed tokens are brown, and
                    // untyped letters are plain.
                    StringBuffer text = new StringBuffer();
                    for (int i = 0; i < word.length; i++) {
                        if (wordindex[i] > 0) {
                            if (wordindex[i] == word[i].length()&&currentWordIndex ==i) {
                                if(senOver){
                                    text.append("<font color='#20B2AA'>");
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");
                                    senOver = false;
                                }else{
                                    text.append("<font color='green'>");
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");
                                }

                            } else if (wordindex[i] == word[i].length()) {
                                text.append("<font color='#20B2AA'>");
                                text.append(word[i].substring(0, wordindex[i]));
                                text.append("</font>");
                            } else {
                                if(wordindex[i] < word[i].length()&&currentWordIndex ==i){
                                    text.append("<font color='red'>");
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");
                                    DicETshow.setText(Html.fromHtml(text.toString()));
                                }else{
                                    text.append("<font color='#8B6914'>");
                                    text.append(word[i].substring(0, wordindex[i]));
                                    text.append("</font>");
                                    DicETshow.setText(Html.fromHtml(text.toString()));
                                }

                            }
                        }
                        // Appends the untyped remainder, which is empty for a finished token.
                        if (wordindex[i] < word[i].length() + 1) {
                            text.append(word[i].substring(wordindex[i],
                                    word[i].length()));
                        }
                        text.append(" ");
                    }
                    if (canDic) {
                        // Before start is pressed the display is blanked, and a toast asks the
                        // user to press the start button.
                        DicETshow.setText(Html.fromHtml(text.toString()));
                    } else {
                        DicETshow.setText("");
                        Toast.makeText(mContext, "请点击开始听写按钮进行听写训练", Toast.LENGTH_SHORT).show();
                    }
	     } 

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};

		// Attached last so that the setup work does not fire it.
		DicET.addTextChangedListener(twEN);
	}

	/**
	 * Used by updateThreadN when an item ends unfinished. Matched prefixes are shown in teal and
	 * every untyped remainder in red, so the answer is revealed.
	 */
	private void showColoredSpelling() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < word.length; i++)
		{
			if (wordindex[i] > 0) {
				text.append("<font color='#20B2AA'>");
				text.append(word[i].substring(0, wordindex[i]));
				text.append("</font>");
			}
			if (wordindex[i] < word[i].length() + 1) {
				String substring = word[i].substring(wordindex[i],
						word[i].length());
				// An untouched punctuation token such as "<font color='green'>,</font>" contains
				// both tags, so it stays green instead of turning red.
				if (substring.contains("<font color='green'>") && substring.contains("</font>")) {
					text.append("<font color='green'>");
					text.append(substring);
					text.append("</font>");
				} else {
					text.append("<font color='red'>");
					text.append(substring);
					text.append("</font>");
				}
			}
			text.append(" ");
		}
		if (canDic) {
			DicETshow.setText(Html.fromHtml(text.toString()));
		} else {
			DicETshow.setText("");
			Toast.makeText(mContext, "请点击开始听写按钮进行听写训练", Toast.LENGTH_SHORT).show();
		}
	}

/**
 * Makes item iindex current: shows its translation, splits it into tokens in word, and resets
 * wordindex and currentWordIndex. An empty list leaves everything unchanged.
 */
@SuppressLint("DefaultLocale") protected void selectSen(int iindex)
	{
		// An empty list leaves index, word and wordindex unchanged.
		if(sentenceList.size()!=0) {
			tv_fanyi.setText(sentenceList.get(iindex).senCNText);
			index = iindex;
			currentWordIndex = 0;
			String temHtml;
			Sentence s = sentenceList.get(index);
                    // Pads each character that is not a letter or digit with spaces and stores the
                    // result back in the Sentence. For example, "don't" becomes "don ' t". Calling
                    // this again for the same item pads it again.
                    s.senText = s.senText.replaceAll("[^a-zA-Z0-9]", " $0 ");
                    // Runs of spaces produce empty tokens here, and those add only a space below.
                    word1 = s.senText.split(" ");
                    StringBuffer sBuffer = new StringBuffer();
                    // Rebuilds the text with commas, apostrophes, periods, '!', digits and '-'
                    // wrapped in green font tags and set off by spaces. Other characters are
                    // copied as they are.
                    for (int i = 0; i < word1.length; i++) {
                        for (int j = 0; j < word1[i].trim().length(); j++) {
                            if (word1[i].charAt(j) == ',') {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                            } else if (String
                                    .valueOf(word1[i].charAt(j))
                                    .equalsIgnoreCase("'")) {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                                sBuffer.append(" ");
                            } else if (word1[i].charAt(j) == '.') {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                            } else if (word1[i].charAt(j) == '!') {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                            } else if (word1[i].charAt(j) >= '0'
                                    && word1[i].charAt(j) <= '9') {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                            } else if (word1[i].charAt(j) == '-') {
                                sBuffer.append(" ");
                                sBuffer.append("<font color='green'>");
                                sBuffer.append(word1[i].charAt(j));
                                sBuffer.append("</font>");
                            } else {
                                sBuffer.append(word1[i].charAt(j));

                            }
                        }
                        sBuffer.append(" ");
                    }

			temHtml = sBuffer.toString();
			// split on spaces, but not on the space inside a "<font color=...>" tag
			word = temHtml.split(" +(?!color)");
			// Fresh zero counters for the new item's tokens.
			wordindex = new Integer[word.length];
			for (int i = 0; i < wordindex.length; i++) {
				wordindex[i] = 0;
			}
			// Shows the whole item, with its tags rendered, before any typing.
			DicETshow.setText(Html.fromHtml(temHtml));
		}
	}

	/**
	 * Ends the current item: it judges the item, may prefetch the next page, then moves to the
	 * next item or finishes the match.
	 */
	protected void nextSen() {
		keyd = false;
        // An item counts as right only when allString and the padded senText match
        // case-insensitively once spaces are removed from both. The commas, apostrophes, periods,
        // '!', digits and '-' that selectSen wraps in markup are not typed, so they are removed
        // from senText too. Otherwise the item's id goes to wrongWordIds for the upload.
        if (allString.replaceAll(" ", "").equalsIgnoreCase(sentenceList.get(index).senText.replaceAll("[ ,'.!0-9-]", ""))) {
            right++;
        } else {
            error++;
            wrongWordIds.add(sentenceList.get(index).id+"");
        }
        // Cleared for the next item after the comparison.
        allString = "";
        System.out.println("wrongWordIds===="+CommonUtil.getMyHaveString(wrongWordIds));
        // Prefetches the next page when exactly 12 loaded items remain counting from the current
        // one, for example 15 loaded with index 3. isCanGetData stops this once a page is short or
        // 500 items are loaded.
        if(sentenceList.size() - index == 12&&isCanGetData){
            System.out.println("开始请求了。。。");
            mPager++;
            getNetDatasForMatch(String.valueOf(mPager));
        }
        // Passing the last loaded item ends the match, even if a page is still loading.
        if (index + 1 >= sentenceList.size()) {
            isFinish();
		} else {
            // Drops replays queued for the finished item, then queues the first play of the next
            // one 1 s later.
            playhandler.removeMessages(PLAY);
            playhandler.removeCallbacks(checkCourseWav);
            timeHandler.postDelayed(checkCourseWav, 1000);
            selectSen(index + 1);

            // The coming play is shown as 1. With passScore 3, completions raise Comp to 2, 3 and
            // 4, and playback stops at 4, which gives three plays.
            Comp = 1;
            dic_number.setText(String.valueOf(Comp) + "/"
                    + String.valueOf(passScore));
        }
       
        senRight = 0;
        // Clears the box without triggering the watcher.
        DicET.removeTextChangedListener(twEN);
        DicET.setText("");
        DicET.addTextChangedListener(twEN);
	}

	/**
	 * Ends the match: it scores the run, starts the upload and disables input and playback.
	 */
	@SuppressLint("SimpleDateFormat") private void isFinish() {
        getScore();
        // Used time in ms. For example, a 120 s match with 45000 ms left reports 75000.
        long shiyongTime = timeTotal*1000 - millisUntilFinisheds;
        // totalCount is index + 1, the number of items reached. The upload runs asynchronously
        // while the lines below stop the session.
        upLoadTowminuteReslutForMatch(""+(index+1),""+shiyongTime,""+error,""+dicTotalScore1,CommonUtil.getMyHaveString(wrongWordIds));
		start.setVisibility(View.VISIBLE);
		pause();
		canDic = false;
		handlerN.removeCallbacks(updateThreadN);
        handler.removeCallbacks(updateThread);
        DicET.setEnabled(false);
	}

	/**
	 * Computes dicTotalScore1, hides the keyboard and cancels the countdown.
	 */
	private void getScore() {
        // Score is right items times ruleTwo, for example 7 × 10 = 70, clamped at 0.
        dicTotalScore1 = right * ruleTwo;
        if(dicTotalScore1<0){
            dicTotalScore1 = 0;
        }
        try {
			// Hides the keyboard. When no view has focus, the null focus throws and the exception
			// is caught.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Timeconter != null)
			Timeconter.cancel();

	}
	
	private void init() {
		initModel();
		displayArticle();
	}

	/**
	 * Resets to the first item in READY state, so the next press of start plays the intro clip.
	 */
	private void initModel() {
		index = 0;
		PROCESS_STATE = READY;
		first = true;
		// Appends to senTextList, so it is meant to run once per session. init runs only for page
		// 1.
		setSenText();
	}

	/**
	 * Raw items from every page, in the same order as sentenceList, so checkCourseWav can reach
	 * the mp3 of the current item.
	 */
	private List<GameBean> mDatas = new ArrayList<>();
	/**
	 * Cleared when a page returns fewer than 15 items or when 500 or more are loaded. It stops the
	 * prefetch in nextSen.
	 */
	private boolean isCanGetData = true;
	private String matchID = "";
	private String MatchName = "";
	/**
	 * Page number sent with each request. nextSen increments it before a prefetch.
	 */
	private int mPager = 1;
	private String playTimes = "";
	String timeMath;
    private int ruleTwo;
    private boolean isAginSpell = false;

	private void findView() {
		fileLoader = new AudioFileDownLoader(mContext);
		start = (Button) findViewById(R.id.start);

		spell_back = (Button) findViewById(R.id.spell_back);
		lessonName = (TextView) findViewById(R.id.title);
		settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
		settingLayout.setVisibility(View.GONE);
		dic_button = (Button) settingLayout.findViewById(R.id.dic_button);
		translateSwitch = (Button) settingLayout
				.findViewById(R.id.translate_checkbox);
		settingOk = (TextView) settingLayout.findViewById(R.id.fp_setting_ok);
		mResultDicTv = (TextView) findViewById(R.id.result_dic_upload_pro);
		btn_code = (TextView) findViewById(R.id.btn_code);
		DicET = (EditText) findViewById(R.id.dic_et);
		DicET.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		DicETshow = (TextView) findViewById(R.id.dic_text);
		dicTotalScore = (TextView) findViewById(R.id.result_totalScore_dic);
		charTotal = (TextView) findViewById(R.id.result_goodSymbol_dic);
		rightShow = (TextView) findViewById(R.id.dic_right);
		badShow = (TextView) findViewById(R.id.dic_wrong);
		dic_number = (TextView) findViewById(R.id.dic_number);
		tv_fanyi = (TextView) findViewById(R.id.tv_fanyi);
		tv_cishu = (TextView) findViewById(R.id.tv_cishu);


		// The box cannot take focus until startDictate enables it.
		DicET.setFocusable(false);
		DicET.setFocusableInTouchMode(false);
		start.setOnClickListener(this);
		settingOk.setOnClickListener(this);
		dic_button.setOnClickListener(this);
		translateSwitch.setOnClickListener(this);
		spell_back.setOnClickListener(this);
		tv_cishu.setOnClickListener(this);

        CommonUtil.setTextViewDrawble(dic_number,getResources().getDrawable(R.drawable.spell_shengying),
                getResources().getDimensionPixelOffset(R.dimen.dp_16),getResources().getDimensionPixelOffset(R.dimen.dp_16),1,
                getResources().getDimensionPixelOffset(R.dimen.dp_12));
        CommonUtil.setTextViewDrawble(btn_code,getResources().getDrawable(R.drawable.spell_timer),
                getResources().getDimensionPixelOffset(R.dimen.dp_16),getResources().getDimensionPixelOffset(R.dimen.dp_16),1,
                getResources().getDimensionPixelOffset(R.dimen.dp_12));
    }
	
	private void setSenText() {
		for (Sentence s : sentenceList) {
			senTextList.add(s.senText);
		}
	}
	
	private void displayArticle() 
	{
		// Rewrites the current item's text only in display modes 1 and 2, and only once a result
		// exists.
		switch (display_model) {
		case 1:
			if (result != null)
				senTextList.set(index,
						ChangeTextColor(result, senTextList.get(index)));
			break;
		case 2:
			if (result != null)
				senTextList.set(index,
						ChangeTextColor(result, senTextList.get(index)));
			break;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// isOnTick turns true on the first tick, so a later press of start resumes dictation
			// without restarting the countdown.
			if (!isOnTick) {
				Timeconter.start();
			}
			startDictate();
			break;
		case R.id.spell_back:
            // While isShow is set, leaving asks first through the dialog in exit mode.
            if(isShow){
                showDialogDanCi("比赛已经开始，确认退出么？", 1);
            }else{
                if(isAginSpell){
                    startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                }else{
                    finish();
                }
            }
			break;
		case R.id.tv_cishu:
			showRightTitleWindow(v);
			break;
		case R.id.translate_checkbox:
			// Flips the stored show-translation setting and the switch's image.
			if (AccentZSharedPreferences.isShowTrans(mContext)) {
				AccentZSharedPreferences.setShowTranslate(mContext, false);
				translateSwitch
						.setBackgroundResource(R.drawable.fp_setting_checkbox_off);
			} else {
				AccentZSharedPreferences.setShowTranslate(mContext, true);
				translateSwitch
						.setBackgroundResource(R.drawable.fp_setting_checkbox_on);
			}
			break;
		}
	}
	/**
	 * Enables typing and starts the audio cycle, with the intro clip the first time.
	 */
	private void startDictate() {
		isPlaying = true;
		isShow = true;
		dicTotalScore.setText("总分数：?");
		canDic = true;
		DicET.setEnabled(true);
		start.setEnabled(false);
        start.setBackgroundColor(Color.GRAY);
		// The first start on item 0 resets the counters and plays the localized intro clip from
		// FILE_RECORD. Later starts queue the current item's audio after 1 s.
		if (first && index == 0) {
            getRestartState();
				playMedia(CommonUtil.FILE_RECORD
						+ File.separator + LanguageUtil.getLocaleLanguage() + "/Sentence30.wav");

			// Set after playMedia starts the clip but before its completion can arrive on the main
			// thread, so onCompletion sees the intro state.
			PROCESS_STATE = PLAY_LETS_BEGIN;
		} else {
			timeHandler.postDelayed(checkCourseWav, 1000);
		}
		DicET.setEnabled(true);
		DicET.setFocusable(true);
		DicET.setFocusableInTouchMode(true);
		DicET.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard so the user can type.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Called from onPause. Its pause() call also posts a PAUSE message and releases the player.
	 */
	public void stopDictate() {
		isPlaying = false;
		pause();
		canDic = false;
		handlerN.removeCallbacks(updateThreadN);
		handler.removeCallbacks(updateThread);
		DicET.setEnabled(false);
		DicET.setFocusable(false);
		DicET.setFocusableInTouchMode(false);
	}
	private void enableButton(boolean enable) {
		// In free-hand mode start stays enabled whatever value is passed.
		if (isFreeHand) {
			start.setEnabled(true);
		} else {
			start.setEnabled(enable);
		}
	}

	public void onCompletion(MediaPlayer mp) {

		// Counts plays of the intro and of items, but not clips that finish after pause has set
		// READY.
		if (PROCESS_STATE >= PLAY_LETS_BEGIN) {
			Comp++;
		}
		// Once plays exceed passScore, the current box text is saved in marks and updateThreadN
		// checks it 4 s later. If the user keeps typing, it waits longer before advancing.
		if (canDic&&Comp>passScore) {

			marks = DicET.getText().toString();
			handler.removeCallbacks(updateThread);
			timeHandler.removeCallbacks(checkCourseWav);
			handlerN.postDelayed(updateThreadN, 4000);
			Comp = 1;
		} else {
			Message msg = Message.obtain();
			// While playing, the next play is requested at once after the intro and 4 s after an
			// item. playhandler then adds 1 s or 4 s, so each item play starts about 8 s after the
			// previous one ends.
			if (isPlaying) {
				msg.what = PLAY;
				if (PROCESS_STATE == PLAY_LETS_BEGIN) {
					playhandler.sendMessage(msg);
				} else {
					playhandler.sendMessageDelayed(msg, 4000);

				}

			} else {
				msg.what = PAUSE;
				playhandler.sendMessage(msg);
			}
		}
		switch (PROCESS_STATE) {
		case PLAY_LETS_BEGIN:
			// After the intro, first becomes false, so later presses of start skip it.
			first = false;
			break;
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler playhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes the play counter, then queues the clip 1 s after the intro or 4 s after an
			// item. If playback has stopped in the meantime, the pending clip is dropped instead.
			case PLAY:
				if (isPlaying) {

					dic_number.setText(String.valueOf(Comp)
							+ "/" + String.valueOf(passScore));

					if (PROCESS_STATE == PLAY_LETS_BEGIN) {
						playhandler.postDelayed(checkCourseWav, 1000);
					} else {
						playhandler.postDelayed(checkCourseWav, 4000);
					}
				} else {
					playhandler.removeCallbacks(checkCourseWav);
				}
				break;
			case PAUSE:
				playhandler.removeCallbacks(checkCourseWav);
				break;
			}
		}
	};


	Handler handler = new Handler();
	/**
	 * Queues the current item's audio 1 s later on timeHandler, then removes itself.
	 */
	Runnable updateThread = new Runnable() {
		public void run() {
			     timeHandler.postDelayed(checkCourseWav, 1000);
			handler.removeCallbacks(updateThread);
		}
	};
	Handler nexthandler = new Handler();
	/**
	 * Runs nextSen. It is scheduled 1 s after updateThreadN decides the item is over.
	 */
	Runnable nextThread = new Runnable() {
		public void run() {
	
			nextSen();

			nexthandler.removeCallbacks(nextThread);
		}
	};
	Handler handlerN = new Handler();
	/**
	 * Polls every 2 s until the box text matches the text from the previous check (case ignored),
	 * then finishes the item.
	 */
	Runnable updateThreadN = new Runnable() {
		public void run() {

    			strET = DicET.getText().toString();

			// The text is still changing, so it stores the new text and checks again in 2 s.
			if (!marks.equalsIgnoreCase(strET)) {
				marks = DicET.getText().toString();
				handlerN.postDelayed(updateThreadN, 2000);

			} else {
				handlerN.removeCallbacks(updateThreadN);
				handler.removeCallbacks(updateThread);
				timeHandler.removeCallbacks(checkCourseWav);

				dic_number.setText(String.valueOf(Comp)
						+ "/" + String.valueOf(passScore));
				// For an unfinished item, the display reveals the missing letters before moving
				// on.
				if (senOver1 == false) {
					showColoredSpelling();
					senOver1 = false;
				}
				nexthandler.postDelayed(nextThread, 1000);
			}
			if (strET==null) {
				handlerN.removeCallbacks(updateThreadN);
				handler.removeCallbacks(updateThread);
				timeHandler.removeCallbacks(checkCourseWav);

				dic_number.setText(String.valueOf(Comp)
						+ "/" + String.valueOf(passScore));
				if (senOver1 == false) {
					showColoredSpelling();
					senOver1 = false;
				}
				nexthandler.postDelayed(nextThread, 1000);
			}

		}
	};

	private void resume() {
		// Points the shared CommonUtil roots at internal storage. These roots are used for the
		// fallback clip and the intro path.
		CommonUtil.FILE_ROOT = getFilesDir().getAbsolutePath();
		CommonUtil.FILE_RECORD = getFilesDir().getAbsolutePath();
		 if (timeHandler != null){
			_pause = false;
		}
			// Start is re-enabled only when items are loaded.
			if (sentenceList.size()!=0&&mDatas.size()!=0) {
				start.setEnabled(true);
				start.setBackgroundColor(Color.parseColor("#538fff"));
			}

	}

	private void pause(){
		// Stops the playback cycle. Clearing isPlaying makes queued PLAY messages drop their clip,
		// every queued runnable is removed, and the state returns to READY.
		isPlaying = false;
		Message msg = Message.obtain();
		msg.what = PAUSE;
		playhandler.sendMessage(msg);
		playhandler.removeCallbacks(checkCourseWav);
		timeHandler.removeCallbacks(checkCourseWav);
		nexthandler.removeCallbacks(nextThread);
		handler.removeCallbacks(updateThread);
		handlerN.removeCallbacks(updateThreadN);
		PROCESS_STATE = READY;


		// The player is released and set to null, so the next playMedia builds a new one.
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player=null;
		}
		if (commentPlayer != null) {
			commentPlayer.pause();
		}
	}
	protected void onPause() {
		super.onPause();
		stopDictate();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onPause(this);
		pause();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		resume();

	}

	protected void onDestroy() {
		// Clears the items, cancels the countdown, stops playback and cancels any file downloads
		// still running.
		sentenceList.clear();
		if (Timeconter != null)
			Timeconter.cancel();
		isFirst = true;
		pause();
		fileLoader.cancelTasks();
		super.onDestroy();
	}

	private void getRestartState() {
		// The labels reset at once, but the counters are zeroed 500 ms later on a java.util.Timer
		// thread.
		String s1="错误:0个";
		String s2="正确:0个";
		badShow.setText(s1);
		rightShow.setText(s2);
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				dicBad = 0;
				dicRight = 0;
			}
		}, 500);
	}
	private void getNetDatasForMatch(final String page) {
		// Only one page request runs at a time, because a new call cancels the previous task.
		if (mFindSpellingBettleWordsTask != null) {
			mFindSpellingBettleWordsTask.cancel(true);
		}
		mFindSpellingBettleWordsTask = new GetW2mAssignmentWordsTaskInSpellMatch(this, new OnTaskFinishListener() {

			@Override
			protected void onGetFindSpellingBettleWordsTask(List<GameBean> wordhwModle) {
				super.onGetFindSpellingBettleWordsTask(wordhwModle);
				ShowDialogUtil.closeProgress();
				int TotalSyllable=0;
				// A null list means the request failed. Start is enabled only if items are already
				// loaded, dictation stops, and a retry dialog for the same page appears.
				if (wordhwModle == null) {
					ToastUtils.show(SpellDicationAcitivity.this, "网络状态异常");


				if (sentenceList.size()==0||mDatas.size()==0) {
						start.setEnabled(false);
						start.setBackgroundColor(Color.GRAY);
					}else {
						start.setEnabled(true);
						start.setBackgroundColor(Color.parseColor("#538fff"));
					}
						stopDictate();

						showDialogDanCi(page);
				} else {
					personmess = wordhwModle;
					// For an empty page 1, a one-button notice says the list has no words, and
					// start stays disabled.
					if (personmess == null || personmess.size() == 0) {
						ToastUtils.show(SpellDicationAcitivity.this, "网络状态异常");
						if (Integer.valueOf(page) == 1) {
							if (personmess.size() == 0) {
								showDialogDanCi("您选择的词表没有单词，请重新选择~", 2);
							} else {
								showDialogDanCi(page);
							}
							start.setEnabled(false);
							start.setBackgroundColor(Color.GRAY);
						}
					} else {
						msId = personmess.get(0).msId;
						// A page shorter than 15 items is treated as the last page.
						if (personmess.size() < 15){
							isCanGetData = false;
						}
						mDatas.addAll(personmess);
                        // Paging stops once 500 or more items are loaded.
                        if (mDatas.size() > 500||mDatas.size()==500) {
                            isCanGetData = false;
                        }
						if(personmess == null || personmess.size() == 0){
							ToastUtils.show(SpellDicationAcitivity.this, "服务器忙，请稍后再试~~");
							if (Integer.valueOf(page) == 1) {
								showDialogDanCi("网络状态异常~",2);
								start.setEnabled(false);
								start.setBackgroundColor(Color.GRAY);
							}
						}else{

							for (int i = 0; i < personmess.size(); i++) {
								Sentence sentence = new Sentence();
								sentence.senText = personmess.get(i).wordEN;
                                // This is overwritten for each item, so the letter-count label
                                // shows the last item's wordLetterNum.
                                TotalSyllable = personmess.get(i).wordLetterNum;
								sentence.senCNText = personmess.get(i).wordCN;
								// wordID is parsed as a long, so a non-numeric id throws here.
								sentence.id = Long.valueOf(personmess.get(i).wordID);
								sentenceList.add(sentence);
							}
                            // Only page 1 sets up the session. Later pages just extend
                            // sentenceList and mDatas.
                            if (Integer.valueOf(page) == 1) {
    							init();
                                showETdown();
    							start.setEnabled(true);
    							start.setBackgroundColor(Color.parseColor("#538fff"));
                            }
                            System.out.println("现在的数组中的单词数" + sentenceList.size());
                            charTotal.setText("字母数："+TotalSyllable);
                        }
					}
				}

			}
		},fileLoader);
		// Request arguments are the domain, student id, match id and page number.
		mFindSpellingBettleWordsTask.execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(getApplicationContext()),matchID,page);
	}
	/**
	 * Network-error dialog. Cancel leaves, going to SpellHomeActivity when isAginSpell is set and
	 * finishing otherwise. Confirm re-requests the same page.
	 */
	private void showDialogDanCi(final String pager) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		if (Integer.valueOf(mPager) == 1) {
			start.setEnabled(false);
			start.setBackgroundColor(Color.GRAY);
		}
		tv_content.setText("网络断开，请联网后继续学习。");
		quxiao.setText("取消");
		queding.setText("网联好了");
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
                if(isAginSpell){
                    startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                }else{
                    finish();
                }
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				getNetDatasForMatch(pager);
			}
		});
		
		// Not shown while the activity is finishing.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}
	private int kind = 2;
	/**
	 * Modes: 0 follows a failed upload and its confirm re-uploads; 1 confirms leaving a running
	 * match; 2 is a notice with a single centred button that leaves.
	 */
	private void showDialogDanCi(String tishi,final int panduan) {
		if (panduan == 1) {
			// kind 1 makes a later successful upload return to SpellHomeActivity instead of the
			// result screen.
			kind = 1;
		}
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.home_work_danci_dialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		Button quxiao = (Button) dialog.findViewById(R.id.quxiao);
		Button queding = (Button) dialog.findViewById(R.id.queding);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		if (panduan==2) {
			queding.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) quxiao.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			quxiao.setLayoutParams(lp);
		}
		if (panduan==0) {
			queding.setText("重新上传");
		}else{
			queding.setText("确定");
		}
		if(panduan==2){
			quxiao.setText("确定");
		}else{
			quxiao.setText("取消");
		}
		tv_content.setText(tishi);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				// In mode 1, cancel stays in the match and resets kind. In other modes, cancel
				// opens SpellHomeActivity when isAginSpell is set; otherwise it finishes the
				// activity, opening SpellHomeActivity first in mode 0.
				if(panduan==1&&panduan!=2){
					if(panduan==1)
						kind = 2;
				}else{
                    if(isAginSpell){
                        startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                    }else{
                        if (panduan==0) {
                            startActivity(new Intent(SpellDicationAcitivity.this,
                                    SpellHomeActivity.class));
                        }
                        finish();
                    }
				}
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					// In mode 1, confirming scores and uploads the partial run. When isAginSpell
					// is set, it returns home without uploading.
					if (panduan==1) {
                        if(isAginSpell){
                            startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                        }else{
                            getScore();
                            long shiyongTime = timeTotal*1000 - millisUntilFinisheds;
                            upLoadTowminuteReslutForMatch(""+(index+1),""+shiyongTime,""+error,""+dicTotalScore1,CommonUtil.getMyHaveString(wrongWordIds));
                        }

					}else{
                        // Mode 0 re-sends the values already computed, without recomputing the
                        // score.
                        long shiyongTime = timeTotal * 1000 - millisUntilFinisheds;
                        upLoadTowminuteReslutForMatch("" + (index + 1), "" + shiyongTime, "" + error, "" + dicTotalScore1, CommonUtil.getMyHaveString(wrongWordIds));
					}
			}
		});
		dialog.show();

	}
	/**
	 * Uploads the run and routes to the result screen, to the home screen, or back to a retry
	 * dialog.
	 */
	public void upLoadTowminuteReslutForMatch(String totalCount,final String useTime,String wrongCount,String score,String wrongWordIds) {
		HashMap<String, String> postdata = new HashMap<String, String>();
		// Packs fixed fields and the results in a fixed order. Commas in the wrong-id list become
		// '-' before packing.
		String base64Str = CommonUtil
				.createSendInfo(
						this,
						new String[] { "42",
								String.valueOf(AccentZSharedPreferences.getVersioncode(this)),
								"102",
								AccentZSharedPreferences.getMacAddress(this),
								"23h2", "2fd1",
								"finishSpellingBettleWordsV2",
								AccentZSharedPreferences.getDomain(this),
								AccentZSharedPreferences.getStuId(this), matchID,totalCount,
								wrongCount, wrongWordIds.replaceAll(",", "-"), score, useTime, msId });
		postdata.put("msg", base64Str);
		// Sent as the msg query parameter of a GET request to the school URL.
		String data = AccentZSharedPreferences.getSchoolUrl(this)
				+ "webinterface/webcall.action?msg=" + base64Str;
		LogUtils.v("请求链接:" + data);
		// Uses a 15000 ms timeout and no retries. A failure opens the re-upload dialog.
		HttpUtils httpUtils = new HttpUtils(15000);
		httpUtils.configRequestRetryCount(0);
	    ShowDialogUtil.showProress(this, "成绩上传中。。。");
		httpUtils.send(HttpRequest.HttpMethod.GET, data, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
                ShowDialogUtil.closeProgress();
				System.out.println("====" + msg + "=====" + error.getMessage());
				showDialogDanCi("成绩上传失败，请检查网络稍后重试", 0);
			}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
                    ShowDialogUtil.closeProgress();
					System.out.println("返回结果====" + responseInfo.result);
					// After an exit confirmation, the run is uploaded and the user goes home.
					if (kind == 1) {
						startActivity(new Intent(SpellDicationAcitivity.this,
								SpellHomeActivity.class));
						finish();
					}else{
						try {
							// status, matchRanking and matchPersons must all be present as ints. A
							// missing key throws, and the retry dialog is shown.
							JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
							jsonObject.getInt("status");
							
							int matchRanking = jsonObject.getInt("matchRanking");
						
							int matchPerson = jsonObject.getInt("matchPersons");
							// Hands the totals, rank and letter counters to the result screen and
							// closes this one.
							Intent intentt = new Intent(SpellDicationAcitivity.this,SpellMartchFinishActivity.class);
							intentt.putExtra("totalCoutnt",""+(index+1));
							intentt.putExtra("right",""+right);
							intentt.putExtra("matchRanking",""+matchRanking);
							intentt.putExtra("matchPersons",""+matchPerson);
							intentt.putExtra("Score",""+dicTotalScore1);
							intentt.putExtra("useTime",""+useTime);
							intentt.putExtra("matchID",matchID);
                            intentt.putExtra("timeMath",timeMath);
                            intentt.putExtra("MatchName",MatchName);
							intentt.putExtra("isPingXieMoshi",true);
							intentt.putExtra("errorzimushu",""+dicBad);
							intentt.putExtra("correctzimushu",""+dicRight);
							startActivity(intentt);
							finish();
							
							
						} catch (Exception e) {
							showDialogDanCi("成绩上传失败，请稍后重试", 0); 
						}
					}
					
					}
				});

	}
	/**
	 * Plays a local file once. Completion goes to onCompletion, which drives the replays.
	 */
	public void playMedia(String PATH_NAME) {
		FileInputStream fis;
		try {
			if (player != null) {
				player.reset();
			} else {
				player = new MediaPlayer();
			}
			// The stream can be closed once setDataSource has taken the descriptor.
			fis = new FileInputStream(PATH_NAME);
			player.setDataSource(fis.getFD());
			fis.close();
			player.setOnCompletionListener(this);
			player.setLooping(false);
			// Prepared synchronously, so the clip starts before this method returns.
			player.prepare();
			player.start();

		} catch (Exception e) {
			// For a missing or unreadable file no completion arrives, so no further play is queued
			// for the item. Start is re-enabled if nothing is playing.
			if (!player.isPlaying()) {
				enableButton(true);
			}

		}
	}

	/**
	 * Builds coloured markup for the current item from a pronunciation result, and stores the
	 * item's good, normal and bad syllable counts in its Sentence.
	 */
	@SuppressLint("DefaultLocale") private String ChangeTextColor(AnaResult result, String name) {
		good = 0;
		normal = 0;
		bad = 0;
		String  noRHead = "<font color='#8B6914'>", noRtail = "</FONT>";

		String senText = sentenceList.get(this.index).senText;

		StringBuffer sb = new StringBuffer();
		if (result.returncode == 0) {
			Words[] words = result.dataWord;
			// Finds the two lowest slb_score syllables, identifying words by hashCode and
			// syllables by index. For example, scores 80, 45 and 60 give min1 45 and min2 60.
			int min1 = 101, min2 = 101, minj1 = 0, mini1 = 0, minj2 = 0, mini2 = 0;
			for (int i = 0; i < result.wordSize; i++) {
				Words w = words[i];
				int j = 0;
				for (j = 0; j < w.syllableSize; j++) {
					int score = w.slb_score[j];
					if (score < min1) {
						min2 = min1;
						mini2 = mini1;
						minj2 = minj1;
						min1 = score;
						mini1 = w.hashCode();
						minj1 = j;
					} else if (score < min2) {
						min2 = score;
						mini2 = w.hashCode();
						minj2 = j;
					}
				}
			}

			for (int i = 0; i < result.wordSize; i++) {
				Words w = words[i];
				// Words that hold neither lowest syllable are appended as plain syllables. Only
				// the first syllable of the first word is capitalised.
				if (w.hashCode() != mini1 && w.hashCode() != mini2) {
					for (int j = 0; j < w.syllableSize; j++) {
						String s = String.valueOf(w.slb[j]).toLowerCase();
						String head = s.substring(0, 1).toUpperCase();
						s = i == 0 && j == 0 ? head + s.substring(1) : s;

						Short score = w.slb_score10[j];
						// slb_score10 bands: 0 to 3 is bad, 4 to 6 is normal, 7 and above is good.
						if (score <= 3) {
							bad++;
						} else if (score > 3 && score < 7) {
							normal++;
						} else {
							good++;
						}
						sb.append(s);
					}
				} else {
					for (int j = 0; j < w.syllableSize; j++) {
						// Syllables of a flagged word are coloured red, orange or green. The two
						// lowest also show their score in small text.
						String  orangeHead = "<font color='#ffa500'>", greenHead = "<font color='green'>", redHead = "<font color='red'>", center = "<small><small>", tail = "</small></small></FONT>";
						String s = String.valueOf(w.slb[j]).toLowerCase();
						String head = s.substring(0, 1).toUpperCase();
						s = i == 0 && j == 0 ? head + s.substring(1) : s;
						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
							s = redHead + s;
						} else if (score > 3 && score < 7) {
							normal++;
							s = orangeHead + s;
							
						} else {
							good++;
							s = greenHead + s;
						}
						if ((w.hashCode() == mini1 && j == minj1)
								|| (w.hashCode() == mini2 && j == minj2)) {
							s = s + center + score + tail;
						} else {
							s = s + center + tail;
						}
						sb.append(s);
					}
				}
				sb.append(" ");
			}
			// The item's last character is appended unless swtichText accepts it, so a final
			// letter is not added but a final space or '.' is.
			String punctuation = senText.substring(senText.length() - 1);
			if (!swtichText(punctuation)) {
				sb.append(punctuation);
			}
		} else if (result.returncode < 0) {
			// A negative returncode shows the whole item in brown.
			sb.append(noRHead + senText + noRtail);
		} else if (result.returncode > 0) {
			Words[] words = result.dataWord;
			int min1 = 101, min2 = 101, minj1 = 0, mini1 = 0, minj2 = 0, mini2 = 0;
			for (int i = 0; i < result.wordSize; i++) {
				Words w = words[i];
				int j = 0;
				for (j = 0; j < w.syllableSize; j++) {
					int score = w.slb_score[j];
					if (score < min1) {
						min2 = min1;
						mini2 = mini1;
						minj2 = minj1;
						min1 = score;
						mini1 = w.hashCode();
						minj1 = j;
					} else if (score < min2) {
						min2 = score;
						mini2 = w.hashCode();
						minj2 = j;
					}
				}
			}

			for (int i = 0; i < result.wordSize; i++) {
				Words w = words[i];
				if (w.hashCode() != mini1 && w.hashCode() != mini2) {
					for (int j = 0; j < w.syllableSize; j++) {
						String s = String.valueOf(w.slb[j]).toLowerCase();
						String head = s.substring(0, 1).toUpperCase();

						s = i == 0 && j == 0 ? head + s.substring(1) : s;
						// A positive returncode wraps the syllables of unflagged words in brown.
						s = noRHead + s + noRtail;

						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
						} else if (score > 3 && score < 7) {
							normal++;
						} else {
							good++;
						}
						sb.append(s);
					}
				} else {
					for (int j = 0; j < w.syllableSize; j++) {
						String  orangeHead = "<font color='#ffa500'>", greenHead = "<font color='green'>", redHead = "<font color='red'>", center = "<small><small>", tail = "</small></small></FONT>";
						String s = String.valueOf(w.slb[j]).toLowerCase();
						String head = s.substring(0, 1).toUpperCase();

						s = i == 0 && j == 0 ? head + s.substring(1) : s;

						Short score = w.slb_score10[j];
						if (score <= 3) {
							bad++;
							s = redHead + s;
						} else if (score > 3 && score < 7) {
							normal++;
							s = orangeHead + s;
						} else {
							good++;
							s = greenHead + s;
						}
						
						if ((w.hashCode() == mini1 && j == minj1)
								|| (w.hashCode() == mini2 && j == minj2)) {
							s = s + center + score + tail;
						} else {
							s = s + center + tail;
						}
						sb.append(s);
					}
				}
				sb.append(" ");
			}
			String punctuation = senText.substring(senText.length() - 1);
			if (!swtichText(punctuation)) {
				sb.append(punctuation);
			}
		}

		sentenceList.get(this.index).goodSyllable = good;
		sentenceList.get(this.index).normalSyllable = normal;
		sentenceList.get(this.index).badSyllable = bad;

		return sb.toString();
	}


	/**
	 * True when the whole string is a letter run, two letter runs joined by '-' or an apostrophe,
	 * or a letter run followed by any one character, since '.' in the pattern matches anything. So
	 * a single letter passes and a single punctuation mark does not.
	 */
	@SuppressLint("DefaultLocale") public boolean swtichText(String txt) {
		String target = txt;
		Pattern pattern = Pattern
				.compile("([A-Za-z]+-[A-Za-z]+)|([A-Za-z]+'[A-Za-z]+)|([A-Za-z]+’[A-Za-z]+)|([A-Za-z]+)|([A-Za-z]+.)");
		Matcher matcher = pattern.matcher(target);
		return matcher.matches();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back cancels the pending advance and the audio queue, then asks for confirmation or
	    // leaves, just as the back button does.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
            nexthandler.removeCallbacks(nextThread);
            handler.removeCallbacks(updateThread);
            timeHandler.removeCallbacks(checkCourseWav);
            if(isShow){
                showDialogDanCi("比赛已经开始，确认退出么？", 1);
            }else{
                if(isAginSpell){
                    startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                }else{
                    finish();
                }
            }
	    } else if (keyCode == KeyEvent.KEYCODE_HOME ) {
            nexthandler.removeCallbacks(nextThread);
            handler.removeCallbacks(updateThread);
            timeHandler.removeCallbacks(checkCourseWav);
            if(isShow){
                showDialogDanCi("比赛已经开始，确认退出么？", 1);
            }else{
                if(isAginSpell){
                    startActivity(new Intent(SpellDicationAcitivity.this,SpellHomeActivity.class).putExtra("isAginSpell",isAginSpell));
                }else{
                    finish();
                }
            }
	    } 
		// Returns false for every key, reporting it as unhandled.
		return false;
	}
	

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the requestCode 1 / resultCode 40 pair from a started activity sets backFromResult.
		if(requestCode == 1 && resultCode == 40){
			backFromResult = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private PopupWindow centerRightWindow;
	/**
	 * Popup for choosing 1 to 5 plays per item. The current passScore gets the check mark.
	 */
	@SuppressLint("InflateParams") private void showRightTitleWindow(View parent) {
		View comView = getLayoutInflater().inflate(
				R.layout.show_spell_times_select, null, false);
		centerRightWindow = new PopupWindow(comView,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		centerRightWindow.setAnimationStyle(android.R.anim.fade_out);
		centerRightWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside dismiss the popup.
		centerRightWindow.setBackgroundDrawable(new BitmapDrawable());
		centerRightWindow.setOutsideTouchable(true);
		centerRightWindow.setFocusable(true);
		final TextView one, tow, three, four, five;
		one = (TextView) comView.findViewById(R.id.one_time);
		tow = (TextView) comView.findViewById(R.id.two_time);
		three = (TextView) comView.findViewById(R.id.three_time);
		four = (TextView) comView.findViewById(R.id.four_time);
		five = (TextView) comView.findViewById(R.id.five_time);
		final Drawable rightDrawable = getResources().getDrawable(R.drawable.spell_match_choose);
		rightDrawable.setBounds(0, 0, getResources()
				.getDimensionPixelOffset(R.dimen
						.dp_20), getResources()
				.getDimensionPixelOffset(R.dimen
				.dp_20));
		switch (passScore) {
		case 1:
			one.setCompoundDrawables(null, null, rightDrawable, null);
			tow.setCompoundDrawables(null, null, null, null);
			three.setCompoundDrawables(null, null, null, null);
			four.setCompoundDrawables(null, null, null, null);
			five.setCompoundDrawables(null, null, null, null);
			break;
		case 2:
			one.setCompoundDrawables(null, null, null, null);
			tow.setCompoundDrawables(null, null, rightDrawable, null);
			three.setCompoundDrawables(null, null, null, null);
			four.setCompoundDrawables(null, null, null, null);
			five.setCompoundDrawables(null, null, null, null);
			break;
		case 3:
			one.setCompoundDrawables(null, null, null, null);
			tow.setCompoundDrawables(null, null, null, null);
			three.setCompoundDrawables(null, null, rightDrawable, null);
			four.setCompoundDrawables(null, null, null, null);
			five.setCompoundDrawables(null, null, null, null);
			break;
		case 4:
			one.setCompoundDrawables(null, null, null, null);
			tow.setCompoundDrawables(null, null, null, null);
			three.setCompoundDrawables(null, null, null, null);
			four.setCompoundDrawables(null, null, rightDrawable, null);
			five.setCompoundDrawables(null, null, null, null);
			break;
		case 5:
			one.setCompoundDrawables(null, null, null, null);
			tow.setCompoundDrawables(null, null, null, null);
			three.setCompoundDrawables(null, null, null, null);
			four.setCompoundDrawables(null, null, null, null);
			five.setCompoundDrawables(null, null, rightDrawable, null);
			break;
		default:
			break;
		}

		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setCompoundDrawables(null, null, rightDrawable, null);
				tow.setCompoundDrawables(null, null, null, null);
				three.setCompoundDrawables(null, null, null, null);
				four.setCompoundDrawables(null, null, null, null);
				five.setCompoundDrawables(null, null, null, null);
				// Each option sets passScore and resets the label to "0/n". Only this option also
				// resets Comp to 0.
				passScore = 1;
				Comp = 0;
				dic_number.setText("0/" + passScore);
					centerRightWindow.dismiss();
			}
		});

		tow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setCompoundDrawables(null, null, null, null);
				tow.setCompoundDrawables(null, null, rightDrawable, null);
				three.setCompoundDrawables(null, null, null, null);
				four.setCompoundDrawables(null, null, null, null);
				five.setCompoundDrawables(null, null, null, null);
				passScore = 2;
				dic_number.setText("0/" + passScore);
				centerRightWindow.dismiss();
			}
		});

		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setCompoundDrawables(null, null, null, null);
				tow.setCompoundDrawables(null, null, null, null);
				three.setCompoundDrawables(null, null, rightDrawable, null);
				four.setCompoundDrawables(null, null, null, null);
				five.setCompoundDrawables(null, null, null, null);
				passScore = 3;
				dic_number.setText("0/" + passScore);
				centerRightWindow.dismiss();
			}
		});

		five.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setCompoundDrawables(null, null, null, null);
				tow.setCompoundDrawables(null, null, null, null);
				three.setCompoundDrawables(null, null, null, null);
				four.setCompoundDrawables(null, null, null, null);
				five.setCompoundDrawables(null, null, rightDrawable, null);
				passScore = 5;
				dic_number.setText("0/" + passScore);
				centerRightWindow.dismiss();
			}
		});

		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				one.setCompoundDrawables(null, null, null, null);
				tow.setCompoundDrawables(null, null, null, null);
				three.setCompoundDrawables(null, null, null, null);
				four.setCompoundDrawables(null, null, rightDrawable, null);
				five.setCompoundDrawables(null, null, null, null);
				passScore = 4;
				dic_number.setText("0/" + passScore);
				centerRightWindow.dismiss();
			}
		});
		try {
	        // Shown below tv_cishu, shifted by a resource offset. Failures to show it are ignored.
	        centerRightWindow.showAsDropDown(parent,
	                getResources().getInteger(R.integer.bangdan_popup_offset), 0);
		}catch (Exception e){}

	}


    /**
     * Becomes true on the first tick. onClick starts the countdown only while it is false.
     */
    private boolean isOnTick =false;
	/**
	 * Match countdown. Its ticks record the remaining time that isFinish uses to compute the time
	 * used.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			isOnTick =false;
			// When the countdown ends, the match finishes the same way as passing the last item.
			isFinish();
		}
		@Override
		public void onTick(long millisUntilFinished) {
			SpellDicationAcitivity.this.millisUntilFinisheds = millisUntilFinished;
			isOnTick =true;
			// Shows whole seconds left, for example 59400 ms shows "59s".
			btn_code.setText(millisUntilFinished / 1000 + "s");
		}
	}

	
}
