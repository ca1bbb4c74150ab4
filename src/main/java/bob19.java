/*
 * Holds a four-component vector of doubles. Ids 1 to 4 set one component from a number node and
 * ids 5 to 8 send one, each forwarded as a new number node under the id it came in on. Ids from 9
 * up forward the whole vector, with id 9 first copying it from another vector node; i() reports
 * the loaded vector with id 9 when the flag read by rd is set.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a four-dimensional vector value.
 */
public class bob19 extends bob {

    /**
     * The vector held by this node.
     */
    public double[] xyza = new double[4];

    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the vector value to initialize the node with.
     */
    public bob19(double[] i) {
        setValue(i);
    }

    /**
     * Copies exactly four entries into the node's own array; a shorter array throws.
     */
    public void setValue(double[] i) {
        for (int j = 0; j < 4; j++)
            xyza[j] = i[j];
    }

    /**
     * Creates a new node with an initial value representing the zero
     * vector, i.e. (0, 0, 0, 0).
     */
    public bob19() {
    }

    /**
     * Pushes the held value to all connected nodes if the stored flag is set.
     */
    public void i() {
        if (dirty)
            ce(this, 9);
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {
        try {
            // Stream order is four doubles, then the flag; a failed read leaves later values
            // unchanged.
            for (int j = 0; j < 4; j++)
                xyza[j] = i.readDouble();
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
        if (e.id <= 8) {
            // ids 1-4 set and send one part, ids 5-8 only send one part
            double val;

            // Example: id 2 stores the number in xyza[1], and id 7 sends xyza[2], since 7 - 5 = 2.
            if (e.id <= 4)
                // set part
                val = xyza[e.id - 1] = ((bob10) e.arg).value;
            else
                // send part
                val = xyza[e.id - 5];

            ce(new bob10(val), e.id);
        } else {
            // send all parts

            if (e.id == 9)
                // set value
                setValue(((bob19) e.arg).xyza);
            ce(this, e.id);
        }
    }
}
