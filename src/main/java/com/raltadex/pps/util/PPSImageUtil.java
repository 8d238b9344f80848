/*
 * Resizes an ImageView to a size-by-size square by rewriting its layout params.
 */
package com.raltadex.pps.util;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 拍拍说图片工具
 */
public class PPSImageUtil {

    /**
     * Makes the picture a square of side size px (for instance the screen width).
     */
    public static void squareImageView(ImageView imageView, int size) {
        if (imageView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet attached to a parent may have no params, so fresh ones are made.
        // setLayoutParams then asks for a new layout.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        imageView.setLayoutParams(params);
    }
}
