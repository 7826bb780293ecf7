/*
 * Exercises the three ways back into an account. UserFogetpasswdActivity takes a phone, an SMS
 * code and a new password in turn, and offers a mail reset. UserLoginActivity has its own phone
 * panel. Checks made on the screen show their toast at once, so those are asserted directly.
 * Answers from StandInServer come later and are awaited with waitForToast or waitForView. A reset
 * is proven by a password login with the new password.
 */
package com.belbevia.xiaopengdayou.account;

import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.open;
import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.passwordLogin;
import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.type;
import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.UserFogetpasswdActivity;
import com.belbevia.xiaopengdayou.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Password recovery by SMS code and by mail: UserFogetpasswdActivity and UserLoginActivity's panels. */
public class PasswordRecoveryTest extends AppTestBase {

    /**
     * Opened without logging in; recovery is meant for a user who cannot.
     */
    private static UserFogetpasswdActivity openRecovery() {
        return Robolectric.buildActivity(UserFogetpasswdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserFogetpasswdActivity.class)).setup().get();
    }

    /**
     * The next step's views exist only after the server has answered, so findViewById is polled
     * until it stops returning null.
     */
    private static void waitForView(final Activity activity, final int id) throws Exception {
        waitUntil("the next step", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id) != null;
            }
        });
    }

    @Test
    public void smsCodeStepsSetANewPasswordThatLogsIn() throws Exception {
        // The phone step: after the code is requested, the code step appears and shows the number
        // the code was sent to.
        UserFogetpasswdActivity recovery = openRecovery();
        type(recovery, R.id.editText_cellphone, PHONE);
        recovery.findViewById(R.id.button_reqcode).performClick();
        waitForView(recovery, R.id.editText_smscode);
        assertEquals(PHONE, ((TextView) recovery.findViewById(R.id.textview_sendcodecellphone)).getText().toString());

        // lastSmsCode reads the code StandInServer issued for this phone in the request just made.
        type(recovery, R.id.editText_smscode, StandInServer.lastSmsCode(PHONE));
        recovery.findViewById(R.id.button_submit).performClick();
        waitForView(recovery, R.id.editText_passwd1);
        type(recovery, R.id.editText_passwd1, "new_pass1");
        type(recovery, R.id.editText_passwd2, "new_pass2");
        recovery.findViewById(R.id.button_submitnewpasswd).performClick();
        // Two different passwords are caught on the screen before any request.
        assertEquals("两次输入的密码不相同!", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.editText_passwd2, "new_pass1");
        recovery.findViewById(R.id.button_submitnewpasswd).performClick();
        // The screen finishes only after the server has reset the password.
        waitForFinish(recovery);
        assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());

        assertTrue(passwordLogin(PHONE, "new_pass1").isFinishing());
    }

    @Test
    public void smsCodeStepsShowTheCodesMessages() throws Exception {
        UserFogetpasswdActivity recovery = openRecovery();
        // An empty phone is rejected on the screen; the unknown number reaches the server, which
        // answers with an error toast.
        recovery.findViewById(R.id.button_reqcode).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.editText_cellphone, "13900000009");
        recovery.findViewById(R.id.button_reqcode).performClick();
        waitForToast("该手机号未注册");

        type(recovery, R.id.editText_cellphone, PHONE);
        recovery.findViewById(R.id.button_reqcode).performClick();
        waitForView(recovery, R.id.editText_smscode);
        // Asking to resend right after the first send shows the time_limit string instead of
        // sending again.
        recovery.findViewById(R.id.button_resendcode).performClick();
        assertEquals(recovery.getString(R.string.time_limit), ShadowToast.getTextOfLatestToast());
        // Submitting with no code is rejected on the screen.
        recovery.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        String code = StandInServer.lastSmsCode(PHONE);
        // Picks a code sure to differ from the issued one: when the issued code is 123456, 654321
        // is typed instead; otherwise 123456.
        type(recovery, R.id.editText_smscode, code.equals("123456") ? "654321" : "123456");
        recovery.findViewById(R.id.button_submit).performClick();
        waitForToast("验证码错误");
    }

    @Test
    public void mailStepSendsTheResetMailAndCanSendItAgain() throws Exception {
        UserFogetpasswdActivity recovery = openRecovery();
        // Switches the screen to the mail step; idle runs the UI work that switch posts.
        recovery.findViewById(R.id.textView_findpasswdbymail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A value with no mail form is rejected on the screen; an unregistered address reaches the
        // server and is refused there.
        type(recovery, R.id.editText_email, "mama");
        recovery.findViewById(R.id.button_submitemail).performClick();
        assertEquals("请输入合法的电子邮件地址", ShadowToast.getTextOfLatestToast());
        type(recovery, R.id.editText_email, "nobody@kidtrip.example");
        recovery.findViewById(R.id.button_submitemail).performClick();
        waitForToast("该邮箱未注册");

        // A registered address brings up the sent-mail step with its resend button, and resending
        // shows the sent toast again.
        type(recovery, R.id.editText_email, "mama@kidtrip.example");
        recovery.findViewById(R.id.button_submitemail).performClick();
        waitForView(recovery, R.id.button_resendmail);
        recovery.findViewById(R.id.button_resendmail).performClick();
        waitForToast("重置密码的邮件已发到你的邮箱");
    }

    @Test
    public void loginScreensPhonePanelSetsANewPasswordThatLogsIn() throws Exception {
        // The same reset from UserLoginActivity: the forgotten-password link opens a panel on the
        // login screen itself.
        UserLoginActivity login = open();
        login.findViewById(R.id.textView_forgetpasswd).performClick();
        type(login, R.id.rp_editText_cellphone, PHONE);
        login.findViewById(R.id.btn_rp_sms).performClick();
        // Waiting for the sent toast makes sure lastSmsCode returns the code from this request.
        waitForToast("短信已经下发,请注意查收短信!");
        type(login, R.id.rp_editText_smscode, StandInServer.lastSmsCode(PHONE));
        type(login, R.id.rp_editText_passwd, "panel_pass2");
        login.findViewById(R.id.rp_submit).performClick();
        waitForToast("密码已重置，请用新密码登录");
        // After the reset, the panel gives way and the screen's title shows the login text again.
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_login)).getText().toString());

        assertTrue(passwordLogin(PHONE, "panel_pass2").isFinishing());
    }
}
