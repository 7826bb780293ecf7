/*
 * Builds a one-line password field in code rather than from a layout. It sets up a horizontal row
 * and adds a masked, transparent EditText. The hint is copied over from the layout attributes, and
 * callers reach the inner field through getEditText.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belbevia.xiaopengdayou.R;

/**
 * A password field: a row holding an EditText that hides what is typed (android:hint of the
 * layout is passed on to it).
 */
public class PasswordInput extends LinearLayout {
    private EditText editText;

    public PasswordInput(Context context) {
        // Passes null attributes, so no hint is read and the field starts without one.
        this(context, null);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context, attrs);
    }

    private void initview(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A transparent background removes the EditText's default background, so the row's own
        // look shows through.
        editText.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The text class combined with the password variation masks each typed character.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (attrs != null) {
            // Reads only android:hint from the layout. The array is recycled before the value is
            // used, since getText has already copied it out.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) {
                editText.setHint(hint);
            }
        }
        // A width of 0 with weight 1 makes the field fill whatever row width other children leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return editText;
    }
}
