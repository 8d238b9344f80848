// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): turns item texts into pinyin and
// initial-letter tags (with the platform's ICU Han-Latin transliteration), and sorts the items.
package com.mcxtzhang.indexlib.IndexBar.widget;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class IndexDataHelper {
    static final String OTHER = "#";
    private static Object transliterator;

    private IndexDataHelper() {
    }

    /** Pinyin (upper case, no spaces) of text; characters that have none are kept as they are. */
    static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = null;
        try {
            synchronized (IndexDataHelper.class) {
                if (transliterator == null) {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                latin = ((android.icu.text.Transliterator) transliterator).transliterate(text);
            }
        } catch (Throwable e) {
            // Below Android API 29, where android.icu.text.Transliterator is missing, the text is
            // kept as is, so Chinese names end up under "#"; the library converts through its own
            // pinyin library instead.
            latin = text;
        }
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    static String tagOf(String pinyin) {
        if (pinyin != null && pinyin.length() > 0) {
            char c = pinyin.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return OTHER;
    }

    /** The section tag of an item: its own tag, or "#" for items that carry none. */
    static String tagOfItem(Object item) {
        if (item instanceof ISuspensionInterface) {
            String tag = ((ISuspensionInterface) item).getSuspensionTag();
            return tag == null ? OTHER : tag;
        }
        return OTHER;
    }

    /** Fills pinyin and tags of pinyin beans and sorts the list (A..Z, then "#"), in place. */
    @SuppressWarnings("unchecked")
    static void prepare(List<?> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        boolean sortable = true;
        for (Object o : datas) {
            if (o instanceof BaseIndexPinyinBean) {
                BaseIndexPinyinBean bean = (BaseIndexPinyinBean) o;
                if (bean.isNeedToPinyin()) {
                    String py = toPinyin(bean.getTarget());
                    bean.setBaseIndexPinyin(py);
                    bean.setBaseIndexTag(tagOf(py));
                }
            } else {
                // Any other item type stops the sort here; the library's IndexBar only takes lists
                // of pinyin beans.
                sortable = false;
            }
        }
        if (!sortable) {
            return;
        }
        Collections.sort((List<BaseIndexPinyinBean>) datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                String ta = tagOfItem(a), tb = tagOfItem(b);
                if (!ta.equals(tb)) {
                    if (OTHER.equals(ta)) return 1;
                    if (OTHER.equals(tb)) return -1;
                    return ta.compareTo(tb);
                }
                String pa = a.getBaseIndexPinyin() == null ? "" : a.getBaseIndexPinyin();
                String pb = b.getBaseIndexPinyin() == null ? "" : b.getBaseIndexPinyin();
                return pa.compareTo(pb);
            }
        });
    }

    /** The distinct tags of the items, in list order. */
    static List<String> tags(List<?> datas) {
        List<String> out = new ArrayList<String>();
        if (datas != null) {
            for (Object o : datas) {
                String t = tagOfItem(o);
                if (!out.contains(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }
}
