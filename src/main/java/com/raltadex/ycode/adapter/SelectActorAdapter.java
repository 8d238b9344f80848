/*
 * Lists a video's roles. A role already taken by a user is shown disabled with that user's name,
 * and any other role shows an icon for its select state: 0 unselected, 1 selected, 2 fixed. When
 * hosted by SelectActorsActivity, a row tap toggles selection and refreshes that activity's next
 * button, or shows a toast while selection is disabled. setHasDubbing fills user names only into
 * items already in the list, so it must run after the list data is set.
 */
package com.raltadex.ycode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.model.HasDubbing;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.ui.SelectActorsActivity;

public class SelectActorAdapter extends MyBaseAdapter<VideoActiorBean> {
    private static final String TAG = "SelectActorAdapter";

    private Context ctx;
    /**
     * Starts from the constructor argument and is cleared for the whole adapter once any bound
     * role has select 2; after that every tap shows the cannot-select toast.
     */
    private boolean isSelectRole = true;

    public SelectActorAdapter(Context cont, boolean isSelectRole) {
        super(cont);
        this.ctx = cont;
        this.isSelectRole = isSelectRole;
    }

    /**
     * dubbingRole "2": the roles are given (homework or match), so they can't be changed here.
     */
    public SelectActorAdapter(Context cont, String dubbingRole) {
        // Any other value, including null, leaves selection enabled.
        this(cont, !"2".equals(dubbingRole));
    }

    /**
     * Each server entry is compared with every role's English actor name, and every role that
     * matches gets that entry's user name before all rows are redrawn.
     */
    public void setHasDubbing(HasDubbing hasDubbing) {
        for (HasDubbing.DataBean dataBean : hasDubbing.getData()) {
            for (VideoActiorBean role : getListData()) {
                if (role.getActorEName().equals(dataBean.getActorName())) {
                    role.setUserName(dataBean.getUser_name());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActorView mVoiceView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_actor, null);
            mVoiceView = new ActorView();
            mVoiceView.tvActorName = (TextView) convertView.findViewById(R.id.tv_actor_name);
            mVoiceView.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(mVoiceView);
        } else {
            mVoiceView = (ActorView) convertView.getTag();
        }

        final VideoActiorBean role = getItem(position);
        // A role with a user name is disabled and shown as "role —— user 【配】"; its icon is set but
        // kept invisible.
        if (!TextUtils.isEmpty(role.getUserName())) {
            convertView.setEnabled(false);
            mVoiceView.tvActorName.setText(role.getActorEName() + " —— " + role.getUserName() +" 【配】");
            mVoiceView.tvActorName.setTextColor(ctx.getResources().getColor(R.color.bookDes));
            mVoiceView.imgSelect.setBackgroundResource(R.drawable.dubbing_role_completed);
            mVoiceView.imgSelect.setVisibility(View.INVISIBLE);
        } else {
            mVoiceView.tvActorName.setTextColor(ctx.getResources().getColor(R.color.colorTextHome2));
            convertView.setEnabled(true);
            mVoiceView.imgSelect.setVisibility(View.VISIBLE);
            mVoiceView.tvActorName.setText(role.getActorEName());
            // Select 2 disables the row and turns off selection for the whole adapter; a value
            // outside 0 to 2 leaves the previous icon of a recycled row in place.
            if (role.getSelect() == 0) {
                mVoiceView.imgSelect.setBackgroundResource(R.drawable.ic_choose_unselected);
            } else if (role.getSelect() == 1) {
                mVoiceView.imgSelect.setBackgroundResource(R.drawable.ic_choose_selected);
            } else if (role.getSelect() == 2) {
                mVoiceView.imgSelect.setBackgroundResource(R.drawable.select_cannotchange);
                convertView.setEnabled(false);
                isSelectRole = false;
            }
        }
        final ActorView view = mVoiceView;
        // SelectActors2Activity picks through its own list listener, which a row listener would hide.
        if (ctx instanceof SelectActorsActivity) convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectRole) {
                    refreshCheckedView(role, view.imgSelect);
                    ((SelectActorsActivity) ctx).refreshNextButton();
                } else {
                    ToastUtils.show(ctx, ctx.getString(R.string.cannot_selectActor));
                }
            }
        });

        return convertView;
    }

    @Override
    public VideoActiorBean getItem(int position) {
        return super.getItem(position);
    }

    /**
     * Counts roles in state 1 or 2, so fixed roles count as selected.
     */
    private int getSelectedActorCount() {
        int selectRolesNum = 0;
        for (VideoActiorBean actor : getListData()) {
            if (actor.getSelect() ==1 || actor.getSelect() ==2) {
                selectRolesNum ++;
            }
        }
        return selectRolesNum;
    }

    //选择角色的时候更改角色选中状态
    private void refreshCheckedView(VideoActiorBean role, ImageView imageView) {
        // Only when the stored dubbing type is 3 is one role always left free: with 4 roles of
        // which 3 are already counted, a fourth pick shows a toast and changes nothing. A role in
        // state 2 is never toggled.
        if (role.getSelect() == 0) {
            if( 3 == new DubbingSharedPreferencesUtil(context).getDubbingType()){
                int selectedActors = getSelectedActorCount();
                if (selectedActors == (getCount()-1)) {
                    ToastUtils.show(context, context.getString(R.string.selectActor_toast1));
                    return;
                }
            }
            role.setSelect(1);
            imageView.setBackgroundResource(R.drawable.ic_choose_selected);
        } else if (role.getSelect() == 1) {
            role.setSelect(0);
            imageView.setBackgroundResource(R.drawable.ic_choose_unselected);
        }
    }

    class ActorView {
        TextView tvActorName;
        ImageView imgSelect;
    }

}
