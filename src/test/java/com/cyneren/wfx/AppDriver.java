package com.cyneren.wfx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Goes through the app as a user does, one screen at a time. Robolectric's main looper is paused: network answers
 * are posted to it, so the driver lets it run, its clock going with real time, and runs the services it is asked to.
 */
public class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    /** The screens the user has gone through and not left, the current one first. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private ActivityController<? extends Activity> current;

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        /** The request code it was started for a result with, by the screen below it; -1 for none. */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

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

    /** From the mine page: the settings' 退出登录, confirmed, back to the login screen with its agreement ticked. */
    public void logOut() {
        scrollTo("设置");
        tap("设置");
        next(MySettingActivity.class);
        tap("退出登录");
        tap("确定");
        next(MobileLoginActivity.class);
        click(R.id.cb_agreement);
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

    /** Waits for the screen the current one starts, and shows it above it. */
    public Activity next() {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        int requestCode = -1;
        IntentForResult forResult = current == null ? null : shadowOf(screen()).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(started[0])) {
            requestCode = shadowOf(screen()).getNextStartedActivityForResult().requestCode;
        }
        return show(started[0], requestCode);
    }

    /** Presses the back key; a screen that closes on it goes, and the one below comes back. */
    public Activity back() {
        screen().onBackPressed();
        idleUntil(() -> true);
        return screen().isFinishing() ? up() : screen();
    }

    /**
     * Waits for the current screen to close, and brings back the one below it, handing it the result the closed
     * one set where it was started for one.
     */
    public Activity up() {
        idleUntil(() -> screen().isFinishing());
        Screen done = stack.pop();
        Activity closed = done.controller.get();
        done.controller.pause().stop().destroy();
        boolean starterGone = false;
        while (stack.size() > 1 && stack.peek().controller.get().isFinishing()) { // closed by the app while covered
            stack.pop().controller.destroy();
            starterGone = true;
        }
        current = stack.peek().controller;
        current.restart();
        if (done.requestCode >= 0 && !starterGone) {
            shadowOf(screen()).callOnActivityResult(done.requestCode, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        }
        current.resume();
        idleUntil(() -> true);
        return screen();
    }

    /** Runs a link of the app's own scheme (ylwfx:...) through its router, as a page or a push would. */
    public void route(String url) {
        WebViewProcessHelper.processInnerUrl(null, screen(), url, new BaseWebViewProcess());
        idleUntil(() -> true);
    }

    /** Waits until the screen (or a dialog over it) shows a text that holds the given one. */
    public void see(String part) {
        idleUntil(() -> text(part) != null);
    }

    /**
     * Taps the shown text that is (else holds) the given one: the text itself where it takes taps, else the
     * nearest view around it that does, or the list row it stands in.
     */
    public void tap(String part) {
        see(part);
        View v = text(part);
        for (View child = v; child != null; ) {
            ViewParent parent = child.getParent();
            if (child.isClickable()) { // a row that takes taps itself gets them, as a touch does
                child.performClick();
                idleUntil(() -> true);
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                idleUntil(() -> true);
                return;
            }
            child = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing takes a tap around \"" + part + "\" on " + screen().getClass().getSimpleName());
    }

    /** The shown text that is the given one, else the first that holds it. */
    private TextView text(String part) {
        TextView holder = null;
        for (View v : shown()) {
            if (!(v instanceof TextView)) continue;
            String s = ((TextView) v).getText().toString();
            if (s.equals(part)) return (TextView) v;
            if (holder == null && s.contains(part)) holder = (TextView) v;
        }
        return holder;
    }

    public void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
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

    /** Waits until the requests the screen made are answered and their answers shown. */
    public void loaded() {
        okhttp3.Dispatcher calls = com.rock.android.okhttpnetworkmanager.NetWorkManager.getClient().dispatcher();
        idleUntil(() -> ((java.util.concurrent.ThreadPoolExecutor) calls.executorService()).getActiveCount() == 0
                && calls.queuedCallsCount() == 0);
        idleUntil(() -> true);
    }

    public void type(int id, String text) {
        find(id, TextView.class).setText(text);
    }

    public void click(int id) {
        find(id, View.class).performClick();
        idleUntil(() -> true);
    }

    /** Waits until a view with the id is shown. */
    /** Taps the picker wheel's item that many rows below its middle one. */
    public void tapWheel(int id, int rows) {
        View wheel = find(id, View.class);
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f, x = wheel.getWidth() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> true);
    }

    public void shows(int id) {
        idleUntil(() -> {
            for (View v : shown()) if (v.getId() == id) return true;
            return false;
        });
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

    /** The views shown in the windows over the screen (dialogs, pop-ups), the top one first, then the screen's. */
    private List<View> shown() {
        List<View> views = new ArrayList<>();
        View decor = screen().getWindow().getDecorView();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i) != decor && activityOf(roots.get(i).getContext()) == screen()) walk(roots.get(i), views);
        }
        walk(decor, views);
        return views;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            return new ArrayList<>((List<View>) global.getClass().getMethod("getWindowViews").invoke(global));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The views shown in the tree, the root first. */
    public static List<View> shownIn(View root) {
        List<View> views = new ArrayList<>();
        walk(root, views);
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

    private Activity show(Intent intent) {
        return show(intent, -1);
    }

    /**
     * The old screen pauses and stops (and goes, if it finished); the new one comes up above it. A new task, or a
     * screen brought to the top that stands lower already, ends the screens above where it starts.
     */
    @SuppressWarnings("unchecked")
    private Activity show(Intent intent, int requestCode) {
        // an implicit intent (a rong:// conversation, an action) goes to the screen the manifest names for it
        if (intent.getComponent() == null) intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        Class<? extends Activity> type = (Class<? extends Activity>) load(intent.getComponent().getClassName());
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
                stack.pop();
            }
        }
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean below = false;
        for (Screen s : stack) below |= s.controller.get().getClass() == type;
        while (!stack.isEmpty() && (clearTask || clearTop && below && stack.peek().controller.get().getClass() != type)) {
            stack.pop().controller.destroy();
        }
        if (clearTop && below && !clearTask) {
            current = stack.peek().controller;
            current.newIntent(intent).restart().resume();
            idleUntil(() -> true);
            return current.get();
        }
        current = Robolectric.buildActivity(type, intent).setup();
        stack.push(new Screen(current, requestCode));
        return current.get();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Scrolls the shown lists item by item until a text that holds the given one shows. */
    public void scrollTo(String part) {
        idleUntil(() -> { // the rows may still be loading: scrolled through again until it shows
            for (View v : shown()) {
                RecyclerView.Adapter<?> rows = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
                int count = rows != null ? rows.getItemCount() : v instanceof AbsListView ? ((AbsListView) v).getCount() : 0;
                for (int i = 0; i < count && text(part) == null; i++) {
                    if (v instanceof RecyclerView) ((RecyclerView) v).scrollToPosition(i);
                    else ((AbsListView) v).setSelection(i);
                    idleUntil(() -> true);
                }
                if (text(part) != null) return true;
            }
            return false;
        });
    }

    /** WeChat's part: WeChat answers the app's request (login, share, pay) by starting the app's WeChat screen with the response. */
    public Activity wechatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        String screen = resp.getType() == com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_PAY_BY_WX ? "WXPayEntryActivity" : "WXEntryActivity";
        return show(new Intent().setClassName(app, app.getPackageName() + ".wxapi." + screen).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, wechat)));
    }

    /**
     * The device's part of a photo library: writes a small picture per name under the app's cache, lists them in the
     * media store the gallery screen reads, grants storage reading; returns the files.
     */
    public java.io.File[] placePhotos(String... names) {
        java.util.List<Object[]> rows = new ArrayList<>();
        java.io.File[] files = new java.io.File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new java.io.File(app.getCacheDir(), names[i]);
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000 | names[i].hashCode());
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(files[i])) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                out.write(names[i].getBytes()); // each picture's bytes differ
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            rows.add(new Object[]{i + 1, 1, "Camera", System.currentTimeMillis(), files[i].getPath(), names.length});
        }
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new ReadOnlyProvider() {
            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "bucket_id",
                        "bucket_display_name", "datetaken", "_data", "count"});
                for (Object[] row : rows) c.addRow(row);
                return c;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return "image/jpeg";
            }
        });
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        return files;
    }

    /** On the gallery screen: ticks the pictures at these places (as placed), taps 完成 and goes back with them. */
    public Activity pickPhotos(int... positions) {
        android.support.v7.widget.RecyclerView grid = find(R.id.galleryGridView, android.support.v7.widget.RecyclerView.class);
        for (int i : positions) {
            idleUntil(() -> grid.getChildCount() > i);
            grid.getChildAt(i).findViewById(R.id.galleryImage).performClick();
            idleUntil(() -> true);
        }
        tap("完成");
        return up();
    }

    /** The web view the screen shows (a page of the server's, in one of the app's web screens). */
    public android.webkit.WebView webView() {
        for (View v : shown()) if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        throw new AssertionError("no web view on " + screen().getClass().getSimpleName());
    }

    /**
     * The contacts app: the user allows the app to read contacts, taps the button that asks for a contact, and the
     * app gets back one contact with one phone number.
     */
    public void pickContact(int button, String name, String number) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Contacts.name = name;
        Contacts.number = number;
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
        click(button);
        Intent pick = shadowOf(screen()).getNextStartedActivity();
        Assert.assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "1")));
        idleUntil(() -> true);
    }

    /** Contacts not allowed: a tap on the button that asks for a contact opens no picker, as its numbers could not be read. */
    public void noContactPicker(int button) {
        click(button);
        Intent asked = shadowOf(screen()).getNextStartedActivity();
        Assert.assertTrue(asked == null || !Intent.ACTION_PICK.equals(asked.getAction()));
    }

    /**
     * The contacts provider pickContact answers from: one contact with one phone number. The picked contact is the
     * app's to read; its phone numbers only with the contacts permission.
     */
    public static class Contacts extends ReadOnlyProvider {
        static String name, number;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.toString().startsWith(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException("reading contacts needs " + android.Manifest.permission.READ_CONTACTS);
                }
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER});
                c.addRow(new Object[]{number});
                return c;
            }
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.ContactsContract.Contacts._ID,
                    android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER, android.provider.ContactsContract.Contacts.DISPLAY_NAME});
            c.addRow(new Object[]{"1", "1", name});
            return c;
        }
    }

    /** A provider the run stands in for, which the app only reads: writes change nothing. */
    public abstract static class ReadOnlyProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Waits for the app to hand a request to WeChat's client. */
    public void sentToWeChat() {
        idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent() != null && "com.tencent.mm".equals(started.getComponent().getPackageName());
        });
    }

    /** WeChat's client, as new as the SDK and signed by its maker, is on the device. */
    public void installWeChat() {
        try {
            android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
            weChat.packageName = "com.tencent.mm";
            java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
            weChat.applicationInfo = new android.content.pm.ApplicationInfo(); // a WeChat as new as the SDK
            weChat.applicationInfo.packageName = weChat.packageName;
            weChat.applicationInfo.metaData = new android.os.Bundle();
            weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
            weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
