package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field the login, phone-binding and country-search screens name in their layouts; it
 * is used as a plain EditText.
 */
public class CustomEditText extends EditText {

    /**
     * Adds nothing to EditText. The two-argument constructor is the one layout inflation calls.
     */
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
