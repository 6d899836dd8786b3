/*
 * Declares a getter and setter for the Displayable screen an implementer holds.
 */
package app.draw;

import javax.microedition.lcdui.Displayable;

public interface ScreenSource {

    Displayable getScreen();

    void setScreen(Displayable screen);

}
