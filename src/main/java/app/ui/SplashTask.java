package app.ui;

import java.util.Timer;
import java.util.TimerTask;

public class SplashTask extends TimerTask {

    private Timer timer;

    public SplashTask(Timer timer) {
        this.timer = timer;
    }

    /**
     * Runs once on the Timer thread after the splash delay, not on the UI thread. Cancelling the
     * timer then ends that thread.
     */
    public void run() {
        BaseMidlet.getInstance().showHomeScreen();

        cancel();
        timer.cancel();
    }
}
