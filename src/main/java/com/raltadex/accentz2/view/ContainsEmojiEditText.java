/*
 * An EditText that appends its own InputFilter to the filters already set, so every edit passes
 * through it. The filter reverts any edit that would change or remove the kept prefix, and it
 * drops inserted text that contains emoji. onSelectionChanged works with the filter by moving the
 * cursor past the prefix, so typing always starts after it. setUndelContent only stores the
 * prefix; the caller must set text that begins with that prefix for the protection to take effect.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.raltadex.accentz2.util.Commutil;

/**
 * An input box that takes no emoji (typed emoji are dropped) and can keep an undeletable start
 * such as "回复@name: " (setUndelContent).
 */
public class ContainsEmojiEditText extends EditText {

    /** text at the start that the user cannot delete or write into */
    private String undelContent = "";

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Filters that are already set, such as a length limit from XML, are kept, and this filter
        // is added last.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only edits that start inside the prefix are checked, because edits after it
                // cannot touch it.
                if (undelContent.length() > 0 && dstart < undelContent.length()) {
                    // an edit reaching into the kept start is undone unless the text still
                    // begins with it afterwards
                    String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                            + dest.subSequence(dend, dest.length());
                    // For example, with the prefix "ab" and the text "abc", deleting "b" gives
                    // "ac", which fails the check; returning the replaced slice dest[dstart,
                    // dend), here "b", leaves the text as it was.
                    if (!result.startsWith(undelContent)) {
                        return dest.subSequence(dstart, dend);
                    }
                }
                // If any emoji appears in the inserted run, the whole run is dropped, including
                // ordinary characters pasted with it.
                if (containsEmoji(source.subSequence(start, end).toString())) {
                    return "";
                }
                // Returning null accepts the edit as typed.
                return null;
            }
        };
        setFilters(filters);
    }

    /**
     * Sets the start of the text that cannot be deleted ("" for none). The text itself is set
     * separately with setText.
     */
    public void setUndelContent(String content) {
        undelContent = content == null ? "" : content;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (undelContent == null) {
            // called from the constructor, before the fields are set
            return;
        }
        // keep the cursor after the kept start
        int len = undelContent.length();
        if (len > 0 && getText() != null && getText().toString().startsWith(undelContent)
                && (selStart < len || selEnd < len)) {
            // Any end of the selection that lies inside the prefix is moved to the prefix's end.
            // setSelection fires this method again, but both ends are then at least len, so
            // nothing further changes.
            setSelection(Math.max(selStart, len), Math.max(selEnd, len));
        }
    }

    /**
     * Whether text holds emoji or other pictographs.
     */
    public static boolean containsEmoji(String text) {
        return Commutil.containsEmoji(text);
    }
}
