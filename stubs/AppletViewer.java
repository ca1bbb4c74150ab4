/*
 * Stand-in for an applet viewer, which JDK 17 no longer has. It takes a graph file on its command
 * line and shows a bob0 in a Frame at node 0's size, with the file's folder as code base, its name
 * as the parameter "graph", and a status line under the applet.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Hosts the applet in a window.
 */
public class AppletViewer implements AppletStub, AppletContext {

    private final File graph;

    final Label status = new Label();

    AppletViewer(File graph) {
        this.graph = graph;
    }

    public static void main(String[] args) throws Exception {
        File f = new File(args[0]).getAbsoluteFile();
        AppletViewer viewer = new AppletViewer(f);
        bob0 applet = new bob0();
        Frame frame = new Frame(f.getName());

        applet.setStub(viewer);
        frame.add(applet, BorderLayout.CENTER);
        frame.add(viewer.status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        applet.init();
        applet.setPreferredSize(((bob1) applet.n[0]).gr.getSize());
        applet.start();
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Always true here, whereas a real applet stub reports the applet as active only between start
     * and stop.
     */
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return graph.getParentFile().toURI().toURL();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getParameter(String name) {
        return name.equals("graph") ? graph.getName() : null;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Ignores resize requests, which a real applet viewer applies to its window.
     */
    public void appletResize(int width, int height) {
    }

    /**
     * Gives null for every URL, where a real applet context loads the audio clip.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.emptyEnumeration();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String text) {
        status.setText(text);
        System.out.println("status: " + text);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
