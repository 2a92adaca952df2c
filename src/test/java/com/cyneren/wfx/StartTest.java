package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabWidget;
import android.widget.TextView;

import com.cyneren.wfx.module.EnterpriseMainTabHostActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.login.VipPermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The app from its launcher against the stand-in server: the start job, a refused login, the membership gate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void firstStartLogsInToTheMainScreenAndTheNextStartGoesStraightThere() {
        ApiServer.createAccount("13800000001", "secret1", "小明");
        assertEquals(EnterpriseMainTabHostActivity.class, d.firstStart("13800000001", "secret1").getClass());
        assertMainScreen();

        // A second launch in the same test: the kept login leads straight to the main screen, with
        // no guide or login.
        d.launch();
        d.next(EnterpriseMainTabHostActivity.class);
        assertMainScreen();
    }

    /** The tabs init-info names; the first shows its page (the supplier's title, the user's nickname). */
    private void assertMainScreen() {
        // Waits for both texts, because the tab pages fill from server data after the activity
        // starts.
        d.idleUntil(() -> d.texts().contains("本地供货商") && d.texts().contains("小明"));
        TabWidget tabs = d.find(android.R.id.tabs, TabWidget.class);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.text)).getText().toString());
        }
        // Both the labels and their order must match the tabs init-info names.
        assertEquals(Arrays.asList("首页", "商品", "动态", "我的"), labels);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnTheLoginScreen() {
        ApiServer.createAccount("13800000002", "secret2", "小红");
        d.toLogin();
        d.login("13800000002", "wrong");
        // The toast follows the server's reply, so the test idles until it has shown.
        d.idleUntil(() -> ShadowToast.showedToast("手机号或密码错误"));
        // No activity was started and the login screen isn't finishing, so a refused login leaves
        // the user where they are.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(d.screen() instanceof MobileLoginActivity);
        assertFalse(d.screen().isFinishing());
    }

    /** Kept in "apply" with the supplier's membership switch on: the purchase page, on login and on the next start. */
    @Test
    public void anAppliedAccountWithMembershipOnLandsOnThePurchasePage() {
        ApiServer.createAccount("13800000003", "secret3", "小刚");
        // Set before the first start, so the login itself already routes by this status and
        // switch.
        ApiServer.setSupplierStatus("13800000003", "apply", 1);
        assertEquals(VipPermissionActivity.class, d.firstStart("13800000003", "secret3").getClass());

        // The kept login routes to the purchase page again on the next start.
        d.launch();
        d.next(VipPermissionActivity.class);
    }
}
