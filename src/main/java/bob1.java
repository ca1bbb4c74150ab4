/*
 * A pixel canvas. Each frame it clears to opaque black, lets its children draw in graph order and
 * reports "drawn" on output 1; mouse events given to dm reach its children, and cd keeps the last
 * child under the pointer.
 */
import java.awt.Event;
import java.util.Arrays;

/**
 * A node that other nodes draw into.
 */
public class bob1 extends bob {

    /**
     * fp[0] holds gr.width * gr.height pixels, row by row.
     */
    public int[][] fp;

    /**
     * The child under the pointer after the last dm, or null.
     */
    public bob cd;

    /**
     * The nodes that draw into this canvas, in graph order.
     */
    bob[] ch = new bob[0];

    /**
     * Hands a mouse event in canvas coordinates to each child.
     */
    public void dm(Event e) {
        cd = null;
        for (int k = 0; k < ch.length; k++) {
            ch[k].mouseEvent(e);
            if (ch[k].tr.inside(e.x, e.y))
                cd = ch[k];
        }
    }

    /**
     * Clears the canvas, draws the children and reports it drawn.
     */
    public void ap() {
        Arrays.fill(fp[0], 0xFF000000);
        for (int k = 0; k < ch.length; k++)
            ch[k].ap();
        ce(this, 1);
    }
}
