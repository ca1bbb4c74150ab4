/*
 * Builds small graphs with Graphs, a 4x4 canvas as node 0 followed by value nodes whose own data
 * is written straight after each record, starts them in a bob0 and checks their values. Events are
 * then given directly to he, and the links carry results onward through ce.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Event;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The value nodes as the applet joins them: start-up reports, sets, sends and parts, passed by ce.
 */
public class ValueNodesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void startUpReportReachesEveryLinkAndParsesAndFormats() throws Exception {
        Graphs g = new Graphs();
        // Node 0 must be a canvas, since bob0.init casts it to bob1 to build the image.
        g.node(1, -1, 0, 0, 4, 4, 0, Graphs.NONE);
        // 1: 2.5, reported at start to 2 (set) and 3 (number to string)
        g.node(10, -1, 0, 0, 0, 0, 0, Graphs.NONE, 2, 2, 1, 2, 3, 3);
        g.out.writeDouble(2.5);
        g.out.writeBoolean(true);
        g.node(10, -1, 0, 0, 0, 0, 0, Graphs.NONE);
        g.out.writeDouble(0);
        g.out.writeBoolean(false);
        // 3: string, its reports go to 4 (parse)
        g.node(12, -1, 0, 0, 0, 0, 0, Graphs.NONE, 2, 4, 3);
        g.out.writeUTF("x");
        g.out.writeBoolean(false);
        g.node(10, -1, 0, 0, 0, 0, 0, Graphs.NONE);
        g.out.writeDouble(7);
        g.out.writeBoolean(false);
        bob[] n = g.start(dir.getRoot()).n;

        // Node 1 is the only node whose last flag is true; node 2 holds 2.5 though it was written
        // as 0, and node 4 got 2.5 through node 3 during start.
        assertEquals(2.5, ((bob10) n[2]).value, 0);
        assertEquals("2.5", ((bob12) n[3]).value);
        assertEquals(2.5, ((bob10) n[4]).value, 0);

        // A whole number formats without a fraction, as "3", and node 3 passes it on to node 4.
        n[3].he(new Event(n[3], 3, new bob10(3.0)));
        assertEquals("3", ((bob12) n[3]).value);
        assertEquals(3, ((bob10) n[4]).value, 0);
        // Text that is not a number leaves node 4 unchanged.
        n[4].he(new Event(n[4], 3, new bob12("abc")));
        assertEquals(3, ((bob10) n[4]).value, 0);
        // Two backspaces on the one-character "3" end at the empty string rather than failing.
        n[3].he(new Event(n[3], 4, new bob12("\b")));
        n[3].he(new Event(n[3], 4, new bob12("\b")));
        assertEquals("", ((bob12) n[3]).value);
    }

    @Test
    public void partsOfColourAndVectorsAreSetAndSent() throws Exception {
        Graphs g = new Graphs();
        g.node(1, -1, 0, 0, 4, 4, 0, Graphs.NONE);
        // every part sent below goes to node 5, a number
        g.node(14, -1, 0, 0, 0, 0, 0, Graphs.NONE, 4, 5, 1);
        g.out.writeInt(0x123456);
        g.out.writeBoolean(false);
        g.node(18, -1, 0, 0, 0, 0, 0, Graphs.NONE, 2, 5, 1, 6, 5, 1);
        for (double v : new double[] { 1, 2, 3 })
            g.out.writeDouble(v);
        g.out.writeBoolean(false);
        g.node(19, -1, 0, 0, 0, 0, 0, Graphs.NONE, 7, 5, 1);
        for (double v : new double[] { 4, 5, 6, 7 })
            g.out.writeDouble(v);
        g.out.writeBoolean(false);
        g.node(13, -1, 0, 0, 0, 0, 0, Graphs.NONE, 2, 5, 1);
        g.out.writeDouble(8);
        g.out.writeDouble(9);
        g.out.writeBoolean(false);
        g.node(10, -1, 0, 0, 0, 0, 0, Graphs.NONE);
        g.out.writeDouble(0);
        g.out.writeBoolean(false);
        bob[] n = g.start(dir.getRoot()).n;
        bob10 got = (bob10) n[5];

        // The green byte clamps 300 to 0xFF, turning 0x123456 into 0x12FF56, yet node 5 receives
        // 300 itself.
        n[1].he(new Event(n[1], 4, new bob10(300)));
        assertEquals(0x12FF56, ((bob14) n[1]).color);
        assertEquals(300, got.value, 0);
        n[2].he(new Event(n[2], 2, new bob10(-1)));
        assertEquals(-1, ((bob18) n[2]).xyz[1], 0);
        assertEquals(-1, got.value, 0);
        n[2].he(new Event(n[2], 6, null));
        assertEquals(3, got.value, 0);
        // Input 7 sends 6, the third of the four values, not 7.
        n[3].he(new Event(n[3], 7, null));
        assertEquals(6, got.value, 0);
        n[4].he(new Event(n[4], 5, null));
        assertEquals(8, got.value, 0);
    }
}
