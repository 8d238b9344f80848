/*
 * Wraps Glide request chains that load URLs, files and resource ids into ImageViews as still
 * bitmaps with no fade-in. Callers first get a RequestManager from getRequestManager or
 * getRequestManagerBycxt, which return null instead of throwing, and then pass it to a loader.
 * Every loader does nothing when that manager is null. The loaders differ only in placeholder and
 * error drawables, scale mode, a caller-supplied transformation, and whether the memory and disk
 * caches are bypassed.
 */
package com.velranex.etesttool.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideUtils {


    /**
     * Scale modes for the kind argument; the switch-based loader maps all four and falls back to
     * fit-centre, while the if-chain loaders act only on 1 and 2.
     */
    public static final int SCALETYPE_FITCENTER =1;
    public static final int SCALETYPE_CENTERCROP =2;
    public static final int SCALETYPE_DONTTRANSFORM =3;
    public static final int SCALETYPE_ORIGINAL =4;
    /**
     * 获取RequestManager
     */
    public static RequestManager getRequestManager(Activity activity){
        // Stays null if the activity is judged gone or Glide.with throws, which turns every later
        // load with it into a no-op.
        RequestManager glide = null;
        try {
            //4.2以上先判断是否已销毁，否则判断是否正在结束
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()) {
                // On API 17 and above a live activity is used directly, and a destroyed one falls
                // through to the isFinishing test; on older levels the isFinishing test is the
                // only check.
                glide = Glide.with(activity);
            } else if (!activity.isFinishing()){
                glide = Glide.with(activity);
            }
        } catch (Exception e) {

        }
        return glide;
    }

    /**
     * 获取RequestManager
     */
    public static RequestManager getRequestManagerBycxt(Context activity){
        RequestManager glide = null;
        try {
            // Works with any Context; the swallowed exception leaves the result null.
            glide = Glide.with(activity);
        } catch (Exception e) {

        }
        return glide;
    }

    /**
     * Shows the place drawable while loading and the error drawable on failure; asBitmap decodes a
     * single frame, so an animated image appears still.
     */
    public static void loadImage(RequestManager glide, String url, ImageView imageView, int place, int error){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().placeholder(place).error(error).into(imageView);
    }

    public static void loadImage(RequestManager glide, String url, ImageView imageView, int place, int error,int kind){
        if(glide != null){
            // Only kinds 1 and 2 start a load; any other value, including 3 and 4, leaves the view
            // untouched.
            if(kind == SCALETYPE_FITCENTER)
                glide.load(url).asBitmap().dontAnimate().fitCenter().placeholder(place).error(error).into(imageView);
            else if(kind == SCALETYPE_CENTERCROP)
                glide.load(url).asBitmap().dontAnimate().centerCrop().placeholder(place).error(error).into(imageView);
        }
    }
    public static void loadImage(RequestManager glide, String url, ImageView imageView){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().into(imageView);
    }

    /**
     * 不使用缓存加载图片，带加载中和加载失败占位
     */
    public static void loadImageNoCache(RequestManager glide, String url, ImageView imageView, int place, int error){
        // skipMemoryCache together with DiskCacheStrategy.NONE makes every call fetch and decode
        // again, so a changed image behind the same URL is shown fresh.
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().placeholder(place).error(error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }


    public static void loadImageNoCache(RequestManager glide, String url, ImageView imageView, int error){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().error(error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
    /**
     * 不使用缓存加载图片
     */
    public static void loadImageNoCache(RequestManager glide, String url, ImageView imageView){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * 不使用缓存加载本地图片文件
     */
    public static void loadImageNoCache(RequestManager glide, File file, ImageView imageView){
        // Same uncached chain for a local file, so a file rewritten under the same path shows its
        // new content.
        if(glide != null)
            glide.load(file).asBitmap().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * 不使用缓存加载本地图片文件，带加载中和加载失败占位
     */
    public static void loadImageNoCache(RequestManager glide, File file, ImageView imageView, int place, int error){
        if(glide != null)
            glide.load(file).asBitmap().dontAnimate().placeholder(place).error(error).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * The given transformation is applied to the decoded bitmap in place of the default fit or
     * crop that Glide would pick from the view's scale type.
     */
    public static void loadTransformImage(RequestManager glide, String url, ImageView imageView, int place, int error, BitmapTransformation transformation){
        if(glide != null){
            glide.load(url).asBitmap().dontAnimate().placeholder(place).error(error).transform(transformation).into(imageView);
        }
    }
    /**
     * Loads an Android drawable resource id rather than a URL, with the same transformation.
     */
    public static void loadTransformImage(RequestManager glide, int resId, ImageView imageView, int place, int error, BitmapTransformation transformation){
        if(glide != null){
            glide.load(resId).asBitmap().dontAnimate().placeholder(place).error(error).transform(transformation).into(imageView);
        }
    }
    public static void loadTransformImage(RequestManager glide, String url, ImageView imageView, BitmapTransformation transformation){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().transform(transformation).into(imageView);
    }

    /**
     * Transformed and uncached; the transformed result is not kept either, so each call redoes
     * both the decode and the transform.
     */
    public static void loadTransformImageNoCache(RequestManager glide, String url, ImageView imageView, int place, int error, BitmapTransformation transformation){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().placeholder(place).error(error).transform(transformation).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadTransformImageNoCache(RequestManager glide, int redId, ImageView imageView, int place, int error, BitmapTransformation transformation){
        if(glide != null)
            glide.load(redId).asBitmap().dontAnimate().placeholder(place).error(error).transform(transformation).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
    public static void loadTransformImageNoCache(RequestManager glide, String url, ImageView imageView, BitmapTransformation transformation){
        if(glide != null)
            glide.load(url).asBitmap().dontAnimate().transform(transformation).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Returns the partly built bitmap request so callers can add options and call into themselves;
     * a null manager yields null, which callers must check.
     */
    public static  BitmapRequestBuilder<String, Bitmap> getBuilder(RequestManager glide, String url){
         return glide != null ? glide.load(url).asBitmap().dontAnimate() : null;
    }

    /**
     * 加载图片在加载失败时没有占位
     */
    public static void loadImageWhitoutError(RequestManager glide, String url, ImageView imageView){
        if(glide != null) {
            // Same chain as the three-argument loadImage.
            glide.load(url).asBitmap().dontAnimate().into(imageView);
        }
    }
    /**
     * 按kind指定的缩放方式加载图片，加载失败时没有占位
     */
    public static void loadImageImageScepleWhitoutEorr(RequestManager glide, String url, ImageView imageView,int kind){
        if(glide != null) {
            switch (kind){
                case SCALETYPE_FITCENTER:
                    glide.load(url).asBitmap().dontAnimate().fitCenter().into(imageView);
                    break;
                case SCALETYPE_CENTERCROP:
                    glide.load(url).asBitmap().dontAnimate().centerCrop().into(imageView);
                    break;
                case SCALETYPE_DONTTRANSFORM:
                    // dontTransform skips the fit or crop Glide would otherwise pick from the
                    // view's scale type.
                    glide.load(url).asBitmap().dontAnimate().dontTransform().into(imageView);
                    break;
                case SCALETYPE_ORIGINAL:
                    // SIZE_ORIGINAL for both sides decodes at the source's own pixel size instead
                    // of the view's size, which can take much more memory for large images.
                    glide.load(url).asBitmap().dontAnimate().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).into(imageView);
                    break;
                default:
                    // Unknown kinds fall back to fit-centre.
                    glide.load(url).asBitmap().dontAnimate().fitCenter().into(imageView);
                    break;
            }
        }
    }

    /**
     * 按kind指定的缩放方式不使用缓存加载图片，加载失败时没有占位
     */
    public static void loadImageImageScepleWhitoutEorrNocach(RequestManager glide, String url, ImageView imageView, int kind){
        if(glide != null) {
            // As in the other if-chain loader, only kinds 1 and 2 load anything here.
            if(kind == SCALETYPE_FITCENTER)
                glide.load(url).asBitmap().dontAnimate().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
            else if(kind == SCALETYPE_CENTERCROP)
                glide.load(url).asBitmap().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().into(imageView);
        }
    }
}
