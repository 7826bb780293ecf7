/*
 * Plain replacement of the outside wheel widget's NumericWheelAdapter (kankan.wheel.widget) for
 * this project, written from the app's calls: the whole numbers from minValue to maxValue, each
 * shown as a centred TextView.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter implements WheelViewAdapter {
    private final Context mContext;
    private final int mMinValue;
    private final int mMaxValue;
    private int mTextSize = 24;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        mContext = context;
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        mTextSize = size;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = cachedView instanceof TextView ? (TextView) cachedView
                : new TextView(mContext);
        view.setText(String.valueOf(mMinValue + index));
        configureTextView(view);
        return view;
    }

    /** Styles an item's text; subclasses may change it further. */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF585858);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(mTextSize);
        view.setLines(1);
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(0, padding, 0, padding);
    }
}
