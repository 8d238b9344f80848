/*
 * Lets the user pick a province and then a city from lists fetched from the server, and on confirm
 * stores that pair as the area in user preferences. Tapping the province field requests the
 * province list, and the response handler turns it into a name array and shows a single-choice
 * dialog. Picking a province sets provice, clears the city text and disables confirm. Tapping the
 * city field requests that province's cities, but only once a province is chosen, and picking a
 * city sets city and enables confirm. Confirm clears the stored area, saves the city and then the
 * province, and closes the screen.
 */
package com.velranex.etesttool.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.CityResponse;
import com.velranex.etesttool.http.reponse.ProviceInfoResponse;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Des:选择区域
 */
public class SelectAreaActivity extends BaseActivity {
    @InjectView(R.id.selct_provice)
    TextView selctProvice;
    @InjectView(R.id.selct_city)
    TextView selctCity;
    @InjectView(R.id.btn_back)
    Button btnBack;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * These hold the current choices. The province dialog sets provice and getCityList reads its
     * id, while the city dialog sets city; both must be non-null before confirm will save.
     */
    ProviceInfoResponse.Provice provice;
    CityResponse.City city;


    @Override
    public void initLayout() {
        // The layout must provide the four ids that the view injector requires.
        setContentView(R.layout.layout_etest_select_area);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {

    }

    /**
     * Nothing is loaded on start; each list is fetched only when its field is tapped.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {
        // The tag is the one passed to requestGetData. A null response or a status other than "0"
        // turns into a toast through onNetError, and any other tag is ignored.
        if (tag.equals("getProvinceList")) {
            if (response != null) {
                ProviceInfoResponse proviceResponse = (ProviceInfoResponse) response;
                if ("0".equals(proviceResponse.status)) {
                    // Names are copied in list order so a dialog index maps back to the same
                    // entry: picking position 2 shows array[2] and selects provinceList.get(2).
                    String[] array = new String[proviceResponse.provinceList.size()];
                    for (int i = 0; i < proviceResponse.provinceList.size(); i++) {
                        array[i] = proviceResponse.provinceList.get(i).provinceName;
                    }
                    showProviceDialog(array, proviceResponse.provinceList);

                } else {
                    onNetError(tag, null, "获取省份列表失败，请稍后重试");
                }
            } else {
                onNetError(tag, null, "获取省份列表失败，请检查网络重试");
            }
        } else if (tag.equals("getCityList")) {
            if (response != null) {
                CityResponse cityResponse = (CityResponse) response;
                if ("0".equals(cityResponse.status)) {
                    String[] array = new String[cityResponse.cityList.size()];
                    for (int i = 0; i < cityResponse.cityList.size(); i++) {
                        array[i] = cityResponse.cityList.get(i).cityName;
                    }
                    showCityDialog(array, cityResponse.cityList);

                } else {
                    onNetError(tag, null, "获取城市列表失败，请稍后重试");
                }
            } else {
                onNetError(tag, null, "获取城市列表失败，请检查网络重试");
            }
        }
    }

    /**
     * 显示选择省份对话框
     *
     * @param provicArray     省份名称数组
     * @param proviceResponses 省份列表
     */
    private void showProviceDialog(final String[] provicArray, final List<ProviceInfoResponse.Provice> proviceResponses) {
        // 创建对话框
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        // 设置对话框标题
        singleChoiceDialog.setTitle("请选择省份");
        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(provicArray, 0,new DialogInterface.OnClickListener() {
                    // City text is cleared but the old city object remains. Disabling confirm
                    // keeps that old city from being saved with the new province until a city is
                    // picked again.
                    public void onClick(DialogInterface dialog,final int which) {
                        dialog.dismiss();
                        //选省份之前
                        btnConfirm.setEnabled(false);
                        selctProvice.setTextColor(getResources().getColor(R.color.titlegray));
                        selctProvice.setText(provicArray[which]);
                        provice = proviceResponses.get(which);
                        selctCity.setText("");
                    }
                }
        );
        singleChoiceDialog.show();
    }

    /**
     * 显示选择城市对话框
     *
     * @param cityArray   城市名称数组
     * @param cityResponse 城市列表
     */
    private void showCityDialog(final String[] cityArray, final List<CityResponse.City> cityResponse) {
        // 创建对话框
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        // 设置对话框标题
        singleChoiceDialog.setTitle("请选择城市");
        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(cityArray, 0,new DialogInterface.OnClickListener() {
                    // Enabling confirm only here means a save needs a city chosen after the latest
                    // province pick.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selctCity.setText(cityArray[which]);
                        selctCity.setTextColor(getResources().getColor(R.color.titlegray));
                        city = cityResponse.get(which);
                        btnConfirm.setEnabled(true);
                    }
                }
        );
        singleChoiceDialog.show();
    }
//保存省份信息
    private void saveProviceInfoForArea(ProviceInfoResponse.Provice provice) {
        // The id and name are written under their own key constants as a pair.
        UserSharedPreferencesUtils.setAearaInfo(provice.provinceId, UserSharedPreferencesUtils.PROVICE_ID);
        UserSharedPreferencesUtils.setAearaInfo(provice.provinceName, UserSharedPreferencesUtils.PROVICE_NAME);
    }

   //保存城市信息
    private void saveCityInfoForArea(CityResponse.City city) {
        // On confirm this runs after the stored area is cleared and before the province is saved.
        UserSharedPreferencesUtils.setAearaInfo(city.cityId, UserSharedPreferencesUtils.CITY_ID);
        UserSharedPreferencesUtils.setAearaInfo(city.cityName, UserSharedPreferencesUtils.CITY_NAME);
    }


    @Override
    public void onNetError(String tag, Throwable ex, String msg) {
        // A null or empty msg falls back to a generic failure text; tag and ex are not used.
        ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
    }

    /**
     * 获取省份列表
     */
    private void getProviceList() {
        // The province request still sends a one-element parameter list.
        List<String> requestParams = new LinkedList<String>();
        requestParams.add("");
        requestGetData("getProvinceList", requestParams, ProviceInfoResponse.class, "获取省份中...");
    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        List<String> requestParams = new LinkedList<String>();
        // provice must be set; onViewClicked checks it before calling, so the chosen province's id
        // is the only parameter.
        requestParams.add(provice.provinceId);
        requestGetData("getCityList", requestParams, CityResponse.class, "获取城市中...");
    }
    @OnClick({R.id.selct_provice, R.id.selct_city, R.id.btn_back, R.id.btn_confirm})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.selct_provice:
                // The stored area stays until confirm saves a new pair. Going back keeps it.
                getProviceList();
                break;
            case R.id.selct_city:
                // Without a province there is no id to ask cities for, so the user is prompted
                // instead.
                if(provice!=null) {
                    getCityList();
                }else{
                    ToastUtils.show(this,"请选择省份");
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Clearing first removes stale area entries before the new pair is written.
                if(provice!=null&&city!=null) {
                   //清除选区区域信息
                   UserSharedPreferencesUtils.clearAreaInfo();
                   //保存区域信息
                   saveCityInfoForArea(city);
                   saveProviceInfoForArea(provice);
                   finish();
                }else{
                    ToastUtils.show(this,"请选择省市");
                }
                break;
        }
    }
}
