import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes test graphs in the graph file format and starts them in a bob0 as AppletViewer does.
 */
class Graphs {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    final DataOutputStream out = new DataOutputStream(bytes);

    private int count;

    /** Starts a record; inputs is {k...}, links is {out, node, in, ...}. Own data follows on out. */
    Graphs node(int type, int canvas, int x, int y, int w, int h, int cursor, int[] inputs,
        int... links) throws IOException {
        count++;
        for (int v : new int[] { type, canvas, x, y, w, h, cursor, inputs.length })
            out.writeInt(v);
        for (int v : inputs)
            out.writeInt(v);
        out.writeInt(links.length / 3);
        for (int v : links)
            out.writeInt(v);
        return this;
    }

    /** Writes the graph into dir and returns the initialised applet. */
    bob0 start(File dir) throws IOException {
        File f = new File(dir, "test.graph");
        try (DataOutputStream d = new DataOutputStream(new FileOutputStream(f))) {
            d.writeInt(count);
            bytes.writeTo(d);
        }
        return open(f);
    }

    static bob0 open(File graph) {
        bob0 applet = new bob0();
        applet.setStub(new AppletViewer(graph));
        applet.init();
        return applet;
    }

    /** The status line's text as the applet last set it. */
    static String status(bob0 applet) {
        return ((AppletViewer) applet.getAppletContext()).status.getText();
    }

    static final int[] NONE = {};
}
