/*
 * Writes the example graph (example.graph, in the format README.md gives) and its images into the
 * folder named on the command line: java example/MakeExample.java example
 */
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.imageio.ImageIO;

public class MakeExample {

    /**
     * Shared with node; main opens it before the first node call, and each own-data write lands
     * right after the header that node last wrote.
     */
    static DataOutputStream out;

    /** Writes a record's common part: inputs is {k...}, links is {out, node, in, ...}. */
    static void node(int type, int canvas, int x, int y, int w, int h, int cursor, int[] inputs,
        int... links) throws Exception {
        // Header order is type, canvas, x, y, width, height, cursor, input count, as bob0.init
        // reads it; canvas -1 joins the node to no canvas.
        for (int v : new int[] { type, canvas, x, y, w, h, cursor, inputs.length })
            out.writeInt(v);
        for (int v : inputs)
            out.writeInt(v);
        // The count is links.length / 3, so {1, 5, 19} writes 1; a length not a multiple of three
        // leaves ints the reader takes as the next record.
        out.writeInt(links.length / 3);
        for (int v : links)
            out.writeInt(v);
    }

    static int[] none = {};

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        BufferedImage tile = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB),
            pad = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB),
            mask = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        // One 64x64 pass fills all three images; the bounds checks keep tile and pad inside their
        // own sizes.
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) {
                if (x < 16 && y < 16)
                    tile.setRGB(x, y, (x < 8) == (y < 8) ? 0xFF303040 : 0xFF404058);
                if (x < 32 && y < 32)
                    pad.setRGB(x, y, 0xFF000000 | x * 8 << 16 | y * 8 << 8 | (x / 8 + y / 8) % 2 * 255);
                double d = Math.hypot(x - 31.5, y - 31.5);
                // White with alpha (32 - d) * 64 clamped to 0..255: full out to about 28 pixels
                // from the centre and 0 from 32 on, so corner (0, 0) is 0x00FFFFFF.
                mask.setRGB(x, y, (int) Math.max(0, Math.min(255, (32 - d) * 64)) << 24 | 0xFFFFFF);
            }
        ImageIO.write(tile, "png", new File(dir, "tile.png"));
        ImageIO.write(pad, "png", new File(dir, "pad.png"));
        ImageIO.write(mask, "png", new File(dir, "mask.png"));

        out = new DataOutputStream(new FileOutputStream(new File(dir, "example.graph")));
        // Must equal the number of node calls below, since bob0 sizes its node array from it.
        out.writeInt(20);
        node(1, -1, 0, 0, 400, 260, 0, none);                     // 0 root canvas
        node(1, -1, 0, 0, 128, 128, 0, none, 1, 5, 19);           // 1 pad canvas, drawn -> 5.19
        node(1, -1, 0, 0, 128, 128, 0, none);                     // 2 mask canvas
        node(15, 0, 0, 0, 400, 260, 0, none);                     // 3 tiled background
        out.writeUTF("tile.png");
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(true);
        // Node 4's inputs are nodes 2, 1, 12, 13 and 11 in this order, the indices gd(k) resolves.
        node(504, 0, 20, 50, 160, 160, 0, new int[] { 2, 1, 12, 13, 11 }); // 4 turned pad
        node(1000, 0, 200, 40, 180, 180, 0, none, 45, 11, 1, 44, 19, 1); // 5 scene: touchTime -> 11.1, hitTexCoord -> 19.1
        // The writes up to the next node call are node 5's own data; their order is the layout its
        // reader expects, and a slip shifts every later record.
        out.writeUTF("scene.wrl");
        out.writeInt(1);
        out.writeFloat(40);
        out.writeBoolean(true);
        out.writeFloat(0.25f);
        out.writeInt(1);
        out.writeFloat(1);
        out.writeFloat(1);
        out.writeFloat(0.785f);
        for (float v : new float[] { 0, 0, 1, 0, 0, 0, 6 })
            out.writeFloat(v);
        out.writeFloat(0);
        out.writeInt(0);
        out.writeBoolean(false);
        out.writeInt(2);
        node(15, 1, 0, 0, 128, 128, 0, none);                     // 6 pad image, stretched
        out.writeUTF("pad.png");
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(true);
        node(102, 1, 0, 0, 128, 128, 12, none, 1, 8, 2, 2, 9, 2); // 7 status on press/release
        node(12, -1, 0, 0, 0, 0, 0, none, 1, 7, 50);              // 8 "pad pressed"
        out.writeUTF("pad pressed");
        out.writeBoolean(false);
        node(12, -1, 0, 0, 0, 0, 0, none, 1, 7, 50);              // 9 ""
        out.writeUTF("");
        out.writeBoolean(false);
        node(15, 2, 0, 0, 128, 128, 0, none);                     // 10 mask image, alpha only
        out.writeUTF("mask.png");
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(false);
        node(10, -1, 0, 0, 0, 0, 0, none);                        // 11 angle of node 4
        out.writeDouble(20);
        out.writeBoolean(false);
        node(11, -1, 0, 0, 0, 0, 0, none);                        // 12 full view size: false
        out.writeBoolean(false);
        out.writeBoolean(false);
        node(11, -1, 0, 0, 0, 0, 0, none);                        // 13 blend: true
        out.writeBoolean(true);
        out.writeBoolean(false);
        // Inputs 0 and 1 are the mask and pad canvases; output 1 goes to input 39 of node 5.
        node(1001, -1, 0, 0, 0, 0, 0, new int[] { 2, 1 }, 1, 5, 39); // 14 pad texture -> 5.39
        node(11, -1, 0, 0, 0, 0, 0, none, 2, 14, 1);              // 15 start trigger
        out.writeBoolean(true);
        out.writeBoolean(true);
        node(14, -1, 0, 0, 0, 0, 0, none, 2, 5, 23);              // 16 sky colour
        out.writeInt(0x203050);
        out.writeBoolean(true);
        node(18, -1, 0, 0, 0, 0, 0, none, 9, 5, 38);              // 17 box translation
        for (double v : new double[] { -0.5, 0, 0 })
            out.writeDouble(v);
        out.writeBoolean(true);
        node(19, -1, 0, 0, 0, 0, 0, none, 9, 5, 36);              // 18 viewpoint orientation
        for (double v : new double[] { 0, 1, 0, 0 })
            out.writeDouble(v);
        out.writeBoolean(true);
        node(13, -1, 0, 0, 0, 0, 0, none);                        // 19 last hit texture point
        out.writeDouble(0);
        out.writeDouble(0);
        out.writeBoolean(false);
        out.close();
    }
}
