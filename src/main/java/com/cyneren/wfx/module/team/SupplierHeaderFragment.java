/*
 * Header of the supplier team screen. The host activity pushes data through two listener
 * callbacks: onSetInfoUi fills the avatar, banner, name and three rating lines, and
 * onSupplierAuthInfo fills the auth badge, contact rows and level icons. onViewCreated must run
 * before either callback, because both use views bound there. onSupplierAuthInfo stores the
 * TeamInfo that onClick and the description page launch read later. The "canclickavatar" argument
 * controls whether the avatar can be tapped, and whether the contact rows and level icons are
 * shown.
 */
package com.cyneren.wfx.module.team;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.TImgView;

import io.reactivex.functions.Consumer;

public class SupplierHeaderFragment extends BaseFragment implements SupplierTeamHostActivity.OnSetInfoUiListener, SupplierTeamHostActivity.OnSupplierAuthInfoListener, View.OnClickListener {
    private TImgView teamAvatarImageView;
    private TextView teamNameTv, txt_supplierauth;
    private TImgView teamBackgroundImage;
    private TextView enterpriseShipSpeedTv;
    private TextView enterpriseDescriptionConformTv;
    private TextView enterpriseServiceTv;
    private SimpleDraweeView supplierMarkTv;
    private TeamInfo mTeamInfo;

    public static final String CAN_CLICK_AVATAR_TAG = "canclickavatar";
    private boolean canClickAvatar;

    private View linear_bg_auth;
    private TextView telTv;
    private LinearLayout supplierLevelLayout;

    private TextView qqTv;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enterpriseShipSpeedTv = (TextView) view.findViewById(R.id.enterpriseShipSpeedTv);
        enterpriseDescriptionConformTv = (TextView) view.findViewById(R.id.enterpriseDescriptionConformTv);
        enterpriseServiceTv = (TextView) view.findViewById(R.id.enterpriseServiceTv);

        // getArguments() must be non-null here. A missing key reads as false, which disables the
        // avatar and later hides the contact rows and the level layout.
        canClickAvatar = getArguments().getBoolean(CAN_CLICK_AVATAR_TAG);
        telTv = (TextView) view.findViewById(R.id.telTv);
        qqTv = (TextView) view.findViewById(R.id.qqTv);
        supplierMarkTv = (SimpleDraweeView) view.findViewById(R.id.supplierMarkTv);
        supplierLevelLayout = (LinearLayout) view.findViewById(R.id.supplierLevelLayout);
        linear_bg_auth = view.findViewById(R.id.linear_bg_auth);

        txt_supplierauth = (TextView) view.findViewById(R.id.txt_supplierauth);
        teamAvatarImageView = (TImgView) view.findViewById(R.id.teamAvatarImageView);
        teamNameTv = (TextView) view.findViewById(R.id.teamNameTv);
        teamBackgroundImage = (TImgView) view.findViewById(R.id.teamBackgroundImage);

        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamBackgroundImage.setPlaceholderImage(R.drawable.default_img);
        // A disabled view does not deliver clicks, so the listener set below has no effect on the
        // avatar when canClickAvatar is false.
        teamAvatarImageView.setEnabled(canClickAvatar);
        teamAvatarImageView.setOnClickListener(this);
        telTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);
    }

    @Override
    public void onSetInfoUi(Supplier_Arr supplier_arr) {
        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamAvatarImageView.setAsRound(getResources().getColor(R.color.color_3cdddddd));
        teamAvatarImageView.setThumbniailUrl(supplier_arr.pic_path);

        teamBackgroundImage.setPlaceholderImage(R.drawable.top_team_bg);
        teamBackgroundImage.setImageURI(supplier_arr.supplier_banner);

        teamNameTv.setText(supplier_arr.supplier_title);
        if (supplier_arr.rate_info != null) {
            enterpriseServiceTv.setText("商家服务  " + getScoreAsStr(supplier_arr.rate_info.service_rate));
            enterpriseDescriptionConformTv.setText("描述相符  " + getScoreAsStr(supplier_arr.rate_info.desc_rate));
            enterpriseShipSpeedTv.setText("发货速度  " + getScoreAsStr(supplier_arr.rate_info.deliver_rate));
        }
    }

    /**
     * Returns the score string unchanged when it parses to a positive float, and "-" in every
     * other case. For example, "4.80" gives "4.80" with no reformatting, while "0", "-1", "abc"
     * and null each give "-".
     */
    private String getScoreAsStr(String score) {
        try {
            if (score == null) {
                return "-";
            }
            float value = Float.valueOf(score);
            if (value <= 0.0f) {
                return "-";
            }
            return String.valueOf(score);
        } catch (NumberFormatException e) {
            return "-";
        }
    }

    @Override
    public void onSupplierAuthInfo(SupplierAuthInfoBean supplier_info, TeamInfo teamInfo) {
        mTeamInfo = teamInfo;
        if (supplier_info == null) {
            linear_bg_auth.setVisibility(View.INVISIBLE);
            return;
        }
        if (teamInfo == null) {
            return;
        }
        setTeamInfoUI(teamInfo);
        linear_bg_auth.setVisibility(View.VISIBLE);

        // The badge's visibility depends on the type string and overrides the VISIBLE set just
        // above. An empty or null type removes the badge with GONE.
        if (!TextUtils.isEmpty(supplier_info.getType())) {
            linear_bg_auth.setVisibility(View.VISIBLE);
        } else {
            linear_bg_auth.setVisibility(View.GONE);
        }
        if (supplier_info.auth_info != null) {
            setAuthType(supplier_info.auth_info);
        }

        // The level icons depend on credit_level parsing as an int. A null or non-numeric value
        // throws, the exception is swallowed, and the layout is left as it was.
        if (canClickAvatar) {
            String credit_level = supplier_info.getCredit_level();
            try {
                int level = Integer.parseInt(credit_level);
                addViewToLevelLayout(level);
            } catch (Exception e) {
            }
        } else {
            supplierLevelLayout.setVisibility(View.GONE);
        }
    }

    private void setAuthType(final AuthInfo auth_info) {
        UiHelper.setAuthInfo(getActivity(), auth_info.getName(), auth_info.getColor(), auth_info.getIcon(), linear_bg_auth, supplierMarkTv, txt_supplierauth);
    }

    public void addViewToLevelLayout(int levelNum) {
        UiHelper.addViewToLevelLayout(levelNum, supplierLevelLayout);
    }


    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_header;
    }

    /**
     * The phone and QQ rows are shown only when supplier.info exists and canClickAvatar is true.
     * Even then, each row is hidden on its own when its value is empty.
     */
    private void setTeamInfoUI(TeamInfo teamInfo) {
        if (teamInfo.supplier == null) {
            setqqAndTelVisibility(View.GONE);
        } else {
            if (teamInfo.supplier.info == null || !canClickAvatar) {
                setqqAndTelVisibility(View.GONE);
            } else {
                setqqAndTelVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(teamInfo.supplier.info.kefu)) {
                    telTv.setVisibility(View.GONE);
                } else {
                    telTv.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(teamInfo.supplier.info.qq)) {
                    qqTv.setVisibility(View.GONE);
                } else {
                    qqTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setqqAndTelVisibility(int visible) {
        qqTv.setVisibility(visible);
        telTv.setVisibility(visible);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.telTv:
                if (TextUtils.isEmpty(mTeamInfo.supplier.info.kefu)) {
                    ToastUtil.showMessage(getActivity(), "供应商暂未填写手机号");
                } else {
                    // The call is placed in the callback that runs when the permission request
                    // completes. The number is read from mTeamInfo again at that point.
                    new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            UiHelper.callPhone(getActivity(), mTeamInfo.supplier.info.kefu);
                        }
                    });
                }
                break;
            case R.id.qqTv:
                UiHelper.startQQ(getActivity(), mTeamInfo.supplier.info.qq);
                break;
            case R.id.teamAvatarImageView:
                startSupplierDescriptionActivity();
                break;
        }
    }

    private void startSupplierDescriptionActivity() {
        if (mTeamInfo == null || mTeamInfo.supplier == null) {
            return;
        }
        // The team id comes from the host activity's "teamid" extra. A missing id becomes "", so
        // the URL then ends in "/team_id/".
        String tid = getActivity().getIntent().getStringExtra("teamid");
        if (TextUtils.isEmpty(tid)) {
            tid = "";
        }
        String url = "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/sindex/id/" +
                mTeamInfo.supplier.supplier_id + "/team_id/" + tid;
        UiHelper.startYLBaseWebViewActivity(getActivity(), url, false);
    }
}
