/*
 * Copies text the user edits in a clearable field into the cert_no of the CertsEntity stored as
 * that field's tag.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.CertsEntity;
import com.belbevia.xiaopengdayou.selfview.MyClearableEditText;

public class ContactTextUpdate implements MyClearableEditText.TextUpdated {

    MyClearableEditText editText;
    public void bindView(MyClearableEditText view)
    {
        editText = view;
    }
    @Override
    public void callback(String text) {
        // bindView must run first, and the field's tag must hold a CertsEntity by then, or this
        // cast and the call after it fail.
        CertsEntity contractSingType = (CertsEntity) editText.getTag();
        contractSingType.setCert_no(text);
    }
}
