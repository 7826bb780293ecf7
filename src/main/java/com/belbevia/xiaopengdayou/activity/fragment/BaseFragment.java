/*
 * Runs a 60-second countdown on a resend button and provides helpers that switch a button's
 * enabled state and background. timerButton disables the button, then runs an AsyncTask on the
 * fragment's single-thread executor. Its background loop publishes each remaining second, the UI
 * callback adds that second to the saved label, and onPostExecute restores the label and
 * re-enables the button. The disCountRunning flag is shared between the loop and onStop, which
 * clears it so a running countdown ends at its next tick.
 */
package com.belbevia.xiaopengdayou.activity.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.belbevia.xiaopengdayou.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseFragment extends Fragment {
	protected String cellphonenumber, smscode;
	boolean disCountRunning = true;
	
	protected void timerButton(final Button button_resendcode) {
		disablebutton(button_resendcode);
		AsyncTask<Object, Integer, String> as = new AsyncTask<Object, Integer, String>() {
			String oldtext;
			Button button_resendcode;
			@Override
			protected String doInBackground(Object... params) {
				button_resendcode = (Button) params[0];
				disCountRunning = true;
				oldtext = button_resendcode.getText().toString();
				// Counts 60 down to 1, so the label reads, for example, "Resend(60秒)" and then
				// "Resend(59秒)", one step per second.
				for (int i = 60; i > 0; i--) {
					if(!isDisCountRunning()){
						break;
					}
					publishProgress(new Integer[] { i });
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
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
			}

		};
		as.executeOnExecutor(executorService, button_resendcode);
	}
   
	/**
	 * One thread serves every countdown of this fragment, so a second timerButton call waits until
	 * the first loop has ended.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	public boolean isDisCountRunning() {
		return disCountRunning;
	}
	public void setDisCountRunning(boolean disCountRunning) {
		this.disCountRunning = disCountRunning;
	}
	@Override
	public void onStop() {
		super.onStop();
		setDisCountRunning(false);
	}
	
	protected void disablebutton(Button button_req_smscode) {
		button_req_smscode.setBackgroundResource(R.drawable.buttonback_unable);
		button_req_smscode.setEnabled(false);
	}

	protected void enablebutton(Button button_req_smscode) {
		button_req_smscode.setEnabled(true);
		button_req_smscode
				.setBackgroundResource(R.drawable.buttonback);
	}
	
}
