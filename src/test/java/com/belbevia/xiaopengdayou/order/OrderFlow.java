/*
 * Builds the intent that starts order step 1 for an activity, from the server's single-activity
 * answer. detail posts the request through XpdyClient with a parser that keeps the raw content. It
 * then idles the main looper until the handler has stored the answer, failing after 20 seconds.
 * step1Intent parses that JSON, copies its fields into a toOrderMap and adds the seat image as its
 * own extra.
 */
package com.belbevia.xiaopengdayou.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.XpdyConstant;
import com.belbevia.xiaopengdayou.activity.CreateOrderStep1Activity;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The way into the order steps: GroupbuyDetailActivity's buy button (toOrderPage) starts
 * CreateOrderStep1Activity with the "toOrderMap" it builds from the activity's detail answer.
 * This builds the same intent from the stand-in's detail answer.
 */
public final class OrderFlow {

    /**
     * Holds static helpers only; no instance is ever made.
     */
    private OrderFlow() {
    }

    /** The answer of API_ACTIVITY_GET_SINGLE_INFO for the activity, through XpdyClient. */
    public static JSONObject detail(String aid) throws Exception {
        // A one-slot array lets the anonymous handler hand the answer back to this method.
        final ApiRes[] answer = new ApiRes[1];
        // Bound to the main looper, so handleMessage runs only when the loop below idles that
        // looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = (ApiRes) msg.obj;
            }
        };
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("aid", aid);
        // The parser returns the content string unchanged, so the JSON is parsed in this method
        // rather than turned into app domain objects.
        XpdyClient.getIns().apiPost(XpdyConstant.API_ACTIVITY_GET_SINGLE_INFO, par, handler, 1,
                new ApiResParser() {
                    @Override
                    public Object toBusinessDomain(String content) {
                        return content;
                    }
                });
        // Deadline of 20 seconds from now. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (answer[0] == null) {
            // Idling runs the queued main-looper messages, which delivers the answer once it has
            // been posted. The sleep gives the request time to finish between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no detail answer");
            }
            Thread.sleep(20);
        }
        return JSONObject.parseObject(answer[0].getContent());
    }

    /** Step 1's intent as GroupbuyDetailActivity.toOrderPage builds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Intent step1Intent(String aid) throws Exception {
        JSONObject json = detail(aid);
        JSONObject info = json.getJSONObject("info");
        HashMap toOrderMap = new HashMap();
        toOrderMap.put("aid", aid);
        toOrderMap.put("title", info.getString("title"));
        toOrderMap.put("shipping_fee", json.getString("shipping_fee"));
        // ticketRules is added only when extend_field is present. It is copied into an ArrayList,
        // which is Serializable, as the map must be when it goes into the intent.
        if (json.containsKey("extend_field")) {
            toOrderMap.put("ticketRules", new java.util.ArrayList(JSONObject.parseArray(
                    json.getJSONArray("extend_field").toJSONString(),
                    com.belbevia.xiaopengdayou.domain.TicketRule.class)));
        }
        toOrderMap.put("intro", info.getJSONObject("content").getString("content"));
        toOrderMap.put("banner", info.getString("banner"));
        String type = json.getString("tickets_type");
        // A tickets_type of "1" reads tickets as an object. Any other value, including a missing
        // one, reads it as an array.
        toOrderMap.put("ticketsjson", "1".equals(type) ? json.getJSONObject("tickets").toJSONString()
                : json.getJSONArray("tickets").toJSONString());
        toOrderMap.put("tickets_type", type);
        toOrderMap.put("shape_type", json.getString("shape_type"));
        toOrderMap.put("is_cert", json.getString("is_cert"));
        toOrderMap.put("cert_desc", json.getString("cert_desc"));
        // The VIP price flag is always false in this map.
        toOrderMap.put("isAppVipPrice", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderStep1Activity.class);
        // The whole HashMap goes in as one Serializable extra under toOrderMap.
        intent.putExtra("toOrderMap", toOrderMap);
        intent.putExtra("seat_img", info.getString("seat_img"));
        return intent;
    }
}
