/*
 * Checks the splash screen's two exits. Left alone, it starts IndexActivity and finishes, and the
 * home list then shows a show served by StandInServer. Left with back, it finishes and nothing is
 * started, even after its waiting time has passed.
 */
package com.belbevia.xiaopengdayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

public class StartTest extends AppTestBase {

    @Test
    public void splashGoesOnToTheHomeTabListingTheShows() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock two seconds so the splash's scheduled work runs before
        // its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so back from the home screen does not return to it.
        assertTrue(splash.isFinishing());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        final ListView list = (ListView) index.findViewById(R.id.list);
        waitUntil("the stand-in's shows on the home tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the list's visible text until it holds a show's title from StandInServer's
                // data.
                return visibleText(list).contains("小熊的森林音乐会");
            }
        });
    }

    @Test
    public void backOnTheSplashScreenLeavesTheAppWithoutOpeningTheHomeScreen() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Back is pressed before the clock moves, while the splash is still waiting.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Runs pause, stop and destroy first, so any cleanup in those callbacks happens before the
        // delayed work would fall due.
        controller.pause().stop().destroy();
        // Three seconds is more than the two seconds the first test needed, so an uncancelled
        // start would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
