/*
 * Holds a three-component vector of doubles. Ids 1 to 3 set one component from a number node and
 * ids 4 to 6 read one, each passing that component on as a new number node under the same id. Ids
 * above 6 pass the whole vector on under their own id, and id 9 first copies another vector in;
 * i() reports the loaded vector with id 9 when the flag read by rd is set.
 */
import java.awt.Event;
import java.io.DataInputStream;

/**
 * Node that holds and distributes a three-dimensional vector value.
 */
public class bob18 extends bob {

    /**
     * The vector held by this node.
     */
    public double[] xyz = new double[3];

    private boolean dirty = false;

    /**
     * Creates a new node with the given initial value.
     * 
     * @param i
     *            the vector value to initialize the node with.
     */
    public bob18(double[] i) {
        setValue(i);
    }

    /**
     * Copies the first three entries into the node's own array; a shorter array throws.
     */
    public void setValue(double[] i) {
        for (int j = 0; j < 3; j++)
            xyz[j] = i[j];
    }

    /**
     * Creates a new node with an initial value representing the zero
     * vector, i.e. (0, 0, 0).
     */
    public bob18() {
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
            // Stream order is three doubles, then the flag; a failed read leaves later values
            // unchanged.
            for (int j = 0; j < 3; j++)
                xyz[j] = i.readDouble();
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
        if (e.id <= 6) {
            double val;

            // Ids map to components: 1 or 4 give x, 2 or 5 y, 3 or 6 z; e.g. id 5 sends xyz[1].
            if (e.id <= 3) // set part
                val = xyz[e.id - 1] = ((bob10) e.arg).value;
            else
                // send part
                val = xyz[e.id - 4];

            ce(new bob10(val), e.id);
        } else
            // send whole vector
            {
            if (e.id == 9)
                // set value
                setValue(((bob18) e.arg).xyz);
            ce(this, e.id);
        }

    }
}
