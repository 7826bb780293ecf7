package com.belbevia.xiaopengdayou.usercentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.RootApp;
import com.belbevia.xiaopengdayou.activity.FeedBackActivity;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MessagePushConfigActivity;
import com.belbevia.xiaopengdayou.activity.MyAboutActivity;
import com.belbevia.xiaopengdayou.activity.MyConfigActivity;
import com.belbevia.xiaopengdayou.activity.MyShareconfigActivity;
import com.belbevia.xiaopengdayou.activity.WebviewActivity;
import com.belbevia.xiaopengdayou.util.PreferenceUtils;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** MyConfigActivity and what it opens: push settings, about, feedback; MyShareconfigActivity. */
public class SettingsTest extends UserCentreTestBase {

    private MyConfigActivity config;

    @Before
    public void openSettings() {
        IndexActivity index = openMyTab();
        config = clickToOpen(index, index.findViewById(R.id.imageView_config), MyConfigActivity.class);
    }

    @Test
    public void showsTheVersionAndTheCacheSize() {
        assertEquals("1.0", ((TextView) config.findViewById(R.id.textview_version)).getText().toString());
        assertFalse(((TextView) config.findViewById(R.id.cacheSize)).getText().toString().isEmpty());
    }

    @Test
    public void theImageOnWifiSwitchIsKept() {
        ToggleButton wifi = (ToggleButton) config.findViewById(R.id.switchView);
        boolean was = wifi.isChecked();
        wifi.performClick();
        assertEquals(!was, PreferenceUtils.getPrefBoolean(config, "WIFIPIC", was));
        assertEquals(!was, RootApp.sharedpreferences_wifipic);
        MyConfigActivity again = Robolectric.buildActivity(MyConfigActivity.class).setup().get();
        assertEquals(!was, ((ToggleButton) again.findViewById(R.id.switchView)).isChecked());
    }

    @Test
    public void clearingTheCacheSaysSoAfterHalfASecond() throws Exception {
        config.findViewById(R.id.cache).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForToast("清理完毕！");
    }

    @Test
    public void sharingTheAppReportsTheCancelledShare() throws Exception {
        config.findViewById(R.id.shared).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        waitForToast("取消分享");
    }

    @Test
    public void theUpdateCheckSaysThereIsNone() throws Exception {
        config.findViewById(R.id.ll_config_update).performClick();
        waitForToast("没有更新");
    }

    @Test
    public void thePushSwitchIsKeptAndTurnsPushOnAgain() {
        MessagePushConfigActivity push = clickToOpen(config, config.findViewById(R.id.ll_config_message),
                MessagePushConfigActivity.class);
        ToggleButton on = (ToggleButton) push.findViewById(R.id.switchView_pushmessage);
        assertTrue(on.isChecked());
        on.performClick();
        MessagePushConfigActivity again = Robolectric.buildActivity(MessagePushConfigActivity.class).setup().get();
        ToggleButton off = (ToggleButton) again.findViewById(R.id.switchView_pushmessage);
        assertFalse(off.isChecked());
        off.performClick();
        assertTrue(PushAgent.getInstance(again).isEnabled());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndFeedback() {
        MyAboutActivity about = clickToOpen(config, config.findViewById(R.id.ll_config_about), MyAboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.textView_version)).getText().toString());
        WebviewActivity agreement = clickToOpen(about, about.findViewById(R.id.ll_agreement), WebviewActivity.class);
        assertTrue(agreement.getIntent().getStringExtra("url").contains("login_agreements"));
        clickToOpen(about, about.findViewById(R.id.ll_feed_back), FeedBackActivity.class);
    }

    @Test
    public void feedbackWantsTextThenPostsItAndCloses() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.button_submit).performClick();
        waitForToast("请输入您的意见");
        ((EditText) feedback.findViewById(R.id.editText_feedback)).setText("希望多一些周末的亲子活动");
        feedback.findViewById(R.id.button_submit).performClick();
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theShareRowOpensShareSettingsWithTheirPlatforms() {
        MyShareconfigActivity share = clickToOpen(config, config.findViewById(R.id.ll_config_share),
                MyShareconfigActivity.class);
        String text = visibleText(share.findViewById(android.R.id.content));
        assertTrue(text, text.contains("微信") && text.contains("QQ"));
    }
}
