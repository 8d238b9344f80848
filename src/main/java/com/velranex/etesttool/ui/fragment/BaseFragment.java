/*
 * Base for fragments that send GET requests through NetRequestUtil and get the results back
 * through one shared listener. Each request method builds the URL from HttpConstants.SCHOOLURL,
 * the action name and the ordered body values. It passes the action name as the tag that comes
 * back as urlStr in onNetSuccess or onNetError. The host activity must implement
 * FragmentInteraction, and the progress calls cast it to BaseActivity.
 */
package com.velranex.etesttool.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.RequestUrlUtil;
import com.velranex.etesttool.ui.activity.BaseActivity;

import java.util.List;

public abstract class BaseFragment extends Fragment {


    protected Gson gson = new Gson();

    /**
     * The one listener handed to every request. onDetach sets it to null.
     */
    public MyNetResponseListener listener = new MyNetResponseListener();
    /**
     * Records whether the latest request showed a progress dialog, so the listener knows whether
     * to close it. It is one flag for all requests, so each new request overwrites it.
     */
    public boolean isAutoCloseProgress = false;

    protected FragmentInteraction interaction;

    public interface FragmentInteraction {
        void process(String data);
    }

    protected void dismissDialog(){
        Log.e("WXT", "类名===BaseFragment===方法名===dismissDialog: ===baseFragment中的dismissDialog" );
        if(getActivity() != null){
            ((BaseActivity)getActivity()).dismissProgress();
        }
    }
    /**
     * 请求数据
     *
     * @param URL  操作地址
     * @param body 请求体参数
     * @param clazz 返回的类
     */
    protected void requestGetData(String URL, List<String> body,Class<? extends MResponse> clazz) {
        // This overload shows no progress dialog, so the callbacks must not dismiss one.
        isAutoCloseProgress = false;
        String mURL = RequestUrlUtil.getGetRequestURL(getActivity(), HttpConstants.SCHOOLURL,  URL, body);
        // The action name doubles as the tag, which lets subclasses tell responses apart in the
        // callbacks.
        NetRequestUtil.getInstance().get(mURL,null,URL,clazz,listener);
    }
    /**
     * 请求数据
     *
     * @param URL  操作地址
     * @param body 请求体参数
     * @param clazz 返回的类
     * @param loadText 加载的文本提示
     */
    protected void requestGetData(String URL, List<String> body,Class<? extends MResponse> clazz,String loadText) {
        // The flag is set before the dialog is shown, so the callback closes the dialog after the
        // subclass handler has run.
        isAutoCloseProgress = true;
        ((BaseActivity)getActivity()).showProgress(loadText);
        String mURL = RequestUrlUtil.getGetRequestURL(getActivity(), HttpConstants.SCHOOLURL,  URL, body);
        NetRequestUtil.getInstance().get(mURL,null,URL,clazz,listener);
    }

    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time means interaction is never null while the fragment is attached.
        if (activity instanceof FragmentInteraction) {
            interaction = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException(
                    "activity must implements FragmentInteraction");
        }
    }

    @Override
	public void onDetach() {
        // Closes any open progress dialog before the fragment loses its activity.
        if(getActivity() != null){
            ((BaseActivity)getActivity()).dismissProgress();
        }
        super.onDetach();

        listener = null;

    }


    public abstract void onNetSuccess(String urlStr, MResponse result);

    public abstract void onNetError(String urlStr, Throwable ex, String strMsg);


    class MyNetResponseListener implements NetRequestUtil.NetResponseListener{

		@Override
		public void onSuccess(MResponse response, String url) {
            // Responses that arrive after the fragment has no activity are dropped, because both
            // the handlers and dismissDialog need the activity.
            if(getActivity() != null){
                onNetSuccess(url, response);
                if (isAutoCloseProgress){
                    Log.e("WXT", "类名===MyNetResponseListener===方法名===onSuccess: ==="+isAutoCloseProgress+"BaseFragment+++" );
                    dismissDialog();
                }
            }
		}

		@Override
		public void onFailed(String urlStr, Throwable ex, String strMsg) {
            // Mirrors onSuccess, so a failure closes an auto-shown dialog in the same way.
            if(getActivity() != null){
                onNetError(urlStr, ex, strMsg);
                if (isAutoCloseProgress) {
                    Log.e("WXT", "类名===MyNetResponseListener===方法名===onFailed: ===" + isAutoCloseProgress + "BaseFragment+++");
                    dismissDialog();
                }
            }
		}
	}

}
