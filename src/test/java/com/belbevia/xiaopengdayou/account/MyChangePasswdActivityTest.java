/*
 * Drives MyChangePasswdActivity after a login. The form is checked on the screen before any
 * request, each mistake giving its own toast. A valid form goes to the server, which either
 * rejects the old password or changes it. After a change, the old password no longer logs in and
 * the new one does. Login helpers come from UserLoginActivityTest.
 */
package com.belbevia.xiaopengdayou.account;

import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.passwordLogin;
import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.type;
import static com.belbevia.xiaopengdayou.account.UserLoginActivityTest.waitForFinish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.MyChangePasswdActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyChangePasswdActivityTest extends AppTestBase {

    /**
     * The screen is opened only after login() has saved a user, since the change is made for the
     * logged-in account.
     */
    private static MyChangePasswdActivity open() throws Exception {
        login();
        return Robolectric.buildActivity(MyChangePasswdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyChangePasswdActivity.class)).setup().get();
    }

    /**
     * Fills all three fields, then clicks submit; the screen checks them only on that click.
     */
    private static void fill(MyChangePasswdActivity change, String old, String new1, String new2) {
        type(change, R.id.edittext_oldpasswd, old);
        type(change, R.id.edittext_newpasswd1, new1);
        type(change, R.id.edittext_newpasswd2, new2);
        change.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void changedPasswordThenLogsIn() throws Exception {
        MyChangePasswdActivity change = open();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.textView_headbartitle)).getText().toString());
        fill(change, PASSWORD, "changed_1", "changed_1");
        // The screen finishes itself once the server accepts the change.
        waitForFinish(change);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Removing the saved user makes the following password logins start logged out.
        PreferenceUtils.removeKey(change, "USERINFOJSONSTRING");
        // A failed login leaves its activity open; a successful one finishes it.
        assertFalse(passwordLogin(PHONE, PASSWORD).isFinishing());
        assertTrue(passwordLogin(PHONE, "changed_1").isFinishing());
    }

    @Test
    public void mistakesShowTheCodesMessages() throws Exception {
        MyChangePasswdActivity change = open();
        // Every check up to the mismatch is made on the screen without a request, so the toast is
        // already there and is asserted at once. The inputs go empty fields, missing new password,
        // a new password with a hyphen and five characters, then two new passwords that differ.
        fill(change, "", "", "");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        fill(change, "wrong_old", "", "");
        assertEquals("请填写新密码", ShadowToast.getTextOfLatestToast());
        fill(change, "wrong_old", "ab-12", "ab-12");
        assertEquals("密码必须为6-30位字母,数字,下划线组合", ShadowToast.getTextOfLatestToast());
        fill(change, "wrong_old", "abc_123", "abc_124");
        assertEquals("两次输入的新密码不相同!", ShadowToast.getTextOfLatestToast());
        // Only now does a request go out, so the server's answer is awaited; the rejected old
        // password keeps the screen open.
        fill(change, "wrong_old", "abc_123", "abc_123");
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
    }
}
