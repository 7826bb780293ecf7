/*
 * Robolectric tests of two forms reached from an activity. The team custom-made request checks
 * name and phone before it posts and finishes. The append form lists a ticket rule's options and
 * returns the chosen one as the activity result. type writes into the inner input of the
 * MyClearableEditText with the given id.
 */
package com.belbevia.xiaopengdayou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.AppendFormActivity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.TeamCustomMadeActivity;
import com.belbevia.xiaopengdayou.domain.TicketRule;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TeamAndAppendFormTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((MyClearableEditText) a.findViewById(id)).getEdittext_input().setText(text);
    }

    @Test
    public void teamRequestChecksItsFieldsAndPosts() throws Exception {
        GroupbuyDetailActivity detail = GroupbuyDetailTest.openDetail("101");
        detail.findViewById(R.id.rl_team_custom_made).performClick();
        final TeamCustomMadeActivity team = Robolectric.buildActivity(TeamCustomMadeActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        team.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(team, R.id.et_name, "王丽");
        // 12345 is a non-empty but too short phone number, so the name check passes, the phone
        // check fails and the form stays open.
        type(team, R.id.et_phone, "12345");
        team.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(team.isFinishing());

        type(team, R.id.et_phone, "13800000000");
        // Number of people and a description are filled along with a valid 11-digit phone before
        // the final submit, which finishes the form with 定制成功.
        type(team, R.id.et_num, "40");
        type(team, R.id.et_desc, "幼儿园大班秋游");
        team.findViewById(R.id.btn_submit).performClick();
        waitUntil("the team request", team::isFinishing);
        assertEquals("定制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appendFormHandsBackTheChosenValue() throws Exception {
        // The rule's options are given as one semicolon-separated value, S;M;L. The form lists
        // them one per row after the title from extend_name.
        TicketRule rule = new TicketRule();
        rule.setExtend_name("T恤尺码");
        rule.setExtend_value("S;M;L");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppendFormActivity.class);
        intent.putExtra("data", rule.getChooseInfo());
        intent.putExtra("title", rule.getExtend_name());
        AppendFormActivity form = Robolectric.buildActivity(AppendFormActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) form.findViewById(R.id.listview);
        String text = visibleText(list);
        assertTrue(text, text.contains("T恤尺码\nS\nM\nL\n"));

        // Rows are direct children of listview. Only the ll_item_choose row whose tv_append_form
        // reads M is clicked, which skips the title row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getId() == R.id.ll_item_choose
                    && "M".equals(((TextView) row.findViewById(R.id.tv_append_form)).getText().toString())) {
                row.performClick();
            }
        }
        // Clicking an option sets RESULT_OK and puts that option's text in the result extra.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("M", shadowOf(form).getResultIntent().getStringExtra("result"));
    }
}
