/*
 * Fills one row holder of the vertical word list with its word text, its Chinese text and its
 * voice button. Each view is looked up by id in the row view passed as source, then cast into the
 * holder field. No listener is attached here, because the list adapter sets the voice button's
 * click handler each time it binds a row. reset clears the three fields.
 */
package com.raltadex.picturebook.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.raltadex.kouyu.R;

public class PicBookWordActivity$PicBookWordListAdapter$ViewHolder$$ViewInjector<T extends com.raltadex.picturebook.ui.PicBookWordActivity.PicBookWordListAdapter.ViewHolder> implements Injector<T> {

    @Override public void inject(Finder finder, T target, Object source) {
        View view;
        // Both holder bindings look up these same three ids, so each row and cell layout must
        // contain them.
        view = finder.findRequiredView(source, R.id.tv_picbook_word_word, "field 'tvPicbookWordWord'");
        target.tvPicbookWordWord = finder.castView(view, R.id.tv_picbook_word_word, "field 'tvPicbookWordWord'");
        view = finder.findRequiredView(source, R.id.tv_picbook_word_ch, "field 'tvPicbookWordCh'");
        target.tvPicbookWordCh = finder.castView(view, R.id.tv_picbook_word_ch, "field 'tvPicbookWordCh'");
        view = finder.findRequiredView(source, R.id.ib_picbook_word_voice, "field 'ibPicbookWordVoice'");
        target.ibPicbookWordVoice = finder.castView(view, R.id.ib_picbook_word_voice, "field 'ibPicbookWordVoice'");
    }

    @Override public void reset(T target) {
        target.tvPicbookWordWord = null;
        target.tvPicbookWordCh = null;
        target.ibPicbookWordVoice = null;
    }
}
