/*
 * Shows a string node's text in the applet context's status area on event 50. Events 41 and 42,
 * registered in i(), are passed on through ce with ids 1 and 2 and no argument.
 */
import java.applet.Applet;
import java.awt.Event;

/**
 * Displays a string from a string node in the browser's status area at the
 * bottom of the screen, or the applet's status area in appletviewer.
 */
public class bob102 extends bob {

    /**
     * Initializes the node to subscribe to events 41 and 42.
     */
    public void i() {
        sl(0, 41);
        sl(1, 42);
    }

    /**
     * Processes all incoming events.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        if (e.id == 41)
            ce(null, 1);
        else if (e.id == 42)
            ce(null, 2);
        else if (e.id == 50) {
            ((Applet) a).getAppletContext().showStatus(((bob12) e.arg).value);
        }
    }
}
