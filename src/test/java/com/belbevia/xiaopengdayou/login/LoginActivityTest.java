/*
 * Tests LoginActivity's SMS, cart and WeChat paths and holds the type helper that
 * BindPhoneActivityTest uses. When login is reached from an index screen entry, the started intent
 * carries where to go next, and after login the next screen shows up among shadowOf(index)'s
 * started activities. The SMS test watches the request button's text to record the countdown. The
 * WeChat test gets past the missing client by calling query_WXUserinfo directly, then finishes the
 * bind screen and hands its result back to LoginActivity by hand.
 */
package com.belbevia.xiaopengdayou.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.cart.BuyCartActivity;
import com.belbevia.xiaopengdayou.activity.longtour.MyUserinfoConfigActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

public class LoginActivityTest extends AppTestBase {

    /**
     * Sets the text directly, which fires any text watchers on the field but no key events.
     */
    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginFromTheMyTabGoesOnToTheEntryThatAskedForIt() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.radiobutton_my).performClick();
        // Idling lets the tab switch finish, so the user tab's address entry exists when it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.ll_my_address).performClick();
        Intent asked = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.editText_username, PHONE);
        final Button request = (Button) login.findViewById(R.id.button_req_smscode);
        final List<String> countdown = new ArrayList<>();
        // Records every text the button takes, so the whole countdown is captured even though the
        // fake clock runs it out at once.
        request.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                countdown.add(s.toString());
            }
        });
        request.performClick();
        // The button is disabled as soon as it is clicked, before the server answers.
        assertFalse(request.isEnabled());
        waitForToast("短信已经下发,请注意查收短信!");
        // the fake clock runs the countdown through at once
        waitUntil("the countdown's end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return request.isEnabled();
            }
        });
        // 61 texts in all: "60秒" down to "1秒" at indexes 0 to 59, then the plain label at index 60
        // when the button is enabled again.
        assertEquals(61, countdown.size());
        assertEquals("获取验证码(60秒)", countdown.get(0));
        assertEquals("获取验证码(1秒)", countdown.get(59));
        assertEquals("获取验证码", request.getText().toString());
        type(login, R.id.edit_sms, StandInServer.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("10001", savedUser().getUid());
        // Both the uid and a non-empty ukey must have been saved for the user.
        assertTrue(savedUser().getUkey().length() > 0);

        // The index screen reacts to the finished login through posted work, which idling runs
        // before its started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MyUserinfoConfigActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginFromTheHomeTabsCartIconOpensTheCart() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ImageView cart = (ImageView) index.findViewById(R.id.iv_cart);
        assertNotNull(cart.getDrawable());
        cart.performClick();
        Intent asked = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        // login(asked) returns an activity, and the cart screen must be that activity's next
        // start.
        assertEquals(BuyCartActivity.class.getName(),
                shadowOf(login(asked)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPhoneCodeOrRepeatedRequestShowTheCodesMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText_username, "1380000");
        login.findViewById(R.id.button_req_smscode).performClick();
        // The request button's message ends with a full stop, while the login button's message
        // below has none, so the two checks tell the buttons apart.
        assertEquals("请输入正确的手机号码。", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.editText_username, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.button_req_smscode).performClick();
        waitForToast("短信已经下发,请注意查收短信!");
        login.findViewById(R.id.button_req_smscode).performClick();
        // A second request while the countdown runs is refused with the time_limit string, read at
        // once without waiting.
        assertEquals(login.getString(R.string.time_limit), ShadowToast.getTextOfLatestToast());

        String code = StandInServer.lastSmsCode(PHONE);
        // Picks a code that differs from the one sent: "000000", or "111111" when "000000" is the
        // code sent.
        type(login, R.id.edit_sms, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        // A failed login saves no user.
        assertEquals(null, savedUser());
    }

    @Test
    public void weChatUserWithoutAPhoneBindsOneThenIsLoggedIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_wechat).performClick();
        // Robolectric has no WeChat client, so the tap stops at this toast.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        // where the code goes on once WeChat has given its user
        login.query_WXUserinfo(JSON.parseObject("{\"nickname\":\"微信妈妈\",\"unionid\":\"wx-union-1\",\"sex\":2}"),
                "wx-token", "wx-open-1", "wx-refresh", 7200);
        waitUntil("the phone binding screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivityForResult() != null;
            }
        });
        // The bind screen is started for a result, so its intent comes from the for-result queue.
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());

        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        // The WeChat nickname given to query_WXUserinfo is shown on the bind screen.
        assertEquals("微信妈妈", ((android.widget.TextView) bind.findViewById(R.id.nick)).getText().toString());
        // Uses a phone other than PHONE, with its own code read from lastSmsCode.
        String phone = "13900000001";
        type(bind, R.id.editText_username, phone);
        bind.findViewById(R.id.button_req_smscode).performClick();
        waitForToast("短信已经下发,请注意查收短信!");
        type(bind, R.id.edit_sms, StandInServer.lastSmsCode(phone));
        bind.findViewById(R.id.btn_login).performClick();
        waitUntil("the binding to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals(600, shadowOf(bind).getResultCode());

        // The bind screen's result intent is handed back by hand. On it, LoginActivity finishes
        // and saves a user with this phone and the WeChat nickname.
        shadowOf(login).receiveResult(bindIntent, 600, shadowOf(bind).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(phone, savedUser().getPhone_number());
        assertEquals("微信妈妈", savedUser().getUsername());
    }
}
