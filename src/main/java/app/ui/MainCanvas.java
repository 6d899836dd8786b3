/*
 * Canvas shown as the splash screen. It classifies the screen size once and lets the running
 * BaseMidlet draw its contents through paintBackground. It registers itself as its own command
 * listener but handles no commands.
 */
package app.ui;

import app.codes.SizeClassifier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class MainCanvas
        extends Canvas
        implements CommandListener {

    private int sizeClass = SizeClassifier.SIZE_CLASS_NONE;

    public MainCanvas() {

        // Screen sizes that are not in SizeClassifier's table give SIZE_CLASS_NONE.
        sizeClass = SizeClassifier.classify(getWidth(), getHeight());

        try {
            initCanvas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCanvas()
            throws Exception {

        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    protected void paint(Graphics g) {
        BaseMidlet.getInstance().paintBackground(g, getWidth(), getHeight(), sizeClass);
    }
}
