/*
 * Shows a bottom sheet for picking a province, then a city, a district and a school, with one tab
 * per level in a pager and a tab indicator above it. Provinces come from string resources. Each
 * pick trims the later pages and asks the server for the next level, and onNetSuccess turns each
 * reply into a new page according to the request's tag. A school pick fills in the chosen region,
 * may save the school as the login school and returns it to the caller. No network, a failed
 * request, an empty area list or leaving the screen closes the picker.
 */
package com.raltadex.velranex.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.result.City;
import com.raltadex.accentz2.data.result.CityResult;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.data.result.SchoolResult;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.login.adapter.AreaAdapter;
import com.raltadex.velranex.login.adapter.SelectAreaFragmentAdapter;
import com.raltadex.velranex.login.fragment.SelectAreaFragment;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.sourceforge.simcpux.MyLog;

public class LoginSelectAreaActivity extends BaseActivity {
    private static final String TAG = "xBaseActivity";

    @InjectView(R.id.close_imgView)
    ImageView closeImgView;
    @InjectView(R.id.title_relayout)
    RelativeLayout titleRelayout;
    @InjectView(R.id.selectarea_viewPager)
    ViewPager selectareaViewPager;
    @InjectView(R.id.noticeMsg_tView)
    TextView noticeMsgTView;
    @InjectView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * Pages in tab order: type 1 (province) first, then type 2 (city), then type 3 (district),
     * then type 4 (the district's schools).
     * Both the pager adapter and the indicator read this list, so each change to it needs
     * notifyDataSetChanged on both.
     */
    private List<SelectAreaFragment> mFragments = new ArrayList<>();
    /**
     * Built once in initWeight; the area and school handlers call notifyDataSetChanged on it after
     * they change mFragments.
     */
    private SelectAreaFragmentAdapter areaFragmentAdapter;
    /**
     * Tab strip over the same page list: getCount and the titles are read from mFragments, so it
     * must be notified after pages are added.
     */
    CommonNavigator commonNavigator;

    /**
     * The province, city and district picked so far, kept so onSchoolPicked can copy their names
     * and ids onto the chosen school; a later tap on the same page overwrites each one.
     */
    private City checkedProvincesBean;
    private City checkedCityBean;
    private City checkedAreaBean;

    /** Page type of the school list that follows the district page. */
    private static final int SCHOOL_PAGE_TYPE = 4;
    private boolean isAdd;

    @Override
    public void initLayout() {
        setContentView(R.layout.pupup_select_area);
        // The sheet is three quarters of the height the application reports, e.g. 1920 gives (int)
        // 1440.0 = 1440, with the width filling the screen and the window pinned to the bottom
        // edge.
        int tmpH = (int)(TTApplication.getInstance().getHeight() * 0.75);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, tmpH);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void initBundleData() {
        // true while an account is being added: the picked school is then not saved as the login
        // school.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
    }

    @Override
    public void initWeight() {
        MyLog.i(TAG, "initWeight: ");
        try {
            // The province list needs no request; if building it throws (for example with fewer
            // ids than names), the catch below logs it and no page or pager adapter is set.
            final List<City> proDatas = getProvinces();
            final SelectAreaFragment priFragment = newAreaPage(1, proDatas);
            priFragment.setItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(City city) {
                    // Kept before the request so the later steps can use it; pickOnPage drops any
                    // city, district and school pages left from an earlier choice before the new
                    // city list arrives.
                    checkedProvincesBean=city;
                    pickOnPage(priFragment, city);
                    requestAreas("getCities", city.getId());
                }
            });

            mFragments.add(priFragment);
            areaFragmentAdapter = new SelectAreaFragmentAdapter(getSupportFragmentManager(), mFragments);
            selectareaViewPager.setAdapter(areaFragmentAdapter);


        } catch (Exception e) {
            e.printStackTrace();
            MyLog.i(TAG, "initWeight: e=" + e.toString());
        }

        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragments == null ? 0 : mFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_black));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue4));
                // The title is the page's current title, so a page picked earlier shows the chosen
                // name here once the navigator is rebuilt.
                colorTransitionPagerTitleView.setText(mFragments.get(index).getTitleString());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectareaViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.blue4));
                return indicator;

            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page changes to the indicator, so the highlighted tab
        // follows both swipes and setCurrentItem calls.
        ViewPagerHelper.bind(magicIndicator, selectareaViewPager);

    }

    @Override
    public void initData() {

    }

    /**
     * Set from showAreaPage's return value; the listener below reads this field only when an item
     * is tapped, and by then the assignment has finished.
     */
    SelectAreaFragment cityFragment;

    @Override
    public void onNetSuccess(String tag, String result) {
        // The tag string must match the one passed to requestGetNetData in requestAreas, or the
        // response is ignored.
        if ("getCities".equals(tag)) {
            // A type-2 page listing the chosen province's cities; it is null when showAreaPage
            // found nothing and has already called finish.
            cityFragment = showAreaPage(result, 2, new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(City city) {
                    checkedCityBean=city;
                    pickOnPage(cityFragment, city);
                    requestAreas("getDistrictByCity", city.getId());
                }
            });
        }else if ("getDomainsByDistrict".equals(tag)) {
            // Reply to getSchools, which sends this tag with the city and district ids.
            showSchools(result);
        }else if ("getDistrictByCity".equals(tag)) {
            areaFragment = showAreaPage(result, 3, new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(City city) {
                    checkedAreaBean=city;
                    // The district's schools make the last page; the picked school is
                    // what the caller gets back.
                    pickOnPage(areaFragment, city);
                    // Uses the city kept from the previous step together with the tapped
                    // district's id.
                    getSchools(checkedCityBean.getId(), city.getId());
                }
            });
        }
    }

    /**
     * A page of the given type listing datas, titled "请选择" until a pick.
     */
    private SelectAreaFragment newAreaPage(int type, List<City> datas) {
        // The cast to Serializable below throws if datas is a list type that is not serializable;
        // the ArrayList that getProvinces builds is serializable.
        SelectAreaFragment page = new SelectAreaFragment();
        page.setType(type);
        page.setTitleString("请选择");
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataList", (Serializable) datas);
        page.setArguments(bundle);
        page.setmDatas(datas);
        return page;
    }

    /**
     * The city or district reply as the page of that type (at index type - 1), shown at once.
     * An empty or missing list is treated like a failure and closes the picker, since no further
     * level can be chosen; the page is then null.
     */
    private SelectAreaFragment showAreaPage(String result, int type, AreaAdapter.OnItemClickListener listener) {
        try {
            // gson is inherited; a malformed reply throws and is handled by the catch below as a
            // parse failure.
            CityResult cityResult = (CityResult) gson.fromJson(result, new TypeToken<CityResult>() {
            }.getType());
            if (cityResult != null && cityResult.getCities() != null && cityResult.getCities().size() > 0) {
                SelectAreaFragment page = newAreaPage(type, cityResult.getCities());
                page.setItemClickListener(listener);

                mFragments.add(page);
                areaFragmentAdapter.notifyDataSetChanged();
                commonNavigator.notifyDataSetChanged();
                // Index type - 1 is the new page because pickOnPage has already removed every page
                // above the parent's type: picking a city leaves province and city at 0 and 1, so
                // the district page (type 3) lands at 2.
                selectareaViewPager.setCurrentItem(type - 1);
                return page;
            }else {
                ToastUtils.show(LoginSelectAreaActivity.this,getString(R.string.load_error));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.toast_jiexi_failed));
            finish();
        }
        return null;
    }

    /**
     * A pick on page: it shows the picked name and the pages after it (of higher types) go.
     */
    private void pickOnPage(SelectAreaFragment page, City city) {
        page.setTitleString(city.getName());
        List<SelectAreaFragment> deleteFragment = new ArrayList<>();
        for (int i = 0; i < mFragments.size(); i++) {
            SelectAreaFragment fragment = mFragments.get(i);
            // Only higher types go, so the page itself and earlier levels stay; e.g. a new
            // province pick on pages of types [1,2,3,4] leaves [1].
            if (fragment.getType() > page.getType()) {
                deleteFragment.add(fragment);
            }
        }
        mFragments.removeAll(deleteFragment);
        areaFragmentAdapter.notifyDataSetChanged();
    }

    /**
     * Set from showAreaPage's return value for the district page, and read by that page's tap
     * listener in the same way as cityFragment.
     */
    SelectAreaFragment areaFragment;

    /**
     * The schools of the chosen district as the fourth page. Each school is listed as an entry of
     * the picker (its id and name); a tap returns the School itself.
     */
    private void showSchools(String result) {
        try {
            SchoolResult schoolResult = gson.fromJson(result, new TypeToken<SchoolResult>() {
            }.getType());
            // Unlike an empty area list, finding no schools leaves the picker open on the district
            // page so another district can be tapped.
            if (schoolResult == null || schoolResult.getSchools() == null || schoolResult.getSchools().size() == 0) {
                ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.notFind_School_area));
                return;
            }
            final List<School> schools = schoolResult.getSchools();
            List<City> schoolItems = new ArrayList<>();
            for (School school : schools) {
                // Schools are wrapped as City entries so the same page and adapter can list them;
                // the id is what links a tapped entry back to its School.
                schoolItems.add(new City(school.getId(), school.getName()));
            }
            SelectAreaFragment schoolFragment = new SelectAreaFragment();
            schoolFragment.setType(SCHOOL_PAGE_TYPE);
            schoolFragment.setTitleString("请选择");
            schoolFragment.setmDatas(schoolItems);
            schoolFragment.setItemClickListener(new AreaAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(City city) {
                    School school = null;
                    for (School s : schools) {
                        // A linear search by id in which the first match wins; a null id or no
                        // match leaves school null, and onSchoolPicked still returns that to the
                        // caller as a null extra.
                        if (city.getId() != null && city.getId().equals(s.getId())) {
                            school = s;
                            break;
                        }
                    }
                    onSchoolPicked(school);
                }
            });
            mFragments.add(schoolFragment);
            areaFragmentAdapter.notifyDataSetChanged();
            commonNavigator.notifyDataSetChanged();
            // The new page is last because the district pick already removed any older school
            // page, so it sits at index 3.
            selectareaViewPager.setCurrentItem(mFragments.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.toast_jiexi_failed));
        }
    }

    /**
     * As on the school list screen: the school gets the chosen region, becomes the login school
     * unless an account is being added, and goes back to the caller with SELECT_SHOOCH_DESTORY.
     */
    private void onSchoolPicked(School school) {
        if (school != null) {
            // Each level is copied only if it was picked; the String ids are converted with
            // StringUtils.toInt.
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
                AccentZSharedPreferences.saveLoginSchoolInfo(LoginSelectAreaActivity.this, school);
                // Saving a new login school also clears the stored user name and password.
                AccentZSharedPreferences.clearLoignUserNameAndUserPwd(LoginSelectAreaActivity.this);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("school", school);
        // The result code is the school screen's constant rather than RESULT_OK, so the caller
        // must check for it to read the school.
        setResult(LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY, intent);
        finish();
    }

    /**
     * cityCode and districtCode are sent in that order as the request's parameters, and the reply
     * arrives in onNetSuccess under getDomainsByDistrict.
     */
    private void getSchools(String cityCode, String districtCode) {
        if (!HttpUtil.checkNetworkConnectionState(LoginSelectAreaActivity.this)) {
            ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.error_network_tishi4));
            finish();
        } else {
            LinkedList<String> lis = new LinkedList<>();
            lis.add(cityCode);
            lis.add(districtCode);
            requestGetNetData("http://estore.school-service.example/estore/webinterface/webcall.action", "getDomainsByDistrict", lis);
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        MyLog.i(TAG, "tag:" + tag);
        MyLog.i(TAG, "HttpException:" + error);
        MyLog.i(TAG, "String:" + msg);
        ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.error_network_tishi1));
        // Any failed request, whatever level it was for, closes the picker instead of keeping the
        // partial choice.
        finish();
    }

    @OnClick({R.id.close_imgView, R.id.noticeMsg_tView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_imgView:
                finish();
                break;
            case R.id.noticeMsg_tView:
                break;
        }
    }

    private List<City> getProvinces(){
        // Names and ids are parallel arrays matched by index, so proIds needs at least as many
        // entries as data.
        String[] data=getResources().getStringArray(R.array.province);
        String[] proIds=getResources().getStringArray(R.array.provinceId);
        List<City> mDatas = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            City cityBean = new City();
            cityBean.setName(data[i]);
            cityBean.setId(proIds[i]);
            mDatas.add(cityBean);
        }
        return mDatas;
    }

    /**
     * The cities of a province ("getCities") or the districts of a city ("getDistrictByCity"):
     * the server gets the parent id as its only parameter, and the response is handled under the
     * same tag. With no connection the whole picker closes instead of keeping the partial
     * selection.
     */
    private void requestAreas(String tag, String parentId){
        if (!HttpUtil.checkNetworkConnectionState(LoginSelectAreaActivity.this)) {
            // 当前登录网络状态不能用
            ToastUtils.show(LoginSelectAreaActivity.this, getString(R.string.error_network_tishi5));
            finish();
        } else {
            LinkedList<String> lis = new LinkedList<>();
            lis.add(parentId);
            requestGetNetData("http://service.example/estore/webinterface/webcall.action", tag, lis);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyLog.i(TAG, "onResume: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.i(TAG, "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the picker is never resumed once it leaves the screen, so a
        // partial choice is dropped.
        finish();
        MyLog.i(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.i(TAG, "onDestroy: ");
    }
}
