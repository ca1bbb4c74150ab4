/*
 * Loads an image once at start-up and draws it each frame. cip() fetches the file named by
 * imageName, first as a class-path resource and otherwise from the applet's code base, waits for
 * it to load, and copies its pixels into an int array. It then splits out a separate alpha array
 * when any pixel is not fully opaque, or, when rawAlpha is set, keeps only each pixel's alpha
 * byte. ap() hands the pixels to apply at image size or tiled across the view; rd must supply
 * imageName before i() runs.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A node for displaying images.
 */
public class bob15 extends bob {

    /**
     * pixels holds one packed ARGB int per pixel, row by row, width wide; alphas stays null when
     * every pixel is fully opaque.
     */
    private int[] pixels, alphas;

    private int width;

    private boolean flipped, rawAlpha;

    /**
     * Passed to apply as its last argument; true unless rd reads otherwise.
     */
    private boolean blend = true;

    /**
     * Relative file path used to load an image file.
     */
    public String imageName;

    /**
     * If true, renders the image as a repeating pattern. This ends up looking
     * like a texture.
     */
    public boolean tile;

    /**
     * Loads the image pixels when the node is initialized.
     */
    public void i() {
        cip();
    }

    /**
     * Loads an image from the class path, or from the applet's code base if
     * that fails.
     * 
     * @param file
     *            the string path of the image whose pixels are to be interpreted
     */
    public Image getImage(String file) {
        Image image = null;

        try {
            // When no such resource exists, getResourceAsStream yields null and the next use
            // throws, which sends control to the code-base fallback in the catch.
            InputStream httpFile = getClass().getResourceAsStream(file);
            byte[] fileData = httpFile.readAllBytes();

            httpFile.close();

            image = Toolkit.getDefaultToolkit().createImage(fileData);
        } catch (Exception e) {
            image = ((Applet) a).getImage(((Applet) a)
                .getCodeBase(), file);
        }

        // wait for image to load
        MediaTracker tracker = new MediaTracker(a);

        tracker.addImage(image, 0);

        try {
            // Blocks until the image has loaded or failed, so its width and height are known when
            // cip reads them.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Obtains pixel data from an image file.
     */
    public void cip() {
        try {
            m.p(true);
            
            Image image = getImage(imageName);

            width = image.getWidth(a);

            int height = image.getHeight(a);

            pixels = new int[width * height];

            PixelGrabber pixelizer = new PixelGrabber(image, 0, 0, width,
                height, pixels, 0, width);

            // Blocks until the whole rectangle is copied into pixels at offset 0 with a scan width
            // of width.
            pixelizer.grabPixels();

            // With rawAlpha false, alpha gets its own array only if needed; with rawAlpha true,
            // each pixel is replaced by its alpha alone, e.g. 0x80FF0000 becomes 0x80.
            if (!rawAlpha) {
                boolean hasAlpha = false;

                // One pixel whose top byte is below 255 is enough to build the alpha array.
                for (int i = 0; i < pixels.length; i++)
                    if (pixels[i] >>> 24 != 255) {
                        hasAlpha = true;
                        break;
                    }

                if (hasAlpha) {
                    alphas = new int[width * height];

                    for (int i = 0; i < pixels.length; i++)
                        alphas[i] = pixels[i] >>> 24;
                }
            } else
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] >>>= 24;
                    
            m.p(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the image, tiled across the bounds if requested.
     */
    public void ap() {
        // width stays 0 until cip succeeds, so nothing is drawn before then.
        if (width != 0) {
            Rectangle bounds;

            // Tiled output covers the whole view; otherwise the bounds are the image's own size,
            // with the height recovered from the array, e.g. 6000 pixels at width 100 give 60
            // rows.
            if (tile)
                bounds = new Rectangle(0, 0, tr.width, tr.height);
            else
                bounds = new Rectangle(0, 0, width, pixels.length / width);

            // The same array and bounds serve as both source and alpha arguments; alphas may be
            // null.
            apply(pixels, width, bounds, alphas, width, bounds, blend);
        }
    }

    /**
     * Performs special handling of incoming events beyond that which is
     * implemented in <code>super.he()</code>.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        super.he(e);

        // After the base class has handled it, event 1 also sets r from a number node.
        if (e.id == 1)
            r = ((bob10) e.arg).value;
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {
        try {
            // Stream order is name, tile, rawAlpha, flipped, blend; a failed read prints its trace
            // and leaves later settings as they were.
            imageName = i.readUTF();
            tile = i.readBoolean();
            rawAlpha = i.readBoolean();
            flipped = i.readBoolean();
            blend = i.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
