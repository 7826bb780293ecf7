/*
 * Counts down a remaining time once per second on a java.util.Timer thread, posting message code
 * 188 with one reused ViewAndTime that holds the text view and the formatted days plus hh:mm:ss.
 * The handler's thread then updates the view. Call start once; stop cancels the timer and drops
 * the handler.
 */
package com.belbevia.xiaopengdayou.util;

import android.os.Handler;
import android.widget.TextView;

import com.belbevia.xiaopengdayou.domain.ViewAndTime;

import java.util.Timer;
import java.util.TimerTask;

public class CountDown extends TimerTask { // 倒计时
    long endTime;
    private Handler handler;
    private Timer timer;
    ViewAndTime viewAndTime;

    public CountDown(long endDate, TextView textView, Handler handler) {
        endTime = endDate;
        this.handler = handler;
        timer = new Timer();
        viewAndTime = new ViewAndTime();
        viewAndTime.tv = textView;
    }

    @Override
    public void run() {
        endTime = endTime - 1000;
        viewAndTime.time = format();
        // Reads the field once, so a stop() nulling it between the check and the send cannot cause
        // a null dereference.
        Handler h = handler;
        if (h != null)
            h.obtainMessage(188, viewAndTime).sendToTarget();
    }

    private String format() {
        String t = "0";
        long milliSeconds = endTime;

        // For 90061000 ms this gives 1 day, 1 hour, 1 minute and 1 second, formatted "1天
        // 01:01:01"; the day part is left out when it is 0.
        long days = milliSeconds / (1000 * 60 * 60 * 24);
        long hours = (milliSeconds % (1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (milliSeconds % (1000 * 60 * 60))
                / (1000 * 60);
        long seconds = ((milliSeconds % (1000 * 60)) / 1000);

        // Division truncates toward zero, so from -999 to 0 ms every part is 0 and "00:00:00"
        // shows; from -1000 down the seconds go negative and "end" is returned.
        if (hours < 0 || minutes < 0 || seconds < 0 || days < 0)
            t = "end";
        else {
            String r = "";
            if (days != 0) {
                r = days + "天  ";
            }
            if (hours < 10)
                r = r + "0" + hours;
            else
                r = r + hours + "";
            if (minutes < 10)
                r = r + ":" + "0" + minutes;
            else
                r = r + ":" + minutes + "";
            if (seconds < 10)
                r = r + ":" + "0" + seconds;
            else
                r = r + ":" + seconds + "";
            t = r;
        }

        return t;
    }

    public void start() {
        timer.schedule(this, 0, 1000);
    }

    public void stop() {
        handler = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
