/*
 * Drives the phone-change screen for exchange codes in Robolectric, opened with isHavePhoneNumber
 * set. A submit with no phone is refused at once. A code request for PHONE is refused with a
 * server toast. A code request for NEW_PHONE succeeds, and StandInServer records the code it sent.
 * A submit with a wrong code is rejected, and a submit with the recorded code finishes the screen.
 * login() must run first, because the final check reads the phone from the user JSON stored in
 * preferences, and that is only read after the screen has finished.
 */
package com.belbevia.xiaopengdayou.myorders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ChangeEcodePhonenumberActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

public class ChangeEcodePhoneTest extends AppTestBase {

    private static final String NEW_PHONE = "13900000001";

    /** The screen as MyHomeUserdetailActivity opens it for a user with a phone. */
    static ChangeEcodePhonenumberActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeEcodePhonenumberActivity.class);
        intent.putExtra("isHavePhoneNumber", true);
        // setup() runs create, start and resume, so the returned activity already has its views
        // inflated and listeners set before any click.
        return Robolectric.buildActivity(ChangeEcodePhonenumberActivity.class, intent).setup().get();
    }

    @Test
    public void phoneForCodesChangesWithTheSmsCodeOnly() throws Exception {
        login();
        ChangeEcodePhonenumberActivity change = open();
        change.findViewById(R.id.button_submit).performClick();
        // The empty-form check needs no wait: the toast comes from a local check before any
        // request.
        assertEquals("请先输入手机号并获取验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.editText_phonenumber)).setText(PHONE);
        change.findViewById(R.id.button_reqsmscode).performClick();
        waitForToast("手机号已被使用");

        ((EditText) change.findViewById(R.id.editText_phonenumber)).setText(NEW_PHONE);
        change.findViewById(R.id.button_reqsmscode).performClick();
        // The code request completes asynchronously, so the test first polls until the server
        // holds a code for NEW_PHONE, then waits for the success toast.
        waitUntil("the SMS code", () -> StandInServer.lastSmsCode(NEW_PHONE) != null);
        waitForToast("短信验证码已经成功下发,请查收");

        ((EditText) change.findViewById(R.id.editText_smscode)).setText("000000".equals(StandInServer.lastSmsCode(NEW_PHONE))
                ? "111111" : "000000");
        // The code typed just above always differs from the sent one: if the server sent 000000
        // the test types 111111, otherwise 000000. So this submit must be rejected.
        change.findViewById(R.id.button_submit).performClick();
        waitForToast("验证码错误");

        ((EditText) change.findViewById(R.id.editText_smscode)).setText(StandInServer.lastSmsCode(NEW_PHONE));
        change.findViewById(R.id.button_submit).performClick();
        // The screen finishing is taken as the sign that the change went through. Only after that
        // is the stored user JSON read back.
        waitUntil("the screen closed", () -> change.isFinishing());
        UserInfo user = JSON.parseObject(PreferenceUtils.getPrefString(
                RuntimeEnvironment.getApplication(), "USERINFOJSONSTRING", ""), UserInfo.class);
        assertEquals(NEW_PHONE, user.getPhone_number());
    }
}
