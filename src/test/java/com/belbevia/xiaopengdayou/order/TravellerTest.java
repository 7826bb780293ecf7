/*
 * Logs in, opens the ID-card list, then adds a card and edits it through IdentityAddActivity. Each
 * form's result is fed back into the list by hand with receiveResult, using the intent that
 * started the form, because the two activities are built separately. A toast is checked after each
 * local refusal and after the edit.
 */
package com.belbevia.xiaopengdayou.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.identity.IdentityAddActivity;
import com.belbevia.xiaopengdayou.activity.identity.IdentityCardActivity;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Travellers' ID cards: adding one (a wrong number refused) and changing it. */
public class TravellerTest extends AppTestBase {

    /**
     * Sets both fields through the EditText inside MyClearableEditText, then submits; the caller
     * checks the outcome, a toast or the form finishing.
     */
    private static void fill(IdentityAddActivity add, String name, String certNo) {
        ((MyClearableEditText) add.findViewById(R.id.edittext_name)).getEdittext_input().setText(name);
        ((MyClearableEditText) add.findViewById(R.id.edittext_identity_no)).getEdittext_input().setText(certNo);
        add.findViewById(R.id.button_submit).performClick();
    }

    @Test
    public void aCardIsAddedThenChangedAndTheListReadsItBack() throws Exception {
        login();
        Intent ci = new Intent(RuntimeEnvironment.getApplication(), IdentityCardActivity.class);
        ci.putExtra("cert_desc", "");
        ci.putExtra("needCert", 1);
        final IdentityCardActivity cards = Robolectric.buildActivity(IdentityCardActivity.class, ci).setup().get();
        // The header bar's right button starts the add form, whose intent is taken from the shadow
        // below.
        cards.findViewById(R.id.button_headbar_right).performClick();
        Intent ai = shadowOf(cards).getNextStartedActivity();
        final IdentityAddActivity add = Robolectric.buildActivity(IdentityAddActivity.class, ai).setup().get();
        // A three-digit number is refused on the spot with a toast, so the same form is filled
        // again next.
        fill(add, "李小鹏", "123");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // An 18-character number ending in X is accepted, and the form finishes once it is done.
        fill(add, "李小鹏", "11010519491231002X");
        waitUntil("the added card", add::isFinishing);
        shadowOf(cards).receiveResult(ai, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitUntil("the card", () -> visibleText(cards.getWindow().getDecorView()).contains("李小鹏"));

        // The edit icon starts IdentityAddActivity again; on this path success shows 修改成功.
        cards.findViewById(R.id.imageview_edit_cert).performClick();
        Intent ei = shadowOf(cards).getNextStartedActivity();
        final IdentityAddActivity edit = Robolectric.buildActivity(IdentityAddActivity.class, ei).setup().get();
        fill(edit, "李大鹏", "11010519491231002X");
        waitUntil("the changed card", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(cards).receiveResult(ei, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil("the changed name", () -> visibleText(cards.getWindow().getDecorView()).contains("李大鹏"));
        // The old name must be gone, so the edit changed the card instead of adding a second one.
        assertTrue(!visibleText(cards.getWindow().getDecorView()).contains("李小鹏"));
    }
}
