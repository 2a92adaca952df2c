package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The account jobs from the launcher: update check, WeChat login, register and reset, profile, session, environment, membership. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppDriver d = new AppDriver();

    @After
    public void noNewRelease() {
        ApiServer.publishVersion("1.9.1.7", false, "");
    }

    /** A1: an optional update offered on start; "later" goes on to the guide. */
    @Test
    public void anOptionalUpdateIsOfferedAndLaterGoesOn() {
        ApiServer.publishVersion("1.9.2.0", false, "修复了一些问题");
        d.launch();
        d.see("新版本");
        d.see("修复了一些问题");
        d.tap("以后再说");
        d.next(GuideActivity.class);
    }

    /** A1: a forced update that is refused closes the start screen and goes nowhere. */
    @Test
    public void aRefusedForcedUpdateDoesNotGoOn() {
        ApiServer.publishVersion("2.0.0", true, "必须更新");
        d.launch();
        d.see("必须更新");
        d.tap("以后再说");
        d.idleUntil(() -> d.screen().isFinishing());
        assertTrue(d.screen() instanceof SplashActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
