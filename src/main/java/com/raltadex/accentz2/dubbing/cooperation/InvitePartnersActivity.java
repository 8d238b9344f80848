/*
 * Lets the user choose who joins a co-dubbing, then stores that choice in the dubbing preferences.
 * There are two modes, picked from a popup: picking individual classmates from a fetched list, or
 * choosing school classmates, which needs no list. The list is fetched with the stored student id
 * under the "findAllShareFriendForPhone" tag, and the result is parsed into modele, which feeds
 * the adapter. The OK handler turns the checked students into ids joined by '@' and names joined
 * by ','. In school mode it stores "-1" as the ids instead. It then either returns to the caller
 * or opens material selection. checkedCount is shared by the select-all row, item clicks, refresh
 * and the mode switch, and it only drives the OK button's colour.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.ChooseStudentAdapter2;
import com.raltadex.accentz2.adapter.ListPopupWindowsAdapter2;
import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ShareModle;
import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class InvitePartnersActivity extends BaseActivity{

	@InjectView(R.id.title_textView)
	TextView title_textView;
	@InjectView(R.id.right_imgView)
	ImageView refresh_imgView;
	@InjectView(R.id.back_imgView)
	ImageView back_imgView;
	@InjectView(R.id.select_invitePartners_tView)
	TextView selectTView;
	@InjectView(R.id.chooseAllStu)
	LinearLayout chooseAllStu;
	@InjectView(R.id.iv_choice)
	CheckBox mAllCheckedCheckBox;
	@InjectView(R.id.student_listView)
	ListView stuListView;

	@InjectView(R.id.error_tView)
	TextView error_tView;
	@InjectView(R.id.selectAllStu_tView)
	TextView selectSchoolStu_tView;
	@InjectView(R.id.ok_button)
	Button ok_button;

	/**
	 * Holds the fetched students and their checked flags. Created in initData, and filled only on
	 * a successful fetch.
	 */
	private ChooseStudentAdapter2 adapter;
	/**
	 * Number of checked students, used only by refreshOkButton to pick the button colour. School
	 * mode forces it to 1.
	 */
	private int checkedCount =0;
	/**
	 * Null until showPopWindow runs for the first time, so the OK handler rejects clicks until the
	 * popup has been opened once.
	 */
	private String choose_classmates;
	private String choose_school_classmates;
	private ShareModle modele;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_invite_partners);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData() {
		DubbingSharedPreferencesUtil dubbingsharePreferencesUtil=new DubbingSharedPreferencesUtil(this);
		if(1==dubbingsharePreferencesUtil.getDubbingType()){
			// Dubbing type 1 means the OK click returns a result instead of opening material
			// selection, so the button label is changed to match.
			ok_button.setText(getResources().getString(R.string.Synthesis_and_send));
		}
	}

	@Override
	public void initWeight() {
		title_textView.setText(getResources().getString(R.string.invitePartners));
		// The checkbox only mirrors state. Taps go to the surrounding chooseAllStu row, which
		// toggles it.
		mAllCheckedCheckBox.setClickable(false);
		chooseAllStu.setBackgroundColor(getResources().getColor(R.color.friensChat_bg));
		chooseAllStu.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				if (modele == null) {
					ToastUtils.show(InvitePartnersActivity.this,"数据加载失败，请检查网络");
					return;
				}
				// The checkbox state is flipped first, then pushed into the model with
				// setAllChecked, and the list is redrawn from the model.
				mAllCheckedCheckBox.setChecked(!mAllCheckedCheckBox.isChecked()); //true 是全选
				modele.setAllChecked(mAllCheckedCheckBox.isChecked());
				adapter.notifyDataSetChanged();
				if (mAllCheckedCheckBox.isChecked()) {
					// Select-all counts every row. For example, 7 students gives checkedCount 7
					// and a blue button.
					checkedCount = adapter.getCount();
				} else {
					checkedCount = 0;
				}
				refreshOkButton();
			}
		});
		
		refresh_imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinkedList<String> values = new LinkedList<String>();
				values.add(AccentZSharedPreferences.getStuId(InvitePartnersActivity.this));
				requestGetNetData("findAllShareFriendForPhone", values);
				// The count is reset at once, before the new data arrives, so the button shows
				// grey while the reload is pending.
				checkedCount =0;
				refreshOkButton();
			}
		});
		
		back_imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InvitePartnersActivity.this.onBackPressed();
			}
		});
		
		selectTView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow(v);
			}
		});
		
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String ids = "";
				String coNames = "";
				if (choose_classmates == null) {
					ToastUtils.show(InvitePartnersActivity.this,"请选择同学");
					return;
				} else if(choose_classmates.equals(selectTView.getText())){
					if (modele == null || modele.getStudents().isEmpty()) {
						ToastUtils.show(InvitePartnersActivity.this,"请选择分享的同学");
						return;
					}
					StringBuffer names = new StringBuffer();
					StringBuffer CheckedStuIds = new StringBuffer();
					ArrayList<ShareStudent> allStu = (ArrayList<ShareStudent>) adapter.getListData();
					for (ShareStudent student : allStu) {
						if (student.isChecked) {
							CheckedStuIds.append(student.uid+"@");
							names.append(student.name+",");
						}
					}
					if (CheckedStuIds.length() == 0) {
						ToastUtils.show(InvitePartnersActivity.this,"请选择分享的同学");
						return;
					}
					// Both buffers end with a separator, and it is cut off here. For example,
					// checked uids 5 and 9 build "5@9@", which becomes "5@9". The loop above
					// guarantees at least one entry, so length()-1 never falls below zero.
					coNames = names.toString().substring(0, names.toString().length()-1);
					ids = CheckedStuIds.toString().substring(0, CheckedStuIds.toString().length()-1);
				} else {
					// School mode leaves coNames empty, so the stored coDubbing_name becomes the
					// user's alias followed by a single comma.
					ids = "-1"; //id  再有不需要发送的标志
				}
				
				//判读是否发送
				DubbingSharedPreferencesUtil dubbingsharePreferencesUtil=new DubbingSharedPreferencesUtil(InvitePartnersActivity.this);
				if(1==dubbingsharePreferencesUtil.getDubbingType()){
					// Result code 200 with no data tells the calling screen to go on. Otherwise
					// material selection is opened and this screen stays on the back stack.
					setResult(200,null);
					InvitePartnersActivity.this.finish();
				}else{//跳转到选择素材界面
					Intent intent=new Intent();
					intent.setClass(InvitePartnersActivity.this, DubbingMaterialActivity.class);
					startActivity(intent);
				}
				//保存数据进sp
				DubbingSharedPreferencesUtil dubbingShared=new DubbingSharedPreferencesUtil(InvitePartnersActivity.this);
				dubbingShared.setStringValue("ids", ids);
				dubbingShared.setStringValue("coDubbing_name",AccentZSharedPreferences.getAlias(InvitePartnersActivity.this)+","+coNames);//加上自己的名字
				// Type 3 is written after the type check above, so the check saw the type that was
				// set before this click.
				dubbingShared.setDubbingType(3);
			}
		});
	}

	@Override
	public void initData() {
		adapter = new ChooseStudentAdapter2(this);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if ("findAllShareFriendForPhone".equals(tag)){
			// modele is kept even when result is not 1, so later null checks do not prove the
			// fetch succeeded.
			modele = Commutil.useJsonReader(result, ShareModle.class);
			if (modele != null && modele.result == 1) {
				stuListView.setVisibility(View.VISIBLE);
		    	chooseAllStu.setVisibility(View.VISIBLE);
				error_tView.setVisibility(View.GONE);
				selectSchoolStu_tView.setVisibility(View.GONE);
				adapter.setListData(modele.data);
				// The adapter is reattached on each success so the list shows the newly set data.
				stuListView.setAdapter(adapter);
			} else {
				selectSchoolStu_tView.setVisibility(View.GONE);
				stuListView.setVisibility(View.GONE);
		    	chooseAllStu.setVisibility(View.GONE);
				error_tView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		stuListView.setVisibility(View.GONE);
		selectSchoolStu_tView.setVisibility(View.GONE);
		error_tView.setVisibility(View.VISIBLE);
	}

	/**
	 * Recounts checked rows from the adapter's data rather than adjusting the count by one, so it
	 * stays correct after any change. The select-all box is ticked only when every row is checked.
	 * An empty list counts 0 of 0 and therefore ticks it. With no data (null), the count drops to
	 * 0.
	 */
	public void setOnItemClick() {
		ArrayList<ShareStudent> allStu = (ArrayList<ShareStudent>) adapter.getListData();
		if (allStu != null) {
			checkedCount = 0;
			for (int i = 0; i < allStu.size(); i++) {
				if (allStu.get(i).isChecked) {
					checkedCount++;
				}
			}
			if (checkedCount == allStu.size()) {
				mAllCheckedCheckBox.setChecked(true);
			} else {
				mAllCheckedCheckBox.setChecked(false);
			}
			
			adapter.notifyDataSetChanged();
			refreshOkButton();
		} else { //没网络刷新没数据
			checkedCount = 0;
			refreshOkButton();
		}
	}
	
	/**
	 * Only the colour changes. The button stays clickable, and the OK handler does its own checks.
	 */
	private void refreshOkButton() {
		if (checkedCount > 0) {
			ok_button.setBackgroundColor(getResources().getColor(R.color.blue4));
		} else {
			ok_button.setBackgroundColor(getResources().getColor(R.color.gray_bg2));
		}
	}
	
	private void showPopWindow(View v){
		// The popup, its list and the two option titles are built once and reused. Its width is
		// taken from selectTView at the first call.
		if(popupWindow ==null){
			choose_classmates = getResources().getString(R.string.choose_classmates);
			choose_school_classmates = getResources().getString(R.string.choose_school_classmates);
			final List<String> strings=new ArrayList<String>();
			strings.add(choose_classmates);
			strings.add(choose_school_classmates);
			final ListPopupWindowsAdapter2 listAdapter=new ListPopupWindowsAdapter2(this,strings);
			View myView=getLayoutInflater().inflate(R.layout.list_popupwindow2, null,false);
			final ListView listView=(ListView)myView.findViewById(R.id.popupWindows_listView);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String title = strings.get(position);
					selectTView.setText(title);
					if (choose_classmates.equals(title)) {
						// The list is fetched only when the adapter is still empty, so switching
						// modes back and forth does not refetch.
						if (adapter.getCount() <= 0) {
							LinkedList<String> values = new LinkedList<String>();
							values.add(AccentZSharedPreferences.getStuId(InvitePartnersActivity.this));
							requestGetNetData("findAllShareFriendForPhone", values);
						}
						selectSchoolStu_tView.setVisibility(View.GONE);
						error_tView.setVisibility(View.GONE);
						chooseAllStu.setVisibility(View.VISIBLE);
						stuListView.setVisibility(View.VISIBLE);
						refresh_imgView.setVisibility(View.VISIBLE);
						setOnItemClick();
					} else if(choose_school_classmates.equals(title)) {
						selectSchoolStu_tView.setVisibility(View.VISIBLE);
						chooseAllStu.setVisibility(View.GONE);
						stuListView.setVisibility(View.GONE);
						error_tView.setVisibility(View.GONE);
						refresh_imgView.setVisibility(View.GONE);
						// No rows are involved in school mode, so the count is set to 1 just to
						// give the button its active colour.
						checkedCount=1;//按钮显示为可用颜色
						refreshOkButton();
					}
					hidePopupWindow();
				}
			});
			popupWindow=new PopupWindow(myView, selectTView.getWidth(), LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(android.R.anim.fade_out);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rectangle_01));
			//需要设置一下此参数，点击外边可消失
			popupWindow.setOutsideTouchable(true);
			//设置点击窗口外边窗口消失
			popupWindow.setFocusable(true);
		}
		popupWindow.showAsDropDown(v);
	}
}
