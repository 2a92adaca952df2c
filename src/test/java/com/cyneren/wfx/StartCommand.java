package com.cyneren.wfx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.guide.GuideActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The start command (README; left out of the test run): the app from its launcher against the stand-in server, an
 * account created there as input, through guide, consent and login as a user would; prints each screen it reaches
 * with the texts it shows, and saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCommand {
    private final AppDriver d = new AppDriver();
    private int shots;

    @Test
    public void start() throws IOException {
        // Clears screenshots from an earlier run so the folder holds only this run's numbered
        // files. listFiles gives null while the folder doesn't exist yet, and the loop condition
        // allows for that.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        // The account must exist on the server before launch, because the login below types this
        // same mobile and password.
        ApiServer.createAccount("13900000000", "demo123", "演示用户");
        shot(d.launch());
        shot(d.next(GuideActivity.class));
        d.guide();
        shot(d.screen());
        d.click(R.id.startBtn);
        shot(d.next(MobileLoginActivity.class));
        d.click(R.id.btn_priv_confirm);
        d.type(R.id.editText_mobile, "13900000000");
        d.type(R.id.editText_password, "demo123");
        shot(d.screen());
        d.click(R.id.btnLogin);
        Activity main = d.next();
        // The main screen is shot only once the nickname shows, which is after its data has
        // arrived.
        d.idleUntil(() -> d.texts().contains("演示用户"));
        shot(main);
    }

    /**
     * Saves the screen as a PNG under target/screens, then prints its class name and every text it
     * shows.
     */
    private void shot(Activity screen) throws IOException {
        // The deadline is fixed once, so the loop idles the app for 500 ms of wall-clock time.
        long settled = System.currentTimeMillis() + 500; // animations end
        d.idleUntil(() -> System.currentTimeMillis() > settled);
        View decor = screen.getWindow().getDecorView();
        decor.jumpDrawablesToCurrentState(); // drawable transitions don't run here
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Shots are numbered from 01 in the order reached, so the fourth becomes
        // "04-MobileLoginActivity.png". Past 99 the number grows to three digits.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName()));
        // Creates the folder on the first shot of a run.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")");
        // Prints each text on one line. It is trimmed, and every line break with its surrounding
        // spaces becomes one space, so "a \n b" prints as "a b".
        for (String text : d.texts()) System.out.println("   " + text.trim().replaceAll("\\s*\n\\s*", " "));
    }
}
