/*
 * Vocabulary notebook adapter that builds swipeable NopadeItem rows, each with a front summary and
 * an expandable bottom panel showing the example sentence, translation, reference and review
 * count. getView writes the row's views back into its NotepadWords entry so closeBottom and
 * openBottom can later toggle panels without a rebind. A swipe menu may open only when no panel is
 * open and edit mode (XListViewField.isEdt) is off, and a front tap acts only while no menu is
 * open. One MediaPlayer plays word or sentence audio, with one icon marked as playing at a time;
 * release frees it. Delete, reviewed and checkbox actions go out through OnDeleteListener and
 * onCheckItemClickListener.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.model.NotepadWords;
import com.raltadex.accentz2.util.NotepadImageLoader;
import com.raltadex.accentz2.util.XListViewField;
import com.raltadex.accentz2.view.NopadeItem;
import com.raltadex.accentz2.view.NopadeListView;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生词本适配器
 */
public class NopadeAdapter extends BaseAdapter {
	/**
	 * Created lazily by playVoice and reused for every clip; release sets it back to null.
	 */
	private MediaPlayer mediaPlayer;
	private ImageView currentPlayingView; // 当前正在播放的ImageView
	/**
	 * True from prepareAsync until completion, failure or stopVoice; stopVoice does nothing while
	 * it is false.
	 */
	private boolean isVoicePlaying;
	private LayoutInflater mLayoutInflate;
	private List<NotepadWords> mMessageItems;
	private NopadeListView mListView;
	private OnDeleteListener onDeleteListen;
	/**
	 * Row whose swipe menu is open, or null; while it is non-null, front taps are ignored and no
	 * other menu may open.
	 */
	private NopadeItem openedItem;
	private NotepadImageLoader imageLoader;
	/**
	 * Position to row view, refreshed on each getView; since rows are recycled, one view may stay
	 * mapped under several positions.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, NopadeItem> allItemMap = new HashMap<Integer, NopadeItem>();

	/**
	 * Used without a null check, so setOnCheckItemClickListener must be called before any
	 * edit-mode tap or checkbox change.
	 */
	private onCheckItemClickListener mCheckListener = null;
	private Context mContext;

	public NopadeAdapter(ArrayList<NotepadWords> msgList, Context mContext, NopadeListView mListView, OnDeleteListener onDeleteListen) {
		this.mMessageItems = msgList;
		this.mContext = mContext;
		this.mListView = mListView;
		this.onDeleteListen = onDeleteListen;
		mLayoutInflate = LayoutInflater.from(mContext);
		imageLoader = new NotepadImageLoader(mContext);
	}

	/**
	 * Animates the open menu shut; openedItem is cleared later by onScrollFinished, not here.
	 */
	private void closeMenu() {
		if (openedItem != null) {
			openedItem.smoothCloseMenu();
		}
	}

	public void setDatas(List<NotepadWords> mNopadeItems) {
		this.mMessageItems = mNopadeItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessageItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row view last bound at this position, not the NotepadWords entry, and null
		// for a position never shown.
		return allItemMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NopadeItem itemView = null;
		NopadeContentHolder contentHolder = null;
		final NotepadWords nopadeItem = mMessageItems.get(position);
		// New rows wrap the inflated layout in a NopadeItem with the holder as its tag; recycled
		// rows are cast back, so convertView must be a NopadeItem made here.
		if (convertView == null) {
			itemView = new NopadeItem(mContext);
			View view = mLayoutInflate.inflate(R.layout.notepad_list_item,
					parent, false);
			itemView.setContainView(view);
			contentHolder = new NopadeContentHolder(itemView);
			itemView.setTag(contentHolder);
			convertView = itemView;
		} else {
			itemView = (NopadeItem) convertView;
			contentHolder = (NopadeContentHolder) convertView.getTag();
		}
		// Recorded so onStateChanged can find the row that just opened its menu.
		allItemMap.put(position, itemView);
		// 设置数据到内容视图（正文）
		nopadeItem.mItemBottomLayout = contentHolder.vh_nopadeBottomView;
		// The entry keeps this row's panel, checkbox and arrow so openBottom and closeBottom can
		// change them directly later.
		nopadeItem.mItemCheckBox = contentHolder.rl_word_book_item_check;
		nopadeItem.mmItemCheckBox = contentHolder.mChecked;
		nopadeItem.mImgArrow = contentHolder.upDown;

		imageLoader.DisplayImage(nopadeItem.img, contentHolder.hideImg);

		// Panel visibility and arrow follow the entry's flag, so a recycled row shows the state of
		// its new position.
		if (nopadeItem.isItemBottomLayoutOpen) {
			mMessageItems.get(position).mItemBottomLayout.setVisibility(View.VISIBLE);
			contentHolder.upDown.setImageResource(R.drawable.b_push);
		} else {
			mMessageItems.get(position).mItemBottomLayout.setVisibility(View.GONE);
			contentHolder.upDown.setImageResource(R.drawable.b_pull);
		}

		// In edit mode the checkbox takes the place of the expand arrow.
		if (XListViewField.isEdt) {
			nopadeItem.mItemCheckBox.setVisibility(View.VISIBLE);
			contentHolder.upDown.setVisibility(View.GONE);
			contentHolder.rl_my_book_item_up_dowm.setVisibility(View.GONE);
		} else {
			nopadeItem.mItemCheckBox.setVisibility(View.GONE);
			contentHolder.upDown.setVisibility(View.VISIBLE);
			contentHolder.rl_my_book_item_up_dowm.setVisibility(View.VISIBLE);
		}
		final ImageView cbWord = contentHolder.cbWordVoice;
		final ImageView cbSentence = contentHolder.cbSentenceVoice;

		// In edit mode a tap flips and reports the checked flag; otherwise it closes any open
		// panel, or opens this one and plays the word audio. For example, with row 2 open, a tap
		// on row 5 only closes row 2, and a second tap opens row 5.
		contentHolder.vh_nopadeFontView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (XListViewField.isEdt) {
					mMessageItems.get(position).isChecked = !mMessageItems
							.get(position).isChecked;
					mCheckListener.onCheckItemClick(nopadeItem.mItemCheckBox,
							position, mMessageItems.get(position).isChecked);
					// The checked state has just flipped, so setChecked also fires the checkbox
					// listener, which reports the same state again.
					nopadeItem.mmItemCheckBox
							.setChecked(mMessageItems.get(position).isChecked);
				} else {
					if (openedItem == null) {
						if (isHavaeOpenBottom()) {
							closeBottom();
						} else {
							openBottom(position);

							if (cbWord != null) {
								cbWord.setImageResource(R.drawable.ic_voice_word_press);
								cbWord.setEnabled(false);
							}
							// playVoice restores the icon if any call before prepareAsync returns
							// throws.
							playVoice(nopadeItem.mp3WordUrl, cbWord);

						}
					}
				}
			}

		});
		// Both buttons pass their own view id, which is how the listener tells reviewed from
		// delete.
		contentHolder.mBtnReviewed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteListen.onDelete(v, position, v.getId());
			}
		});

		contentHolder.mBtnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 删除
				onDeleteListen.onDelete(v, position, v.getId());
			}
		});
		// Attached before the checked state is restored further down, so restoring a recycled row
		// whose state differs also fires it with the entry's own value.
		nopadeItem.mmItemCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mCheckListener.onCheckItemClick(buttonView, position,
								isChecked);
						mMessageItems.get(position).isChecked = isChecked;
					}
				});

		itemView.setOnStateChangedListener(new NopadeItem.IOnStateChangedListener() {
			@Override
			public void onTouchDown(NopadeItem item) {
				closeMenu();
			}

			@Override
			public void onStateChanged(boolean isOpen) {
				// Closes any other open menu first, then records this row as the open one and
				// marks the list.
				if (isOpen) {
					closeMenu();
					openedItem = allItemMap.get(position);
					mListView.isItemOpened = true;
				}
			}

			@Override
			public boolean isEnableOpen() {
				return openedItem == null && !isHavaeOpenBottom()
						&& !XListViewField.isEdt;
			}

			@Override
			public void onScrollFinished(boolean currState) {
				// A scroll that ends closed clears openedItem, which re-enables front taps and
				// other menus.
				if (!currState)
					openedItem = null;
			}

			@Override
			public void onMenuClicked(NopadeItem itemView, View menu, int itemId) {
				itemView.closeMenu();
				switch (itemId) {
				case R.id.tv_yifuxi:
					onDeleteListen.onDelete(menu, position, itemId);
					break;
				case R.id.tv_delete:
					onDeleteListen.onDelete(menu, position, itemId);
					break;
				}
			}
		});
		setFontColor(nopadeItem.wordEN, nopadeItem.sentence, contentHolder.vh_sentence);

		// Stored text uses @@@ in place of an apostrophe, restored here for display.
		contentHolder.vh_nopadeContent.setText(nopadeItem.wordEN.replace("@@@", "'"));

		contentHolder.msg.setText(nopadeItem.time);
		contentHolder.vh_reference.setText("出处："+nopadeItem.reference);
		contentHolder.mChecked.setChecked(nopadeItem.isChecked);
		contentHolder.vh_wordsCN.setText(nopadeItem.wordCN);
		contentHolder.vh_wordsTime.setText(nopadeItem.reviewCount);

		// An empty URL only resets the icon; otherwise the icon stays disabled until playback ends
		// or fails.
		contentHolder.cbWordVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(nopadeItem.mp3WordUrl)) {
					((ImageView) v).setImageResource(R.drawable.ic_voice_word_normal);
				} else {
					((ImageView) v).setImageResource(R.drawable.ic_voice_word_press);
					v.setEnabled(false);
					playVoice(nopadeItem.mp3WordUrl, cbWord);
				}
			}
		});
		contentHolder.cbSentenceVoice
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtils.isEmpty(nopadeItem.mp3Url)) {
							((ImageView) v).setImageResource(R.drawable.ic_voice_word_normal);
						} else {
							((ImageView) v).setImageResource(R.drawable.ic_voice_word_press);
							v.setEnabled(false);
							playVoice(nopadeItem.mp3Url, cbSentence);
						}
					}
				});

		return convertView;
	}

	/**
	 * Stops any clip in progress and resets its icon, then loads url into the shared player and
	 * prepares it asynchronously, with playback starting in onPrepared and completion resetting v.
	 * The playing view and flag are set straight after prepareAsync, so stopVoice can reset this
	 * icon even before preparation ends.
	 */
	private void playVoice(String url, final ImageView v) {
		try {
			stopVoice();
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							resetVoiceViews(v);
						}
					});
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {
							int duration = mp.getDuration();
							// A zero or negative duration is taken as a bad address: a toast is
							// shown and the icon reset instead of playing.
							if (duration > 0) {
								mp.start();
								if (v != null) {
									v.setImageResource(R.drawable.ic_voice_word_press);
									v.setEnabled(false);
								}
							} else {
								ToastUtils.show(mContext, "音频地址有误");
								resetVoiceViews(v);
							}
						}
					});
			mediaPlayer.prepareAsync();
			currentPlayingView = v;
			isVoicePlaying = true;
		} catch (Exception e) {
			resetVoiceViews(v);
		}
	}

	private void resetVoiceViews(ImageView v) {
		if (v != null) {
			v.setEnabled(true);
			v.setImageResource(R.drawable.ic_voice_word_normal);
		}
		currentPlayingView = null;
		isVoicePlaying = false;
	}

	/**
	 * Calls stop only if the player is really playing, which is false while it is still preparing,
	 * but the icon is reset either way.
	 */
	public void stopVoice() {
		if (isVoicePlaying) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			resetVoiceViews(currentPlayingView);
		}
	}

	/**
	 * Nulls the field, so a later playVoice creates a fresh player.
	 */
	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Scans every entry and returns true if any panel flag is set; an empty list gives false.
	 */
	public boolean isHavaeOpenBottom() {
		boolean flag = false;
		int length = mMessageItems.size();
		for (int i = 0; i < length; i++) {
			if (mMessageItems.get(i).isItemBottomLayoutOpen) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Hides each open panel through the views saved on its entry in getView, so every open entry
	 * must have been bound at least once.
	 */
	public void closeBottom() {
		int length = mMessageItems.size();
		for (int i = 0; i < length; i++) {
			NotepadWords msg = mMessageItems.get(i);
			if (msg.isItemBottomLayoutOpen) {
				mMessageItems.get(i).isItemBottomLayoutOpen = false;
				mMessageItems.get(i).mItemBottomLayout.setVisibility(View.GONE);
				mMessageItems.get(i).mImgArrow
						.setImageResource(R.drawable.b_pull);
			}
		}
	}

	/**
	 * Opens this panel without closing others, so the front-tap path calls it only after finding
	 * none open.
	 */
	public void openBottom(int position) {
		mMessageItems.get(position).isItemBottomLayoutOpen = true;
		mMessageItems.get(position).mItemBottomLayout.setVisibility(View.VISIBLE);
		mMessageItems.get(position).mImgArrow.setImageResource(R.drawable.b_push);
	}

	/**
	 * Finds where word starts in the sentence: each punctuation mark becomes one space, the text
	 * is split on single spaces, and token lengths plus one per separator are summed until a
	 * case-insensitive match; no match gives -1. The replacement is one character for one, so
	 * offsets match the sentence. Example: "A cat, sat" with "cat" gives tokens "A", "cat", so the
	 * offset is 0 + 1 + 1 = 2.
	 */
	private int getStart(String word, String newSentence) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(newSentence);

		String[] subsplit = m.replaceAll(" ").split(" ");
		int firstStart = 0;
		boolean flag = false;
		for (int i = 0; i < subsplit.length; i++) {
			String tmpSentence = subsplit[i];
			if (word.equalsIgnoreCase(tmpSentence)) {
				flag = true;
				break;
			}
			firstStart = firstStart + subsplit[i].length() + 1;
		}
		if (!flag) {
			firstStart = -1;
		}
		return firstStart;
	}

	/**
	 * 处理sentence 字体颜色
	 */
	private void setFontColor(String word, String sentence, TextView tv) {
		String newSentence = sentence;
		if (sentence.contains("@@@")) {
			newSentence = sentence.replaceAll("@@@", "'");
		}

		int end;
		// The offset is taken on the same apostrophe-restored text that is displayed, so the span
		// lines up with what is shown.
		int start = getStart(word, newSentence);
		if (TextUtils.isEmpty(newSentence)) {
			tv.setText("暂无例句");
		} else {
			tv.setText(newSentence);
			// The word is coloured only when it is non-empty and found; an empty sentence shows a
			// placeholder instead.
			if (!TextUtils.isEmpty(word) && -1 != start) {
				end = word.length();
				SpannableStringBuilder spannable = new SpannableStringBuilder(
						newSentence);
				CharacterStyle span = null;
				span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2));
				// The span covers word.length() characters from the match, e.g. offset 2 and cat
				// colour characters 2 to 5, end exclusive.
				spannable.setSpan(span, start, start + end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(spannable);
			}
		}
	}

	/**
	 * Looks up the child views once per new row; they live inside the NopadeItem's content layout.
	 */
	class NopadeContentHolder {
		public TextView vh_nopadeContent; // 单词
		public RelativeLayout vh_nopadeFontView;// 显示第一条布局
		public RelativeLayout vh_nopadeBottomView; // 显示第二条布局
		public ImageView upDown; // 展开 收缩的图片
		public RelativeLayout rl_my_book_item_up_dowm;
		public TextView msg; // 添加时间
		public CheckBox mChecked; // 单选
		public RelativeLayout rl_word_book_item_check;
		public ImageView hideImg; // 隐藏的图片
		public TextView del; // 删除
		public TextView review; // 已复习
		public TextView vh_reference; // 出处
		public TextView vh_sentence; // 例句
		public Button mBtnReviewed, mBtnDel; // 已复习，删除
		public TextView vh_wordsCN; // 单词翻译
		public TextView vh_wordsTime; // 复习次数

		public ImageView cbWordVoice;
		public ImageView cbSentenceVoice;

		NopadeContentHolder(View view) {
			vh_nopadeContent = (TextView) view.findViewById(R.id.title);
			vh_nopadeFontView = (RelativeLayout) view
					.findViewById(R.id.show_content);
			vh_nopadeBottomView = (RelativeLayout) view
					.findViewById(R.id.item_botttom_content);
			upDown = (ImageView) view.findViewById(R.id.my_book_item_up_dowm);
			rl_my_book_item_up_dowm = (RelativeLayout) view
					.findViewById(R.id.rl_my_book_item_up_dowm);
			msg = (TextView) view.findViewById(R.id.msg);
			mChecked = (CheckBox) view.findViewById(R.id.word_book_item_check);
			rl_word_book_item_check = (RelativeLayout) view
					.findViewById(R.id.rl_word_book_item_check);
			hideImg = (ImageView) view.findViewById(R.id.hide_img);
			del = (TextView) view.findViewById(R.id.delete);
			review = (TextView) view.findViewById(R.id.reviewed);

			vh_reference = (TextView) view
					.findViewById(R.id.notepadword_reference);
			vh_sentence = (TextView) view
					.findViewById(R.id.notepadword_sentence);
			mBtnReviewed = (Button) view
					.findViewById(R.id.notepadword_reviewed_btn);
			mBtnDel = (Button) view.findViewById(R.id.notepadword_del_btn);

			vh_wordsCN = (TextView) view.findViewById(R.id.notepad_words_cn);
			vh_wordsTime = (TextView) view.findViewById(R.id.word_times);

			cbWordVoice = (ImageView) view.findViewById(R.id.cb_word_voice);
			cbSentenceVoice = (ImageView) view
					.findViewById(R.id.cb_sentence_voice);
		}
	}

	/**
	 * Receives reviewed and delete taps from both the bottom buttons and the swipe menu, with the
	 * tapped view's id.
	 */
	public interface OnDeleteListener {
		void onDelete(View v, int position, int itemId);
	}

	public interface onCheckItemClickListener {
		void onCheckItemClick(View v, int position, boolean isChecked);
	}

	public void setOnCheckItemClickListener(onCheckItemClickListener v) {
		mCheckListener = v;
	}

}
