/*
 * Re-emits itself through ce with id 1 whenever it receives event 1 and ignores all other ids.
 */
import java.awt.Event;

/**
 * An empty node that does nothing but send out a field-less event.
 */
public class bob1001 extends bob {

    /**
     * Processes all incoming events.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        switch (e.id) {
        case 1:
            ce(this, 1);
        }
    }
}
