/*
 * Shows image files from one directory for SelectAlbumImageActivity and picks a single image on
 * tap. The tapped path goes into the static mSelectedImage. Depending on the ispps and isHomeWork
 * flags, the activity then either finishes with RESULT_OK right away or, for homework, first shows
 * an upload or preview dialog. On upload, the static onclickPostion receives the position given to
 * the constructor. The result intents name a target class with setClass and are returned through
 * setResult, not started.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.HomeShowHeadImage;
import com.raltadex.accentz2.PicViedoWorkActivity;
import com.raltadex.accentz2.SelectAlbumImageActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.pps.ui.PaitSaidPicUpActivity;
import com.raltadex.ycode.utils.FileUtils;

import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class MyAdapter extends CommonAdapter<String> {
    private String mDirPath;
    /**
     * Static, so the value set on upload stays readable through the class after this adapter and
     * its activity are gone.
     */
    public static int onclickPostion;
    private SelectAlbumImageActivity Acontext;
    private boolean isHomeWork;
    private int postion;
    private boolean ispps;
	public static String mSelectedImage;
    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,String dirPath,boolean isHomeWork,int onclickPostion,boolean ispps) {
        super(context, mDatas, itemLayoutId);
        
        mDirPath=dirPath;
        // The context must be a SelectAlbumImageActivity, since the cast throws otherwise; it is
        // the activity finished with each result.
        Acontext=(SelectAlbumImageActivity)context;
        this.isHomeWork=isHomeWork;
        this.postion=onclickPostion;
        this.ispps=ispps;
    }
    public MyAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }
    @Override
    public void convert(com.raltadex.ycode.utils.ViewHolder helper, final String item) {
    	  //设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        //设置no_selected
        helper.setImageResource(R.id.id_item_select,  R.drawable.picture_unselected);
        //在这里设置一些属性和数据绑定，或者依据一下逻辑控制相关属性
        helper.setImageByUrl(R.id.id_item_image,mDirPath+"/"+item);

        ImageView mImageView = helper.getView(R.id.id_item_image);

        //设置图片点击事件
        mImageView.setColorFilter(null);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Brackets around any part of the path are removed, e.g. /dir/[a].jpg becomes
            	// /dir/a.jpg. The result is what gets checked, previewed and left in
            	// mSelectedImage.
            	MyAdapter.mSelectedImage = (mDirPath+"/"+item).replaceAll("\\[([^\\]]*)\\]", "$1");
            	MyLog.e("WXT", "类名===MyAdapter===方法名===onClick: 图片路径==="+MyAdapter.mSelectedImage);
            	if (FileUtils.getAutoFileOrFilesSize(MyAdapter.mSelectedImage)=="0B") {
            		Toast.makeText(mContext,"图片已经损坏，请重新选择！", Toast.LENGTH_SHORT).show();
            	}else {
            		// ispps takes precedence over isHomeWork: with ispps set, the homework dialog
            		// is never shown.
            		if (!ispps) {
            			if (!isHomeWork) {
            				Intent it=new Intent();
            				it.setClass(Acontext, HomeShowHeadImage.class);
            				Acontext.setResult(Activity.RESULT_OK, it);
            				Acontext.finish();

            			}else {
            				showChooseDialog();


            			}
            		}else {
            			Intent it=new Intent();
            			it.setClass(Acontext, PaitSaidPicUpActivity.class);
            			Acontext.setResult(Activity.RESULT_OK, it);
            			Acontext.finish();
            		}
				}

            }
        });
    }
    
    protected void showChooseDialog() {
		final Dialog dialog=new Dialog(Acontext, R.style.dialog);
		dialog.setContentView(R.layout.layout_popwindow_upload);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView tv_xiangce=(TextView)dialog.findViewById(R.id.tv_xiangce);
		TextView tv_paizhao=(TextView)dialog.findViewById(R.id.tv_paizhao);
		// The layout's two option views are relabelled, so tv_xiangce acts as upload and
		// tv_paizhao as preview.
		tv_paizhao.setText("预览");
		tv_xiangce.setText("上传");
		tv_xiangce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dialog.dismiss();
				}catch(Exception e){}
				// Publishes the constructor's position before the activity finishes.
				onclickPostion=postion;
				Intent it=new Intent();
				it.setClass(Acontext, PicViedoWorkActivity.class);
				Acontext.setResult(Activity.RESULT_OK, it);
				Acontext.finish();
			
			}
		});
		
		tv_paizhao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		       intent.setAction(android.content.Intent.ACTION_VIEW);  
		       intent.setDataAndType(Commutil.getUriFromFile(Acontext,MyAdapter.mSelectedImage), "image/*");  
		           Acontext.startActivity(intent);  
			}
		});
		
		// Cancel only dismisses the dialog; no result is set and the activity stays open.
		dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				}catch(Exception e){
					
				}
				
			}
		});
		dialog.show();
	}

}
