/*
 * Lets the user pick a school, either from four tabbed lists for one district or through a
 * separate search screen. It can also pick through an area screen, which opens once at start.
 * initBundleData builds the four SchoolFragments and the shared item listener. When a school and
 * domain are stored, initData rebuilds the saved province, city and district and requests that
 * district's schools, which onNetSuccess splits by school type across the fragments. Every
 * successful pick, whether from a tab, the area screen or the search screen, ends with result
 * SELECT_SHOOCH_DESTORY and the data, then finishes.
 */
package com.raltadex.velranex.login.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.result.City;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.data.result.SchoolResult;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.adapter.SchoolAdapter;
import com.raltadex.velranex.login.adapter.SelectSchoolFragmentAdapter;
import com.raltadex.velranex.login.fragment.SchoolFragment;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * 选择学校界面
 */
public class LoginSelectSchoolActivity extends  BaseActivity {

	/**
	 * These package-private fields are assigned by the generated ViewInjector, which also routes
	 * the clicks to onViewClicked.
	 */
	@InjectView(R.id.back_imgView)
	ImageView backImgView;
	@InjectView(R.id.editFun_imgView)
	ImageView editFunImgView;
	@InjectView(R.id.search_editText)
	EditText searchEditTextView;
	

	@InjectView(R.id.pagerTitle_tabLayout)
	TabLayout pagerTitleTabLayout;

	@InjectView(R.id.telephoneConsultation_linLayout)
	LinearLayout telephoneConsultationLinLayout;

	TextView selectedAreaTView;
	private SelectSchoolFragmentAdapter mTabFragmentAdapter;// viewpager适配器

	/**
	 * Holds, in order, the all, primary, middle and other fragments added in initBundleData;
	 * initWeight hands this list to the tab adapter.
	 */
	private List<SchoolFragment> mFragments = new ArrayList<SchoolFragment>();
	
	/**
	 * select school by search
	 */
	public final static int SEARCH_SCHOOL_REQUEST_CODE = 200;
	/**
	 * Read from the "isAdd" extra. When true, a picked school is only returned and not saved to
	 * preferences; it is also passed on to the search screen.
	 */
	public Boolean isAdd=false;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_login_select_school);
	}
	
	SchoolFragment allSchoolFragment;//全部学校
	SchoolFragment primaryFragment;//小学
	SchoolFragment middleFragment;//中学
	SchoolFragment otherFragment;//其他
	public static final int GET_AREA_CODE=100;
	@Override
	public void initBundleData() {
		// The extra defaults to false when absent.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		if (!TextUtils.isEmpty(AccentZSharedPreferences
				.getSchoolName(this))) {
			// With a school already saved, the area screen opens at once under GET_AREA_CODE.
			// onActivityResult acts only on GET_AREA_CODE and SEARCH_SCHOOL_REQUEST_CODE.
			fristOpen = false;
			startActivityForResult(new Intent(this,
					LoginSelectAreaActivity.class).putExtra("isAdd",
					isAdd), GET_AREA_CODE);
		} 
		// Shared by all four fragments through onNetSuccess; it copies the location beans set in
		// initData onto the picked school before returning it.
		itemClickListener = new SchoolAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(School school) {
				if (school != null) {
					if (checkedProvincesBean != null) {
						school.setProvinceName(checkedProvincesBean.getName());
						school.setProvinceId(StringUtils
								.toInt(checkedProvincesBean.getId()));
					}
					if (checkedCityBean != null) {
						school.setCityName(checkedCityBean.getName());
						school.setCityId(StringUtils
								.toInt(checkedCityBean.getId()));
					}
					if (checkedAreaBean != null) {
						school.setDistrictName(checkedAreaBean.getName());
						school.setDistrictId(StringUtils
								.toInt(checkedAreaBean.getId()));
					}
					
					// Saving the school and clearing the stored login name and password keeps old
					// credentials from being reused with the new school.
					if (!isAdd) {// 不是添加学生
						AccentZSharedPreferences.saveLoginSchoolInfo(
								LoginSelectSchoolActivity.this, school);
						// 清空自动登录用户名、用户密码
						AccentZSharedPreferences
								.clearLoignUserNameAndUserPwd(LoginSelectSchoolActivity.this);
					} 
				}
				// This also runs when school is null, so the caller then gets a null "school"
				// extra.
				Intent intent = new Intent();
				intent.putExtra("school",school);
				// The result code is SELECT_SHOOCH_DESTORY rather than RESULT_OK, matching what
				// onActivityResult forwards from the area and search screens.
				LoginSelectSchoolActivity.this.setResult(SELECT_SHOOCH_DESTORY, intent);
				LoginSelectSchoolActivity.this.finish();
			}
		};
		
		allSchoolFragment = new SchoolFragment();
		// The type values are 0 for all, 1 for primary, 2 for middle and -1 for other, mirroring
		// the split done in onNetSuccess.
		allSchoolFragment.setSchoolType(0);
		mFragments.add(allSchoolFragment);
		primaryFragment = new SchoolFragment();
		primaryFragment.setSchoolType(1);
		mFragments.add(primaryFragment);
		middleFragment = new SchoolFragment();
		middleFragment.setSchoolType(2);
		mFragments.add(middleFragment);
		otherFragment = new SchoolFragment();
		otherFragment.setSchoolType(-1);
		mFragments.add(otherFragment);
	}

	@Override
	public void initWeight() {
		mTabFragmentAdapter = new SelectSchoolFragmentAdapter(
				getSupportFragmentManager());

		mTabFragmentAdapter.setFragments(mFragments);
		searchEditTextView.clearFocus();
		// TYPE_NULL keeps the soft keyboard from opening, so a tap on the field only reaches
		// onViewClicked, which opens the search screen.
		searchEditTextView.setInputType(InputType.TYPE_NULL); 
		searchEditTextView.setHintTextColor(getResources().getColor(R.color.blue4));//设置hint字体颜色
	}

	@Override
	public void initData() {
		// When either the school name or the domain is missing, no request is made and every tab
		// gets tishi type 1.
		if (TextUtils.isEmpty(AccentZSharedPreferences
				.getSchoolName(LoginSelectSchoolActivity.this))
				|| TextUtils.isEmpty(AccentZSharedPreferences
						.getDomain(LoginSelectSchoolActivity.this))) {// 没选中学校
			allSchoolFragment.setTishiType(1);
			primaryFragment.setTishiType(1);
			middleFragment.setTishiType(1);
			otherFragment.setTishiType(1);
		} else {// 选中了学校
			String areaId = AccentZSharedPreferences
					.getAreaId(LoginSelectSchoolActivity.this);
			String cityId = AccentZSharedPreferences
					.getCityId(LoginSelectSchoolActivity.this);

			// Both ids must be stored; otherwise the beans stay null and no schools are requested.
			// The province bean gets id "-1" with the stored name.
			if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(cityId)) {
				checkedProvincesBean = new City("-1",AccentZSharedPreferences.getProvinceName(LoginSelectSchoolActivity.this));
				checkedCityBean = new City(cityId,AccentZSharedPreferences.getCityName(LoginSelectSchoolActivity.this));
				checkedAreaBean = new City(areaId,AccentZSharedPreferences.getAreaName(LoginSelectSchoolActivity.this));
				getSchools(checkedCityBean.getId(), checkedAreaBean.getId());
				if (selectedAreaTView != null) {
					selectedAreaTView.setText(AccentZSharedPreferences
							.getProvinceName(LoginSelectSchoolActivity.this)
							+ "-"
							+ AccentZSharedPreferences
									.getCityName(LoginSelectSchoolActivity.this)
							+ "-"
							+ AccentZSharedPreferences
									.getAreaName(LoginSelectSchoolActivity.this));
				}
			}
		}
	}

	SchoolAdapter.OnItemClickListener itemClickListener ;


	@Override
	public void onNetSuccess(String what,String result) {
		// Only the tag sent by getSchools is handled; other tags are ignored.
		if ("getDomainsByDistrict".equals(what)) {
			try {
				// Any parse or processing failure lands in the catch below, which shows a toast
				// and leaves the fragments' data as it was.
				SchoolResult schoolResult = gson.fromJson(result,	new TypeToken<SchoolResult>() {}.getType());
				if (schoolResult != null
						&& schoolResult.getSchools() != null
						&& schoolResult.getSchools().size() > 0) {
					List<School> primarySchoolList = new ArrayList<School>();
					List<School> middleSchoolList = new ArrayList<School>();
					List<School> otherSchoolList = new ArrayList<School>();
					List<School> schoolList = schoolResult.getSchools();
					
					// Example: types [1, 2, 3, 0] give primary one school, middle one and other
					// two, since 3 and 0 fall to default. The all tab gets all four.
					for (int i = 0; i < schoolList.size(); i++) {
						School school = schoolList.get(i);
						switch (school.getSchoolType()) {
						case 1:
							primarySchoolList.add(school);
							break;
						case 2:
							middleSchoolList.add(school);
							break;
						default:
							otherSchoolList.add(school);
							break;
						}
					}
					
					allSchoolFragment.setmDatas(schoolList);
					allSchoolFragment.setItemClickListener(itemClickListener);
					primaryFragment.setmDatas(primarySchoolList);
					primaryFragment.setItemClickListener(itemClickListener);
					middleFragment.setmDatas(middleSchoolList);
					middleFragment.setItemClickListener(itemClickListener);
					otherFragment.setmDatas(otherSchoolList);
					otherFragment.setItemClickListener(itemClickListener);
					
					
				} else {
					// An empty or missing list clears every tab; the item listener is not attached
					// in this branch.
					allSchoolFragment.setmDatas(new ArrayList<School>());
					primaryFragment.setmDatas(new ArrayList<School>());
					middleFragment.setmDatas(new ArrayList<School>());
					otherFragment.setmDatas(new ArrayList<School>());
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(this,getString(R.string.toast_jiexi_failed));
			}

		}
	}

	@Override
	public void onNetError(String what, HttpException arg0, String arg1) {
		
	}

	/**
	 * Set only by initData from stored preferences, and read by the item listener.
	 */
	City checkedProvincesBean;// 选中的省的bean
	City checkedCityBean;// 选中的市的bean
	City checkedAreaBean;// 选中的区的bean

	@OnClick({ R.id.back_imgView, R.id.telephone_4000160066_tView,R.id.editFun_imgView ,R.id.search_editText})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_imgView:
			finish();
			break;
	
		// Falls through, so the search field and the edit icon both open the search screen.
		case R.id.search_editText://搜索
		case R.id.editFun_imgView:
			startActivityForResult(new Intent(this, LoginSearchSchoolActivity.class).putExtra("isAdd",isAdd), SEARCH_SCHOOL_REQUEST_CODE);
			break;
		case R.id.telephone_4000160066_tView:// 拨打咨询电话
			Intent telIntent;
			// Any exception from starting the dialer is swallowed, so a device that cannot dial
			// just does nothing.
			try {
				Uri uri = Uri.parse("tel:" + "4000000000");
				telIntent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(telIntent);
			} catch (Exception e) {
			}

			break;
		}
	}
	
	/**
	 * Ensures the area screen opens only once. It is cleared in initBundleData when a school is
	 * already saved, because that path has already opened the screen.
	 */
	private boolean fristOpen = true;

	/**
	 * @param hasFocus
	 *            Activity窗口获取或失去焦点，首次获得焦点时打开地区选择界面
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MyLog.i("xBaseActivity", "onWindowFocusChanged   hasFocus=" + hasFocus);
		// Focus returns each time a child screen closes, so without the flag the area screen would
		// reopen after every return. This intent carries no "isAdd" extra, unlike the one in
		// initBundleData.
		if (hasFocus && fristOpen) {
		
			fristOpen = false;
			Intent intent = new Intent(this, LoginSelectAreaActivity.class);
			startActivityForResult(intent, GET_AREA_CODE);
		}
	}
	
	public static final int SELECT_SHOOCH=1001;
	public static final int SELECT_SHOOCH_DESTORY=1003;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves this screen open on its tabs.
		if (GET_AREA_CODE == requestCode && resultCode == RESULT_OK) {
			// The child's data is forwarded under SELECT_SHOOCH_DESTORY, so the caller sees the
			// same result code as for a pick from a tab.
			setResult(SELECT_SHOOCH_DESTORY, data);
			this.finish();
		}
		else if(SEARCH_SCHOOL_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
			setResult(SELECT_SHOOCH_DESTORY, data);
			this.finish();
		}
	}

	/**
	 * 获取某区域的所有学校、班级等信息
	 */
	private void getSchools(String cityCode, String districtCode) {
		// Without a connection the whole screen is closed after the toast, not just the request
		// skipped.
		if (!HttpUtil.checkNetworkConnectionState(LoginSelectSchoolActivity.this)) {
			ToastUtils.show(LoginSelectSchoolActivity.this,getString(R.string.error_network_tishi4));
			finish();
		} else {
			// Parameters go in order city then district. The tag passed along is the one
			// onNetSuccess checks.
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(cityCode);
			lis.add(districtCode);
			requestGetNetData("http://estore.school-service.example/estore/webinterface/webcall.action", "getDomainsByDistrict", lis);
		}

	}
}
