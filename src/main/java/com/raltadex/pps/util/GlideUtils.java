/*
 * Adds a File overload of loadImage to the inherited Glide helpers, for pictures that are already
 * on disk.
 */
package com.raltadex.pps.util;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * The app's Glide loaders (getRequestManager, loadImage, loadTransformImage, ...), the same ones
 * the exam part keeps in com.velranex.etesttool.util.GlideUtils, and the local-file form of
 * loadImage that the word screens use.
 */
public class GlideUtils extends com.velranex.etesttool.util.GlideUtils {

    /**
     * 加载本地图片文件，带加载中和加载失败占位
     */
    public static void loadImage(RequestManager glide, File file, ImageView imageView, int place, int error){
        // A null RequestManager skips the load. Otherwise the file is decoded as a still bitmap
        // without the crossfade, with place shown meanwhile and error shown on failure.
        if(glide != null)
            glide.load(file).asBitmap().dontAnimate().placeholder(place).error(error).into(imageView);
    }
}
