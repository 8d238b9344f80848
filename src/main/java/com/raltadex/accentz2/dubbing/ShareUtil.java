/*
 * Shows a bottom share sheet for a dubbing recording and sends a link card to QQ friends, Qzone, a
 * WeChat chat or WeChat Moments, or opens an in-app share screen. showShareWindows checks the
 * share preference and the item, then builds the sheet through showSharePopup. On a click it
 * closes the sheet, builds a WebShareModel with getDubbingShareModel, reports the share through
 * tellShareContent and calls the chosen target's share method. WeChat sharing first downloads a
 * thumbnail on a background thread through getShareBitmap, getBytes and getBitmapByBytes. One
 * static HttpUtils client is created lazily and reused by every share report.
 */
package com.raltadex.accentz2.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.WebShareModel;
import com.raltadex.accentz2.plaza.ShareActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.wxapi.WxPayInstance;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ShareUtil {
	/**
	 * Built on the first showSharePopup call and reused afterwards by this instance, so the
	 * listener passed on later calls is never bound.
	 */
	private PopupWindow sharePopup;
	/**
	 * Lazily created by tellShareContent and shared by all instances and calls.
	 */
	private static HttpUtils xutlis;
	/**
	 * 显示分享弹出窗口
	 *
	 * @param mActivity
	 *            the activity the popup is shown in
	 * @param listener
	 *            click listener for the share targets
	 */
	public void showSharePopup(final Activity mActivity, OnClickListener listener) {
		// Inflation and listener wiring happen only once; later calls just show the existing
		// window again.
		if (sharePopup == null) {
			View view = View.inflate(mActivity, R.layout.popup_share, null);

			sharePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
			// A transparent background drawable is set so that outside touches and the back key
			// can reach the popup and dismiss it.
			sharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
			sharePopup.setTouchable(true);
			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(false);
			sharePopup.setAnimationStyle(R.style.PopupAnimation_bottom);
			// Every way of closing the popup (the cancel button, dismissSharePopup or the system)
			// goes through here, so the 0.5 dimming applied on show is always reset to 1.
			sharePopup.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(mActivity, 1);
				}
			});

			View shareQQFriendsView = view.findViewById(R.id.shareQQFriends_tView);
			shareQQFriendsView.setOnClickListener(listener);
			View shareQzoneView = view.findViewById(R.id.shareQzone_tView);
			shareQzoneView.setOnClickListener(listener);
			View shareWeChatFriendsView = view.findViewById(R.id.shareWeChatFriends_tView);
			shareWeChatFriendsView.setOnClickListener(listener);
			View shareWeChatMomentsView = view.findViewById(R.id.shareWeChatMoments_tView);
			shareWeChatMomentsView.setOnClickListener(listener);
            // All five share targets get the same listener, which tells them apart by view id.
            View school_view = view.findViewById(R.id.shareSchool_tView);
			school_view.setOnClickListener(listener);

			View cxcelBtn = view.findViewById(R.id.cancel_btn);
			cxcelBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					sharePopup.dismiss();
				}
			});
		}

		// The guard prevents a second dim call and a second show while the popup is already up.
		if (!sharePopup.isShowing()) {
			backgroundAlpha(mActivity, 0.5f);
			sharePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

    /**
     * Entry point: nothing is shown when sharing is turned off in preferences or the item is null,
     * and each of those cases shows its own toast.
     */
    public static void showShareWindows(final Activity mActivity, final VoiceItem item){
        if (!AccentZSharedPreferences.getIsShare(mActivity)) {
            ToastUtils.show(mActivity,mActivity.getResources().getString(R.string.share_disable));
            return;
        }
        if(item==null){
            ToastUtils.show(mActivity, "分享数据获取失败，请重试");
            return;
        }
        // A new ShareUtil is created on every call, so each call inflates a new popup with this
        // call's listener.
        ShareUtil ss=new ShareUtil();
        final ShareUtil shareUtil=ss;
        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first so the window alpha is back to 1 before a target app
                // or activity takes over.
                shareUtil.dismissSharePopup();
                // The model is rebuilt on every click, so the current school name and URL
                // preferences are read at share time.
                WebShareModel webShareModel = getDubbingShareModel(mActivity, item);
                switch (v.getId()) {
                    case R.id.shareQQFriends_tView:
                        // Each external target reports the share to the server before launching,
                        // whether or not the user later completes or cancels it.
                        tellShareContent(mActivity,item.id);
                        shareUtil.shareQQFriends(mActivity, webShareModel);
                        break;
                    case R.id.shareQzone_tView:
                        tellShareContent(mActivity,item.id);
                        shareUtil.shareQzone(mActivity, webShareModel);
                        break;
                    case R.id.shareWeChatFriends_tView:
                        tellShareContent(mActivity,item.id);
                        shareUtil.shareWeChat(mActivity, webShareModel, false);
                        break;
                    case R.id.shareWeChatMoments_tView:
                        tellShareContent(mActivity,item.id);
                        shareUtil.shareWeChat(mActivity, webShareModel, true);
                        break;
                    // The in-app target does not call tellShareContent; it passes the whole item
                    // to ShareActivity instead of a WebShareModel.
                    case R.id.shareSchool_tView: {
                        Intent share_intt = new Intent(mActivity, ShareActivity.class);
                        share_intt.putExtra("item", item);
                        mActivity.startActivity(share_intt);
                    }
                    break;
                    default:
                        break;
                }
            }
        };
        shareUtil.showSharePopup(mActivity,listener);

    }
	/**
	 * Dismiss share popup.
	 */

	public void dismissSharePopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 *            屏幕透明度0.0-1.0 1表示完全不透明
	 */
	public static void backgroundAlpha(Activity context, float bgAlpha) {
		// Changes the attributes of the whole activity window, not just the popup: 0.5 dims the
		// activity while the sheet is open and 1 restores it.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * QQ 分享
	 *
	 * @param webShareModel
	 */
	public static void shareQQFriends(final Activity mActivity, WebShareModel webShareModel) {
		// Sends a default link card with a title, summary, target URL and image to a QQ contact
		// through the Tencent SDK.
		QQAuth qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mActivity);
		final QQShare qqShare = new QQShare(mActivity, qqAuth.getQQToken());
		final Bundle bundle = new Bundle();
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE, webShareModel.getSharetitle());// 标题
		bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, webShareModel.getSharecontent());// 摘要
		bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webShareModel.getShareurl());// 内容地址
		// The appended query asks the image server for a 100 by 100 filled thumbnail instead of
		// the full image.
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, webShareModel.getImgurl()+"?x-oss-process=image/resize,m_fill,w_100,h_100");// 图片链接
		qqShare.shareToQQ(mActivity, bundle, new IUiListener() {
			@Override
			public void onCancel() {
				Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
			}

			// A completed share is silent; only a cancel or an error shows a toast.
			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError uiError) {
				Toast.makeText(mActivity, "分享失败请稍后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
     /**
      * Reports a share of the given dubbing id to the shareCount endpoint, sending the domain, the
      * student id and the dubbing id in that order.
      */
     public static void tellShareContent(Activity act,String dubingid){
        ArrayList<String> paramsList = new ArrayList<String>();
        paramsList.add(AccentZSharedPreferences.getDomain(act));
        paramsList.add(AccentZSharedPreferences.getStuId(act));
        paramsList.add(dubingid);
        String requestURL = MyHttpUtils.getGetRequestURL(act, "shareCount", paramsList);
        // The client uses an 8000 ms timeout, no retries and a 500 ms cache expiry; these settings
        // apply only when the client is first created.
        if(xutlis==null) {
            xutlis = new HttpUtils(8000);
            xutlis.configRequestRetryCount(0);
            xutlis.configCurrentHttpCacheExpiry(500);
        }
        // The request is asynchronous and its result is only logged, so a failed report never
        // blocks or changes the share.
        xutlis.send(HttpRequest.HttpMethod.GET, requestURL, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("WXT", "类名===" + ShareUtil.class.getSimpleName() + "===方法名===" + "onSuccess: " + responseInfo.result);
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
	/**
	 * QQ 空间分享
	 *
	 * @param webShareModel
	 */
	public static void shareQzone(final Activity mActivity, final WebShareModel webShareModel) {
		// Qzone sharing uses the same app id as QQ sharing, and the image is passed as a
		// one-element URL list.
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);// 和qq分享一样
		final Bundle params = new Bundle();
		// Request type 0 selects an image-and-text card.
		params.putInt("req_type", 0);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, webShareModel.getSharetitle());// 标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, webShareModel.getSharecontent());// 摘要
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webShareModel.getShareurl());// 内容地址
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(webShareModel.getImgurl()+"?x-oss-process=image/resize,m_fill,w_100,h_100");
		params.putStringArrayList("imageUrl", imageUrls);

		tencent.shareToQzone(mActivity, params, new IUiListener() {
			@Override
			public void onError(UiError uiError) {
				Toast.makeText(mActivity, "分享失败请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onCancel() {
				Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 微信分享
	 */
	public static void shareWeChat(final Activity mActivity, final WebShareModel webShareModel, final boolean isWxQuan) {
		// The download has to run off the main thread because Android forbids network access on
		// it; the progress dialog is shown before the download and closed once it ends.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				ShowDialogUtil.showProress(mActivity, "数据处理中");
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				String picUrl=webShareModel.getImgurl()+"?x-oss-process=image/resize,m_fill,w_100,h_100";
				return getShareBitmap(picUrl);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				super.onPostExecute(bitmap);
				ShowDialogUtil.closeProgress();
				// A null bitmap covers any malformed URL, I/O failure or undecodable image from
				// getShareBitmap, so WeChat is never called without a thumbnail.
				if (bitmap==null) {
					Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
				}else {
					WxPayInstance instance = new WxPayInstance(mActivity);
					if (isWxQuan) {
						// 分享给 朋友圈
						instance.share2weixin(webShareModel.getShareurl(), webShareModel.getSharetitle(), bitmap);
					} else {
						// 分享给 微信
						instance.share2weixin2(webShareModel.getShareurl(), webShareModel.getSharetitle(), webShareModel.getSharecontent(), bitmap);
					}
				}
			}
		}.execute();
	}

	/**
	 * 将网络图片url格式转换为缩略图bitmap格式
	 *
	 * @param url
	 *            网络图片url
	 * @return
	 */
	private static Bitmap getShareBitmap(String url) {
		// Errors are printed and turned into a null return, which the caller treats as a failed
		// share.
		Bitmap bitmap = null;
		try {
			URL fileUrl = new URL(url);
			byte[] data = getBytes(fileUrl.openStream());
			bitmap = getBitmapByBytes(data);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将一个InputStream里面的数据写入到byte数组中
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		// Reads the stream to the end in 1024-byte chunks and returns all bytes read; the input
		// stream itself is left open.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		// 关闭流一定要记得
		return outstream.toByteArray();
	}

	/**
	 * 将图片bytes根据大小转换成缩略图(这里只控制了宽度，如有需要可以同时控制高度，看实际需求而定)
	 * 
	 * @param bytes
	 * @return
	 */
	public static Bitmap getBitmapByBytes(byte[] bytes) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes only the image size, so the full bitmap is not allocated just to
		// measure it.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		int scale = 1;
		// When the bytes are not an image, outWidth stays negative, scale stays 1 and the second
		// decode returns null.
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (options.outWidth > 100) {
			// The sample size is the integer ratio to a 100 pixel width; for example, outWidth 450
			// gives 450 / 100 = 4, which yields about 112 pixels wide, while a width of 150 gives
			// 1 and keeps full size.
			scale = options.outWidth / 100;
			if (scale < 1) {
				scale = 1;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public static WebShareModel getDubbingShareModel(Context context, VoiceItem dubbingInfo) {
		// Builds the title and text from the stored school name and the performer's name.
		String shareTitle = AccentZSharedPreferences.getSchoolName(context) + "学校" + dubbingInfo.realName + "口语100影视配音展示";
		String shareContent = "快来感受一下" + dubbingInfo.realName + "的配音吧！简直是原著重现，毫无违和感！";
		String schoolShortUrl=AccentZSharedPreferences.getSchoolUrl(context);
		String domainId=AccentZSharedPreferences.getDomain(context);
		// The school URL loses its first seven characters, the length of an http scheme prefix,
		// before it goes into the query; a stored value shorter than seven characters makes
		// substring throw.
		String shareUrl="http://share.example/shareDubbingAction.action?reid="+dubbingInfo.id+"&domainUrl="+schoolShortUrl.substring(7, schoolShortUrl.length())+"&domainId="+domainId;
		String shareImageUrl = null;
		// The share icon is preferred, then the cover image; if both are empty the image URL stays
		// null.
		if (!TextUtils.isEmpty(dubbingInfo.shareIcon)) {
			shareImageUrl = dubbingInfo.shareIcon;
		} else if (!TextUtils.isEmpty(dubbingInfo.imgUrl)) {
			shareImageUrl = dubbingInfo.imgUrl;
		}
		WebShareModel shareModel = new WebShareModel();
		shareModel.setSharetitle(shareTitle);
		shareModel.setSharecontent(shareContent);
		shareModel.setShareurl(shareUrl);
		shareModel.setImgurl(shareImageUrl);
		shareModel.setDubbingId(dubbingInfo.id + "");
		return shareModel;
	}
}
