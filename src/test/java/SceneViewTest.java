import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Event;
import java.io.File;
import org.junit.Test;

/**
 * bob1000 in the example graph as the applet joins it, drawn through the VRML stand-in. The cube's
 * centre shows the pad canvas's centre, 0x808000, mixed 1/8 toward the white fog.
 */
public class SceneViewTest {

    private final bob0 applet = Graphs.open(new File("example/example.graph"));

    private final bob[] n = applet.n;

    private static final int CUBE = 0xFF8F8F1F;

    private int at(int x, int y) {
        return ((bob1) n[0]).fp[0][x + y * 400];
    }

    private void mouse(int id, int x, int y) {
        applet.handleEvent(new Event(applet, 0, id, x, y, 0, 0));
    }

    @Test
    public void loadsWithTheGraphsViewpointFogAndTranslation() {
        applet.frame();
        // viewpoint z 6 and the cube moved to x -0.5 by id 38 put its centre at (268, 130), its
        // face 5 away in a fog of visibility 40
        assertEquals(CUBE, at(268, 130));
    }

    @Test
    public void pressOnTheCubeSendsTouchFieldsAndPressesThePad() {
        applet.frame();
        mouse(Event.MOUSE_DOWN, 268, 130);
        assertEquals(System.currentTimeMillis() / 1000.0, ((bob10) n[11]).value, 5);
        assertEquals(0.5, ((bob13) n[19]).x, 0.01);
        assertEquals(0.5, ((bob13) n[19]).y, 0.01);
        applet.frame();
        assertEquals("pad pressed", Graphs.status(applet));
        assertEquals(12, n[5]._c);
        mouse(Event.MOUSE_UP, 268, 130);
        applet.frame();
        assertEquals("", Graphs.status(applet));
    }

    @Test
    public void dragLeavingTheViewMovesTheViewpoint() {
        applet.frame();
        mouse(Event.MOUSE_DOWN, 210, 60);
        mouse(Event.MOUSE_DRAG, 150, 60);
        applet.frame();
        // 60 pixels left at speed 1 moves the eye 0.6 left, the cube 26 pixels right
        assertEquals(CUBE, at(294, 130));
        assertNotEquals(CUBE, at(268, 130));
    }

    @Test
    public void drawnPadCanvasRefreshesItsTexture() {
        applet.frame();
        n[6].he(new Event(n[6], 1, new bob10(180)));
        applet.frame();
        // the pad turned half round shows pad.png's pixel (15, 15), 0x787800, fogged
        assertEquals(0xFF88881F, at(268, 130));
    }
}
