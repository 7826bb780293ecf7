/*
 * Tests for the login screen, run under Robolectric, covering password login, validation messages,
 * phone registration with an SMS code, the password-reset email panel and QQ login. Every test
 * opens a fresh UserLoginActivity through open(), fills fields with type(), clicks the buttons,
 * and then checks toasts, the saved user from savedUser(), stored preferences or the next started
 * activity. Requests that are answered later are awaited with waitUntil conditions, such as the
 * login button becoming enabled again or the screen finishing. The registration tests read the SMS
 * code from StandInServer.lastSmsCode, so a request for a code must come before that read.
 */
package com.belbevia.xiaopengdayou.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.UserLoginActivity;
import com.belbevia.xiaopengdayou.domain.UserInfo;
import com.belbevia.xiaopengdayou.selfview.PasswordInput;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

public class UserLoginActivityTest extends AppTestBase {

    /** Types into an EditText, or into the field of a PasswordInput. */
    static void type(Activity activity, int id, String text) {
        // A PasswordInput wraps its EditText, so the text goes to getEditText(); any other view
        // must be an EditText, or the cast throws ClassCastException.
        View v = activity.findViewById(id);
        (v instanceof PasswordInput ? ((PasswordInput) v).getEditText() : (EditText) v).setText(text);
    }

    static void waitForFinish(final Activity activity) throws Exception {
        waitUntil("the screen to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is true once the activity has called finish(), for example after a
                // successful registration.
                return activity.isFinishing();
            }
        });
    }

    static UserLoginActivity open() {
        // setup() takes the activity through create, start and resume, so its views are in place
        // and clickable when this returns.
        return Robolectric.buildActivity(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)).setup().get();
    }

    /** Password login on UserLoginActivity; returns the screen once the request is answered. */
    static UserLoginActivity passwordLogin(String name, String password) throws Exception {
        final UserLoginActivity login = open();
        type(login, R.id.editText_username, name);
        type(login, R.id.editText_passwd, password);
        login.findViewById(R.id.button_login).performClick();
        // The login button being enabled again is taken as the sign that the answer has arrived;
        // the method returns without checking whether the login succeeded, so callers assert that
        // themselves.
        waitUntil("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(R.id.button_login).isEnabled();
            }
        });
        return login;
    }

    @Test
    public void passwordLoginSavesTheUserAndItsName() throws Exception {
        // PASSWORD comes from AppTestBase and is the right password for this name, so the login
        // must succeed.
        UserLoginActivity login = passwordLogin("mama@kidtrip.example", PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals("10001", savedUser().getUid());
        // The name used to log in is kept under "lastcommonusername"; the empty default makes a
        // missing key fail the assertion instead of returning null.
        assertEquals("mama@kidtrip.example", PreferenceUtils.getPrefString(login, "lastcommonusername", ""));
        // the next time the name is filled in
        assertEquals("mama@kidtrip.example",
                ((EditText) open().findViewById(R.id.editText_username)).getText().toString());
    }

    @Test
    public void emptyFieldsOrAWrongPasswordShowTheCodesMessages() throws Exception {
        // The first two messages are checked right after the click with no wait, so the
        // empty-field checks run on the screen itself before any request is sent.
        UserLoginActivity login = open();
        login.findViewById(R.id.button_login).performClick();
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_username, PHONE);
        login.findViewById(R.id.button_login).performClick();
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

        // A password of "654321" for PHONE gets the server's error toast; the screen stays open
        // and no user is saved.
        login = passwordLogin(PHONE, "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(savedUser());
    }

    @Test
    public void phoneRegistrationWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        UserLoginActivity reg = open();
        // tv_register switches the screen to the registration form, whose fields are then filled
        // in on the same activity.
        reg.findViewById(R.id.tv_register).performClick();
        String phone = "13900000002";
        type(reg, R.id.editText_cellphone, phone);
        reg.findViewById(R.id.button_req_smscode).performClick();
        waitForToast("短信已经下发,请注意查收短信!");
        // The code has to be read after the toast wait, because it exists only once the code
        // request has been answered.
        type(reg, R.id.editText_smscode, StandInServer.lastSmsCode(phone));
        type(reg, R.id.re_editText_passwd, "abc_123");
        reg.findViewById(R.id.btn_register).performClick();
        waitForFinish(reg);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, savedUser().getPhone_number());
        // A successful registration starts IndexActivity as well as finishing the login screen.
        assertEquals(IndexActivity.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

        // The saved user JSON is removed so that the next login starts without the user that
        // registration saved.
        PreferenceUtils.removeKey(reg, "USERINFOJSONSTRING");
        assertTrue(passwordLogin(phone, "abc_123").isFinishing());
        assertEquals(phone, savedUser().getPhone_number());
    }

    @Test
    public void registrationMistakesShowTheCodesMessages() throws Exception {
        UserLoginActivity reg = open();
        reg.findViewById(R.id.tv_register).performClick();
        type(reg, R.id.editText_cellphone, PHONE);
        reg.findViewById(R.id.button_req_smscode).performClick();
        // PHONE is already registered, so the SMS code request is refused with that message.
        waitForToast("该手机号已注册");

        String phone = "13900000003";
        type(reg, R.id.editText_cellphone, phone);
        // Register is clicked before any code was entered, so the missing-code message comes at
        // once with no request.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.editText_smscode, "123456");
        type(reg, R.id.re_editText_passwd, "abc");
        // "abc" is too short for the password rule, so its message comes even though a code was
        // typed.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("密码必须为6-30位字母,数字,下划线组合", ShadowToast.getTextOfLatestToast());

        reg.findViewById(R.id.button_req_smscode).performClick();
        waitForToast("短信已经下发,请注意查收短信!");
        String code = StandInServer.lastSmsCode(phone);
        // Whatever code was really sent, the code typed here differs from it: "654321" when the
        // real code is "123456", otherwise "123456", so the server must answer with its code
        // error.
        type(reg, R.id.editText_smscode, code.equals("123456") ? "654321" : "123456");
        type(reg, R.id.re_editText_passwd, "abc123");
        reg.findViewById(R.id.btn_register).performClick();
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void emailPanelSendsTheResetMail() throws Exception {
        UserLoginActivity login = open();
        // Forget password and then tv_register bring up the email form this test uses.
        login.findViewById(R.id.textView_forgetpasswd).performClick();
        login.findViewById(R.id.tv_register).performClick();
        type(login, R.id.editText_email, "nobody@kidtrip.example");
        login.findViewById(R.id.rt_email_submit).performClick();
        waitForToast("该邮箱未注册");

        type(login, R.id.editText_email, "mama@kidtrip.example");
        login.findViewById(R.id.rt_email_submit).performClick();
        waitForToast("重置密码的邮件已发到你的邮箱");
        View sent = login.findViewById(R.id.tv_send_ok_msg);
        assertEquals(View.VISIBLE, sent.getVisibility());
        // The confirmation text shown names the address the mail was sent to.
        assertTrue(visibleText(sent).contains("mama@kidtrip.example"));
    }

    @Test
    public void qqLoginEndsWithItsStandInsCancelAndCanStartAgain() throws Exception {
        UserLoginActivity login = open();
        // The second click checks that QQ login can be started again after a cancel; neither click
        // saves a user.
        login.findViewById(R.id.ll_qqlogin).performClick();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_qqlogin).performClick();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertNull(savedUser());
    }
}
