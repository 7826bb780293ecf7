/*
 * Provides a counter with a minus image, a number field and a plus image, inflated from one
 * layout. Each click on a side first asks that side's optional listener, then checks the side's
 * enabled flag, and only then moves currentValue by epsilon and writes it to the field. The range
 * is kept only through those flags and the listener veto. getValue reports currentValue, which
 * only setValue and the buttons change, so text typed directly into the field is not read back.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbevia.xiaopengdayou.R;

import java.util.ArrayList;

/**
 * 增加和减少选择器
 */
public class AddAndSubView extends LinearLayout implements View.OnClickListener {

	/**
	 * Starts at 0, and initview writes "0" into the field.
	 */
	private int currentValue = 0;
	/**
	 * The step for each click, fixed at 1 here, so 3 becomes 4 on a plus click.
	 */
	private int epsilon = 1;
	private boolean subIsAvailable = true;
	private boolean addisAvailable = true;
	private AddOnclickListener addOnclickListener;
	private SubOnclickListener subOnclickListener;

	private ImageView imageView_sub;
	private EditText edittext_count;
	private ImageView imageView_add;
	private Context context;
    /**
     * Records every watcher added so removeTextChangedListeners can detach them. It stays null
     * until the first add.
     */
    private ArrayList<TextWatcher> mListeners;

    public boolean isSubIsAvailable() {
		return subIsAvailable;
	}

	public boolean isAddisAvailable() {
		return addisAvailable;
	}

	public AddAndSubView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initview(context);
		initListener();

	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initview(context);
		initListener();

	}

	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		initview(context);
		initListener();
	}

	private void initview(Context context) {
		// Inflated without a parent and then attached with addView, so the layout's root
		// attributes are not applied as layout params at inflation time.
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_changer, null);
		imageView_sub = (ImageView) inflate.findViewById(R.id.imageView_sub);
		edittext_count = (EditText) inflate.findViewById(R.id.edittext_count);
		imageView_add = (ImageView) inflate.findViewById(R.id.imageView_add);
		edittext_count.setText(String.valueOf(currentValue));
		edittext_count.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		addView(inflate);
	}

	private void initListener() {
		imageView_sub.setOnClickListener(this);
		imageView_add.setOnClickListener(this);
	}

	/**
	 * The flag and the icon change together. The flag is what gates the minus click in onClick.
	 */
	public void setSubAvailable(boolean isAvailable) {
		if (isAvailable) {
			subIsAvailable = true;
			imageView_sub.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sub_enable));
		} else {
			subIsAvailable = false;
			imageView_sub.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_sub_disable));
		}

	}

	public void setAddAvailable(boolean isAvailable) {
		if (isAvailable) {
			addisAvailable = true;
			imageView_add.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_add_enable));
		} else {
			addisAvailable = false;
			imageView_add.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_add_disable));
		}
	}

	/**
	 * Removing the key listener stops keyboard input. Passing true does nothing, so once disabled
	 * the field stays uneditable.
	 */
	public void setEditAvailable(boolean avilable) {
		if (!avilable) {
			edittext_count.setKeyListener(null);
		}
	}

	/**
	 * Sets both the number and the text, so any attached text watchers fire.
	 */
	public void setValue(int value) {
		this.currentValue = value;
		edittext_count.setText("" + currentValue);
	}

	public int getValue() {
		return currentValue;
	}

	@Override
	public void onClick(View v) {
		// Example: with the value at 2, minus enabled and the listener returning true, the value
		// becomes 1 and the field shows "1". The listener is asked even when the side is disabled.
		switch (v.getId()) {
		case R.id.imageView_sub:
			if (subOnclickListener != null) {
				if (subOnclickListener.onSubOnClickListener()) {
					if (subIsAvailable) {
						currentValue -= epsilon;
						changeValue(currentValue);
					}
				}
			} else {
				if (subIsAvailable) {
					currentValue -= epsilon;
					changeValue(currentValue);
				}
			}
			break;
		case R.id.imageView_add:
			if (addOnclickListener != null) {
				if (addOnclickListener.onAddOnClickListener()) {
					if (addisAvailable) {
						currentValue += epsilon;
						changeValue(currentValue);
					}
				}
			} else {
				if (addisAvailable) {
					currentValue += epsilon;
					changeValue(currentValue);

				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Updates only the text. Watchers added through addTextChangedListener receive this change.
	 */
	private void changeValue(int value) {
		edittext_count.setText(String.valueOf(value));
	}

	/**
	 * 必须在设置完了控件属性之后再调用
	 */
    public void addTextChangedListener(TextWatcher watcher) {
        // Created lazily on the first add.
        if (mListeners == null) {
            mListeners = new ArrayList<TextWatcher>();
        }
        mListeners.add(watcher);
        edittext_count.addTextChangedListener(watcher);
    }

    /**
     * Detaches every recorded watcher and drops the list. A later add starts a new list.
     */
    public void removeTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                edittext_count.removeTextChangedListener(watcher);
            }
            mListeners.clear();
            mListeners = null;
        }
    }

	public void setSubOnclickListener(SubOnclickListener subOnclickListener) {
		this.subOnclickListener = subOnclickListener;
	}

	public void setAddOnclickListener(AddOnclickListener addOnclickListener) {
		this.addOnclickListener = addOnclickListener;
	}

	/**
	 * Returning false vetoes the plus step. Returning true lets the enabled flag decide.
	 */
	public interface AddOnclickListener {
		/**
		 * 如果是true则执行，如果是false则不执行
		 */
		public boolean onAddOnClickListener();
	}

	public interface SubOnclickListener {
		/**
		 * 如果是true则执行，如果是false则不执行
		 */
		public boolean onSubOnClickListener();
	}
}
