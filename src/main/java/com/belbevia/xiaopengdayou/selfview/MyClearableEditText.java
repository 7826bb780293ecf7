/*
 * Wraps an EditText and a clear button in one layout. An optional left icon is read from the first
 * styled attribute. The clear button shows only while the field has focus and holds text. A text
 * watcher and a focus listener keep that rule as edits and focus change. Every text change,
 * including emptying it, is sent as a String to the optional callback. The clear button works by
 * setting empty text, which drives the same watcher path.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belbevia.xiaopengdayou.R;

/**
 * 带X的输入框
 */
public class MyClearableEditText extends LinearLayout implements View.OnClickListener {
    private EditText edittext_input;
    private ImageButton imagebutton_clear;
    /**
     * Null by default, and there is one callback at a time. setCallback replaces it.
     */
    TextUpdated callback;

    public EditText getEdittext_input() {
        return edittext_input;
    }

    public MyClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context, attrs);
    }

    public MyClearableEditText(Context context) {
        super(context);
        initview(context, null);
    }

    public MyClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initview(context, attrs);
    }

    private void initview(Context context, AttributeSet attrs) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.clearable_edittext, null);
        edittext_input = (EditText) inflate.findViewById(R.id.edittext_input);
        // The one-argument setTextSize uses scaled pixels, while setTextSize below uses DIP.
        edittext_input.setTextSize(14);
        imagebutton_clear = (ImageButton) inflate.findViewById(R.id.imagebutton_clear);
        if (attrs != null) {
            // Index 0 of the MyClearableEditText styleable is read as the left drawable. When it
            // is absent, no icon is set.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyClearableEditText);
            Drawable leftdraw = a.getDrawable(0);
            if (leftdraw != null) {
                edittext_input.setCompoundDrawablesWithIntrinsicBounds(leftdraw, null, null, null);
            }
        }
        imagebutton_clear.setOnClickListener(this);
        edittext_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkText(s);
            }

        });
        // Hides the button at start when the field is empty.
        if (edittext_input.getText().length() == 0) {
            imagebutton_clear.setVisibility(View.INVISIBLE);
        }
        edittext_input.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (imagebutton_clear != null) {
                        imagebutton_clear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Here hasFocus() is this whole layout's method, not the field's. It is true
                    // when the field inside has focus.
                    if (imagebutton_clear != null && hasFocus() && edittext_input.getText().length() > 0) {
                        imagebutton_clear.setVisibility(View.VISIBLE);
                    } else {
                        if (imagebutton_clear != null) {
                            imagebutton_clear.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
        addView(inflate);
    }

    /**
     * Empty text hides the button. Non-empty text shows it only while focused, and non-empty
     * unfocused text leaves its visibility unchanged.
     */
    private void checkText(Editable s) {
        if (s.length() == 0) {
            imagebutton_clear.setVisibility(View.INVISIBLE);
        } else if (s.length() > 0 && edittext_input.hasFocus()) {
            imagebutton_clear.setVisibility(View.VISIBLE);
        }
        // The callback fires for every change, empty text included, as when the user deletes it.
        updateCallback(s.toString());
    }

    private void updateCallback(String s) {
        if (callback != null) {
            callback.callback(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imagebutton_clear:
            // Emptying the text fires afterTextChanged, which hides the button and sends the
            // empty string to the callback.
            edittext_input.setText("");
            break;
        default:
            break;
        }
    }

    public void setCallback(TextUpdated callback) {
        this.callback = callback;
    }

    /**
     * Uses DIP, unlike the scaled-pixel size set in initview.
     */
    public void setTextSize(float size) {
        edittext_input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** 当字符串改变的时候调用 */
    public interface TextUpdated {
        public void callback(String s);
    }
}
