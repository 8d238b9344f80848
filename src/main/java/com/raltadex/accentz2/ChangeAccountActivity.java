/*
 * Shows the accounts saved in shared preferences as a JSON list, and lets the user switch to one,
 * delete one or add a new one. onResume parses that list into userList. PeopleAdpter reads
 * userList directly and lays it out as two header rows, the current account, the other saved
 * accounts and a final add-account row. The item click handlers map a row back to userList by
 * subtracting two. Switching logs out of the IM and push services and reopens LoginActivity with
 * the chosen account. A long press removes the entry and writes the shorter list back to
 * preferences.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.UserModel;
import com.raltadex.accentz2.task.ExitPushMessageTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.raltadex.pps.util.GlideUtils;
import com.easemob.EMCallBack;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import net.sourceforge.simcpux.MyLog;

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener{

    TextView sHelp;
    ImageView back_imgView;
    ListView change_acount_list;
    PeopleAdpter adpter;
    /**
     * Saved accounts; index 0 is shown as the current account. This field is replaced on each
     * onResume, and both the adapter and the click handlers read it directly, so they see the
     * latest list.
     */
    ArrayList<UserModel> userList;
    LinearLayout ll_add_acount;
    @Override
    public void initLayout() {
        setContentView(R.layout.change_acount_activity);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        sHelp=(TextView) findViewById(R.id.title_textView);
        back_imgView = (ImageView) findViewById(R.id.back_imgView);

        sHelp.setText("账号管理");

        change_acount_list = (ListView) findViewById(R.id.change_acount_list);

        back_imgView.setOnClickListener(this);
        change_acount_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows 0 and 2 are headers, row 1 is the current account (index 0), and the last
                // row (size + 2) adds an account. Only rows 3 to size + 1 can be switched to, and
                // row r holds userList[r - 2]. With three saved accounts, rows 3 and 4 map to
                // indices 1 and 2, and row 5 is skipped.
                if (position>=3&&position!=userList.size()+3-1){
                    // The current identity is the domain plus alias from preferences, compared
                    // with the domain plus username of the chosen entry. Picking the account
                    // already in use does nothing.
                    final String my = AccentZSharedPreferences.getDomain(ChangeAccountActivity.this)+AccentZSharedPreferences.getAlias(ChangeAccountActivity.this);
                    final String your = userList.get(position-2).domain+userList.get(position-2).username;
                    MyLog.e("WXT","类名===ChangeAccountActivity===方法名===onItemClick: "+my+"===="+your+"==="+my.length()+"==="+your.length());
                    if (!my.equals(your)){
                        MyDialogUtils.showTipDialog(ChangeAccountActivity.this, "确认要切换到当账号吗？",new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                MyDialogUtils.closeTipDialog();
                                logout(userList.get(position-2));
                            }
                        });

                    }
                }

            }
        });
        // Uses the same row range as a tap, so the current-account row (index 0) and the headers
        // cannot be deleted.
        change_acount_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Log.e("WXT","类名===ChangeAccountActivity===方法名===onLongClick: 长按的位置="+position);
                if (position>=3&&position!=userList.size()+3-1) {
                    MyDialogUtils.showTipDialog(ChangeAccountActivity.this, "确认要删除账号么？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtils.closeTipDialog();
                            deleteUserInfo(position - 2);
                        }
                    });
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

    }
    /**
     * Starts sign-out from the IM service and the push service, using callbacks that ignore their
     * results. It then closes the application's tracked settings/IM and try-login activities,
     * passes the chosen account to LoginActivity in the changeUser extra, and finishes this
     * screen.
     */
    private void logout(UserModel myd) {
        //环信登出
        AccentZApplication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        //推送注销
        new ExitPushMessageTask(this, "0", AccentZSharedPreferences.getStuId(getApplicationContext()), new ExitPushMessageTask.ExitPushMessageListener()
        {
            @Override
            public void OnExitPushMessage(String result) {
            }
        }).execute();
        ((AccentZApplication)getApplicationContext()).closeActivityForSetAndIM();
        ((AccentZApplication)getApplicationContext()).closeActivityForTryLogin();
        Intent in = new Intent(this,LoginActivity.class);
        in.putExtra("changeUser",myd);
        startActivity(in);
        finish();
    }

    /**
     * position is a userList index that the caller has already converted from the row number. The
     * list is refreshed on screen first, then serialized with the inherited gson and saved, so the
     * deletion survives the reload in onResume.
     */
    private void deleteUserInfo(int position){
        userList.remove(position);
        adpter.notifyDataSetChanged();
        AccentZSharedPreferences.setChangeLoginInfo(ChangeAccountActivity.this,gson.toJson(userList));
        Log.e("WXT","类名===ChangeAccountActivity===方法名===deleteUserInfo: "+AccentZSharedPreferences.getChangeLoginInfo(ChangeAccountActivity.this));
    }
    @Override
    public void initData() {

    }
    @Override
    protected void onResume() {
        String infos = AccentZSharedPreferences.getChangeLoginInfo(this);
        try {
            // If parsing throws, the exception is only printed and userList keeps whatever value
            // it had before.
            userList = gson.fromJson(infos, new TypeToken<ArrayList<UserModel>>() {
            }.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        // A null or empty list hides the whole list view, including the add-account row.
        if (userList==null||userList.size()==0){
            change_acount_list.setVisibility(View.GONE);
        }else {
            // The adapter is created once. Later resumes only notify it, which is enough because
            // it reads the replaced userList field.
            if (adpter==null){
                adpter=new PeopleAdpter();
                change_acount_list.setAdapter(adpter);
            }else {
                adpter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_imgView:
                finish();
                break;
        }
    }

    public class PeopleAdpter extends BaseAdapter{

        @Override
        public int getCount() {
            // Three rows more than the list holds: two headers and the add-account row. A null
            // list gives zero rows.
            return userList==null?0:userList.size()+3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            View view =null;
            ViewHolders vh;
            // Rows are recycled through the ViewHolders tag. That is why every branch below sets
            // the visibility of the header, account and add sections, and of login_now, instead of
            // relying on the inflated defaults.
            if (contentView==null){
                view = ChangeAccountActivity.this.getLayoutInflater().inflate(R.layout.change_acount_item,null);
                vh=new ViewHolders();
                vh.item_textview=(TextView) view.findViewById(R.id.item_textview);
                vh.head_photo=(CircleImageView) view.findViewById(R.id.head_photo);
                vh.login_now=(ImageView) view.findViewById(R.id.login_now);
                vh.login_name=(TextView) view.findViewById(R.id.login_name);
                vh.login_school=(TextView) view.findViewById(R.id.login_school);
                vh.login_class=(TextView) view.findViewById(R.id.login_class);
                vh.ll_layout = (LinearLayout) view.findViewById(R.id.ll_photo);
                vh.ll_add_acount = (LinearLayout) view.findViewById(R.id.ll_add_acount);
                view.setTag(vh);
            }else{
                view=contentView;
                vh=(ViewHolders) view.getTag();
            }
            // Rows 0 and 2 are grey section headers with no account data.
            if (position==0||position==2){
                setLayout(vh,1);
                view.setBackgroundColor(Color.parseColor("#f5f5f5"));
                if (position==0){
                    vh.item_textview.setText("当前登录账号");
                }else {
                    vh.item_textview.setText("切换账号");
                }

            }else{
                setLayout(vh,2);
                // On the last row, the account layout set just above is replaced by the
                // add-account layout.
                if (position==userList.size()+3-1){
                    setLayout(vh,3);
                }else{
                    UserModel um;
                    // Row 1 is userList[0], the current account, marked by login_now. Later rows
                    // use position - 2 because the second header sits between them; for example,
                    // row 3 shows userList[1].
                    if (position==1){//如果=1  那么久说明中间没有之前的登录之间的提示其他的登录位置不变
                        um=userList.get(position-1);
                        vh.login_now.setVisibility(View.VISIBLE);
                    }else{
                        um= userList.get(position-2);
                        vh.login_now.setVisibility(View.GONE);
                    }
                    vh.login_name.setText(um.username);
                    vh.login_school.setText(um.shoocl);
                    vh.login_class.setText(um.className);
                    // The avatar URL is built from the account's domain and userid, with
                    // my_friend_photo passed as both fallback images.
                    String headUrl = "http://head.example/"+ um.domain+"/"+um.userid+".jpg";
                    GlideUtils.loadImage(GlideUtils.getRequestManager(ChangeAccountActivity.this),headUrl,vh.head_photo,R.drawable.my_friend_photo,R.drawable.my_friend_photo, 2);
                }
            }

            // A listener is attached on every row, but ll_add_acount is visible only on the
            // add-account row.
            vh.ll_add_acount.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With more than five saved entries, a one-button limit dialog appears.
                    // Otherwise LoginActivity opens with add_acount true and autoLoginflag false.
                    if (userList.size()>5) {
                        MyDialogUtils.showOnButonDialog(ChangeAccountActivity.this, "确认", "最多只可以添加5个账号！长按已添加的账号可以删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtils.closeOneBtnDialog();
                            }
                        });
                    }else {
                        Intent intent = new Intent(ChangeAccountActivity.this, LoginActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("autoLoginflag", false);
                        b.putBoolean("add_acount", true);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }
        /**
         * The int is a layout mode, not a row: 1 shows only the header text, 2 only the account
         * block, and 3 only the add-account block. Any other value changes nothing.
         */
        private void setLayout(ViewHolders vh,int position){
            if (position==1){
                vh.item_textview.setVisibility(View.VISIBLE);
                vh.ll_layout.setVisibility(View.GONE);
                vh.ll_add_acount.setVisibility(View.GONE);
            }else if (position==2){
                vh.item_textview.setVisibility(View.GONE);
                vh.ll_layout.setVisibility(View.VISIBLE);
                vh.ll_add_acount.setVisibility(View.GONE);
            }else if (position==3){
                vh.item_textview.setVisibility(View.GONE);
                vh.ll_layout.setVisibility(View.GONE);
                vh.ll_add_acount.setVisibility(View.VISIBLE);
            }

        }

    }
    /**
     * Holds a row's child views, found once at inflation and stored as the view's tag.
     */
    static class ViewHolders{
        LinearLayout ll_layout;
        TextView item_textview;
        CircleImageView head_photo;
        View view;
        TextView login_name;
        ImageView login_now;
        TextView login_school;
        TextView login_class;
        LinearLayout ll_add_acount;
    }
}
