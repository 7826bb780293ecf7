/*
 * Robolectric test of signing up for activity 103 through its form, and of where that sign-up then
 * shows: the detail's button and count, the free activity list and the sign-up users screen. A
 * second form built from the same intent checks that a repeat sign-up is refused. The field helper
 * reaches the inner EditText of the form's MyClearableEditText views, which is where text has to
 * be set.
 */
package com.belbevia.xiaopengdayou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivitySignUpUsersActivity;
import com.belbevia.xiaopengdayou.activity.ActivitySignupActivity;
import com.belbevia.xiaopengdayou.activity.FreeActivityListActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActivitySignupTest extends AppTestBase {

    /**
     * Casts the view with the given id to MyClearableEditText and returns its inner input. An id
     * naming some other view type fails with ClassCastException.
     */
    private static EditText field(ActivitySignupActivity form, int id) {
        return ((MyClearableEditText) form.findViewById(id)).getEdittext_input();
    }

    @Test
    public void signUpWithTheFormShowsInTheSignUpListAndOnTheDetail() throws Exception {
        login();
        GroupbuyDetailActivity detail = GroupbuyDetailTest.openDetail("103");
        detail.findViewById(R.id.btn_submit).performClick();
        Intent toForm = shadowOf(detail).getNextStartedActivity();
        final ActivitySignupActivity form = Robolectric.buildActivity(ActivitySignupActivity.class, toForm).setup().get();
        String text = visibleText(form.getWindow().getDecorView());
        assertTrue(text, text.contains("小鹏自然学堂") && text.contains("T恤尺码"));
        // The phone field starts filled with the logged-in PHONE, so only name and reason are
        // typed below.
        assertEquals(PHONE, field(form, R.id.edittext_phone).getText().toString());

        // Submitting before any field is filled stops at the missing real name.
        form.findViewById(R.id.button_signup).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        field(form, R.id.edittext_realname).setText("王丽");
        field(form, R.id.edittext_signreason).setText("孩子喜欢爬山");
        ((Spinner) form.findViewById(R.id.spinner_age)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_selfdefine)).setSelection(2);
        // The two spinners are moved to positions 1 and 2 before this second submit, which now
        // finishes the form.
        form.findViewById(R.id.button_signup).performClick();
        waitUntil("the sign-up", form::isFinishing);
        assertEquals("活动报名成功", ShadowToast.getTextOfLatestToast());

        detail = GroupbuyDetailTest.openDetail("103");
        Button submit = (Button) detail.findViewById(R.id.btn_submit);
        assertEquals("您已报名", submit.getText().toString());
        assertFalse(submit.isEnabled());
        assertTrue(visibleText(detail.getWindow().getDecorView()).contains("1人已报名"));
        final FreeActivityListActivity free = Robolectric.buildActivity(FreeActivityListActivity.class).setup().get();
        // The free list draws the count and its label as separate lines of visible text, hence the
        // newline in the expected text.
        waitUntil("the count on the free list",
                () -> visibleText(free.findViewById(R.id.listView_groupbuy)).contains("1\n人已报名"));

        detail.findViewById(R.id.ll_sign_up_users).performClick();
        final ActivitySignUpUsersActivity users = Robolectric.buildActivity(ActivitySignUpUsersActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitUntil("the sign-up in the list", () -> visibleText(users.getWindow().getDecorView()).contains("小鹏妈妈\n等待"));

        // toForm is reused to open a second form for the same activity. With the sign-up already
        // stored, submitting shows 您已报名 and the form stays open.
        final ActivitySignupActivity twice = Robolectric.buildActivity(ActivitySignupActivity.class, toForm).setup().get();
        field(twice, R.id.edittext_realname).setText("王丽");
        field(twice, R.id.edittext_signreason).setText("再报一次");
        twice.findViewById(R.id.button_signup).performClick();
        waitForToast("您已报名");
        assertFalse(twice.isFinishing());
    }
}
