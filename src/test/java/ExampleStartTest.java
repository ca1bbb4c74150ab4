import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Event;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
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
        // tile.png's 8-pixel squares repeated from (0, 0)
        assertEquals(0xFF404058, root[12 + 5 * 400]);
        assertEquals(0xFF303040, root[16 + 5 * 400]);
        // the view centre of bob504 shows the pad canvas's centre, pad.png's pixel (16, 16)
        assertEquals(0xFF808000, root[100 + 130 * 400]);

        applet.handleEvent(new Event(applet, 0, Event.MOUSE_DOWN, 100, 130, 0, 0));
        assertSame(n[4], ((bob1) n[0]).cd);
        assertEquals(12, n[4]._c);
        assertEquals("pad pressed", Graphs.status(applet));
        assertEquals(12, applet.getCursor().getType());
        // a release off the view still reaches the pad, whose press began a drag
        applet.handleEvent(new Event(applet, 0, Event.MOUSE_UP, 5, 5, 0, 0));
        assertEquals("", Graphs.status(applet));
    }

    @Test(expected = RuntimeException.class)
    public void missingGraphStopsTheStart() {
        Graphs.open(new File("example/none.graph"));
    }

    @Test
    public void turnedPadTakesTheTurnedPointerAndFullViewSize() {
        bob0 applet = Graphs.open(new File("example/example.graph"));
        bob[] n = applet.n;

        applet.frame();
        // over the pad its node takes the cursor; the view's corner turned back by 20 degrees lies
        // outside the pad canvas
        applet.handleEvent(new Event(applet, 0, Event.MOUSE_MOVE, 100, 130, 0, 0));
        assertEquals(12, n[4]._c);
        applet.handleEvent(new Event(applet, 0, Event.MOUSE_DOWN, 22, 52, 0, 0));
        assertNull(((bob1) n[1]).cd);
        assertEquals(0, n[4]._c);
        assertEquals("", Graphs.status(applet));
        // at full view size the view centre shows the pad canvas's pixel (80, 80) unscaled
        n[12].he(new Event(n[12], 1, new bob11(true)));
        applet.frame();
        assertEquals(0xFFA0A000, ((bob1) n[0]).fp[0][100 + 130 * 400]);
    }

    @Test
    public void imageResourceIsReadWholeFromAStreamWithPartOfItReady() throws Exception {
        // bob15 defined by a loader whose resources, like a network stream, have 100 bytes ready
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.equals("bob15"))
                    return super.loadClass(name, resolve);
                try {
                    byte[] b = getParent().getResourceAsStream("bob15.class").readAllBytes();
                    return defineClass(name, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            public InputStream getResourceAsStream(String name) {
                try {
                    return new FilterInputStream(new FileInputStream(new File("example", name))) {
                        public int available() throws IOException {
                            return Math.min(100, super.available());
                        }
                    };
                } catch (IOException e) {
                    return null;
                }
            }
        };
        Class<?> type = loader.loadClass("bob15");
        bob node = (bob) type.getDeclaredConstructor().newInstance();
        node.a = new bob0();
        Image image = (Image) type.getMethod("getImage", String.class).invoke(node, "pad.png");
        int[] pixel = new int[1];
        new PixelGrabber(image, 16, 16, 1, 1, pixel, 0, 1).grabPixels();
        assertEquals(0xFF808000, pixel[0]);
    }
}
