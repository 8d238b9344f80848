/*
 * Lists News items as rows showing a preview image, the item name, and a formatted compose count
 * with an icon. Views are cached in a ButterKnife-injected ViewHolder on each row's tag. getItemId
 * exposes each News id instead of the position.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.RequestManager;

import java.util.List;

public class DubbingMaterialLevel1Adapter extends MyBaseAdapter {
    /**
     * Pixel sizes are resolved once in the constructor and reused for the count icon on every
     * bind.
     */
    private final int dp12;
    private final int dp3;

    public DubbingMaterialLevel1Adapter(Activity cxt, List<News> list) {
        super(cxt);
        // The adapter reads allData directly, so it must be set before any getView or getItemId
        // call.
        allData    = list;
        dp12       = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        dp3        = context.getResources().getDimensionPixelOffset(R.dimen.dp_3);
    }

    /**
     * Returns -1 when the list is null, the position is past the end, or the entry is null.
     * Otherwise it returns that News item's id.
     */
    @Override
    public long getItemId(int position) {
        News news;
        long id=-1;
        if(allData!=null&&position<allData.size()&&allData.get(position)!=null){
            news=(News) allData.get(position);
            id=news.id;
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dubbing_material_level1, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the position falls outside the list, the recycled row is returned without
        // rebinding.
        if (allData != null && allData.size() > position) {

            News book =  ((News) allData.get(position));
            holder.materialNameTView.setText(book.name);

            //设置完成人数
            CommonUtil.setTextViewDrawble(holder.playNumTView,context.getResources().getDrawable(R.drawable.dubbing_meterial_playnum_icon),dp12,dp12, 1,dp3);

            // The raw composeCount is passed through DubbingUtil.transform2Wang before display.
            holder.playNumTView.setText(DubbingUtil.transform2Wang(book.composeCount));

            // If no RequestManager is available for the context, the image load is skipped and a
            // recycled row keeps its previous picture. A failed load shows iv_default instead.
            RequestManager glide = GlideUtils.getRequestManager((Activity) context);
            if (glide != null) {
                glide.load(book.imgUrl)
                        .asBitmap()
                        .dontAnimate()
                        .error(R.drawable.iv_default)
                        .into(holder.previewImgView);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.perview_roundCorImgView)
        RoundCornerImageView previewImgView;
        @InjectView(R.id.materialName_tView)
        TextView materialNameTView;
        @InjectView(R.id.playNum_tView)
        TextView playNumTView;


        /**
         * Fills the three annotated fields through the generated ViewInjector for this holder.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }
}
