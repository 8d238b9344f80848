/*
 * A fill-in answer that is complete only when xiaotiAnswer is non-empty; the inherited answer text
 * is not checked.
 */
package com.raltadex.homework.pigai.model;

import android.text.TextUtils;

public class BlankAnswer extends BaseAnswer{
    public int index;
    public String xiaotiAnswer="";

    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(xiaotiAnswer);
    }
}
