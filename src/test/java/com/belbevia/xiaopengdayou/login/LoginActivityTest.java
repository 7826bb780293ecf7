package com.belbevia.xiaopengdayou.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.longtour.MyUserinfoConfigActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

public class LoginActivityTest extends AppTestBase {

    /** Waits until the latest toast shows this text. */
    static void toastShows(final String text) throws Exception {
        waitUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static UserInfo savedUser() {
        String json = PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), "USERINFOJSONSTRING", "");
        return json.isEmpty() ? null : JSON.parseObject(json, UserInfo.class);
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsLoginFromTheMyTabGoesOnToTheEntryThatAskedForIt() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.radiobutton_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        index.findViewById(R.id.ll_my_address).performClick();
        Intent asked = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
        type(login, R.id.editText_username, PHONE);
        login.findViewById(R.id.button_req_smscode).performClick();
        assertFalse(login.findViewById(R.id.button_req_smscode).isEnabled());
        toastShows("短信已经下发,请注意查收短信!");
        type(login, R.id.edit_sms, StandInServer.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals("10001", savedUser().getUid());
        assertTrue(savedUser().getUkey().length() > 0);

        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MyUserinfoConfigActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPhoneCodeOrRepeatedRequestShowTheCodesMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editText_username, "1380000");
        login.findViewById(R.id.button_req_smscode).performClick();
        assertEquals("请输入正确的手机号码。", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.editText_username, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.button_req_smscode).performClick();
        toastShows("短信已经下发,请注意查收短信!");
        login.findViewById(R.id.button_req_smscode).performClick();
        assertEquals(login.getString(R.string.time_limit), ShadowToast.getTextOfLatestToast());

        String code = StandInServer.lastSmsCode(PHONE);
        type(login, R.id.edit_sms, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        toastShows("验证码错误");
        assertFalse(login.isFinishing());
        assertEquals(null, savedUser());
    }
}
