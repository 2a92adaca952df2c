package com.cyneren.wfx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Goes through the app as a user does, one screen at a time. Robolectric's main looper is paused: network answers
 * are posted to it, so the driver lets it run, its clock going with real time, and runs the services it is asked to.
 */
public class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    private ActivityController<? extends Activity> current;

    public Activity screen() {
        return current.get();
    }

    /** Taps the app's icon. */
    public Activity launch() {
        return show(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));
    }

    /** A first start up to the login screen, its privacy consent agreed to. */
    public void toLogin() {
        launch();
        next(GuideActivity.class);
        guide();
        click(R.id.startBtn);
        next(MobileLoginActivity.class);
        click(R.id.btn_priv_confirm);
    }

    /** A first start through guide, consent and login; returns the screen the login leads to. */
    public Activity firstStart(String mobile, String password) {
        toLogin();
        login(mobile, password);
        return next();
    }

    public void login(String mobile, String password) {
        type(R.id.editText_mobile, mobile);
        type(R.id.editText_password, password);
        click(R.id.btnLogin);
    }

    /** Swipes through the guide pages to the last one. */
    public void guide() {
        ViewPager pager = find(R.id.vp_activity, ViewPager.class);
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            idleUntil(() -> true);
        }
    }

    public Activity next(Class<? extends Activity> expected) {
        Activity next = next();
        Assert.assertEquals(expected, next.getClass());
        return next;
    }

    /** Waits for the screen the current one starts, and shows it in its place. */
    public Activity next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return show(started[0]);
    }

    public void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runServices();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + screen().getClass().getSimpleName() + " " + texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void type(int id, String text) {
        find(id, TextView.class).setText(text);
    }

    public void click(int id) {
        find(id, View.class).performClick();
        idleUntil(() -> true);
    }

    /** The first shown view with the id. */
    public <T extends View> T find(int id, Class<T> type) {
        for (View v : shown()) if (v.getId() == id) return type.cast(v);
        throw new AssertionError("not shown on " + screen().getClass().getSimpleName() + ": " + app.getResources().getResourceName(id));
    }

    /** The texts the screen shows (a hint where a field is empty, no password), top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View v : shown()) {
            if (!(v instanceof TextView) || ((TextView) v).getTransformationMethod() instanceof PasswordTransformationMethod) continue;
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) texts.add(s.toString());
        }
        return texts;
    }

    private List<View> shown() {
        List<View> views = new ArrayList<>();
        walk(screen().getWindow().getDecorView(), views);
        return views;
    }

    private static void walk(View v, List<View> into) {
        if (!v.isShown()) return;
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** Services run as the system runs them: created once, then given each start. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<? extends Service>) load(name), i).create().get());
            }
            services.get(name).onStartCommand(i, 0, services.size());
        }
    }

    /** The old screen pauses and stops (and goes, if it finished); the new one comes up. */
    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) {
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) current.destroy();
        }
        current = Robolectric.buildActivity((Class<? extends Activity>) load(intent.getComponent().getClassName()), intent).setup();
        return current.get();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
