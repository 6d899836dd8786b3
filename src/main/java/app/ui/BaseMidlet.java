/*
 * Base MIDlet that the application extends. Its constructor stores the instance and its Display in
 * static fields, which forms and canvases reach through getInstance and getDisplay. startApp shows
 * MainCanvas as a splash and schedules a SplashTask on a new Timer after delayMillis, 2000 by
 * default. That task calls showHomeScreen, which shows the homeScreen a subclass has assigned.
 * MainCanvas paints itself through paintBackground, which draws nothing here.
 */
package app.ui;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class BaseMidlet extends MIDlet {

    protected DetailForm detailForm;

    protected static Display display;

    protected Displayable homeScreen;
    protected MessageForm messageForm;

    protected static BaseMidlet instance;

    /**
     * Created by the field initializer before the constructor sets instance; MainCanvas calls
     * getInstance only later, from paint.
     */
    private MainCanvas mainCanvas = new MainCanvas();

    private long delayMillis = 2000L;

    public BaseMidlet() {
        instance = this;
        display = Display.getDisplay(instance);
    }

    public static Display getDisplay() {
        return display;
    }

    public static BaseMidlet getInstance() {
        return instance;
    }

    public boolean supportsColor() {
        return display.isColor();
    }

    public int getNumColors() {
        return display.numColors();
    }

    public void paintBackground(Graphics g, int width, int height, int sizeClass) {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void exit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        // Clears the static instance, so getInstance returns null from here on.
        instance = null;
    }

    public void setDelayMillis(long delayMillis) {
        instance.delayMillis = delayMillis;
    }

    public abstract void setup();

    public void showScreen(Displayable screen) {
        if (null != screen) {
            display.setCurrent(screen);
        }
    }

    public void showAlert(String title, String alertText, Image alertImage,
                          AlertType alertType, int timeout) {
        Alert alert = new Alert(title, alertText, alertImage, alertType);
        display.setCurrent(alert);
        alert.setTimeout(timeout);
    }

    public void showHomeScreen() {
        display.setCurrent(homeScreen);
    }

    public abstract void onSplashDone();

    public void showSplash() {
        display.setCurrent(mainCanvas);

        Timer timer = new Timer();
        SplashTask splashTask = new SplashTask(timer);
        // Runs once after delayMillis, so setDelayMillis must be called before this to change the
        // wait.
        timer.schedule(splashTask, delayMillis);
    }

    public void startApp() {

        showSplash();
    }
}
