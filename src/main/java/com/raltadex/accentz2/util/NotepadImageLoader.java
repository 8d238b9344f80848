/*
 * ImageLoader variant that keeps its file cache in a separate "notepad_images" folder under the
 * app cache.
 */
package com.raltadex.accentz2.util;

import android.content.Context;

/**
 * 单词本里单词图片的加载器，缓存放在单独的目录里，其余同 ImageLoader。
 */
public class NotepadImageLoader extends ImageLoader {

    public NotepadImageLoader(Context context) {
        super(context, "notepad_images");
    }
}
