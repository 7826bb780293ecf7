/*
 * Robolectric tests of the group-buy detail screen. They cover what the screen shows for an
 * activity, the merchant and FAQ sections opened on click, the buy path through login to order
 * step 1, combo tickets, liking and unliking, and the picture-and-text fragment after a reload.
 * openDetail is shared with the other detail and live-show tests. It builds the screen from an
 * intent carrying the aid and hands it back only once the title text is non-empty.
 */
package com.belbevia.xiaopengdayou.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.CreateOrderStep1Activity;
import com.belbevia.xiaopengdayou.activity.GroupbuyDetailActivity;
import com.belbevia.xiaopengdayou.activity.MyFavactivitylistActivity;
import com.belbevia.xiaopengdayou.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

public class GroupbuyDetailTest extends AppTestBase {

    /** Opens one activity's detail as UIHelper.goToActivityDetail does, once its answer shows. */
    static GroupbuyDetailActivity openDetail(String aid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupbuyDetailActivity.class);
        intent.putExtra("aid", aid);
        final GroupbuyDetailActivity detail = Robolectric.buildActivity(GroupbuyDetailActivity.class, intent)
                .setup().get();
        // A non-empty tv_title is taken as the sign that the detail's data has reached the screen.
        waitUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheActivityMerchantQuestionsAndLiveShows() throws Exception {
        GroupbuyDetailActivity detail = openDetail("101");
        String text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("奥森公园亲子自然寻宝\n跟着自然老师认识二十种植物"));
        // Price, the 门市价 label and ￥98 are checked as consecutive lines of visible text, so their
        // order on screen matters.
        assertTrue(text, text.contains("68\n门市价\n￥98"));
        assertTrue(text, text.contains("陶艺小课堂：捏一只小碗"));
        assertEquals("0", ((TextView) detail.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_live_show).getVisibility());

        // The merchant's name is absent until rl_shop is clicked. The main looper is then idled so
        // posted work runs before the text is read again.
        assertFalse(text.contains("小鹏自然学堂"));
        detail.findViewById(R.id.rl_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("小鹏自然学堂\n北京市朝阳区科荟路奥林匹克森林公园南门"));

        assertFalse(text.contains("下雨怎么办？"));
        // No idling follows this click, so the FAQ answer is expected to show as soon as the click
        // returns.
        detail.findViewById(R.id.rl_faq).performClick();
        text = visibleText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("下雨怎么办？小雨照常进行，大雨改期并提前一天短信通知。"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyGoesToLoginFirstThenOnToOrderStep1WithTheTickets() throws Exception {
        GroupbuyDetailActivity detail = openDetail("101");
        // With no user logged in, button_cart is GONE for 101; after login it is VISIBLE for 102
        // in the like test.
        assertEquals(View.GONE, detail.findViewById(R.id.button_cart).getVisibility());
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        // The login screen is only found after one second of looper time past the toast, so the
        // start is posted with a delay of at most that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        login();
        // Result code 101 from login makes the detail go straight on to order step 1 with the buy
        // request.
        shadowOf(detail).receiveResult(toLogin, 101, null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateOrderStep1Activity.class.getName(), next.getComponent().getClassName());
        // toOrderMap travels as a Serializable HashMap, hence the unchecked cast suppressed on the
        // method. For activity 101 it carries tickets_type 1.
        HashMap<String, Object> toOrder = (HashMap<String, Object>) next.getSerializableExtra("toOrderMap");
        assertEquals("101", toOrder.get("aid"));
        assertEquals("1", toOrder.get("tickets_type"));
        String step1 = visibleText(Robolectric.buildActivity(CreateOrderStep1Activity.class, next).setup().get()
                .getWindow().getDecorView());
        // Step 1 lists each date with its weekday, and the ticket types under 票种.
        assertTrue(step1, step1.contains("2030-06-01\n周六") && step1.contains("2030-06-02\n周日")
                && step1.contains("票种\n一大一小\n两大一小"));
    }

    @Test
    public void aComboActivityOffersItsTicketsByAttribute() throws Exception {
        login();
        GroupbuyDetailActivity detail = openDetail("204");
        detail.findViewById(R.id.btn_submit).performClick();
        String step1 = visibleText(Robolectric.buildActivity(CreateOrderStep1Activity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get().getWindow().getDecorView());
        // For activity 204 the step-1 screen groups tickets by two attributes, 场次 and 票档, instead
        // of one 票种 list.
        assertTrue(step1, step1.contains("场次\n上午场\n下午场\n票档\n90元票\n150元票"));
    }

    @Test
    public void likeShowsInTheFavouritesAndUnlikeTakesItOut() throws Exception {
        login();
        final GroupbuyDetailActivity detail = openDetail("102");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_cart).getVisibility());
        final TextView fav = (TextView) detail.findViewById(R.id.tv_fav);
        assertEquals("收藏", fav.getText().toString());
        fav.performClick();
        // tv_fav's text turns from 收藏 to 已收藏 once the like is stored, and back again on unlike.
        waitUntil("the like", () -> "已收藏".equals(fav.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        final MyFavactivitylistActivity favourites = Robolectric.buildActivity(MyFavactivitylistActivity.class).setup().get();
        waitUntil("the favourite", () -> visibleText(favourites.getWindow().getDecorView()).contains("陶艺小课堂：捏一只小碗"));

        // A freshly opened detail already reads 已收藏, so the liked state comes from the loaded
        // detail and not from the earlier screen.
        final TextView again = (TextView) openDetail("102").findViewById(R.id.tv_fav);
        assertEquals("已收藏", again.getText().toString());
        again.performClick();
        waitUntil("the unlike", () -> "收藏".equals(again.getText().toString()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadAfterLoginKeepsOnePictureAndTextPage() throws Exception {
        final GroupbuyDetailActivity detail = openDetail("101");
        ViewGroup pictureAndText = (ViewGroup) detail.findViewById(R.id.fl_webview);
        assertEquals(1, pictureAndText.getChildCount());
        // The fragment in fl_webview is kept so the reload can be recognised by a different
        // instance taking its place.
        final Fragment first = detail.getFragmentManager().findFragmentById(R.id.fl_webview);

        // a like without a user goes to login, and coming back from it reloads the detail
        detail.findViewById(R.id.tv_fav).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent toLogin = shadowOf(detail).getNextStartedActivity();
        login();
        shadowOf(detail).receiveResult(toLogin, 101, null);
        // Waiting for a new fragment instance and then finding one child still in fl_webview shows
        // that the reload replaces the picture-and-text page instead of adding a second.
        waitUntil("the reloaded detail", () -> detail.getFragmentManager().findFragmentById(R.id.fl_webview) != first);
        assertEquals(1, pictureAndText.getChildCount());
    }
}
