/*
 * Tests BindPhoneActivity opened with QQ login data. qqBinding builds it with a QQData extra, and
 * each test types into the phone and code fields through LoginActivityTest.type. A valid phone
 * plus the code that StandInServer.lastSmsCode returns finishes the screen with result code 600
 * and a user_data JSON holding that phone's existing user. Bad input only raises toasts, and the
 * screen stays open.
 */
package com.belbevia.xiaopengdayou.login;

import static com.belbevia.xiaopengdayou.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

public class BindPhoneActivityTest extends AppTestBase {

    private static BindPhoneActivity qqBinding() {
        QQData qq = new QQData();
        qq.setOpenid("qq-open-1");
        qq.setAccess_token("qq-token");
        qq.setNickname("QQ爸爸");
        // Uses an empty face image, so no image address is involved.
        qq.setFace_image("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        intent.putExtra("qq_data", qq);
        return Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void qqLoginBoundToAKnownPhoneReturnsThatPhonesUser() throws Exception {
        final BindPhoneActivity bind = qqBinding();
        type(bind, R.id.editText_username, PHONE);
        bind.findViewById(R.id.button_req_smscode).performClick();
        waitForToast("短信已经下发,请注意查收短信!");
        // The code can only be read after the send toast, since it is the one issued by the
        // request just made.
        type(bind, R.id.edit_sms, StandInServer.lastSmsCode(PHONE));
        bind.findViewById(R.id.btn_login).performClick();
        waitUntil("the binding to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals(600, shadowOf(bind).getResultCode());
        // user_data is a JSON string, parsed with fastjson to reach user_info.uid.
        JSONObject answer = JSON.parseObject(shadowOf(bind).getResultIntent().getStringExtra("user_data"));
        assertEquals("10001", answer.getJSONObject("user_info").getString("uid"));
    }

    @Test
    public void wrongPhoneOrCodeShowsTheCodesMessages() throws Exception {
        BindPhoneActivity bind = qqBinding();
        // This ten-digit number is refused before any request, so the toast is read at once,
        // without waiting.
        type(bind, R.id.editText_username, "2380000000");
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.editText_username, PHONE);
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A wrong code is only refused after the server answers, so this toast is waited for and
        // the screen must stay open.
        type(bind, R.id.edit_sms, "12345");
        bind.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        assertFalse(bind.isFinishing());
    }
}
