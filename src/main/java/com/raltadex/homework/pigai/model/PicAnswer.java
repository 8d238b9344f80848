/*
 * A photo answer that is complete when the first stored path is non-empty or, failing that, when
 * answer text exists.
 */
package com.raltadex.homework.pigai.model;

import android.text.TextUtils;

import java.util.List;

public class PicAnswer extends BaseAnswer{
    public List<String> picPaths;

    @Override
    public boolean isComplete() {
        return (picPaths != null && picPaths.size() > 0 && !TextUtils.isEmpty(picPaths.get(0)))
                || !TextUtils.isEmpty(getAnswer());
    }
}
