package app.ui;

import java.util.TimerTask;

public class SplashTask extends TimerTask {

    /**
     * Runs once on the Timer thread after the splash delay, not on the UI thread.
     */
    public void run() {
        BaseMidlet.getInstance().showHomeScreen();

        cancel();
    }
}
