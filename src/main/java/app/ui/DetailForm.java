/*
 * Form that shows one text block under a title, with a Back command that returns to the screen
 * given at construction. It is its own command listener and reacts only to BACK-type commands. On
 * one of those it passes the stored screen to BaseMidlet.showScreen, which ignores null.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class DetailForm
        extends Form
        implements CommandListener {

    private Displayable previous;
    private StringItem body;

    public DetailForm(Displayable previous, String title, String body) {
        super(title);

        this.previous = previous;
        this.body = new StringItem("", body);

        try {
            // Exceptions while building the form are printed rather than thrown, so construction
            // still returns the form.
            this.buildForm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            BaseMidlet.getInstance().showScreen(previous);
        }
    }

    private void buildForm()
            throws Exception {
        setCommandListener(this);
        addCommand(new Command("Back", Command.BACK, 1));

        append(body);
    }

}
