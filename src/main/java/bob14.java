/*
 * Holds one color packed into an int, with red in bits 16 to 23, green in 8 to 15 and blue in 0 to
 * 7, as cases 3 to 5 show. Whole colors are copied and reported through ce, and each channel can
 * be replaced from a number node.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a combined color value.
 */
public class bob14 extends bob {

    /**
     * The combined color value held by this node as one integer.
     */
    public int color;

    private boolean dirty = false;

    /**
     * Creates a new node with a red, green, and blue component of 0.
     */
    public bob14() {
    }

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the color value to initialize the node with.
     */
    public bob14(int i) {
        color = i;
    }

    /**
     * Pushes the held value to all connected nodes if the stored flag is set.
     */
    public void i() {
        if (dirty)
            ce(this, 2);
    }

    /**
     * Processes all incoming events.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        switch (e.id) {
        case 1: // set color
            color = ((bob14) e.arg).color;
            ce(this, 2);
            break;

        case 2: // send color
            ce(this, 1);
            break;

        case 3: // (set part, send) red
        case 4: // (set part, send) green
        case 5: // (set part, send) blue
            // Id 3 gives shift 16 (red), 4 gives 8 (green), 5 gives 0 (blue).
            int shift = (5 - e.id) * 8;

            // Clears the chosen channel and every bit above 23: for green, shift 8 gives mask
            // 0xFFFFFF - 0xFF00 = 0xFF00FF.
            color &= (0xFFFFFF - (0xFF << shift));
            // The number is clamped to 0 to 255 before shifting, so 300 becomes 255 and -4 becomes
            // 0; fractions are cut by the int cast.
            color += (int) Math.min(255.0,
                Math.max(((bob10) e.arg).value,
                    0.0))
                << shift;
            // The incoming number node is passed on under the same id it came in on.
            ce((bob) e.arg, e.id);
        }
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {
        try {
            // Stream order is the packed int, then the flag; a failed read is ignored.
            color = i.readInt();
            dirty = i.readBoolean();
        } catch (Exception e) {
        }
    }
}
