/*
 * Titled form that holds a single untitled StringItem and a Back command. On any BACK-type command
 * it asks the running BaseMidlet to show the screen passed to the constructor. showScreen leaves
 * the display unchanged when that screen is null.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class MessageForm
        extends Form
        implements CommandListener {

    private Displayable previous;
    private StringItem body;

    public MessageForm(Displayable previous, String title, String body) {
        super(title);

        this.previous = previous;
        this.body = new StringItem("", body);

        try {
            // Build errors are printed, not thrown, so the constructor always completes.
            buildForm();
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
