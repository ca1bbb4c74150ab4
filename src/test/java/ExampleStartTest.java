import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.awt.Event;
import java.io.File;
import org.junit.Test;

/**
 * The example graph read, joined, started and drawn, and a press on the turned pad shown.
 */
public class ExampleStartTest {

    @Test
    public void exampleStartsDrawsAndAnswersThePointer() {
        bob0 applet = Graphs.open(new File("example/example.graph"));
        bob[] n = applet.n;

        applet.frame();
        int[] root = ((bob1) n[0]).fp[0];
        // the sky colour set by node 16 through id 23, inside the bob1000 view at (200, 40)
        assertEquals(0xFF203050, root[205 + 45 * 400]);
        assertNotEquals(0xFF000000, root[100 + 130 * 400]);

        applet.handleEvent(new Event(applet, 0, Event.MOUSE_DOWN, 100, 130, 0, 0));
        assertSame(n[4], ((bob1) n[0]).cd);
        assertEquals(12, n[4]._c);
        assertEquals("pad pressed", ((AppletViewer) applet.getAppletContext()).status.getText());
        applet.handleEvent(new Event(applet, 0, Event.MOUSE_UP, 100, 130, 0, 0));
        assertEquals("", ((AppletViewer) applet.getAppletContext()).status.getText());
    }
}
