/*
 * Lists the signed-in user's friends and lets them delete a friend, view a profile or open a chat.
 * On the first resume, loadData checks the network, fetches the list with a GET request, and
 * dealWhitFriends parses the reply into the shared mFriends list, switches the ViewAnimator and
 * rebuilds the adapter. ViewAnimator child 0 is the list, 1 is the empty view and 2 is the
 * no-network view. A swipe delete is confirmed, sent through FriendService, and on success the
 * row, the local chat messages and the chat contact are removed. EventBus add and delete events
 * trigger a fresh fetch.
 */
package com.raltadex.im;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.db.DbManage;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.im.emchat.activity.ChatActivity;
import com.raltadex.im.emchat.applib.controller.HXSDKHelper;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.model.User;
import com.raltadex.im.service.Callback;
import com.raltadex.im.service.FriendService;
import com.raltadex.im.utils.DensityUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.im.view.swipemenulistview.SwipeMenu;
import com.raltadex.im.view.swipemenulistview.SwipeMenuCreator;
import com.raltadex.im.view.swipemenulistview.SwipeMenuItem;
import com.raltadex.im.view.swipemenulistview.SwipeMenuListView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.easemob.chat.EMContactManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class MyFriendFragment extends Fragment {

    private ImageView mPrevious;
    private ImageView mAddFriend;
    private SwipeMenuListView mSwipeMenuListView;
    /**
     * This list is the one store behind the list view. The adapter wraps it and getCount reads it
     * directly, so each change here must be followed by notifyDataSetChanged or a new adapter.
     */
    private List<User> mFriends;
    FriendService friendService = new FriendService();
    private MyFriendAdapter adapter;
    private ViewAnimator mViewAnimator;
    private TextView mGoToAdd;
    private Button mBtnReload;
    /**
     * These are the MsgUpdate types that onEventMainThread reacts to. Other types are ignored.
     */
    public static final String DELETE_FRIEND = "delete_friend";
    public static final String ADD_FRIEND = "add_friend";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered here and unregistered in onDestroy, so events still arrive
        // while its view is destroyed and rebuilt.
        EventBus.getDefault().register(this);
        mFriends = new ArrayList<User>();
    }

    private TextView tv_title;

    /**
     * The single HTTP client is built with a timeout of 8000 milliseconds.
     */
    HttpUtils xutils = new HttpUtils(8000);

    private void getFriendsMessage() {
        String userId = AccentZSharedPreferences.getStuId(getActivity());
        String domin = AccentZSharedPreferences.getDomain(getActivity());
        String alias = AccentZSharedPreferences.getAlias(getActivity());
        String password = AccentZSharedPreferences.getUserPwd(getActivity());
        // The parameters are handed to the URL builder in this order: domain, alias, password,
        // user id.
        ArrayList<String> paramsList = new ArrayList<>();
        paramsList.add(domin);
        paramsList.add(alias);
        paramsList.add(password);
        paramsList.add(userId);
        String requestURL = MyHttpUtils.getGetRequestURL(getActivity(), "showMyFriends", paramsList);
        xutils.send(HttpRequest.HttpMethod.GET, requestURL, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.e("WXT", "类名===MyFriendFragment===方法名===onFailure: ==" + s);
                // On failure an empty string is passed on, so the progress dialog still closes and
                // the list is rebuilt empty.
                dealWhitFriends("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.e("WXT", "类名===MyFriendFragment===方法名===onSuccess: ==" + responseInfo.result);
                dealWhitFriends(CommonUtil.getRealJson(responseInfo.result));
            }
        });
    }


    private void dealWhitFriends(String str) {
        ProgressDialogCommon.dismissDialog();
        Gson gson = new Gson();
        // The list is cleared first. When the body is empty or not a JSON array, result stays
        // null, the list ends empty and the animator keeps its current child.
        mFriends.clear();
        List<User> result = null;
        try {
            result = gson.fromJson(str, new TypeToken<List<User>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (result != null) {
            mFriends.addAll(result);
            if (mFriends.size() < 1) mViewAnimator.setDisplayedChild(1);
            else mViewAnimator.setDisplayedChild(0);
            // 用最新的好友列表更新应用中的好友映射
            if (mFriends.size() > 0) {
                Map<String, User> kouyuFriendsMap = new HashMap<>();
                for (User user : mFriends) {
                    kouyuFriendsMap.put(user.getUserId(), user);
                }
                AccentZApplication.getInstance().setKouyuFriendsMap(kouyuFriendsMap);
            }
        }
        Log.e("WXT", "类名===MyFriendFragment===方法名===dealWhitFriends: " + mFriends.toString());
        // Each fetch makes a new adapter over the same mFriends list instead of notifying the old
        // one.
        adapter = new MyFriendAdapter(mFriends);
        mSwipeMenuListView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.im_fragment_my_friend, container, false);
        initView(v);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            switch (v.getId()){
            case R.id.back_imgView:
                getActivity().finish();
                break;
            case R.id.right_view:
                Intent addFriend = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(addFriend);
                break;
            }
            }
        };
        mPrevious.setOnClickListener(listener);
        mAddFriend.setOnClickListener(listener);
        // 增加好友
        mGoToAdd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent addFriend = new Intent(getActivity(), AddFriendActivity.class);
            startActivity(addFriend);
        }
        });
        // 无网状态下点击重新加载
        mBtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The delete button is 60 dp wide, converted to pixels for the current screen.
                deleteItem.setWidth(DensityUtils.dp2px(getActivity(), 60));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };


        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @SuppressLint({"NewApi", "InlinedApi"})
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The position indexes mFriends directly, because the adapter shows that same list
                // in order.
                final User friend = mFriends.get(position);
                final int pos = position;
                switch (index) {
                    // Only one menu item is created, so index 0 is always delete.
                    case 0:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

                        builder.setTitle("删除");
                        builder.setMessage("确认要删除么？");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The friend and position captured when the menu was tapped are
                                // passed on, so the later removal uses the index from that moment.
                                delete(friend, pos);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // The dialog window background is set before show so the custom drawable
                        // applies on the first draw.
                        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                        dialog.show();
                        Commutil.setDialogButtonCenter(dialog);

                        break;
                }
                return false;
            }
        });
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Chat needs an active HXSDKHelper login. Without one, a toast is shown and
                // nothing opens.
                if (!HXSDKHelper.getInstance().isLogined()) {
                    ToastUtils.show(getActivity(), "您还没有登录，不可以聊天");
                    return;
                }
                try {
                    User friend = adapter.getItem(position);
                    String friendId = friend.getUserId();
                    Intent chat = new Intent(getActivity(), ChatActivity.class);
                    chat.putExtra("userId", friendId);
                    startActivity(chat);
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), "出现了一点问题请稍后再试");
                }
            }
        });
        return v;
    }

    private void loadData() {
        // The dialog opened here is closed either in dealWhitFriends after the request ends or
        // right below when there is no network.
        ProgressDialogCommon.showDialog(getActivity().getSupportFragmentManager(), "正在加载...", true, true);
        if (HttpUtil.checkNetworkConnectionState(getActivity())) {
            getFriendsMessage();
        } else {
            ProgressDialogCommon.dismissDialog();
            // Child 2 is the no-network view, whose reload button calls this method again.
            mViewAnimator.setDisplayedChild(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * This flag lets loadData run only on the first resume. Later refreshes come from the reload
     * button or EventBus events.
     */
    private boolean isResume = false;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (!isResume) {
            isResume = true;
            loadData();
        }
    }

    /**
     * EventBus calls this method on the main thread, by its name, so the list and adapter can be
     * touched here directly.
     */
    public void onEventMainThread(MsgUpdate updItem) {
        if (TextUtils.equals(updItem.getType(), DELETE_FRIEND) || TextUtils.equals
                (updItem.getType(), ADD_FRIEND)) {
            if (TextUtils.equals(updItem.getType(), DELETE_FRIEND) && !TextUtils.isEmpty(updItem
                    .userId)) {
                // The first friend whose username equals the event's user id is removed. The loop
                // breaks at once, so the list is never changed while it is still being iterated.
                for (User user : mFriends) {
                    if (user.getUsername().equals(updItem.userId)) {
                        mFriends.remove(user);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // A full refetch runs for both event types, whether or not a row was removed locally.
            getFriendsMessage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View v) {
        tv_title = (TextView) v.findViewById(R.id.title_textView);
        tv_title.setText(getResources().getString(R.string.my_freind));
        mPrevious = (ImageView) v.findViewById(R.id.back_imgView);
        mAddFriend = (ImageView) v.findViewById(R.id.right_view);
        mAddFriend.setImageResource(R.drawable.titlebar_add_icon);
        mAddFriend.setVisibility(View.VISIBLE);
        mSwipeMenuListView = (SwipeMenuListView) v.findViewById(R.id.myFriendFragment_swipeMenuListView);
        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_myFriendFragment);
        mGoToAdd = (TextView) v.findViewById(R.id.txt_go_to_add);
        mBtnReload = (Button) v.findViewById(R.id.btn_network_reload);
    }

    private void delete(final User friend, final int postion) {
        String domin = AccentZSharedPreferences.getDomain(getActivity());
        String alias = AccentZSharedPreferences.getAlias(getActivity());
        String password = AccentZSharedPreferences.getUserPwd(getActivity());
        ProgressDialogCommon.showDialog(getActivity().getSupportFragmentManager(),
                "正在删除...");
        // The last argument drops the domain and one following character from the user id. With
        // domain "abc", the id "abc_42" becomes "42".
        friendService.del(getActivity(), new Callback() {

            @Override
            public void handle(String str) {
                ProgressDialogCommon.dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only result 1 counts as success. Any other value leaves the list unchanged,
                    // and parse errors are only printed.
                    int r = jsonObject.getInt("result");

                    if (r == 1) {
                        mFriends.remove(postion);
                        // After the removal the view switches to the empty child once no friends
                        // remain.
                        if (mFriends.size() < 1) mViewAnimator.setDisplayedChild(1);
                        else mViewAnimator.setDisplayedChild(0);

                        // 删除与好友对应的聊天记录
                        DbManage.getInstance(getActivity()).deleteFriendMsgById(friend.getUserId());

                        adapter.notifyDataSetChanged();
                        ToastUtils.show(getActivity(), "删除成功");
                        // The chat contact is removed last, after the list, local messages and
                        // toast are updated.
                        EMContactManager.getInstance().deleteContact(friend.getUserId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, domin, alias, password, friend.getUserId().substring(domin.length() + 1));
    }

    /**
     * @Description: 初始化好友布局
     */
    public class MyFriendViewHolder {
        CircleImageView friendPhoto;
        TextView friendName;
        TextView beginChat;

        public MyFriendViewHolder(View v) {
            friendPhoto = (CircleImageView) v.findViewById(R.id.imv_myFriendFragment_friendPhoto);
            friendName = (TextView) v.findViewById(R.id.txt_myFriendFragment_friendName);
            beginChat = (TextView) v.findViewById(R.id.txt_myFriendFragment_beginChat);
        }
    }

    /**
     * @Description:初始化适配器及声明成员变量
     */
    private class MyFriendAdapter extends ArrayAdapter<User> {

        public MyFriendAdapter(List<User> friends) {
            super(getActivity(), 0, friends);
        }

        @Override
        public int getCount() {
            // Counts from mFriends, the same list the superclass received.
            return mFriends.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                MyFriendViewHolder holder = null;
                // A new row is inflated only when there is none to reuse. The holder is kept in
                // the tag for later calls.
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.im_list_item_my_friend,
                            parent, false);
                    holder = new MyFriendViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (MyFriendViewHolder) convertView.getTag();
                }
                if (mFriends.size() == 0 || mFriends == null) return convertView;
                final User friend = mFriends.get(position);
                holder.friendName.setText(friend.getAlias());
                GlideUtils.loadImage(GlideUtils.getRequestManager(getActivity()), friend.getHeadUrl(), holder.friendPhoto, R.drawable.my_friend_photo,
                        R.drawable.my_friend_photo);
                // 查看好友信息
                holder.friendPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFriends.size() == 0 || mFriends == null) return;
                        String userId = friend.getUserId();
                        // The profile id is the text after the last underscore, so "abc_42" gives
                        // "42". An id with no underscore is passed whole.
                        String friendId = userId.substring(userId.lastIndexOf("_") + 1);
                        Intent perdonData = new Intent(getActivity(), PersonDataActivity.class);
                        perdonData.putExtra("friendId", friendId);
                        perdonData.putExtra("friendName", friend.getAlias());
                        startActivity(perdonData);
                    }
                });
                holder.beginChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat button also requires an active HXSDKHelper login and passes the
                        // full user id, not the shortened profile id.
                        if (mFriends.size() == 0 || mFriends == null) return;
                        if (!HXSDKHelper.getInstance().isLogined()) {
                            ToastUtils.show(getActivity(), "您还没有登录");
                            return;
                        }
                        String friendId = friend.getUserId();
                        Intent chat = new Intent(getActivity(), ChatActivity.class);
                        chat.putExtra("userId", friendId);
                        startActivity(chat);
                    }
                });
            } catch (Exception e) {
            }
            // Any exception while binding is swallowed, and the row is returned as far as it was
            // filled.
            return convertView;
        }
    }

}
