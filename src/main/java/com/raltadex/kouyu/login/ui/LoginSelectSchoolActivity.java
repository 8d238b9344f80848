/*
 * Lets the user pick a school after first choosing an area, then returns the pick to the caller.
 * initBundleData reads the isAdd flag and builds four tab fragments (all, primary, middle, other)
 * plus one shared selection listener. initWeight attaches those fragments to the pager and tabs.
 * initData then either puts the fragments into prompt mode or restores the last saved area and
 * requests its schools. The first time the window gains focus, the area picker opens; its answer
 * triggers getSchools, and onNetSuccess splits the response by school type into the fragments. A
 * pick made directly or through the search screen is sent back with SELECT_SHOOCH_DESTORY, and the
 * activity finishes.
 */
package com.raltadex.kouyu.login.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.raltadex.kouyu.login.adapter.SchoolAdapter;
import com.raltadex.kouyu.login.adapter.SelectSchoolFragmentAdapter;
import com.raltadex.kouyu.login.fragment.SelectSchoolFragment;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class LoginSelectSchoolActivity extends BaseActivity {

    public static final int SELECT_SHOOCH = 1001;
    /**
     * This result code goes back to the caller for a direct pick and also when a search result is
     * forwarded, so the caller needs to check this code and not RESULT_OK.
     */
    public static final int SELECT_SHOOCH_DESTORY = 1003;
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.editFun_imgView)
    ImageView editFunImgView;
    @InjectView(R.id.search_editText)
    EditText searchEditTextView;
    @InjectView(R.id.selectedArea_tView)
    TextView selectedAreaTView;
    @InjectView(R.id.modificationArea_tView)
    TextView modificationAreaTView;
    @InjectView(R.id.schoolType_viewPager)
    ViewPager schoolTypeViewPager;
    @InjectView(R.id.pagerTitle_tabLayout)
    TabLayout pagerTitleTabLayout;
    @InjectView(R.id.title_line)
    TextView titleLine;

    /**
     * Request code for the area picker; onActivityResult matches it to reload the school list for
     * the returned area.
     */
    private static final int GET_AREA_CODE = 100;
    private SelectSchoolFragmentAdapter mTabFragmentAdapter;
    /**
     * The fragments are added to this list in the order all, primary, middle, other, and the whole
     * list is handed to the pager adapter.
     */
    private List<SelectSchoolFragment> mFragments = new ArrayList<SelectSchoolFragment>();
    SelectSchoolFragment allSchoolFragment;//所有学校列表
    SelectSchoolFragment primaryFragment;//小学
    SelectSchoolFragment middleFragment;//中学
    SelectSchoolFragment otherFragment;//其他

    SchoolAdapter.OnItemClickListener itemClickListener;//点击事件监听

    /**
     * These three selections are set either from the area picker's result or from the saved
     * preferences, and the listener copies them onto the chosen school.
     */
    City checkedProvincesBean;//选中的省份
    City checkedCityBean;//选中的城市
    City checkedAreaBean;//选中的县镇

    private static final int SEARCH_SCHOOL_REQUEST_CODE = 200;

    /**
     * When true, the pick is not saved as the login school, and initData always shows the prompt
     * state instead of restoring a saved area.
     */
    public Boolean isAdd=false;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_select_school);
    }

    @Override
    public void initBundleData() {
        // The extra defaults to false when the starting intent does not carry it, which gives the
        // normal login flow.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        //选中学校后的事件
        itemClickListener = new SchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(School school) {
                if (school != null) {
                    // Each level is copied only when it has been selected, so with no area chosen
                    // the school keeps whatever location fields it arrived with.
                    if (checkedProvincesBean != null) {
                        school.setProvinceName(checkedProvincesBean.getName());
                        school.setProvinceId(StringUtils.toInt(checkedProvincesBean.getId()));
                    }
                    if (checkedCityBean != null) {
                        school.setCityName(checkedCityBean.getName());
                        school.setCityId(StringUtils.toInt(checkedCityBean.getId()));
                    }
                    if (checkedAreaBean != null) {
                        school.setDistrictName(checkedAreaBean.getName());
                        school.setDistrictId(StringUtils.toInt(checkedAreaBean.getId()));
                    }
                    if (!isAdd) {
                        // Only the login flow saves the school and clears the stored user name and
                        // password, so those credentials no longer go with the newly saved school.
                        AccentZSharedPreferences.saveLoginSchoolInfo(LoginSelectSchoolActivity.this, school);//保存学校信息
                        AccentZSharedPreferences.clearLoignUserNameAndUserPwd(LoginSelectSchoolActivity.this);//清空保存的用户信息
                    }
                }
                // A null school still reaches this point, so the caller gets a result whose school
                // extra is null.
                Intent intent = new Intent();
                intent.putExtra("school", school);
                setResult(SELECT_SHOOCH_DESTORY, intent);
                finish();
            }
        };


        allSchoolFragment = new SelectSchoolFragment();
        // Types 1 and 2 are the same values that onNetSuccess sorts into the primary and middle
        // lists.
        allSchoolFragment.setSchoolType(0);
        mFragments.add(allSchoolFragment);
        primaryFragment = new SelectSchoolFragment();
        primaryFragment.setSchoolType(1);
        mFragments.add(primaryFragment);
        middleFragment = new SelectSchoolFragment();
        middleFragment.setSchoolType(2);
        mFragments.add(middleFragment);
        otherFragment = new SelectSchoolFragment();
        otherFragment.setSchoolType(-1);
        mFragments.add(otherFragment);

    }

    @Override
    public void initWeight() {

        mTabFragmentAdapter = new SelectSchoolFragmentAdapter(getSupportFragmentManager());
        mTabFragmentAdapter.setFragments(mFragments);
        // initWeight depends on initBundleData having filled mFragments first; with an empty list
        // the pager would show no pages.
        schoolTypeViewPager.setAdapter(mTabFragmentAdapter);


        // setupWithViewPager builds one tab per adapter page and keeps the selected tab and the
        // current page in sync.
        pagerTitleTabLayout.setupWithViewPager(schoolTypeViewPager);// 将TabLayout和ViewPager关联在一起

        searchEditTextView.clearFocus();
        // TYPE_NULL stops the soft keyboard from opening, so tapping the box only opens the search
        // screen through onViewClicked.
        searchEditTextView.setInputType(InputType.TYPE_NULL);
        searchEditTextView.setHintTextColor(getResources().getColor(R.color.blue4));

        // INVISIBLE hides the line but keeps the space it takes up in the layout.
        titleLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {

        //1 查看本地是否保存过学校信息，
        if (TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(this)) || TextUtils.isEmpty(AccentZSharedPreferences.getDomain(this)) || isAdd) {
            //1.1 提示进行选择

            allSchoolFragment.setTishiType(1);
            // All four fragments get the same prompt value, because no school list has been loaded
            // yet in this branch.
            primaryFragment.setTishiType(1);
            middleFragment.setTishiType(1);
            otherFragment.setTishiType(1);

        } else {
            //获取上次选定的地区id
            String districtId = AccentZSharedPreferences.getAreaId(LoginSelectSchoolActivity.this);
            String cityId = AccentZSharedPreferences.getCityId(LoginSelectSchoolActivity.this);

            // The saved area is restored only when both the city and district ids are stored;
            // otherwise nothing is requested until the area picker returns.
            if (!TextUtils.isEmpty(districtId) && !TextUtils.isEmpty(cityId)) {

                //将Id 封装成  City对象
                checkedProvincesBean = new City("-1", AccentZSharedPreferences.getProvinceName(LoginSelectSchoolActivity.this));
                // Only the province name is read from preferences, so the province is built with
                // the fixed id "-1".
                checkedCityBean = new City(cityId, AccentZSharedPreferences.getCityName(LoginSelectSchoolActivity.this));
                checkedAreaBean = new City(districtId, AccentZSharedPreferences.getAreaName(LoginSelectSchoolActivity.this));
                //  1.2  获取学校列表
                getSchools(checkedCityBean.getId(), checkedAreaBean.getId());


                // The label has the form province-city-district, joining the three saved names
                // with hyphens.
                selectedAreaTView.setText(AccentZSharedPreferences.getProvinceName(LoginSelectSchoolActivity.this) + "-" + AccentZSharedPreferences.getCityName(LoginSelectSchoolActivity.this) + "-" + AccentZSharedPreferences.getAreaName(LoginSelectSchoolActivity.this));
            }
        }
    }

    private void getSchools(String cityId, String districtId) {
        // With no connection, a toast is shown and the screen closes without calling setResult, so
        // the caller gets RESULT_CANCELED.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(LoginSelectSchoolActivity.this, getString(R.string.error_network_tishi4));
            finish();
        } else {
            LinkedList<String> lis = new LinkedList<String>();
            // The parameters go in the order city then district, and the tag
            // "getDomainsByDistrict" is the value onNetSuccess checks.
            lis.add(cityId);
            lis.add(districtId);
            requestGetNetData("http://estore.shop.example/estore/webinterface/webcall.action", "getDomainsByDistrict", lis);

        }
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Responses with any other tag are ignored.
        if ("getDomainsByDistrict".equals(tag)) {
            try {
                SchoolResult schoolResult = gson.fromJson(result, new TypeToken<SchoolResult>() {
                }.getType());
                // A null result or an empty school list clears every fragment to an empty list,
                // and in that branch no click listener is attached.
                if (schoolResult != null && schoolResult.getSchools() != null && schoolResult.getSchools().size() > 0) {
                    List<School> primarySchoolList = new ArrayList<>();
                    List<School> middleSchoolList = new ArrayList<>();
                    List<School> otherSchoolList = new ArrayList<>();

                    List<School> schoolList = schoolResult.getSchools();
                    for (int i = 0; i < schoolList.size(); i++) {
                        School school = schoolList.get(i);
                        // For types 1, 2, 3 and 1, primary gets two schools, middle one and other
                        // one; any value other than 1 or 2, including 0 and -1, goes to other.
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

                    // The all tab gets the unsplit list, so each school appears there and in
                    // exactly one typed tab.
                    allSchoolFragment.setmDatas(schoolList);
                    allSchoolFragment.setItemClickListener(itemClickListener);
                    primaryFragment.setmDatas(primarySchoolList);
                    primaryFragment.setItemClickListener(itemClickListener);
                    middleFragment.setmDatas(middleSchoolList);
                    middleFragment.setItemClickListener(itemClickListener);
                    otherFragment.setmDatas(otherSchoolList);
                    otherFragment.setItemClickListener(itemClickListener);
                } else {
                    allSchoolFragment.setmDatas(new ArrayList<School>());
                    primaryFragment.setmDatas(new ArrayList<School>());
                    middleFragment.setmDatas(new ArrayList<School>());
                    otherFragment.setmDatas(new ArrayList<School>());
                }
            } catch (Exception e) {
                // If parsing throws, a toast is shown and each fragment keeps the data it had
                // before.
                e.printStackTrace();
                ToastUtils.show(this, getString(R.string.toast_jiexi_failed));
            }
        }

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    @OnClick({R.id.back_imgView, R.id.editFun_imgView, R.id.search_editText, R.id.modificationArea_tView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            // This case has no break, so the edit icon falls through to the search box case and
            // opens the same search screen.
            case R.id.editFun_imgView:
                // 与搜索框相同，打开搜索页面
            case R.id.search_editText://搜索内容

                // isAdd is passed on so the search screen runs in the same mode as this one.
                startActivityForResult(new Intent(this, LoginSearchSchoolActivity.class).putExtra("isAdd", isAdd), SEARCH_SCHOOL_REQUEST_CODE);

                break;
            case R.id.modificationArea_tView:
                // This reopens the same area picker used on first focus; its result goes to
                // onActivityResult under GET_AREA_CODE.
                startActivityForResult(new Intent(LoginSelectSchoolActivity.this, LoginSelectAreaActivity.class), GET_AREA_CODE);
                break;
        }
    }

    /**
     * This flag makes the area picker open only once per activity instance, because focus returns
     * every time a child activity closes.
     */
    private boolean fristOpen = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MyLog.i("xBaseActivity", "onWindowFocusChanged   hasFocus=" + hasFocus);
        // Opening the picker here, rather than during setup, means it starts only after this
        // window has been shown and focused.
        if (hasFocus && fristOpen) {
            fristOpen = false;
            //选择所在地区
            startActivityForResult(new Intent(this, LoginSelectAreaActivity.class), GET_AREA_CODE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker is cancelled, the current selection, label and school list stay as they
        // were.
        if (GET_AREA_CODE == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                checkedProvincesBean = (City) data.getSerializableExtra("checkedProvincesBean");
                checkedCityBean = (City) data.getSerializableExtra("checkedCityBean");
                checkedAreaBean = (City) data.getSerializableExtra("checkedAreaBean");
                //_______________________输入参数——————————————————————————————————
                getSchools(checkedCityBean.getId(), checkedAreaBean.getId());

                selectedAreaTView.setText(checkedProvincesBean.getName() + "-" + checkedCityBean.getName() + "-" + checkedAreaBean.getName());

            }
        } else if (SEARCH_SCHOOL_REQUEST_CODE == requestCode && resultCode == RESULT_OK) {//接受选择了那个学校的搜索结果
            // The search screen's intent is passed back unchanged with the same result code as a
            // direct pick, so the caller handles both paths the same way.
            setResult(SELECT_SHOOCH_DESTORY, data);
            finish();
        }

    }
}
