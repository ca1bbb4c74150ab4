/*
 * The node base. bob0 joins every node read from the graph: a and m are the applet, tr the node's
 * view inside the canvas it draws into, gr that canvas's bounds, and the inputs and links come
 * from the graph file. Values travel along the links as events whose id is the receiving node's
 * input and whose arg is a value node.
 */
import java.awt.Component;
import java.awt.Event;
import java.awt.Rectangle;
import java.io.DataInputStream;

/**
 * A node of the graph.
 */
public class bob {

    /**
     * The applet, as a component and as its own class.
     */
    public Component a;

    public bob0 m;

    /**
     * AWT cursor type shown while this node is under the pointer.
     */
    public int _c;

    /**
     * The node's view inside its canvas, and the bounds (0, 0, width, height) of that canvas.
     */
    public Rectangle tr, gr;

    /**
     * Rotation in degrees that apply turns the view by.
     */
    public double r;

    /**
     * True from a mouse press inside tr until the next release.
     */
    public boolean drag;

    /**
     * The canvas this node draws into; null when it draws nowhere.
     */
    bob1 canvas;

    /**
     * The nodes on inputs 0, 1, ...
     */
    bob[] in = new bob[0];

    /**
     * Link k sends output lo[k] to input li[k] of node ln[k].
     */
    bob[] ln = new bob[0];

    int[] lo = new int[0], li = new int[0];

    /**
     * Event id handed to he for mouse slot s (press, release, move, enter, exit, drag); 0 for
     * none.
     */
    private int[] slots = new int[6];

    /**
     * Called once for every node after the whole graph is joined.
     */
    public void i() {
    }

    /**
     * Reads the node's own data from the graph file.
     */
    public void rd(DataInputStream i) {
    }

    /**
     * Processes an incoming event.
     */
    public void he(Event e) {
    }

    /**
     * Draws one frame.
     */
    public void ap() {
    }

    /**
     * Sends arg to every node linked to output out.
     */
    public void ce(bob arg, int out) {
        for (int k = 0; k < ln.length; k++)
            if (lo[k] == out)
                ln[k].he(new Event(ln[k], li[k], arg));
    }

    /**
     * Subscribes the node to mouse event slot (e.id - Event.MOUSE_DOWN), delivered to he as id.
     */
    public void sl(int slot, int id) {
        slots[slot] = id;
    }

    /**
     * Keeps drag and fires the subscribed slot of a mouse event inside tr or during a drag.
     */
    public void mouseEvent(Event e) {
        boolean inside = tr.inside(e.x, e.y);

        if (inside && e.id == Event.MOUSE_DOWN)
            drag = true;
        int s = e.id - Event.MOUSE_DOWN;

        if ((inside || drag) && s >= 0 && s < slots.length && slots[s] != 0)
            he(new Event(this, slots[s], null));
        if (e.id == Event.MOUSE_UP)
            drag = false;
    }

    /**
     * The node on input k.
     */
    public bob gd(int k) {
        return in[k];
    }

    public Rectangle getGr(int k) {
        return gd(k).gr;
    }

    /**
     * The pixels of the canvas on input k.
     */
    public int[] pixels(int k) {
        return ((bob1) gd(k)).fp[0];
    }

    /**
     * The pixels of the canvas this node draws into.
     */
    public int[] targetPixels() {
        return canvas.fp[0];
    }

    /**
     * Draws region sr of src (sw wide) into the view, turned by r and scaled to tr; a region
     * bigger than the source tiles it. Alpha comes from region ar of alpha (aw wide) as value &
     * 0xFF, 255 without alpha; blend mixes by it, otherwise src replaces where alpha is above 0.
     */
    public void apply(int[] src, int sw, Rectangle sr, int[] alpha, int aw, Rectangle ar,
        boolean blend) {
        int[] dst = targetPixels();
        Rectangle c = tr.intersection(gr);
        double t = -r * (Math.PI / 180), cs = Math.cos(t), sn = Math.sin(t);
        int sh = src.length / sw, ah = alpha == null ? 1 : alpha.length / aw;

        for (int y = c.y; y < c.y + c.height; y++)
            for (int x = c.x; x < c.x + c.width; x++) {
                // turn the pixel's centre back about the view centre, as bob504 turns the pointer
                double px = x + 0.5 - (tr.x + tr.width / 2.0),
                    py = y + 0.5 - (tr.y + tr.height / 2.0),
                    u = px * cs - py * sn + tr.width / 2.0,
                    v = py * cs + px * sn + tr.height / 2.0;

                if (u < 0 || v < 0 || u >= tr.width || v >= tr.height)
                    continue;
                int s = src[at(sr.x + u * sr.width / tr.width, sw)
                    + at(sr.y + v * sr.height / tr.height, sh) * sw];
                int al = alpha == null ? 255 : alpha[at(ar.x + u * ar.width / tr.width, aw)
                    + at(ar.y + v * ar.height / tr.height, ah) * aw] & 0xFF;
                int i = x + y * gr.width;

                if (blend) {
                    int d = dst[i], o = 0xFF000000;

                    for (int b = 0; b < 24; b += 8)
                        o |= (((s >> b) & 0xFF) * al + ((d >> b) & 0xFF) * (255 - al)) / 255 << b;
                    dst[i] = o;
                } else if (al > 0)
                    dst[i] = s | 0xFF000000;
            }
    }

    /**
     * A source coordinate wrapped into 0 .. size - 1.
     */
    private static int at(double p, int size) {
        int q = (int) Math.floor(p) % size;

        return q < 0 ? q + size : q;
    }

    /**
     * Passes the pixels now in the view through apply once more, with alpha c & 0xFF.
     */
    public void apply(int c) {
        int[] dst = targetPixels(), v = new int[tr.width * tr.height];
        Rectangle k = tr.intersection(gr), all = new Rectangle(0, 0, tr.width, tr.height);

        for (int y = k.y; y < k.y + k.height; y++)
            System.arraycopy(dst, k.x + y * gr.width, v, k.x - tr.x + (y - tr.y) * tr.width,
                k.width);
        apply(v, tr.width, all, new int[] { c }, 1, all, true);
    }
}
