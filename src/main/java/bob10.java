/*
 * Holds one double and passes it on through ce. Event 1 copies the value from another node of this
 * type, event 3 parses it from a string node's text, and event 2 re-emits it. Each change is
 * reported with ce id 2, and i() reports the loaded value the same way when the flag read by rd is
 * set.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a double-precision floating point value.
 */
public class bob10 extends bob {

    /**
     * The double-precision floating point value held by this node.
     */
    public double value;

    /**
     * Set only by rd; when true, i() announces the loaded value at start-up just as a set would.
     */
    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the double-precision floating point value to initialize the
     *            node with.
     */
    public bob10(double i) {
        value = i;
    }

    /**
     * Creates a new node with an initial value of 0.
     */
    public bob10() {

    }

    /**
     * Pushes the held value to all connected nodes if the stored flag is set.
     */
    @Override
    public void i () {
        if (dirty)
            ce(this, 2);
    }

    /**
     * Reads the persistent state from the given stream.
     */
    @Override
    public void rd(DataInputStream i) {

        try {
            value = i.readDouble();
            dirty = i.readBoolean();
        } catch (Exception e) {
        }
    }

    /**
     * Processes all incoming events.
     */
    @Override
    public void he(Event e) {

        switch (e.id) {
        case 1:  // set value
            value = ((bob10) e.arg).value;
            ce(this, 2);
            break;

        case 2:  // send value
            ce(this, 1);
            break;

        case 3:  // set value based on string
            try {
                // Text that does not parse as a number throws and is swallowed, leaving value
                // unchanged with nothing reported: "2.5" gives 2.5, "abc" changes nothing.
                value = Double.parseDouble(((bob12) e.arg).value);
                ce(this, 2);
            } catch (Exception ex) {
            }
        }
    }
}
