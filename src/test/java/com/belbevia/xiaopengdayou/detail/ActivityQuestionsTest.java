/*
 * Robolectric tests of asking a question about an activity: from the detail screen to the question
 * list, on to the question form, then back to the list and to the detail's count. A second test
 * checks that a blank question is turned away. Both tests call login() first. The first test keeps
 * the list's controller so it can pause the list while the form is open and restart it afterwards,
 * as happens when returning to a screen.
 */
package com.belbevia.xiaopengdayou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.ActivityAsklistActivity;
import com.belbevia.xiaopengdayou.activity.ActivityFeedbackActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ActivityQuestionsTest extends AppTestBase {

    @Test
    public void aQuestionPostedShowsInTheListAndItsCountOnTheDetail() throws Exception {
        login();
        final GroupbuyDetailActivity detail = GroupbuyDetailTest.openDetail("202");
        detail.findViewById(R.id.rl_buy_ask).performClick();
        // The click does not launch anything under Robolectric, so the started intent is taken
        // from the shadow and the list is built from it by hand. The same intent is reused at the
        // end as the request when the list's result is fed back to the detail.
        Intent toList = shadowOf(detail).getNextStartedActivity();
        final ActivityController<ActivityAsklistActivity> controller =
                Robolectric.buildActivity(ActivityAsklistActivity.class, toList).setup();
        final ActivityAsklistActivity list = controller.get();
        waitUntil("the empty list", () -> visibleText(list.getWindow().getDecorView()).contains("目前没有该活动的用户咨询"));

        list.findViewById(R.id.button_headbar_right).performClick();
        Intent toAsk = shadowOf(list).getNextStartedActivity();
        // Pausing and stopping the list here, then restarting and resuming it after the post,
        // walks it through going into the background. The list is expected to show the new
        // question only after that restart.
        controller.pause().stop();
        final ActivityFeedbackActivity ask = Robolectric.buildActivity(ActivityFeedbackActivity.class, toAsk).setup().get();
        ((EditText) ask.findViewById(R.id.editText_feedback)).setText("需要带午饭吗？");
        ask.findViewById(R.id.button_sumitquestion).performClick();
        waitUntil("the question posted", ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

        controller.restart().resume();
        waitUntil("the question in the list", () -> visibleText(list.getWindow().getDecorView()).contains("需要带午饭吗？"));
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("小鹏妈妈"));

        list.findViewById(R.id.imageView_headback).performClick();
        // Hands the list's result code and intent to the detail as the answer to toList. After
        // that, tv_msg reads 1, where a fresh activity's detail shows 0.
        shadowOf(detail).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void anEmptyQuestionIsRefused() throws Exception {
        login();
        // The form is started directly with only an aid extra. The text set next is three spaces,
        // so whitespace-only input counts as empty: the prompt toast shows and the form stays
        // open.
        Intent intent = new Intent().putExtra("aid", "203");
        ActivityFeedbackActivity ask = Robolectric.buildActivity(ActivityFeedbackActivity.class,
                intent.setClassName("com.belbevia.xiaopengdayou", ActivityFeedbackActivity.class.getName())).setup().get();
        ((EditText) ask.findViewById(R.id.editText_feedback)).setText("   ");
        ask.findViewById(R.id.button_sumitquestion).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
    }
}
