/*
 * A quantity stepper with minus and plus buttons around a text field, holding a count kept between
 * min and max, which start at 1 and Integer.MAX_VALUE. The buttons call sub and add, and numset
 * accepts an arbitrary value and clamps it. Every accepted change goes to NumberChanger.changeto
 * along with the view's tag, and hitting a bound also triggers invalid or reachMax. updateUI
 * writes the count into the text field and picks enabled or disabled icons for each button.
 */
package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belbevia.xiaopengdayou.R;
import com.belbevia.xiaopengdayou.util.BitmapResizer;

public class NumberChangerView extends LinearLayout implements View.OnClickListener{
	ImageView imageView_add;
	ImageView imageView_sub;
	EditText edittext_count;
	private int count = 1;
	int min = 1;
	int max = Integer.MAX_VALUE;
	Handler mainHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			
		};
	};
	/**
	 * The tag passed to each callback is the view's own getTag(), so one listener can tell several
	 * steppers apart.
	 */
	public interface NumberChanger{
		void changeto(int num,Object tag);
		void invalid(String tip);
		void reachMax(int num,Object tag);
	}
	NumberChanger numberchanger;
	public NumberChangerView(Context context) {
		super(context);
		initview(context);
	}

	public NumberChangerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public NumberChangerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initview(context);
	}
	public EditText getEdittext_count() {
		return edittext_count;
	}
	
	public void setNumberchanger(NumberChanger numberchanger) {
		this.numberchanger = numberchanger;
	}
	public int getCount() {
		return count;
	}

	private void initview(Context context) {
		//加载ui
		View v = LayoutInflater.from(context).inflate(R.layout.view_changer, null);
		imageView_sub = (ImageView) v.findViewById(R.id.imageView_sub);
		edittext_count = (EditText) v.findViewById(R.id.edittext_count);
		imageView_add = (ImageView) v.findViewById(R.id.imageView_add);
		
		//事件监听
		imageView_sub.setOnClickListener(this);
		imageView_add.setOnClickListener(this);
		// The child views are found before this call, because updateUI writes to them.
		updateUI();
		//加载ui
		addView(v);
	}
	/**
	 * Sets the bounds and count directly, with no range check and no callback.
	 */
	public void initWithPar(int min,int max,int now){
		this.min=min;
		this.max=max;
		this.count=now;
		updateUI();
	}
	/**
	 * With min 1 and max 5: v=8 calls reachMax(5) and then changeto(5), and v=0 calls invalid with
	 * the minimum and then changeto(1). changeto fires even when the count is unchanged.
	 */
	public void numset(int v){
		if(v<min){
			if (numberchanger!=null) {
				numberchanger.invalid("最小购买量为"+min);
			}
			count=min;
		}else if(v<=max){
			count=v;
		}else{
			if (numberchanger!=null) {
				numberchanger.reachMax(max,getTag());
			}
			count=max;
		}
		if (numberchanger!=null) {
			numberchanger.changeto(count,getTag());
		}
		updateUI();
	}
	/**
	 * Does nothing at min, with no callback.
	 */
	public void sub(){
		if(count>min){
			count--;
			if (numberchanger!=null) {
				numberchanger.changeto(count,getTag());
			}
			updateUI();
		}
	}
	public void add(){
		if(count<max){
			count++;
			if (numberchanger!=null) {
				numberchanger.changeto(count,getTag());
			}
			updateUI();
		}else{
			if (numberchanger!=null) {
				numberchanger.reachMax(count,getTag());
			}
		}
	}
	private void updateUI(){
		edittext_count.setText(""+count);
		updateImage();
	}
	private void updateImage(){
		// When min equals max, both buttons show as disabled.
		if(count==min&&count==max){
			imageView_sub.setImageBitmap( BitmapResizer.decodeImage( getResources(),R.drawable.icon_sub_disable, 52));
			imageView_add.setImageBitmap( BitmapResizer.decodeImage( getResources(),R.drawable.icon_add_disable, 52));
		}else if(count==min){
			imageView_sub.setImageBitmap( BitmapResizer.decodeImage( getResources(),R.drawable.icon_sub_disable, 52));
			imageView_add.setImageBitmap( BitmapResizer.decodeImage( getResources(),R.drawable.icon_add_enable, 52));
		}else if(count==max){
			imageView_sub.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_sub_enable, 52));
			imageView_add.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_add_disable, 52));
		}else{
			imageView_sub.setImageBitmap(BitmapResizer.decodeImage(getResources(), R.drawable.icon_sub_enable, 52));
			imageView_add.setImageBitmap( BitmapResizer.decodeImage( getResources(),R.drawable.icon_add_enable, 52));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_sub:
			sub();
			break;
		case R.id.imageView_add:
			add();
			break;
		default:
			break;
		}
	}
}
