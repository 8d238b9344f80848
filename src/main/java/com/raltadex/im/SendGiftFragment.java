/*
 * Dialog that reports whether a gift was sent, driven by the arguments newInstance stores.
 * onCreateView reads the state: success shows the success text, colour and logo. Any other state
 * shows the failure look, and a live connectivity check picks the prompt, so an offline device
 * sees the network message instead of the no-flowers message.
 */
package com.raltadex.im;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;

/**
 * 送礼信息页面<br/>
 */
public class SendGiftFragment extends DialogFragment {

	/**
	 * Travels through the argument bundle as a Serializable, which every Java enum is.
	 */
	enum SendGiftState {SECCESS,FAILURE};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses no frame and a light Holo dialog theme; with the transparent window background set
		// in onCreateView, only the inflated layout is visible.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
	}
	
	//查看网络连接状态
	private boolean checkNetworkConnection(){
		ConnectivityManager connMgr =
				(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network counts as disconnected, just like an inactive one.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.im_fragment_send_gift, null);
		
		//送礼状态
		SendGiftState state = (SendGiftState) this.getArguments().getSerializable("SendGiftState");
		//送礼状态文本
		TextView giftState = (TextView)v.findViewById(R.id.send_gift_state);
		//送礼信息Logo
		ImageView giftStateLogo = (ImageView)v.findViewById(R.id.send_gift_state_logo);
		//关闭对话框图标
		ImageView closeDialogIcon = (ImageView)v.findViewById(R.id.close_dialog_icon_id);
		closeDialogIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				dismiss();
			}
		});
		//送礼物时提示文本
		TextView noGiftPrompt = (TextView)v.findViewById(R.id.no_gift_prompt);
		//送礼物时提示详情文本
		TextView noGiftPromptDetail = (TextView)v.findViewById(R.id.no_gift_prompt_detail);

		// Any state other than SECCESS, including a missing one, takes the failure branch.
		if(state == SendGiftState.SECCESS) {
			giftState.setText(R.string.send_gift_success);
			giftState.setTextColor(getResources().getColor(R.color.black));
			noGiftPrompt.setVisibility(View.GONE);
			giftStateLogo.setImageResource(R.drawable.send_gift_success);
		} else {
			noGiftPrompt.setVisibility(View.VISIBLE);
			if(!checkNetworkConnection()){
				noGiftPrompt.setText("请检查网络");
			}else{
				noGiftPrompt.setText("您现在无红花或粉花！");
			}
			// The failure detail is set on a view that stays hidden, so only the
			// connectivity-based prompt is shown.
			noGiftPromptDetail.setVisibility(View.GONE);
			String failureDetail = (String) this.getArguments().getSerializable("failureDetail");
			noGiftPromptDetail.setText(failureDetail);
			giftState.setText(R.string.send_gift_failure);
			giftState.setTextColor(getResources().getColor(R.color.red));
			giftStateLogo.setImageResource(R.drawable.send_gift_failure);
		}
		
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
	    return v;
    }
	
	/**
	 * 创建新实例<br/>
	 * @param state 送礼状态
	 * @param failureDetail 失败详情
	 * @return 新实例
	 */
	public static SendGiftFragment newInstance(SendGiftState state, String failureDetail) {
		// Both values go into one bundle under fixed keys, which onCreateView reads back under the
		// same names; failureDetail may be null.
		Bundle bundle = new Bundle();
		bundle.putSerializable("SendGiftState", state);
		bundle.putSerializable("failureDetail",failureDetail);
		SendGiftFragment instance = new  SendGiftFragment();
		instance.setArguments(bundle);
		return instance;
    }
}
