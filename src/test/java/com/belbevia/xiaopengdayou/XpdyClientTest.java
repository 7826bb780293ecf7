/*
 * Posts real requests through XpdyClient to the StandInServer and checks how the answers reach a
 * Handler on the main looper. A plain post arrives under its own message id with the parser's
 * object inside an ApiRes. A flagged post arrives wrapped in a RequestResult. An error answer
 * carries an XpdyServerError, and DoBusinessjob then shows its message as a toast instead of
 * calling the domain callback.
 */
package com.belbevia.xiaopengdayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belbevia.xiaopengdayou.activity.base.ApiRes;
import com.belbevia.xiaopengdayou.activity.base.ApiResParser;
import com.belbevia.xiaopengdayou.domain.RequestResult;
import com.belbevia.xiaopengdayou.domain.XpdyServerError;
import com.belbevia.xiaopengdayou.login.LoginActivity;
import com.belbevia.xiaopengdayou.show.ShowIndexData;
import com.belbevia.xiaopengdayou.util.XpdyClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/** XpdyClient's signed posts and how their answers reach a screen's handler. */
public class XpdyClientTest extends AppTestBase {

    /**
     * Filled only on the main looper, which waitUntil idles, so the test thread reads it between
     * idles.
     */
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is stored for
            // later asserts.
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Returns as soon as one message arrives; each test makes a single request.
     */
    private void waitForAnswer() throws Exception {
        waitUntil("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        });
    }

    @Test
    public void signedPostDeliversTheParsedAnswerUnderItsMessageId() throws Exception {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("city_id", "1");
        par.put("page", "1");
        // Message id 7 and this parser go with the request; the parser turns the answer's content
        // into ShowIndexData on XpdyClient's side.
        XpdyClient.getIns().apiPost(XpdyConstant.API_OTHER_YANCHU_INDEX_RECOMMEND, par, handler, 7,
                new ApiResParser() {
                    @Override
                    public Object toBusinessDomain(String content) {
                        return JSON.parseObject(content, ShowIndexData.class);
                    }
                });
        waitForAnswer();
        assertEquals(7, messages.get(0).what);
        // obj is the ApiRes, whose business domain is what toBusinessDomain returned.
        ShowIndexData shows = (ShowIndexData) ((ApiRes) messages.get(0).obj).getBusinessDomain();
        assertFalse(shows.getYanchu_recommand().getYanchu_list().isEmpty());
    }

    @Test
    public void anErrorAnswerComesAsServerErrorAndDoBusinessjobShowsItsMessage() throws Exception {
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("phone_num", PHONE);
        par.put("invitation", "000000");
        // The flag "login" travels with the request and comes back in the RequestResult, beside
        // the message id 201.
        XpdyClient.getIns().apiPostFlag(XpdyConstant.API_LOGIN_BY_SMSCODE, par, handler, 201,
                new ApiResParser() {
                    @Override
                    public Object toBusinessDomain(String content) {
                        return content;
                    }
                }, "login");
        waitForAnswer();
        // A flagged post always arrives as 9999, carrying the real message id and the flag.
        assertEquals(9999, messages.get(0).what);
        // The wrapper holds the real id, the flag and the ApiRes in getObj.
        RequestResult result = (RequestResult) messages.get(0).obj;
        assertEquals(201, result.getMessageID());
        assertEquals("login", result.getFlag());
        ApiRes res = (ApiRes) result.getObj();
        // On an error answer the ApiRes holds an XpdyServerError instead of the parser's result.
        assertTrue(res.getBusinessDomain() instanceof XpdyServerError);
        String shown = ((XpdyServerError) res.getBusinessDomain()).getError_msg();

        // A one-element array so the anonymous class can set a value the test reads afterwards.
        final boolean[] domainHandled = {false};
        // Builds the plain message a screen's handler receives: id 201 with the ApiRes as obj.
        Message msg = Message.obtain(handler, 201, res);
        new DoBusinessjob() {
            @Override
            public void doBusinessjob(String content, JSONObject jsonres) {
            }

            @Override
            public void doBusinessjobUseDomain(ApiRes apiRes) {
                domainHandled[0] = true;
            }
        }.dojob(msg, Robolectric.buildActivity(LoginActivity.class).setup().get());
        // The error path must not reach doBusinessjobUseDomain, and the toast must be exactly the
        // server's error_msg.
        assertFalse(domainHandled[0]);
        assertEquals(shown, ShadowToast.getTextOfLatestToast());
    }
}
