/*
 * Tests for the merchant detail screen, opened by UIHelper.goToShopDetail from the home screen.
 * openShop builds IndexActivity to start that call and then launches the intent it started. One
 * test checks a loaded shop's details, its activities and the map opened from its address; the
 * other checks the error message for an unknown id, and that the address then opens nothing.
 */
package com.belbevia.xiaopengdayou.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.IndexActivity;
import com.belbevia.xiaopengdayou.activity.MerchantsDetailActivity;
import com.belbevia.xiaopengdayou.activity.hotel.HotelMapActivity;
import com.belbevia.xiaopengdayou.util.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class MerchantTest extends BrowseTestBase {

    static MerchantsDetailActivity openShop(String sid) {
        // IndexActivity is only the screen the detail screen is started from; next then takes the
        // intent it started.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        UIHelper.goToShopDetail(index, sid, "场馆信息");
        return Robolectric.buildActivity(MerchantsDetailActivity.class,
                next(index, MerchantsDetailActivity.class)).setup().get();
    }

    @Test
    public void aShopShowsItsDetailsAndActivitiesAndItsAddressOpensTheMap() throws Exception {
        final MerchantsDetailActivity shop = openShop("501");
        waitUntil("the shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shop has loaded once its name fills tv_merchant_name.
                return "小鹏自然学堂".equals(((TextView) shop.findViewById(R.id.tv_merchant_name)).getText().toString());
            }
        });
        // The text is read from the whole detail area, so it holds both the transport line and the
        // shop's activity names.
        String shown = visibleText(shop.findViewById(R.id.vs_merchant_more_ormerchant_detail));
        assertTrue(shown, shown.contains("地铁 8 号线奥林匹克公园站 B 口"));
        assertTrue(shown, shown.contains("奥森公园亲子自然寻宝"));
        assertTrue(shown, shown.contains("周末亲子徒步：香山红叶"));

        shop.findViewById(R.id.ll_address).performClick();
        HotelMapActivity map = Robolectric.buildActivity(HotelMapActivity.class,
                next(shop, HotelMapActivity.class)).setup().get();
        // The map screen is given the shop's place; its first marker is read back from the Baidu
        // MapView.
        LatLng place = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().get(0).getPosition();
        // The tolerance of 1e-9 means the coordinates must come through exactly as 40.018 and
        // 116.397.
        assertEquals(40.018, place.latitude, 1e-9);
        assertEquals(116.397, place.longitude, 1e-9);
        assertTrue(visibleText(map.getWindow().getDecorView()).contains("小鹏自然学堂"));
    }

    @Test
    public void anUnknownShopShowsTheServersMessage() throws Exception {
        MerchantsDetailActivity shop = openShop("999");
        waitUntil("the error message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "商户不存在" is the server's message for id "999"; the wait ends when it is the
                // latest toast.
                return "商户不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // a tap on the address of a shop that did not load opens nothing, and the shop stays open
        shop.findViewById(R.id.ll_address).performClick();
        assertNull(shadowOf(shop).getNextStartedActivity());
        assertFalse(shop.isFinishing());
    }
}
