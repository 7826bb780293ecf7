package com.belbevia.xiaopengdayou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Base of the app's tests: they run under Robolectric with the stand-in server up, and wait for
 * the app's answers by idling the main looper (requests answer on other threads). Conscrypt is
 * left out: installed as the JVM's first provider, it breaks the JDK's TLS that the in-process
 * stand-in serves https with.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

    /**
     * One server per test class, started before its first test and stopped after its last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is checked after the condition, so a condition that turns true late still
        // gets one last look before the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Under Robolectric the main looper runs only when it is idled. Answers posted from
            // request threads are handled here, on the test thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Gives the request threads time to run between checks.
            Thread.sleep(20);
        }
    }

    /** The stand-in's user: phone and password (stubs/src/main/resources/standin/server/users.json). */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    /**
     * Logs the stand-in's user in through LoginActivity, as a person would: phone, SMS code,
     * login; returns once the app has saved the user.
     */
    protected static void login() throws Exception {
        login(null);
    }

    /** The same login, on a LoginActivity started with this intent; returns that activity. */
    protected static Activity login(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume, so its views exist.
        final Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText(PHONE);
        login.findViewById(R.id.button_req_smscode).performClick();
        // the answer, not an earlier code still unused
        waitForToast("短信已经下发,请注意查收短信!");
        ((EditText) login.findViewById(R.id.edit_sms)).setText(StandInServer.lastSmsCode(PHONE));
        // Login goes by SMS code, so PASSWORD plays no part here.
        login.findViewById(R.id.btn_login).performClick();
        // The login is done once the app has written USERINFOJSONSTRING, the key that savedUser
        // reads.
        waitUntil("the saved user", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return savedUser() != null;
            }
        });
        return login;
    }

    /** Waits until the latest toast shows this text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The user the app saved at login, or null. */
    protected static UserInfo savedUser() {
        String json = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "USERINFOJSONSTRING", "");
        // An empty string means no saved user. The key must match the one the app writes.
        return json.isEmpty() ? null : JSON.parseObject(json, UserInfo.class);
    }

    /** The text of every shown TextView under the view, in order, one per line. */
    protected static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
