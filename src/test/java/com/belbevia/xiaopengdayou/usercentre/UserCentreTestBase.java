package com.belbevia.xiaopengdayou.usercentre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** What the user-centre tests share: the "my" tab of IndexActivity, screens it starts, toasts. */
public abstract class UserCentreTestBase extends AppTestBase {

    /** IndexActivity with its fourth tab ("my") chosen. */
    protected static IndexActivity openMyTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.radiobutton_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /** Clicks the view and builds the activity that the click started, of the expected class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T clickToOpen(Activity from, View view, Class<T> expected) {
        view.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Posts through the app's XpdyClient and waits for the answer (setting up the server's data). */
    protected static void post(String url, String... keyValues) throws Exception {
        HashMap<String, String> par = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            par.put(keyValues[i], keyValues[i + 1]);
        }
        final List<Message> answers = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        };
        XpdyClient.getIns().apiPost(url, par, handler, 1, new ApiResParser() {
            @Override
            public Object toBusinessDomain(String content) {
                return content;
            }
        });
        waitUntil("the answer of " + url, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
    }

    protected static void waitForText(final View view, final String text) throws Exception {
        waitUntil("the text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visibleText(view).contains(text);
            }
        });
    }
}
