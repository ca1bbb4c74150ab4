/*
 * Renders the pixels of input 1 together with those of input 0, rotated by the angle on input 4,
 * and sends mouse events to the input-1 canvas after turning the pointer back by that angle. Input
 * 2 chooses between the full view size and each canvas's own bounds, and input 3 is passed as the
 * last argument of apply.
 */
import java.awt.Event;
import java.awt.Rectangle;

/**
 * Shows the output of another canvas, rotated and optionally scaled, and
 * passes mouse events on to that canvas.
 */
public class bob504 extends bob {

    /**
     * Cursor in effect at i(); used whenever the viewed canvas has no cursor of its own.
     */
    private int savedCursor;

    /**
     * Remembers the default cursor when the node is initialized.
     */
    public void i() {
        savedCursor = _c;
    }

    /**
     * Maps the mouse position into the viewed canvas, delivers the event to
     * it and takes over its cursor.
     * 
     * @param e
     *            a gui event containing a system event or data
     */
    public void mouseEvent(Event e) {
        Rectangle region;
        int ex = e.x, ey = e.y;
        // The pointer is turned by -r degrees about the view center, where r is the angle ap()
        // last read from input 4.
        double t = -r * (Math.PI / 180),
            cs = Math.cos(t),
            sn = Math.sin(t),
            x = e.x, y = e.y;
        
        // rotate the position around the center of the bounds
        x -= tr.x+tr.width/2.0;
        y -= tr.y+tr.height/2.0;
        // The old x is kept because the y formula needs it after x is overwritten.
        double ox = x;
        x = x*cs-y*sn+tr.width/2.0;
        y = y*cs+ox*sn+tr.height/2.0;
        // When input 2 is false, positions are rescaled from view size to canvas size, e.g. x 50
        // in a 100-wide view becomes 100 on a 200-wide canvas.
        if (!((bob11) gd(2)).value) {
            region = getGr(1);
            x = x*region.width/tr.width;
            y = y*region.height/tr.height;
        }   

        e.x = (int) x;
        e.y = (int) y;
        bob1 n = (bob1) gd(1);
        n.dm(e);
        // Takes over the canvas's cursor, or the saved one when cd is null.
        _c = (n.cd == null) ? savedCursor: n.cd._c;
        // The original coordinates are put back so the base class sees the unmapped event.
        e.x = ex;
        e.y = ey;
        
        super.mouseEvent(e);
    }

    /**
     * Renders the viewed canvas, rotated by the angle from input 4.
     */
    public void ap() {
        // Refreshed every frame, so mouseEvent uses the angle of the last frame drawn.
        r = ((bob10) gd(4)).value;

        Rectangle alphaRegion, sourceRegion;

        // With input 2 true both regions cover the whole view; otherwise each canvas keeps its own
        // bounds.
        if (((bob11) gd(2)).value)
            sourceRegion = alphaRegion = new Rectangle(0, 0, tr.width, tr.
                height);
        else {
            sourceRegion = getGr(1);
            alphaRegion = getGr(0);
        }
        apply(
            pixels(1),
            getGr(1).width,
            sourceRegion,
            pixels(0),
            getGr(0).width,
            alphaRegion,
            ((bob11) gd(3)).value
        );
    }
}
