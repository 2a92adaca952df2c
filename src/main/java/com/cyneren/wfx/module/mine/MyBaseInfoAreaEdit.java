/*
 * Connects a text view to a YLCityPicker panel and a cover view: tapping the text shows the picker
 * and the cover, and tapping the cover hides them. When the picker reports a selection, the
 * selected zones' names are joined into the text, their zip codes into a semicolon-separated path,
 * and each level's name and the deepest zip code are kept in fields. On dismissal, if the text
 * differs from the last one seen and onCreate received needChangeUserInfo true, the text is sent
 * as the member's location with a loading dialog shown. onCreate must run before any other method,
 * because it sets the activity, the views and the listeners.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import okhttp3.Call;

public class MyBaseInfoAreaEdit implements YLCityPicker.OnSelectingListener {
    public YLCityPicker cityPicker;
    private TextView et_address_target;
    private boolean needChangeUserInfo;
    private View v_cover;
    /**
     * Guards dismissAddressWindow, so hiding when the panel is not shown does nothing and sends no
     * request.
     */
    public boolean isShowAddressWindow;
    private BaseActivity activity;
    private final String TAG = this.getClass().getName();
    private String strProvince;
    private String strCity;
    private String strDistrict;
    /**
     * Starts null, so the first dismissal with any text counts as a change.
     */
    private String strLastLocation;
    public String zip_code_path;
    public String zip_code;

    public void onCreate(BaseActivity activity, TextView textView, boolean needChangeUserInfo) {
        this.activity = activity;
        et_address_target = textView;
        // The activity's layout must contain the views with ids city_picker and v_cover; this
        // object looks them up but does not create them.
        cityPicker = (YLCityPicker) activity.findViewById(R.id.city_picker);
        v_cover = activity.findViewById(R.id.v_cover);
        this.needChangeUserInfo = needChangeUserInfo;
        cityPicker.setOnSelectingListener(this);
        et_address_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressWindow();
            }
        });

        v_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAddressWindow();
            }
        });

    }

    @Override
    public void selected(boolean selected) {
        // The boolean argument is ignored; the picker's current zip-code path alone decides the
        // result, and a null path leaves text and fields unchanged.
        ZoneBean[] zipCodePath = cityPicker.getZipCodePath();
        if (zipCodePath == null) {
            return;
        }

        ZoneBean bean_province = null;
        ZoneBean bean_city = null;
        ZoneBean bean_dis = null;

        StringBuilder path = new StringBuilder();
        StringBuilder path_zip = new StringBuilder();

        // The names are reset before filling so that a shorter path leaves the deeper levels as
        // empty strings rather than their old values.
        strCity = "";
        strDistrict = "";
        strProvince = "";

        // Example: zones P(zip p), C(zip c), D(zip d) give the text "PCD", zip_code_path "p;c;d"
        // and zip_code "d". An empty array gives empty text and path but leaves zip_code as it
        // was.
        if(zipCodePath.length>=1){
            bean_province = zipCodePath[0];
            path.append(zipCodePath[0].getName());
            path_zip.append(zipCodePath[0].getZip_code());
            zip_code = zipCodePath[0].getZip_code();

        }

        if(zipCodePath.length>=2){
            bean_city = zipCodePath[1];
            path.append(zipCodePath[1].getName());
            path_zip.append(";");
            path_zip.append(zipCodePath[1].getZip_code());
            zip_code = zipCodePath[1].getZip_code();

        }

        if(zipCodePath.length>=3){
            bean_dis = zipCodePath[2];
            path.append(zipCodePath[2].getName());
            path_zip.append(";");
            path_zip.append(zipCodePath[2].getZip_code());
            zip_code = zipCodePath[2].getZip_code();

        }
        zip_code_path = path_zip.toString();
        et_address_target.setText(path.toString());

        if(bean_province!=null){
            strProvince = bean_province.getName();
        }

        if(bean_city!=null){
            strCity = bean_city.getName();
        }

        if(bean_dis!=null){
            strDistrict = bean_dis.getName();
        }

    }

    public String getStrProvince() {
        return strProvince;
    }

    /**
     * The setters return this so that calls can be chained, and they let a caller preset values
     * before any selection is made.
     */
    public MyBaseInfoAreaEdit setStrProvince(String strProvince) {
        this.strProvince = strProvince;
        return this;
    }

    public String getStrCity() {
        return strCity;
    }

    public MyBaseInfoAreaEdit setStrCity(String strCity) {
        this.strCity = strCity;
        return this;
    }

    public String getStrDistrict() {
        return strDistrict;
    }

    public MyBaseInfoAreaEdit setStrDistrict(String strDistrict) {
        this.strDistrict = strDistrict;
        return this;
    }

    public String getZip_code_path() {
        return zip_code_path;
    }

    public MyBaseInfoAreaEdit setZip_code_path(String zip_code_path) {
        this.zip_code_path = zip_code_path;
        return this;
    }

    public String getZip_code() {
        return zip_code;
    }

    public MyBaseInfoAreaEdit setZip_code(String zip_code) {
        this.zip_code = zip_code;
        return this;
    }

    private void showAddressWindow() {
        isShowAddressWindow = true;
        cityPicker.setVisibility(View.VISIBLE);
        v_cover.setVisibility(View.VISIBLE);

        // The slide-in animation is set on the picker and then started with startLayoutAnimation
        // after the picker is made visible.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_in);
        cityPicker.setVisibility(View.VISIBLE);
        cityPicker.setAnimation(animation);
        cityPicker.startLayoutAnimation();

        // The keyboard is hidden so it does not cover the picker panel.
        Utils.hideKeyboard(activity);

    }


    public void dismissAddressWindow() {
        if (!isShowAddressWindow) {
            return;
        }
        isShowAddressWindow = false;
        // Both views are hidden at once; the listener on the slide-out animation takes no action
        // at start, end or repeat.
        v_cover.setVisibility(View.GONE);
        cityPicker.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pop_bottom_out);
        cityPicker.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cityPicker.startLayoutAnimation();

        // The request is sent only when the text changed since the last dismissal, so reopening
        // and closing without a new pick does not send it again.
        String address = et_address_target.getText().toString();
        if (!address.equals(strLastLocation)) {
            strLastLocation = address;
            if (needChangeUserInfo) {
                requestNetDate_change(address);
            }
        }

    }


    void requestNetDate_change(String address) {
        // The passport id is read from stored preferences; the request carries a new MemberInfo
        // with only location set.
        String passport_id = PreferenceUtil.getInstance().getPassport_id();
        MemberInfo info = new MemberInfo();
        info.location = address;
        NetworkRepository.requestChangeUserInfo(passport_id, info, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // The loading dialog opens before the request and is closed in both onError and
                // onResponse; the response body is not inspected.
                activity.showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                activity.disMissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                activity.disMissLoadingDialog();
            }
        });
    }


}
