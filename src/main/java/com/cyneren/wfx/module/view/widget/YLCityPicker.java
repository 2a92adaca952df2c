/*
 * Three linked wheels pick a province, a city and a district from zone data that ZoneLogic loads
 * once as a map; the key "provinces" gives the top level and any zone's zip code gives its
 * children. Each level keeps a ZoneBean list and a parallel string list that feeds its wheel
 * adapter. When a wheel settles or is clicked, selectedCityPicker reloads the lower levels,
 * rebuilds their adapters, resets them to index 0 and stores the chosen indices, which
 * getZipCodePath turns into the selected beans. initConfig restores a selection from a
 * semicolon-separated zip code path, and missing lower-level data shows a warning and zeroes
 * stored update times.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.logic.ZoneLogic;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelClickedListener;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelScrollListener;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description  地址选择器
 */

public class YLCityPicker extends LinearLayout implements OnWheelScrollListener, OnWheelClickedListener {

    private YLWheelView provincePicker;
    private YLWheelView cityPicker;
    private YLWheelView counyPicker;

    /**
     * Each adapter is built from a toArray snapshot of its string list, so refilling a list does
     * not change a wheel until a new adapter is set.
     */
    private ArrayWheelAdapter provinceAdapter;
    private ArrayWheelAdapter cityAdapter;
    private ArrayWheelAdapter countyAdapter;

    private List<ZoneBean> provinceBeans;//省
    private List<ZoneBean> cityBeans;//市
    private List<ZoneBean> disctrctBeans;//地区
    /**
     * Display names at the same index as the bean lists, so a wheel position maps straight to a
     * bean.
     */
    private List<String> strProvinces = new ArrayList<>();
    private List<String> strCitys = new ArrayList<>();
    private List<String> strDistrct = new ArrayList<>();

    /**
     * Maps "provinces" to the top-level list and each zone's zip code to that zone's children.
     */
    private Map<String, List<ZoneBean>> zoneHash;

    private String[] zip_code_paths = null; //分割后的地址

    private Context context;
    /**
     * Positions of the chosen zone in provinceBeans, cityBeans and disctrctBeans; getZipCodePath
     * reads them and getSelectedSize checks their ranges.
     */
    private int tempProvinceIndex = 0;
    private int tempCityIndex = 0;
    private int tempCounyIndex = 0;

    /**
     * True only while onItemClicked moves a wheel, so a scroll-finished callback raised during
     * that move does nothing and the click is handled once afterwards.
     */
    private boolean isClicked = false;//判断滚动轮是否是点击事件

    public interface OnSelectingListener {
        //切换到a省b市c区，开发者自己需要保存,等水动picker的滚动结束后，判断选择区的情况，做刷新
        void selected(boolean selected);
    }

    private OnSelectingListener onSelectingListener;

    private static final int REFRESH_VIEW = 0x001;

    public YLCityPicker(Context context) {
        super(context);
        initView(context);
    }

    public YLCityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Skips data loading and inflation in the layout editor; the three pickers must be found
        // before refreView uses them.
        if (isInEditMode())
            return;
        LayoutInflater.from(getContext()).inflate(R.layout.yl_city_picker, this);
        provincePicker = (YLWheelView) findViewById(R.id.province);
        cityPicker = (YLWheelView) findViewById(R.id.city);
        counyPicker = (YLWheelView) findViewById(R.id.couny);
        this.context = context;
        initDataSource();
        refreView();
    }

    /**
     * 初始化整个地址
     */
    private void initDataSource() {
        // Loading happens once per instance; a null or empty map from ZoneLogic lets a later call
        // try again.
        if (zoneHash != null && zoneHash.size() > 0) return;
        zoneHash = ZoneLogic.getAllZoneMaps();
        if (zoneHash == null) return;//数据异常
        provinceBeans = zoneHash.get("provinces");//得到地点数据
        // The default state is the first province, its first city and that city's districts, and
        // type 0 fills every display list from them.
        ZoneBean city = getFirst(provinceBeans);
        updateAddressByProvince(city);
        refreshAddressSource(0);
    }

    /**
     * 更新对应的城市和地区
     *
     * @param province
     */
    private void updateAddressByProvince(ZoneBean province) {
        // A null province leaves cityBeans as it was and clears the district list.
        ZoneBean city = updateCityBeanByProvince(province);
        updateDistrictByCity(city);
    }

    /**
     * 查询市的list
     *
     * @param province
     * @return
     */
    private ZoneBean updateCityBeanByProvince(ZoneBean province) {
        if (province == null) return null;
        // A province with no map entry leaves cityBeans null, so getFirst returns null and the
        // districts are cleared too.
        cityBeans = zoneHash.get(province.getZip_code());
        return getFirst(cityBeans);
    }

    /**
     * 查询地区
     *
     * @param city
     */
    private void updateDistrictByCity(ZoneBean city) {
        if (city == null) {
            disctrctBeans = null;
            return;
        }
        disctrctBeans = zoneHash.get(city.getZip_code());
    }

    /**
     * 刷新联动地址显示
     * 0 = 每个都刷
     * 1 = 刷市和地区列表，省列表保留
     * 2 = 只刷地区列表
     *
     * @param type
     */
    public void refreshAddressSource(int type) {
        if (provinceBeans == null) {
            return;
        }
        // The province name list is filled only while it is empty, so later calls keep it.
        if (strProvinces == null || (strProvinces != null && strProvinces.size() == 0)) {//省列表
            strProvinces.clear();
            strProvinces.addAll(ZoneLogic.parseZoneS2Arr(provinceBeans));
        }
        // A missing city or district list is treated as stale zone data: the user is warned,
        // update times are reset and the display lists drop the entries that no longer match.
        if (strCitys == null || cityBeans == null) {//数据已经改变了
            strCitys.clear();
            strDistrct.clear();
            setZoneHasChange();
            return;
        }
        // Cities exist but districts do not: the city names are still refreshed unless type is 2,
        // and the district names are emptied.
        if (disctrctBeans == null) {//数据已经改变了
            if (type != 2) {
                strCitys.clear();
                strCitys.addAll(ZoneLogic.parseZoneS2Arr(cityBeans));
            }
            strDistrct.clear();
            setZoneHasChange();
            return;
        }
        // Types 0 and 1 rebuild the same two lists; type 2 keeps the city names, for example after
        // only the city wheel moved.
        switch (type) {
            case 0://刷都设置数据
                strCitys.clear();
                strDistrct.clear();
                strCitys.addAll(ZoneLogic.parseZoneS2Arr(cityBeans));
                strDistrct.addAll(ZoneLogic.parseZoneS2Arr(disctrctBeans));
                break;
            case 1://刷市和地区
                strCitys.clear();
                strDistrct.clear();
                strCitys.addAll(ZoneLogic.parseZoneS2Arr(cityBeans));
                strDistrct.addAll(ZoneLogic.parseZoneS2Arr(disctrctBeans));
                break;
            case 2://刷地区
                strDistrct.clear();
                strDistrct.addAll(ZoneLogic.parseZoneS2Arr(disctrctBeans));
                break;
            default:
                break;
        }
    }

    /**
     * 获取列表第一个
     *
     * @param list
     * @return
     */
    private ZoneBean getFirst(List<ZoneBean> list) {
        // Returns null for a null or empty list, which callers use to clear the levels below.
        if (list == null) return null;
        if (list.size() == 0) return null;
        return list.get(0);
    }

    public void refreView() {
        // Returns early once zone data is loaded, then the province adapter is rebuilt and the
        // wheel put back on its first item.
        initDataSource();
        provinceAdapter = new ArrayWheelAdapter(context, strProvinces.toArray());
        provincePicker.setViewAdapter(provinceAdapter);
        provincePicker.setCurrentItem(0, true);
        provincePicker.setDrawShadows(true);
        setAddressDefaultState();
    }

    private void onViewChange() {
        if (onSelectingListener != null) onSelectingListener.selected(true);
    }

    @Override
    public void onScrollingStarted(YLWheelView wheel) {
    }

    @Override
    public void onScrollingFinished(YLWheelView wheel) {
        // Uses the item the wheel stopped on.
        selectedCityPicker(wheel.getCurrentItem(), wheel);
    }

    /**
     * 对三种选择器进行选择
     *
     * @param item
     * @param wheel
     */
    private void selectedCityPicker(int item, YLWheelView wheel) {
        // While a click is moving a wheel the selection is left to onItemClicked.
        if (isClicked)
            return;
        switch (wheel.getId()) {
            case R.id.province:
                int provinceIndex = item;
                // An item whose adapter text is empty is ignored and no state changes.
                if (TextUtils.isEmpty(provinceAdapter.getItemText(provinceIndex))) {
                    return;//item数值不对
                }
                int pMax = Integer.valueOf(provinceAdapter.getItemsCount());
                if (provinceIndex > pMax) {
                    provinceIndex = pMax - 1;
                    provincePicker.setCurrentItem(provinceIndex, true);
                }
                //选择并且缓存
                ZoneBean provinceBean = provinceBeans.get(provinceIndex);
                // Order matters: beans first, then the string lists, then adapters built from the
                // refilled lists.
                updateAddressByProvince(provinceBean);
                refreshAddressSource(1);//刷新市和地区列表
                cityAdapter = new ArrayWheelAdapter(context, strCitys.toArray());
                cityPicker.setViewAdapter(cityAdapter);
                cityPicker.setCurrentItem(0);

                countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);

                // City and district indices go back to 0 to match the wheels just reset.
                tempProvinceIndex = provinceIndex;
                tempCityIndex = 0;
                tempCounyIndex = 0;
                // The listener is told after the indices are stored, so getZipCodePath already
                // sees the new choice.
                onViewChange();
                break;
            case R.id.city:
                int cityIndex = item;
                if (TextUtils.isEmpty(cityAdapter.getItemText(cityIndex))) {
                    return;//item数值不对
                }
                int cityMax = Integer.valueOf(strCitys.size());
                if (cityIndex > cityMax) {
                    cityIndex = cityMax - 1;
                    cityPicker.setCurrentItem(cityIndex);
                }
                // Changing the city reloads only the districts; the province index stays as it
                // was.
                ZoneBean cB = cityBeans.get(cityIndex);
                updateDistrictByCity(cB);
                refreshAddressSource(2);//刷新地区列表
                countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
                counyPicker.setViewAdapter(countyAdapter);
                counyPicker.setCurrentItem(0, true);
                //缓存
                tempCityIndex = cityIndex;
                tempCounyIndex = 0;
                onViewChange();
                break;
            case R.id.couny:
                // Choosing a district changes no list, only the stored index.
                int counyIndex = item;
                if (TextUtils.isEmpty(countyAdapter.getItemText(counyIndex))) {
                    return;//item数值不对
                }
                int countyMax = Integer.valueOf(strDistrct.size());
                if (counyIndex > countyMax) {
                    counyIndex = countyMax - 1;
                    counyPicker.setCurrentItem(counyIndex, true);
                }
                //缓存
                tempCounyIndex = counyIndex;
                onViewChange();
                break;
        }
    }

    /**
     * 点击条目时选中该条目并刷新联动
     *
     * @param wheel
     */
    @Override
    public void onItemClicked(YLWheelView wheel, int itemIndex) {
        // The wheel is moved with the guard set, and the selection is then handled once with the
        // clicked index.
        isClicked = true;
        wheel.setCurrentItem(itemIndex, true);
        isClicked = false;
        selectedCityPicker(itemIndex, wheel);
    }

    private void setAddressDefaultState() {
        // Registers this picker for scroll-finished and click events on all three wheels.
        provincePicker.addScrollingListener(this);
        provincePicker.addClickingListener(this);

        // City and district adapters come from the lists that initDataSource or the last refresh
        // filled.
        cityAdapter = new ArrayWheelAdapter(context, strCitys.toArray());
        cityPicker.setViewAdapter(cityAdapter);
        cityPicker.setCurrentItem(0, true);
        cityPicker.addScrollingListener(this);
        cityPicker.addClickingListener(this);

        countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        counyPicker.setCurrentItem(0, true);
        counyPicker.addScrollingListener(this);
        counyPicker.addClickingListener(this);
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    public ZoneBean[] getZipCodePath() {
        // The array holds 0 to 3 beans; for example, a valid province with cityBeans null gives a
        // one-element array holding only the province.
        int selectedSize = getSelectedSize();
        ZoneBean[] zoneBeans = new ZoneBean[selectedSize];
        if (selectedSize >= 1) {
            zoneBeans[0] = provinceBeans.get(tempProvinceIndex);
        }
        if (selectedSize >= 2) {
            zoneBeans[1] = cityBeans.get(tempCityIndex);
        }
        if (selectedSize >= 3) {
            zoneBeans[2] = disctrctBeans.get(tempCounyIndex);
        }
        return zoneBeans;
    }

    private int getSelectedSize() {
        int selectedSize = 0;
        //省
        if (tempProvinceIndex > -1 && provinceBeans != null && tempProvinceIndex < provinceBeans.size()) {
            selectedSize++;
        }
        //市
        if (selectedSize == 1 && tempCityIndex > -1 && cityBeans != null && tempCityIndex < cityBeans.size()) {
            selectedSize++;
        }
        //县
        if (selectedSize == 2 && tempCounyIndex > -1 && disctrctBeans != null && tempCounyIndex < disctrctBeans.size()) {
            selectedSize++;
        }
        return selectedSize;
    }

    /**
     * 初始化地址定位
     *
     * @param zip_code_path
     */
    public void initConfig(String zip_code_path) {
        // For "p1;c1;d1" each part is looked up in order in the province, city and district lists.
        zip_code_paths = zip_code_path.split(";");
        if (zip_code_paths == null) return;
        if (provinceBeans == null) return;
        if (zip_code_path.length() < 1) return;
        // A province code that matches no loaded province shows the warning and leaves the wheels
        // unchanged.
        int pIndex = getIndexByZipCode(zip_code_paths[0], provinceBeans);
        if (pIndex == -1) {
            setZoneHasChange();
            return;//地址数据已经更新了
        }
        tempProvinceIndex = pIndex;
        ZoneBean p = provinceBeans.get(pIndex);
        updateAddressByProvince(p);
        refreshAddressSource(1);
        // New adapters are needed because refreshAddressSource refilled the string lists.
        cityAdapter = new ArrayWheelAdapter(context, strCitys.toArray());
        cityPicker.setViewAdapter(cityAdapter);
        countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        tempCityIndex = 0;
        tempCounyIndex = 0;
        provincePicker.setCurrentItem(pIndex);
        cityPicker.setCurrentItem(0);
        counyPicker.setCurrentItem(0);

        // With only a province code, the city and district wheels show that province's lists
        // from their first entries.
        if (zip_code_paths.length < 2) return;
        // A city code that is not found leaves the province applied, with city and district on
        // their first items.
        int cIndex = getIndexByZipCode(zip_code_paths[1], cityBeans);
        if (cIndex == -1) {
            setZoneHasChange();
            return;//地址数据已经更新了
        }
        tempCityIndex = cIndex;
        tempCounyIndex = 0;
        ZoneBean cityBean = cityBeans.get(cIndex);
        updateDistrictByCity(cityBean);
        refreshAddressSource(2);
        countyAdapter = new ArrayWheelAdapter(context, strDistrct.toArray());
        counyPicker.setViewAdapter(countyAdapter);
        cityPicker.setCurrentItem(cIndex);
        counyPicker.setCurrentItem(0);
        if (zip_code_paths.length < 3) return;
        // A district code that is not found leaves the province and city applied, with the
        // district at index 0.
        int dIndex = getIndexByZipCode(zip_code_paths[2], disctrctBeans);
        if (dIndex == -1) {
            setZoneHasChange();
            return;//地址数据已经更新了
        }
        tempCounyIndex = dIndex;
        // Each matched code moves its wheel; the district wheel reaches its position only when
        // all three codes match.
        provincePicker.setCurrentItem(pIndex);
        cityPicker.setCurrentItem(cIndex);
        counyPicker.setCurrentItem(dIndex);
    }

    /**
     * 直接告诉用户更新
     */
    private void setZoneHasChange() {
        // The toast goes through the application instance, not this view's context; then the zone
        // and customer update times in PreferenceUtil are set to 0.
        ToastUtil.showMessage(JalvadorApplication.instance, "\u5730\u533a\u6570\u636e\u5f02\u5e38\uff0c\u6b63\u5728\u4fee\u590d\u4e2d\uff0c\u8bf7\u5173\u95ed\u8be5\u9875\u9762\u540e\u8010\u5fc3\u7b49\u5f852\u5206\u949f\u540e\u8fdb\u5165");
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance();
        preferenceUtil.setZoneLocalUpdateTime(0);//告诉程序更新
        preferenceUtil.setCustomerUpdateTime(0);
    }

    /**
     * Linear search for the first bean whose zip code equals the given one; returns -1 for a null
     * list or no match.
     */
    private int getIndexByZipCode(String zip_code, List<ZoneBean> beans) {
        if (beans == null) return -1;
        for (int i = 0; i < beans.size(); i++) {
            ZoneBean bean = beans.get(i);
            if (bean.getZip_code().equals(zip_code)) {
                return i;
            }
        }
        return -1;
    }
}
