package com.belbevia.xiaopengdayou.activity.hotel.domain;

import com.belbevia.xiaopengdayou.activity.cart.domain.CarOrderExtendField;

/**
 * A filled-in extra field of a hotel order package's "ext_info": the same name and value entry
 * as the other orders' extra fields.
 */
public class ExtendFieldConfirmOrder extends CarOrderExtendField {
}
