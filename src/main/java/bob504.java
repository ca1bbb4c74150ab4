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
        double a = -r * (Math.PI / 180),
            cs = Math.cos(a),
            sn = Math.sin(a),
            x = e.x, b = e.y;
        
        // rotate the position around the center of the bounds
        x -= tr.x+tr.width/2.0;
        b -= tr.y+tr.height/2.0;
        // The old x is kept in a because the y formula needs it after x is overwritten; a is no
        // longer needed as the angle once cs and sn are set.
        a = x;
        x = x*cs-b*sn+tr.width/2.0;
        b = b*cs+a*sn+tr.height/2.0;
        // When input 2 is false, positions are rescaled from view size to canvas size, e.g. x 50
        // in a 100-wide view becomes 100 on a 200-wide canvas.
        if (!((bob11) gd(2)).value) {
            region = getGr(1);
            x = x*region.width/tr.width;
            b = b*region.height/tr.height;
        }   

        e.x = (int) x;
        e.y = (int) b;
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

        Rectangle oldRegion, newRegion;

        boolean c = ((bob11) gd(2)).value;
            
        // With input 2 true both regions cover the whole view; otherwise each canvas keeps its own
        // bounds.
        if (c)
            newRegion = oldRegion = new Rectangle(0, 0, tr.width, tr.
                height);
        else {
            newRegion = getGr(1);
            oldRegion = getGr(0);
        }
        apply(
            pixels(1),
            getGr(1).width,
            newRegion,
            pixels(0),
            getGr(0).width,
            oldRegion,
            ((bob11) gd(3)).value
        );
    }
}
