/*
 * Walks the return request for shipped order 9000002. The form starts from a UserOrder carrying
 * only the order number and loads four reasons into the spinner. Submits are refused first without
 * a reason text and then without an address. An address is then handed back as if from the address
 * list, and a successful submit finishes the form. The order detail, reopened afterwards, must
 * show the return under review.
 */
package com.belbevia.xiaopengdayou.myorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.AppTestBase;
import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.activity.AddressListActivity;
import com.belbevia.xiaopengdayou.activity.MyOrderdetailActivity;
import com.belbevia.xiaopengdayou.activity.ReturnGoodsActivity;
import com.belbevia.xiaopengdayou.domain.Address;
import com.belbevia.xiaopengdayou.domain.UserOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReturnGoodsTest extends AppTestBase {

    @Test
    public void returnOfShippedGoodsIsAskedWithReasonAndAddress() throws Exception {
        login();
        UserOrder order = new UserOrder();
        order.setOrder_sn("9000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class);
        intent.putExtra("userorder", order);
        ReturnGoodsActivity form = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
        Spinner reasons = (Spinner) form.findViewById(R.id.spinner_cancelreason);
        // The reasons come from the server. Waiting for exactly four entries is what signals that
        // they have been bound.
        waitUntil("the return reasons", () -> reasons.getAdapter().getCount() == 4);

        form.findViewById(R.id.button_sumit).performClick();
        assertEquals("请输入退货原因", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editText_cancelreason)).setText("杯子有裂纹");
        form.findViewById(R.id.button_sumit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_order_useraddressinfo).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        Address address = new Address();
        address.setReceiver("王丽");
        address.setMobile("13800000000");
        address.setProvince_name("北京");
        address.setCity_name("北京");
        address.setAddress("望京街1号");
        // The address list screen is never run. Its result is handed in directly, with result code
        // 201 and the Address under addresstodefault, and the form then shows the receiver's name.
        shadowOf(form).receiveResult(pick, 201, new Intent().putExtra("addresstodefault", address));
        assertEquals("王丽", ((TextView) form.findViewById(R.id.textview_name)).getText().toString());

        form.findViewById(R.id.button_sumit).performClick();
        // The form finishing marks an accepted submit; the toast is checked after it.
        waitUntil("the return sent", () -> form.isFinishing());
        assertEquals("退货申请已经成功提交", ShadowToast.getTextOfLatestToast());

        // openDetail waits until the detail has loaded, so its status text can be read at once.
        MyOrderdetailActivity detail = MyOrderDetailTest.openDetail("9000002");
        assertTrue(visibleText(detail.findViewById(R.id.textView_order_status)).contains("退货审核中"));
    }
}
