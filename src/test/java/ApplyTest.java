import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * apply's rules on a node joined into a 4x4 canvas with a view of 2x2 at (1, 1).
 */
public class ApplyTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private bob node;

    private int[] canvas;

    private void start() throws Exception {
        Graphs g = new Graphs();
        g.node(1, -1, 0, 0, 4, 4, 0, Graphs.NONE);
        g.node(1001, 0, 1, 1, 2, 2, 0, Graphs.NONE);
        bob[] n = g.start(dir.getRoot()).n;
        node = n[1];
        canvas = ((bob1) n[0]).fp[0];
    }

    @Test
    public void scalesTilesAndTurns() throws Exception {
        start();
        int[] src = { 1, 2, 3, 4 };
        // a 1x1 region stretched over the view
        node.apply(src, 2, new Rectangle(1, 0, 1, 1), null, 1, null, false);
        assertEquals(0xFF000002, canvas[1 + 4]);
        assertEquals(0xFF000002, canvas[2 + 2 * 4]);
        // rows 1 to 4 of a 4-row column, sampled at pixel centres: row 4 wraps to row 0
        node.apply(src, 1, new Rectangle(0, 1, 2, 4), null, 1, null, false);
        assertEquals(0xFF000003, canvas[1 + 4]);
        assertEquals(0xFF000001, canvas[1 + 2 * 4]);
        // turned by 180 degrees the view shows the source upside down
        node.r = 180;
        node.apply(src, 2, new Rectangle(0, 0, 2, 2), null, 1, null, false);
        assertEquals(0xFF000004, canvas[1 + 4]);
        assertEquals(0xFF000001, canvas[2 + 2 * 4]);
    }

    @Test
    public void alphaBlendsOrMasks() throws Exception {
        start();
        canvas[1 + 4] = 0xFF0000FF;
        node.apply(new int[] { 0xFF00FF }, 1, new Rectangle(0, 0, 1, 1), new int[] { 0x33 }, 1,
            new Rectangle(0, 0, 1, 1), true);
        assertEquals(0xFF3300FF, canvas[1 + 4]);
        node.apply(new int[] { 0x123456 }, 1, new Rectangle(0, 0, 1, 1), new int[] { 0 }, 1,
            new Rectangle(0, 0, 1, 1), false);
        assertEquals(0xFF3300FF, canvas[1 + 4]);
        node.apply(-1);
        assertEquals(0xFF3300FF, canvas[1 + 4]);
    }
}
