/*
 * Activity base that adds a loading dialog and a 60-second countdown for buttons such as a
 * resend-code button. timerButton and timerButton1 disable the button, count down once per second
 * on a single background thread while showing "text(N秒)", then restore the text and re-enable it;
 * timerButton1 also calls a TimerFinsh callback at the end. Both share the disCountRunning flag,
 * which onStop clears so any running countdown ends early.
 */
package com.belbevia.xiaopengdayou.activity.base;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Button timer class.
 * 
 */
public class ButtonTimerActivity extends BaseActivity {

	protected AlertDialog loadingDialog;

	protected void showDialog(String msg) {
		// 创建一个Dialog
		loadingDialog = new AlertDialog.Builder(getThisActivity()).create();
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		View rootView = View.inflate(getThisActivity(),
				R.layout.dialog_loading, null);
		TextView tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		window.setContentView(rootView);

	}

	protected void closeDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	boolean disCountRunning = true;

	/**
	 * A single-thread executor runs countdowns one after another, so a second timer started while
	 * one is running waits until the first finishes.
	 */
	ExecutorService executorService = Executors.newSingleThreadExecutor();

	protected void timerButton(final Button button_resendcode) {

		disablebutton(button_resendcode);
		AsyncTask<Object, Integer, String> as = new AsyncTask<Object, Integer, String>() {

			Button button_resendcode;
			String oldtext;

			@Override
			protected String doInBackground(Object... params) {
				button_resendcode = (Button) params[0];
				// Each run sets the shared flag back to true when its background work starts.
				disCountRunning = true;
				oldtext = button_resendcode.getText().toString();
				int all = 60;
				// Counts 60 down to 1, publishing each value before a one-second sleep; when the
				// flag turns false, the loop ends at its next check, up to a second later.
				for (int i = all; i > 0; i--) {
					if (!isDisCountRunning()) {
						break;
					}
					publishProgress(i);
					try {
						SystemClock.sleep(1000);
					} catch (Exception e) {
					}
				}
				return "";
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				// Text captured at start is reused, giving labels like "oldtext(60秒)" down to
				// "oldtext(1秒)".
				button_resendcode.setText(oldtext + "(" + values[0] + "秒)");
			}

			@Override
			protected void onPostExecute(String result) {
				button_resendcode.setText(oldtext);
				enablebutton(button_resendcode);
			}

		};
		as.executeOnExecutor(executorService, button_resendcode);
	}

	public interface TimerFinsh {
		public void finsh();
	}

	protected void timerButton1(final Button button_resendcode, final TimerFinsh timerFinsh) {

		disablebutton(button_resendcode);
		AsyncTask<Object, Integer, String> as = new AsyncTask<Object, Integer, String>() {

			Button button_resendcode;
			String oldtext;
			private TimerFinsh timerFinsh;

			@Override
			protected String doInBackground(Object... params) {
				button_resendcode = (Button) params[0];
				timerFinsh = (TimerFinsh) params[1];
				
				disCountRunning = true;
				oldtext = button_resendcode.getText().toString();
				int all = 60;
				for (int i = all; i > 0; i--) {
					if (!isDisCountRunning()) {
						break;
					}
					publishProgress(i);
					try {
						SystemClock.sleep(1000);
					} catch (Exception e) {
					}
				}
				return "";
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				button_resendcode.setText(oldtext + "(" + values[0] + "秒)");
			}

			@Override
			protected void onPostExecute(String result) {
				button_resendcode.setText(oldtext);
				enablebutton(button_resendcode);
				
				// The callback runs on the UI thread after the button is restored, and only when a
				// non-null callback was passed.
				if(timerFinsh!=null){
					timerFinsh.finsh();
				}
			}

		};
		as.executeOnExecutor(executorService, button_resendcode,timerFinsh);
	}

	public boolean isDisCountRunning() {
		return disCountRunning;
	}

	public void setDisCountRunning(boolean disCountRunning) {
		this.disCountRunning = disCountRunning;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the activity ends any running countdown, which then restores and re-enables its
		// button.
		setDisCountRunning(false);
	}

}
