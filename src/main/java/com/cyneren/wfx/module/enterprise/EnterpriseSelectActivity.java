package com.cyneren.wfx.module.enterprise;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.EnterpriseSelectBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.enterprise.select.EnterpriseSelectAdapter;

/**
 * 切换供应商: lists the suppliers the account can switch to, the current one marked. Choosing one
 * stores it (requests carry it as supplier_id) and starts again from the start screen. Opened from the
 * login ("is_login"), a supplier must be chosen, so there is no way back.
 */
public class EnterpriseSelectActivity extends BaseActivity implements EnterpriseSelectAdapter.OnChangeListener {
    private EnterpriseSelectAdapter mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_select;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("切换供应商");
        // From the login the back arrow is hidden, in step with onBackPressed, because a supplier
        // must be chosen first. The layout may lack tv_back_title.
        if (getIntent().getBooleanExtra("is_login", false) && tv_back_title != null) {
            tv_back_title.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; rows come only when present's request answers.
        mAdapter = new EnterpriseSelectAdapter(this, null, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void present() {
        NetworkRepository.requestSwitchableSupplier(PreferenceUtil.getInstance().getPassport_id(),
                new BaseHttpCallBack<EnterpriseSelectBean>() {
                    @Override
                    public void onResponse(EnterpriseSelectBean response) {
                        super.onResponse(response);
                        // A missing response or list keeps whatever the adapter already shows.
                        if (response == null || response.list == null) {
                            return;
                        }
                        // The row whose supplier_id equals the stored one is marked;
                        // TextUtils.equals counts null as equal to null.
                        String current = PreferenceUtil.getInstance().getSupplierId();
                        for (EnterpriseSelectBean.EnterpriseSelect item : response.list) {
                            item.isSelect = TextUtils.equals(item.supplier_id, current);
                        }
                        // Cleared before adding, so a repeated load does not list suppliers twice.
                        mAdapter.clear();
                        mAdapter.addAll(response.list);
                    }
                });
    }

    @Override
    public void changeSupplier(EnterpriseSelectBean.EnterpriseSelect data) {
        // Stored before the restart, so the new login already reads the new supplier_id.
        PreferenceUtil.getInstance().setSupplierId(data.supplier_id);
        // Through the start screen, whose login fetches the chosen supplier's home page.
        UiHelper.startAutoLogin();
        // This screen is closed; the start screen rebuilds everything.
        finish();
    }

    @Override
    public void onBackPressed() {
        // From the login, back does nothing; the screen is left only by choosing a supplier.
        if (getIntent().getBooleanExtra("is_login", false)) {
            return;
        }
        super.onBackPressed();
    }
}
