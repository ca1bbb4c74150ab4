/*
 * Holds one string and keeps it in step with other nodes: it can be set from another string node,
 * from a number, or edited one key at a time. Sets report through ce with id 2, and event 2 sends
 * the value with id 1. i() reports the loaded string the same way when the flag read by rd is set.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a string value.
 */
public class bob12 extends bob {

    /**
     * The string value held by this node.
     */
    public String value;

    /**
     * Read by rd; when true, i() announces the stored string at start-up.
     */
    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the string value to initialize the node with.
     */
    public bob12(String i) {
        value = i;
    }

    /**
     * Creates a new node without an initial value.
     */
    public bob12() {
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
            // Stream order is the UTF string, then the flag; a failed read is ignored.
            value = i.readUTF();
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
                value = ((bob12) e.arg).value;
                ce(this, 2);
                break;
            
            case 2: // send value
                ce(this, 1);
                break;
            
            case 3: // set value from a number, send value
                // A trailing ".0" is cut so whole numbers show as integers: 3.0 gives "3", while
                // 2.5 stays "2.5".
                value = String.valueOf(((bob10) e.arg).value);
                if (value.endsWith(".0"))
                    value = value.substring(0, value.length()-2);
                ce(this, 2);
                break;
            
            case 4: // append text, a backspace removes the last character
                String k = ((bob12) e.arg).value;
                
                // A backspace removes one character, and Math.max keeps an empty string empty; any
                // other key text is appended. No ce call follows, so edits are not reported until
                // another event sends the value.
                if (k.equals("\b"))
                    value = value.substring(0, Math.max(0, value.length()-1));
                else
                    value += k;
        }
    }
}
