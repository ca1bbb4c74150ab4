/*
 * Stand-in for the VRML renderer bob1000 uses, drawing a small subset flat and unlit: reads a
 * small subset of VRML 2.0 text (no DEF, USE, PROTO or ROUTE).
 */
import java.io.*;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads scenes relative to a code base and creates nodes.
 */
public class VRMLParser {

    /** The component showing the scene; unused by the stand-in. */
    public static java.awt.Component applet;

    private static final List<String> BOUND =
        List.of("Background", "Fog", "NavigationInfo", "Viewpoint");

    private URL codeBase;

    private StreamTokenizer in;

    /** Creates a parser reading scenes relative to codeBase. */
    public VRMLParser(URL codeBase) {
        this.codeBase = codeBase;
    }

    /** Returns a new node of the given type with default values; kind is ignored. */
    public BaseNode createNode(String kind, String type) {
        return BaseNode.create(type);
    }

    /**
     * Loads the named scene: the first top-level node of each bindable kind (or a default one)
     * goes into fields 0-3, the other top-level nodes into the children.
     */
    public VRMLScene loadScene(String name) {
        VRMLScene scene = new VRMLScene();
        BaseNode[] bound = new BaseNode[4];
        List<BaseNode> children = new ArrayList<>();
        try (Reader r = new InputStreamReader(new URL(codeBase, name).openStream(), "UTF-8")) {
            in = new StreamTokenizer(r);
            in.resetSyntax();
            in.wordChars(33, 255);
            in.whitespaceChars(0, 32);
            in.whitespaceChars(',', ',');
            in.commentChar('#');
            in.quoteChar('"');
            for (char c : "{}[]".toCharArray())
                in.ordinaryChar(c);
            while (in.nextToken() != StreamTokenizer.TT_EOF) {
                in.pushBack();
                BaseNode node = parseNode(next());
                int k = BOUND.indexOf(node.type);
                if (k >= 0 && bound[k] == null)
                    bound[k] = node;
                else
                    children.add(node);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read VRML scene " + name, e);
        }
        for (int k = 0; k < 4; k++)
            scene.fields[k].setValue(bound[k] != null ? bound[k] : BaseNode.create(BOUND.get(k)));
        scene.fields[4].setValue(children.toArray(new BaseNode[0]));
        return scene;
    }

    /** Returns the next word, string or bracket. */
    private String next() throws IOException {
        int t = in.nextToken();
        if (t == StreamTokenizer.TT_EOF)
            throw new IllegalArgumentException("unexpected end of VRML scene");
        return t == StreamTokenizer.TT_WORD || t == '"' ? in.sval : String.valueOf((char) t);
    }

    private float num() throws IOException {
        return Float.parseFloat(next());
    }

    /** Parses the body of a node of the given type. */
    private BaseNode parseNode(String type) throws IOException {
        BaseNode node = BaseNode.create(type);
        if (!next().equals("{"))
            throw new IllegalArgumentException("expected { after " + type);
        for (String name = next(); !name.equals("}"); name = next()) {
            int k = node.indexOf(name);
            if (k < 0)
                throw new IllegalArgumentException("unknown field " + name + " in " + type);
            VRMLField f = node.fields[k];
            Object v = f.getValue();
            switch (f.type) {
            case 0 -> f.setValue(next().equals("TRUE"));
            case 1 -> f.setValue(next());
            case 2 -> f.setValue((int) num());
            case 3 -> {
                String t = next();
                f.setValue(t.equals("NULL") ? new BaseNode[0] : parseNode(t));
            }
            case 4 -> f.setValue(parseImage());
            case 5, 10 -> {
                for (int i = 0; i < ((float[]) v).length; i++)
                    ((float[]) v)[i] = num();
            }
            case 6 -> {
                int c = 0;
                for (int i = 0; i < 3; i++)
                    c = c << 8 | Math.round(Math.max(0, Math.min(1, num())) * 255);
                f.setValue(c);
            }
            case 7 -> f.setValue(num());
            case 8 -> f.setValue(Double.parseDouble(next()));
            case 9 -> {
                for (int i = 0; i < 2; i++)
                    ((int[]) v)[i] = (int) (num() * 32767);
            }
            case 13 -> {
                List<BaseNode> list = new ArrayList<>();
                String t = next();
                if (!t.equals("["))
                    list.add(parseNode(t));
                else
                    for (t = next(); !t.equals("]"); t = next())
                        list.add(parseNode(t));
                f.setValue(list.toArray(new BaseNode[0]));
            }
            }
        }
        return node;
    }

    /** Parses "w h c p p ..." into {{{w, h, c}}, {argb}, {alpha}}. */
    private int[][][] parseImage() throws IOException {
        int w = (int) num(), h = (int) num(), c = (int) num();
        int[] argb = new int[w * h], alpha = new int[w * h];
        for (int i = 0; i < w * h; i++) {
            int p = Long.decode(next()).intValue();
            alpha[i] = c == 2 || c == 4 ? p & 0xFF : 255;
            p = c == 2 || c == 4 ? p >>> 8 : p;
            argb[i] = 0xFF000000 | (c < 3 ? (p & 0xFF) * 0x10101 : p);
        }
        return new int[][][] { { { w, h, c } }, { argb }, { alpha } };
    }
}
