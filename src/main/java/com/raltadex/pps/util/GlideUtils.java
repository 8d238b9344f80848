package com.raltadex.pps.util;

/**
 * The app's Glide loaders (getRequestManager, loadImage, loadTransformImage, ...), the same ones
 * the exam part keeps in com.velranex.etesttool.util.GlideUtils.
 */
public class GlideUtils extends com.velranex.etesttool.util.GlideUtils {
}
