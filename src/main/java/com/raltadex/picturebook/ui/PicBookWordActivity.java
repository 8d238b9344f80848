/*
 * Shows a picture book's key words, either as a vertical list in portrait or as pages of a
 * six-cell grid in landscape, and plays each word's audio when its voice button is tapped.
 * initLayout and initBundleData fill isScreenP, isRetrospectives and picBookContent, and
 * initWeight and initData depend on these to choose which views to find and fill. Both layouts
 * remove duplicate words and write the result back into picBookContent.keyWords, because playback,
 * the read screen and the add-all request all use that list. One shared MediaPlayer serves every
 * voice button and tracks which position and button are playing.
 */
package com.raltadex.picturebook.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.picturebook.model.PicBookWord;
import com.raltadex.picturebook.model.PictureBookContent;
import com.raltadex.picturebook.widget.CustomGridView;
import com.raltadex.picturebook.widget.DummyCircleNavigator;
import com.raltadex.pps.widget.CustomViewPager;
import com.lidroid.xutils.exception.HttpException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本单词界面
 */
public class PicBookWordActivity extends PicBookBaseActivity {
    @InjectView(R.id.iv_picbook_word_back)
    ImageView ivPicbookWordBack;

    @InjectView(R.id.btn_picbook_word_start)
    Button btnPicbookWordStart;

    @InjectView(R.id.btn_picbook_word_addall)
    Button btnPicbookWordAddall;

    /**
     * 横向
     */
    CustomViewPager vpPicbookWord;
    /**
     * Looked up only in landscape learning mode, so it stays null in review mode; initDataViewH
     * touches it only when isRetrospectives is false.
     */
    MagicIndicator miPicbookWord;//viewpager指示器

    /**
     * 纵向
     */
    ListView lvPicbookWord;

    /**
     * Number of six-word pages, rounded up, as set by initDataViewH. It stays 0 in portrait and
     * when there are no words.
     */
    private int pageSum;
    private boolean isRetrospectives = false;
    private boolean isScreenP = false;

    private MediaPlayer mPlayer;
    private PictureBookContent picBookContent;
    /**
     * Passed on unchanged to PicBookReadActivity when the start button is pressed.
     */
    private int currentIndex;

    /**
     * The orientation extra must be read here, because it picks the layout file; the requested
     * orientation is then locked to match. The current time is saved as the start of book timing.
     */
    @Override
    public void initLayout() {
        app = (AccentZApplication) getApplication();
        isScreenP = this.getIntent().getBooleanExtra("intnet_picbook_isscreenp", false);
        if (isScreenP) {
            this.setContentView(R.layout.activity_picbook_word_p);
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            this.setContentView(R.layout.activity_picbook_word_h);
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //绘本计时
        AccentZSharedPreferences.sethuibenTime(this, System.currentTimeMillis());
    }

    @Override
    public void initBundleData() {
        isRetrospectives = getIntent().getBooleanExtra("intnet_page_isretrospectives", false);
        // initData reads keyWords from this object, so the intent must carry the content.
        picBookContent = (PictureBookContent) getIntent().getSerializableExtra("intnet_picbook_content");
        currentIndex = getIntent().getIntExtra("homework_info_picbook_list_index", 0);
    }

    /**
     * In review mode the start button is hidden and the add-all button is shown. The button starts
     * disabled if app.stateMap already holds "1", which onNetSuccess stores after a successful
     * add. Learning mode hides add-all, shows start at once in portrait, and in landscape shows it
     * only on the last page.
     */
    @Override
    public void initWeight() {
        // 复习
        if (isRetrospectives) {
            btnPicbookWordStart.setVisibility(View.GONE);
            btnPicbookWordAddall.setVisibility(View.VISIBLE);
            String isAddAll = (String) app.stateMap.get("PicbookWordAddall");
            if (isAddAll != null && "1".equals(isAddAll)) {
                btnPicbookWordAddall.setText("已加入单词本");
                btnPicbookWordAddall.setEnabled(false);
            } else {
                btnPicbookWordAddall.setEnabled(true);
            }

            //列表显示形式
            if (isScreenP) {
                lvPicbookWord = (ListView) findViewById(R.id.lv_picbook_word);
            } else {
                vpPicbookWord = (CustomViewPager) findViewById(R.id.vp_picbook_word);
            }

        } else {
            btnPicbookWordAddall.setVisibility(View.GONE);

            if (isScreenP) {
                lvPicbookWord = (ListView) findViewById(R.id.lv_picbook_word);
                btnPicbookWordStart.setVisibility(View.VISIBLE);
            } else {
                btnPicbookWordStart.setVisibility(View.GONE);
                vpPicbookWord = (CustomViewPager) findViewById(R.id.vp_picbook_word);
                miPicbookWord = (MagicIndicator) findViewById(R.id.mi_picbook_word);
                // onPageSelected is not called for the first page shown, so this listener only
                // covers swipes; initDataViewH handles the one-page case.
                vpPicbookWord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The last page shows the start button in place of the indicator. For
                        // example, with pageSum 3, position 2 shows start and positions 0 and 1
                        // show the dots.
                        if (pageSum > 0 && position == (pageSum - 1)) {
                            btnPicbookWordStart.setVisibility(View.VISIBLE);
                            miPicbookWord.setVisibility(View.GONE);
                        } else {
                            btnPicbookWordStart.setVisibility(View.GONE);
                            miPicbookWord.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        if (isScreenP) {
            initDataViewP();
        } else {
            initDataViewH();
        }
    }

    /**
     * The list is written back so that playWordMp3 can use a row position as an index into
     * picBookContent.keyWords.
     */
    private void initDataViewP() {
        List<PicBookWord> keyWords = parseKeyWord(picBookContent.keyWords);
        picBookContent.keyWords = keyWords;
        PicBookWordListAdapter adapter =new PicBookWordListAdapter(PicBookWordActivity.this,keyWords);
        lvPicbookWord.setAdapter(adapter);

    }

    /**
     * 去除重复的单词
     * @param keyWords
     * @return
     */
    private List<PicBookWord> parseKeyWord(List<PicBookWord> keyWords) {
        List<PicBookWord> wordList = new ArrayList<>();
        HashSet<String> tempSet = new HashSet<String>();
        for (PicBookWord bookWord:keyWords) {
            if(!tempSet.contains(bookWord.word)) {
                tempSet.add(bookWord.word);
                wordList.add(bookWord);
            }
        }
        return wordList;
    }

    private void initDataViewH() {
        List<PicBookWord> keyWords = parseKeyWord(picBookContent.keyWords);
        picBookContent.keyWords = keyWords;
        // This is the ceiling of size divided by 6. Thirteen words give 13 / 6 = 2 with remainder
        // 1, so 3 pages; twelve words give 2 pages; no words give 0 pages.
        if (keyWords.size() % 6 == 0) {
            pageSum = keyWords.size() / 6;
        } else {
            pageSum = keyWords.size() / 6 + 1;
        }
        PicBookWordPageAdapter adapter = new PicBookWordPageAdapter(this, keyWords);
        vpPicbookWord.setAdapter(adapter);

        // 单词学习页需要显示
        if (!isRetrospectives) {
            DummyCircleNavigator navigator1 = new DummyCircleNavigator(this);
            navigator1.setCircleCount(pageSum);
            miPicbookWord.setNavigator(navigator1);
            // With zero or one page there is never a swipe, so onPageSelected would never show the
            // start button. It is shown here directly, and the single dot is hidden.
            if (pageSum <= 1) {
                miPicbookWord.setVisibility(View.INVISIBLE);
                btnPicbookWordStart.setVisibility(View.VISIBLE);
            }

            ViewPagerHelper.bind(miPicbookWord, vpPicbookWord);
        }

    }

    /**
     * -1 means nothing is playing. Otherwise it holds the index into picBookContent.keyWords of
     * the word being played.
     */
    private int playingPosition = -1;
    // 当前正在播放的按钮
    private ImageButton playingView;

    /**
     * Tapping the word that is already playing does nothing. Tapping another word stops the
     * player, restores the previous button's icon, and plays the new file from
     * ROOT_PICBOOK_CONTENT, zipFileName and voicePath joined with "/". A missing file shows a
     * toast; any other IOException is only logged.
     */
    private void playWordMp3(final ImageButton view, final int position) {
        if (playingPosition != position) {
            playingPosition = position;
            try {
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    // Created once with the player. At the end of playback it restores whichever
                    // button is in playingView at that moment and clears the position, so the same
                    // word can be played again.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playingView.setBackgroundResource(R.drawable.ic_btn_voice);
                            playingPosition = -1;
                        }
                    });
                } else {
                    mPlayer.stop();
                    if (playingView != null) {
                        playingView.setBackgroundResource(R.drawable.ic_btn_voice);
                    }
                }

                // reset puts the player back into the idle state, which setDataSource needs after
                // a stop or an earlier play.
                mPlayer.reset();
                mPlayer.setDataSource(PicBookFileConstants.ROOT_PICBOOK_CONTENT + picBookContent.zipFileName + "/" + picBookContent.keyWords.get(position).voicePath);
                // prepare is synchronous, so start can follow right away.
                mPlayer.prepare();
                // Set before start so the completion listener and the next call both refer to this
                // button.
                playingView = view;
                mPlayer.start();
                view.setBackgroundResource(R.drawable.anim_word_picbook);
                // The cast requires anim_word_picbook to be an animation-list drawable.
                AnimationDrawable anim = (AnimationDrawable) view.getBackground();
                anim.start();
                MyLog.e("anim.isRunning()" + anim.isRunning() + "  : " + position);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.show(this, "播放失败!");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only the "getJoinBookResult" reply sent by addAllWordToBook is handled, and the progress
     * dialog is closed before parsing. A state of 1 disables the button and records "1" in
     * app.stateMap, so initWeight shows the words as already added the next time this screen
     * opens. Any other state shows a failure toast; a parse error is only logged.
     */
    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("tag:" + tag + "    ---  result;" + result);
        if ("getJoinBookResult".equals(tag)) {
            ShowDialogUtil.closeProgress();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int state = jsonObject.getInt("state");
                if (state == 1) {
                    ToastUtils.show(this, "加入单词本成功！");
                    btnPicbookWordAddall.setText("已加入单词本");
                    btnPicbookWordAddall.setEnabled(false);
                    app.stateMap.put("PicbookWordAddall", "1");

                } else {
                    ToastUtils.show(this, "加入单词本失败,请稍后再试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    /**
     * Stops and releases the shared player so it does not outlive the screen; setting it to null
     * means any later playWordMp3 call would build a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The start button opens PicBookReadActivity with the same orientation, the content holding
     * the deduplicated words, and the list index. It then finishes this screen, so going back
     * skips it. The index read again from the intent is only logged.
     */
    @OnClick({R.id.iv_picbook_word_back, R.id.btn_picbook_word_start, R.id.btn_picbook_word_addall})
    public void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_picbook_word_back:
                finish();
                break;

            case R.id.btn_picbook_word_start:
                intent = new Intent(PicBookWordActivity.this, PicBookReadActivity.class);
                intent.putExtra("intnet_picbook_isscreenp", isScreenP);
                intent.putExtra("intnet_picbook_content", picBookContent);
                intent.putExtra("homework_info_picbook_list_index", currentIndex);
                int index = getIntent().getIntExtra("homework_info_picbook_list_index", 0);
                Log.e("WXT", "类名===PicBookWordActivity===方法名===onViewClick: ==="+index +"==="+currentIndex);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_picbook_word_addall:
                // 进行加入单词本
                addAllWordToBook();
                break;

        }
    }

    /**
     * Joins every word with commas and removes the trailing comma, so [cat, dog] becomes "cat,dog"
     * and an empty list gives "". The request body is positional: school id, student id, then the
     * words. The progress dialog cannot be cancelled and is closed in onNetSuccess.
     */
    private void addAllWordToBook() {
        StringBuilder keywordEn = new StringBuilder();
        for (PicBookWord keyWord : picBookContent.keyWords) {
            keywordEn.append(keyWord.word).append(",");
        }
        if (keywordEn.length() > 0) {
            keywordEn = keywordEn.deleteCharAt(keywordEn.length() - 1);
        }
        LinkedList<String> body = new LinkedList<>();
        body.add(AccentZSharedPreferences.getSchoolId(this));
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add(keywordEn.toString());
        MyLog.e("addAllWordToBook : " + keywordEn);
        ShowDialogUtil.showProressNotCancel(this, "加入单词本...", false);
        requestGetNetData("getJoinBookResult", body, false);
    }

    /**
     * Each page is a grid of up to six words taken from the full deduplicated list.
     */
    class PicBookWordPageAdapter extends PagerAdapter {

        private Context mContext;
        private List<PicBookWord> wordList;

        public PicBookWordPageAdapter(Context context, List<PicBookWord> wordList) {
            mContext = context;
            this.wordList = wordList;
        }

        @Override
        public int getCount() {
            // The same round-up count as pageSum, so the indicator dots and the pages agree.
            return (wordList == null || wordList.size() == 0) ? 0 : (wordList.size() % 6 == 0 ? wordList
                    .size() / 6 : wordList.size() / 6 + 1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page object returned by instantiateItem is the inflated view itself, so the two
            // are compared by identity.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.item_picbook_word_vp, null);
            CustomGridView gvWord = (CustomGridView) view.findViewById(R.id.gv_picbook_word);
            // Takes the slice from position * 6 up to five more entries, stopping at the list end.
            // With 13 words, page 2 holds only index 12.
            List<PicBookWord> gList = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                if (position * 6 + i < wordList.size()) {
                    gList.add(wordList.get(position * 6 + i));
                }
            }
            WordAdapter gvAdapter = new WordAdapter(mContext, gList, position);
            gvWord.setAdapter(gvAdapter);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * getCount is fixed at 6, so every page's grid has the same shape, and cells past the page's
     * words are made invisible.
     */
    class WordAdapter extends BaseAdapter {
        private Context mContext;
        private List<PicBookWord> wordList; // list只在当前页
        /**
         * Used to turn a cell position back into an index in picBookContent.keyWords.
         */
        private final int pageIndex;


        public WordAdapter(Context context, List<PicBookWord> wordList, int pageIndex) {
            mContext = context;
            this.wordList = wordList;
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            return 6;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_picbook_word_grid, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // INVISIBLE rather than GONE keeps the empty cell's space, so a short last page keeps
            // the grid layout.
            if (wordList == null || position > wordList.size() - 1) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                PicBookWord word = wordList.get(position);
                holder.tvPicbookWordWord.setText(word.word);
                holder.tvPicbookWordCh.setText(word.chinese);
                final ViewHolder finalHolder = holder;
                // Views are recycled, so the listener is set again on each bind to capture this
                // cell's position.
                holder.ibPicbookWordVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The global index is pageIndex * 6 + position, so page 1, cell 2 plays
                        // keyWords index 8.
                        playWordMp3(finalHolder.ibPicbookWordVoice, pageIndex * 6 + position);
                    }
                });
            }

            return convertView;
        }

        /**
         * Its three fields are filled by ButterKnife.inject through the matching view binding.
         */
        class ViewHolder {
            @InjectView(R.id.tv_picbook_word_word)
            TextView tvPicbookWordWord;
            @InjectView(R.id.tv_picbook_word_ch)
            TextView tvPicbookWordCh;
            @InjectView(R.id.ib_picbook_word_voice)
            ImageButton ibPicbookWordVoice;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * 加载纵向的listview 所需要的适配器
     */
    class PicBookWordListAdapter extends BaseAdapter {
        private Context mContext;
        private List<PicBookWord> wordList;

        public PicBookWordListAdapter(Context context, List<PicBookWord> wordList) {
            mContext = context;
            this.wordList = wordList;
        }

        @Override
        public int getCount() {
            return wordList==null ? 0: wordList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The adapter holds the full deduplicated list, so position is already the index into
         * picBookContent.keyWords.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(mContext,R.layout.item_picbook_word_list,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PicBookWord word = wordList.get(position);
            holder.tvPicbookWordWord.setText(word.word);
            holder.tvPicbookWordCh.setText(word.chinese);
            final ViewHolder finalHolder = holder;
            // Set again on each bind because rows are recycled; the listener captures this row's
            // position and button.
            holder.ibPicbookWordVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWordMp3(finalHolder.ibPicbookWordVoice, position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_picbook_word_word)
            TextView tvPicbookWordWord;
            @InjectView(R.id.tv_picbook_word_ch)
            TextView tvPicbookWordCh;
            @InjectView(R.id.ib_picbook_word_voice)
            ImageButton ibPicbookWordVoice;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
