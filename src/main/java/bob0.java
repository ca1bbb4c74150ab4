/*
 * The applet. init reads the graph named by the parameter "graph" from the code base, creates
 * each node as class "bob" + type, joins them and starts them; a thread then draws about 25
 * frames a second and shows node 0, the root canvas. Mouse events go to node 0.
 */
import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.net.URL;

/**
 * Loads a graph of nodes and shows its root canvas.
 */
public class bob0 extends Applet implements Runnable {

    /**
     * The nodes in graph order; also the lock that frames and mouse events take.
     */
    bob[] n;

    private Thread t;

    private boolean busy;

    private MemoryImageSource source;

    private Image image;

    /**
     * Reads, joins and starts the graph.
     */
    public void init() {
        try {
            DataInputStream d = new DataInputStream(
                new URL(getCodeBase(), getParameter("graph")).openStream());
            int[][] in, links;
            int[] canvas;

            n = new bob[d.readInt()];
            in = new int[n.length][];
            links = new int[n.length][];
            canvas = new int[n.length];
            for (int k = 0; k < n.length; k++) {
                bob b = n[k] = (bob) Class.forName("bob" + d.readInt()).newInstance();

                b.a = this;
                b.m = this;
                canvas[k] = d.readInt();
                b.tr = new Rectangle(d.readInt(), d.readInt(), d.readInt(), d.readInt());
                b._c = d.readInt();
                in[k] = new int[d.readInt()];
                for (int j = 0; j < in[k].length; j++)
                    in[k][j] = d.readInt();
                links[k] = new int[d.readInt() * 3];
                for (int j = 0; j < links[k].length; j++)
                    links[k][j] = d.readInt();
                if (b instanceof bob1) {
                    b.gr = new Rectangle(0, 0, b.tr.width, b.tr.height);
                    ((bob1) b).fp = new int[][] { new int[b.tr.width * b.tr.height] };
                }
                b.rd(d);
            }
            d.close();
            join(in, links, canvas);
        } catch (Exception e) {
            throw new RuntimeException("cannot load graph " + getParameter("graph"), e);
        }
        bob1 root = (bob1) n[0];

        source = new MemoryImageSource(root.gr.width, root.gr.height, root.fp[0], 0,
            root.gr.width);
        source.setAnimated(true);
        image = createImage(source);
        for (int k = 0; k < n.length; k++)
            n[k].i();
    }

    /**
     * Gives each node its inputs, links and canvas.
     */
    private void join(int[][] in, int[][] links, int[] canvas) {
        for (int k = 0; k < n.length; k++) {
            bob b = n[k];

            b.in = new bob[in[k].length];
            for (int j = 0; j < in[k].length; j++)
                b.in[j] = n[in[k][j]];
            int l = links[k].length / 3;

            b.lo = new int[l];
            b.ln = new bob[l];
            b.li = new int[l];
            for (int j = 0; j < l; j++) {
                b.lo[j] = links[k][3 * j];
                b.ln[j] = n[links[k][3 * j + 1]];
                b.li[j] = links[k][3 * j + 2];
            }
            if (!(b instanceof bob1) && canvas[k] >= 0) {
                bob1 c = b.canvas = (bob1) n[canvas[k]];
                bob[] ch = new bob[c.ch.length + 1];

                System.arraycopy(c.ch, 0, ch, 0, c.ch.length);
                ch[c.ch.length] = b;
                c.ch = ch;
                b.gr = c.gr;
            }
        }
    }

    public void start() {
        t = new Thread(this);
        t.start();
    }

    public void stop() {
        t = null;
    }

    public void run() {
        while (t == Thread.currentThread()) {
            if (!busy)
                frame();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Draws every canvas from the last node to the first and shows node 0.
     */
    void frame() {
        synchronized (n) {
            for (int k = n.length - 1; k >= 0; k--)
                if (n[k] instanceof bob1)
                    n[k].ap();
        }
        source.newPixels();
        repaint();
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Passes mouse events to node 0 and takes the cursor of the node under the pointer.
     */
    public boolean handleEvent(Event e) {
        if (e.id < Event.MOUSE_DOWN || e.id > Event.MOUSE_DRAG)
            return super.handleEvent(e);
        synchronized (n) {
            bob1 root = (bob1) n[0];

            root.dm(e);
            if (!busy)
                setCursor(Cursor.getPredefinedCursor(root.cd == null ? root._c : root.cd._c));
        }
        return true;
    }

    /**
     * While busy no frame is drawn and the cursor waits.
     */
    public void p(boolean busy) {
        this.busy = busy;
        setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : n[0]._c));
    }
}
