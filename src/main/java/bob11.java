/*
 * Holds one boolean. Event 1 copies it from another node of the same type and reports the change
 * with ce id 2, and event 2 sends it with ce id 1.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * a node that holds and distributes a boolean value.
 */
public class bob11 extends bob {

    public boolean value;

    /**
     * Read by rd; when true, i() reports the stored value at start-up just as a set would.
     */
    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the boolean value to initialize the node with.
     */
    public bob11(boolean i) {
        value = i;
    }

    /**
     * Creates a new node with an initial value of <code>false</code>.
     */
    public bob11() {
    }

    /**
     * Pushes the held value to all connected nodes if the stored flag is set.
     */
    public void i() {
        if (dirty)
            ce(this, 2);
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {
        try {
            // Stream order is the value, then the flag; a failed read is ignored and leaves the
            // rest as they were.
            value = i.readBoolean();
            dirty = i.readBoolean();
        } catch (Exception e) {
        }
    }

    /**
     * Processes all incoming events.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        switch (e.id) {
        case 1: // set value
            value = ((bob11) e.arg).value;
            ce(this, 2);
            break;

        case 2: // send value
            ce(this, 1);
        }
    }
}
