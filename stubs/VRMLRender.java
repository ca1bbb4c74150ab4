/*
 * Stand-in for the VRML renderer bob1000 uses, drawing a small subset flat and unlit: each Box is
 * a square facing the viewer, textured from a PixelTexture or light grey.
 */
import java.awt.Event;
import java.awt.Rectangle;
import java.util.*;

/**
 * Draws scenes into pixel arrays and turns mouse events into touch sensor output.
 */
public class VRMLRender {

    public float avatarSpeed, aspectRatio;

    public int renderMode;

    public boolean fixedSpeed;

    /** The textured shape under the pointer at the last event, or null. */
    public BaseNode pickedNode;

    /** Pick data; [6] and [7] are the texture u and v, v counted from the bottom. */
    public float[] hitData = new float[8];

    public Event lastEvent;

    private Observer observer;

    /** Pixel and alpha copies of each texture image drawn so far. */
    private IdentityHashMap<int[][][], int[][]> textures = new IdentityHashMap<>();

    /** Shapes drawn in the last frame, nearest first, and the one under the pointer. */
    private List<Item> drawn = new ArrayList<>();

    private Item over;

    private BaseNode active, viewpoint, navigation;

    private boolean moving;

    private int lastX, lastY;

    /** A drawn box: shape, sibling sensor, texture, depth and screen square. */
    private static class Item {
        BaseNode shape, sensor;
        int[][][] image;
        float depth, x0, y0, x1, y1;
    }

    /** Creates a renderer that reports sensor output to observer. */
    public VRMLRender(Observer observer, VRMLParser parser) {
        this.observer = observer;
    }

    /** Draws the scene into view, clipped to pixels; still and n are ignored. */
    public void render(VRMLScene scene, int[] pixels, int scanWidth, Rectangle view,
        boolean still, int n) {
        Rectangle r = view.intersection(new Rectangle(scanWidth, pixels.length / scanWidth));
        BaseNode bg = scene.fields[0].getNode(), fog = scene.fields[1].getNode();
        navigation = scene.fields[2].getNode();
        viewpoint = scene.fields[3].getNode();
        if (r.isEmpty() || viewpoint == null)
            return;
        int sky = 0xFF000000 | (bg == null ? 0 : bg.fields[3].getInt());
        for (int y = r.y; y < r.y + r.height; y++)
            Arrays.fill(pixels, y * scanWidth + r.x, y * scanWidth + r.x + r.width, sky);
        float[] eye = (float[]) viewpoint.fields[4].getValue();
        float sy = Math.min(r.width, r.height) / 2f
            / (float) Math.tan(viewpoint.fields[1].getFloat() / 2);
        float sx = aspectRatio > 0 ? sy * aspectRatio * r.height / r.width : sy;
        drawn = new ArrayList<>();
        collect((BaseNode[]) scene.fields[4].getValue(), new float[3]);
        drawn.removeIf(it -> it.depth <= 0); // at or behind the camera
        drawn.sort((a, b) -> Float.compare(b.depth, a.depth));
        boolean fogOn = fog != null && fog.fields[0].getInt() != 0 && fog.fields[2].getFloat() > 0;
        for (Item it : drawn) {
            float h = (it.x1 - it.x0) / 2, x = it.x0 + h, y = it.y0 + h;
            it.x0 = r.x + r.width / 2f + (x - h - eye[0]) * sx / it.depth;
            it.x1 = r.x + r.width / 2f + (x + h - eye[0]) * sx / it.depth;
            it.y0 = r.y + r.height / 2f - (y + h - eye[1]) * sy / it.depth;
            it.y1 = r.y + r.height / 2f - (y - h - eye[1]) * sy / it.depth;
            draw(it, pixels, scanWidth, r, fogOn ? fog.fields[1].getInt() : 0,
                fogOn ? Math.min(1, it.depth / fog.fields[2].getFloat()) : 0);
        }
        Collections.reverse(drawn);
    }

    /** Adds the boxes under list, offset by t; x0, x1, y0 hold world edges until projected. */
    private void collect(BaseNode[] list, float[] t) {
        BaseNode sensor = null;
        for (BaseNode b : list)
            if (b != null && b.type.equals("TouchSensor"))
                sensor = b;
        for (BaseNode b : list) {
            if (b != null && b.type.equals("Transform")) {
                float[] d = (float[]) b.fields[0].getValue();
                collect((BaseNode[]) b.fields[1].getValue(),
                    new float[] { t[0] + d[0], t[1] + d[1], t[2] + d[2] });
            }
            BaseNode g = b != null && b.type.equals("Shape") ? b.fields[1].getNode() : null;
            if (g == null || !g.type.equals("Box"))
                continue;
            float[] s = (float[]) g.fields[0].getValue();
            float h = Math.max(s[0], s[1]) / 2;
            float eyeZ = ((float[]) viewpoint.fields[4].getValue())[2];
            Item it = new Item();
            it.shape = b;
            it.sensor = sensor;
            it.depth = eyeZ - t[2] - s[2] / 2;
            it.x0 = t[0] - h;
            it.x1 = t[0] + h;
            it.y0 = t[1] - h;
            BaseNode a = b.fields[0].getNode(), tex = a == null ? null : a.fields[1].getNode();
            if (tex != null)
                it.image = (int[][][]) tex.fields[0].getValue();
            drawn.add(it);
        }
    }

    /** Copies the pixels, and with c = 2 or 4 the alpha values, of an image. */
    private static int[][] copy(int[][][] image) {
        int c = image[0][0][2];
        return new int[][] { image[1][0].clone(),
            c == 2 || c == 4 ? image[2][0].clone() : null };
    }

    /** Draws one item, mixed toward the fog colour by mix. */
    private void draw(Item it, int[] pixels, int scan, Rectangle r, int fog, float mix) {
        int[][] tex = it.image == null ? null
            : textures.computeIfAbsent(it.image, VRMLRender::copy);
        int w = tex == null ? 0 : it.image[0][0][0], h = tex == null ? 0 : it.image[0][0][1];
        int xb = Math.min(r.x + r.width, Math.round(it.x1));
        int yb = Math.min(r.y + r.height, Math.round(it.y1));
        for (int y = Math.max(r.y, Math.round(it.y0)); y < yb; y++)
            for (int x = Math.max(r.x, Math.round(it.x0)); x < xb; x++) {
                int p = 0xC0C0C0, a = 255;
                if (w > 0 && h > 0) {
                    int i = Math.min(h - 1, (int) ((y + 0.5f - it.y0) / (it.y1 - it.y0) * h)) * w
                        + Math.min(w - 1, (int) ((x + 0.5f - it.x0) / (it.x1 - it.x0) * w));
                    p = tex[0][i];
                    a = tex[1] == null ? 255 : tex[1][i] & 0xFF;
                }
                p = blend(fog, p, (int) (mix * 255));
                pixels[y * scan + x] = 0xFF000000 | blend(p, pixels[y * scan + x], a);
            }
    }

    /** Mixes colour p over q with weight a (0..255). */
    private static int blend(int p, int q, int a) {
        int out = 0;
        for (int s = 0; s < 24; s += 8)
            out |= (((p >> s & 0xFF) * a + (q >> s & 0xFF) * (255 - a)) / 255) << s;
        return out;
    }

    /** Picks under the event, drives touch sensors, and moves the view on drags off sensors. */
    public void processEvent(Event e) {
        lastEvent = e;
        over = null;
        pickedNode = null;
        for (Item it : drawn)
            if (e.x >= it.x0 && e.x < it.x1 && e.y >= it.y0 && e.y < it.y1) {
                over = over == null ? it : over;
                if (it.image != null && pickedNode == null) {
                    pickedNode = it.shape;
                    hitData[6] = (e.x - it.x0) / (it.x1 - it.x0);
                    hitData[7] = 1 - (e.y - it.y0) / (it.y1 - it.y0);
                }
            }
        VRMLField[] f = isOverSensor() ? over.sensor.fields : null;
        if (e.id == Event.MOUSE_DOWN && f != null && f[0].getBoolean()) {
            active = over.sensor;
            f[1].setValue(true);
            f[3].setValue(new int[] { (int) ((e.x - over.x0) / (over.x1 - over.x0) * 32767),
                (int) ((over.y1 - e.y) / (over.y1 - over.y0) * 32767) });
            f[4].setValue(System.currentTimeMillis() / 1000.0);
            report(f[1], f[3], f[4]);
        } else if (e.id == Event.MOUSE_DOWN)
            moving = f == null;
        else if (e.id == Event.MOUSE_DRAG && moving && viewpoint != null) {
            float[] p = (float[]) viewpoint.fields[4].getValue();
            float k = 0.01f * (navigation == null ? 1 : navigation.fields[5].getFloat());
            p[0] += (e.x - lastX) * k;
            p[1] -= (e.y - lastY) * k;
        } else if (e.id == Event.MOUSE_UP) {
            moving = false;
            if (active != null) {
                active.fields[1].setValue(false);
                report(active.fields[1]);
                active = null;
            }
        }
        lastX = e.x;
        lastY = e.y;
    }

    /** Tells the observer about changed fields. */
    private void report(VRMLField... changed) {
        Vector<Object> v = new Vector<>(List.of("outEvents"));
        v.addAll(List.of(changed));
        observer.update(null, v);
    }

    /** True from a press off sensors until its release. */
    public boolean isMoving() {
        return moving;
    }

    /** True when the shape under the pointer has a touch sensor beside it. */
    public boolean isOverSensor() {
        return over != null && over.sensor != null;
    }

    /** Re-copies the pixels and alpha of each known texture whose pixel array is texture[1]. */
    public void updateTexture(int[][][] texture) {
        for (int[][][] k : textures.keySet())
            if (k[1] == texture[1])
                textures.put(k, copy(k));
    }
}
