package com.cyneren.wfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.mine.ApplyFailedActivity;
import com.cyneren.wfx.module.mine.ApplySuccessActivity;
import com.cyneren.wfx.module.mine.DialogIncomeApplySuccessActivity;
import com.cyneren.wfx.module.mine.FundDetailsActivity;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.MyWithdrawActivity;
import com.cyneren.wfx.module.mine.MyCertifyActivity;
import com.cyneren.wfx.module.mine.MyCertifyAddAlipayActivity;
import com.cyneren.wfx.module.mine.MyCertifyUpdateInfoActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.MySettingNotifyActivity;
import com.cyneren.wfx.module.mine.MySettingNotifySetActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    /** From the income page: sends the identity check with both ID photos and an Alipay account; returns the photos. */
    private File[] certify() {
        File[] photos = d.placePhotos("front.jpg", "back.jpg");
        d.tap("我要提现");
        d.next(MyCertifyActivity.class);
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_id_no, "11010519491231002X");
        d.tap("上传身份证照片");
        d.next(MyCertifyUpdateInfoActivity.class);
        d.tap("上传正面照片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0);
        d.idleUntil(() -> d.screen().findViewById(R.id.layout_id_front_img).getVisibility() == View.VISIBLE);
        d.tap("上传反面照片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(1);
        d.idleUntil(() -> d.screen().findViewById(R.id.layout_id_back_img).getVisibility() == View.VISIBLE);
        d.click(R.id.tv_bar_right_title);
        d.up();
        d.tap("提现账号（支付宝）");
        d.next(MyCertifyAddAlipayActivity.class);
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_alipay_no, "lilei@example.com");
        d.click(R.id.tv_bar_right_title);
        d.up();
        d.click(R.id.tv_bar_right_title);
        d.next(ApplySuccessActivity.class);
        return photos;
    }

    /** Waits for the screen's loading spinner (a modal dialog) to go, as a user waits before tapping. */
    private void loaded() {
        d.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void certificationSendsTheIdPhotosToTheFilesHostAndTheAccountThenAwaitsReview() throws IOException {
        mine("13870000021");
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        File[] photos = certify();
        JSONObject sent = Mine.certification("13870000021");
        assertEquals("李雷", sent.getString("contact_name"));
        assertEquals("apply", sent.getString("status"));
        assertArrayEquals(Files.readAllBytes(photos[0].toPath()), fetch(sent.getString("id_card_front")));
        assertArrayEquals(Files.readAllBytes(photos[1].toPath()), fetch(sent.getString("id_card_back")));

        d.back();
        d.see("认证审核中, 认证过即可提现");
        assertFalse(d.find(R.id.btn_withdraw, View.class).isEnabled());
    }

    @Test
    public void aCertifiedWithdrawalWithinTheBalanceIsKeptAndListedOneAboveItRefused() {
        mine("13870000022");
        Mine.setDeposit("13870000022", 100);
        Mine.addIncome("13870000022", 20.5, "T1", "佣金", false);
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        d.see("120.50");
        assertEquals("20.50", d.find(R.id.txt_jiesaun_ing, TextView.class).getText().toString());
        certify();
        Mine.reviewCertification("13870000022", true);
        d.back();
        loaded();
        d.tap("我要提现");
        d.next(MyWithdrawActivity.class);
        d.idleUntil(() -> d.texts().contains("可提现余额100.00"));
        d.type(R.id.et_money, "150");
        d.tap("确认提现");
        d.idleUntil(() -> ShadowToast.showedToast("提现金额超出可提现余额"));
        d.type(R.id.et_money, "30");
        d.tap("确认提现");
        d.next(DialogIncomeApplySuccessActivity.class);
        assertEquals(70.0, Mine.deposit("13870000022"), 0.001);
        assertEquals("lilei@example.com", Mine.withdrawals("13870000022").get(0).getString("num"));

        d.click(R.id.img_id_close);
        d.next(MyIncomeOrWithdrawActivity.class);
        d.idleUntil(() -> "30.00".equals(d.find(R.id.txt_tixian_ing, TextView.class).getText().toString()));
        assertEquals("70.00", d.find(R.id.txt_tixian_done, TextView.class).getText().toString());
        d.tap("提现记录");
        d.next(MyWithDrawRecordsActivity.class);
        d.see("¥30.00");
        d.see("处理中");
        d.back();
        d.tap("资金明细");
        d.next(FundDetailsActivity.class);
        d.see("-30.00");
    }

    @Test
    public void aRefusedCertificationLeadsToTheFailedPageAndACertificationAgain() {
        mine("13870000023");
        d.scrollTo("我的资金");
        d.tap("我的资金");
        d.next(MyIncomeOrWithdrawActivity.class);
        certify();
        Mine.reviewCertification("13870000023", false);
        d.back();
        loaded();
        d.tap("我要提现");
        d.next(ApplyFailedActivity.class);
        d.tap("重新认证");
        d.next(MyCertifyActivity.class);
        assertEquals(View.GONE, d.screen().findViewById(R.id.layout_alipay).getVisibility());
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedToast("请填写真实姓名"));
        d.type(R.id.et_name, "李雷");
        d.type(R.id.et_id_no, "110105194912310021");
        d.click(R.id.tv_bar_right_title);
        d.idleUntil(() -> ShadowToast.showedToast("请填写有效的身份证号码"));
    }
}
