/*
 * Holds a two-component vector of doubles. Event 1 sets both parts from another vector node,
 * events 2 and 3 set x or y from a number node, and events 4, 5 and 6 send the whole vector, x or
 * y. Whole changes are reported with ce id 4 and part changes with ids 5 and 6; i() reports the
 * loaded vector with id 4 when the flag read by rd is set.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a two-dimensional vector value.
 */
public class bob13 extends bob {

    /**
     * The x and y components of the vector held by this node.
     */
    public double x, y;

    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the x component to initialize the node with.
     * @param j
     *            the y component to initialize the node with.
     */
    public bob13(double i, double j) {
        x = i;
        y = j;
    }

    /**
     * Creates a new node with an initial value representing the zero
     * vector, i.e. (0, 0).
     */
    public bob13() {
    }

    /**
     * Pushes the held value to all connected nodes if the stored flag is set.
     */
    public void i() {
        if (dirty)
            ce(this, 4);
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {
        try {
            // Stream order is x, y, then the flag; a failed read leaves later values unchanged.
            x = i.readDouble();
            y = i.readDouble();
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
            bob13 n = (bob13) e.arg;

            x = n.x;
            y = n.y;
            ce(this, 4);
            break;

        case 2: // set x, send x
            x = ((bob10) e.arg).value;
            // The incoming number node itself is passed on rather than a new one.
            ce((bob10) e.arg, 5);
            break;

        case 3: // set y, send y
            y = ((bob10) e.arg).value;
            ce((bob10) e.arg, 6);
            break;

        case 4: // send value
            ce(this, 1);
            break;

        case 5: // send x
            // A fresh number node is built for each send, holding x as it is now; its id 2 is the
            // one whose case sets x.
            ce(new bob10(x), 2);
            break;

        case 6: // send y
            ce(new bob10(y), 3);
        }
    }
}
