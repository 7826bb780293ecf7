/*
 * Runs the app's start-up path under Robolectric. The splash is built, the main looper's clock is
 * advanced, and IndexActivity is built from the intent the splash started. After the home list
 * fills, its visible text is printed and its decor view is drawn to a PNG file.
 */
package com.belbevia.xiaopengdayou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android would, with the stand-in server up (not a test; README, "Start"):
 * SplashActivity goes on to IndexActivity, whose visible text is printed and whose screen is
 * saved as target/index-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock forward two seconds and runs everything that falls
        // due. Only after that is the intent SplashActivity started read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building from that intent gives IndexActivity the same component and extras the splash
        // sent.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        final View screen = index.getWindow().getDecorView();
        waitUntil("the home tab's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list view may not exist yet. More than two rows means the answered data has
                // reached its adapter.
                return screen.findViewById(R.id.list) != null
                        && ((android.widget.ListView) screen.findViewById(R.id.list)).getCount() > 2;
            }
        });
        // The extra second runs work posted after the list filled, so the printed text and the
        // drawing show the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + index.getClass().getSimpleName() + "\n" + visibleText(screen));

        // GraphicsMode NATIVE makes Robolectric draw real pixels. The bitmap takes the decor
        // view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws
        // FileNotFoundException when the target folder is missing.
        FileOutputStream out = new FileOutputStream("target/index-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: target/index-screen.png");
    }
}
