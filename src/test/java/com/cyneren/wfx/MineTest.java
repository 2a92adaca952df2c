package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;

import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MySettingNotifySetActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Mine;

/** The mine tab and what it reaches: the page, personal info, income and withdrawals, certification, settings, forwards. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final AppDriver d = new AppDriver();

    /** Logs in as a new account and opens the mine tab. */
    private void mine(String mobile) {
        ApiServer.createAccount(mobile, "secret", "小李");
        d.firstStart(mobile, "secret");
        d.tap("取消");
        d.tap("我的");
    }

    @Test
    public void incomeShowsTheBalancesTheServerKeeps() {
        mine("13870000001");
        Mine.setDeposit("13870000001", 100);
        Mine.addIncome("13870000001", 20.5, "T1", "佣金", false);
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        d.see("120.50");
        assertEquals("100.00", d.find(R.id.txt_tixian_done, android.widget.TextView.class).getText().toString());
        assertEquals("20.50", d.find(R.id.txt_jiesaun_ing, android.widget.TextView.class).getText().toString());
    }

    /** The settings screen from the mine menu. */
    private void settings(String mobile) {
        mine(mobile);
        d.scrollTo("设置");
        d.tap("设置");
        d.next(MySettingActivity.class);
    }

    @Test
    public void notificationSettingsAreKeptAndShownAgain() {
        settings("13870000011");
        d.tap("提醒通知设置");
        d.next(MySettingNotifyActivity.class);
        d.idleUntil(() -> d.find(R.id.cb_check_sms_notify, CheckBox.class).isChecked());
        d.click(R.id.cb_check_sms_notify);
        d.tap("客户付款");
        d.next(MySettingNotifySetActivity.class);
        d.tap("手机通知");
        d.idleUntil(() -> d.screen().findViewById(R.id.iv_mobile_notify).getVisibility() == View.GONE);
        d.back();
        d.back();
        d.tap("提醒通知设置");
        d.next(MySettingNotifyActivity.class);
        d.idleUntil(() -> d.find(R.id.cb_check_phone_notify, CheckBox.class).isChecked());
        assertFalse(d.find(R.id.cb_check_sms_notify, CheckBox.class).isChecked());
        assertEquals(View.GONE, d.screen().findViewById(R.id.cb_customer_pay).getVisibility());
        assertEquals(View.VISIBLE, d.screen().findViewById(R.id.cb_customer_new_order).getVisibility());
    }

    @Test
    public void feedbackIsKeptAndAnEmptyOneRefused() {
        settings("13870000012");
        d.tap("意见反馈");
        d.next(MySettingFeedBackActivity.class);
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedCustomToast("请输入内容", R.id.chapterName));
        d.type(R.id.et_content, "希望能按品牌筛选");
        d.click(R.id.tv_bar_right_title);
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedCustomToast("反馈成功", R.id.chapterName));
        d.up();
        assertEquals("希望能按品牌筛选", Mine.feedback("13870000012").get(0).getString("feedback"));
    }

    @Test
    public void clearCacheThenLogoutLeadsToLoginAndTheNextStartToo() {
        settings("13870000013");
        d.tap("清除缓存");
        d.tap("确定");
        d.idleUntil(() -> ShadowToast.showedCustomToast("清除成功", R.id.chapterName));
        d.tap("退出登录");
        d.tap("确定");
        d.next(MobileLoginActivity.class);
        d.launch();
        d.next(MobileLoginActivity.class);
    }
}
