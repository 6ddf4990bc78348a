/*
 * Runs on the Timer's background thread and only posts the Runnable to the Handler, so the
 * Runnable executes on the Handler's thread; the fragment argument is not kept.
 */
package app.home;

import android.os.Handler;

import java.util.TimerTask;

public class HandlerTask extends TimerTask {
    public final Handler handler;
    public final Runnable runnable;

    public HandlerTask(BannerFragment bannerFragment, Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }
}
