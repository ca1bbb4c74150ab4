/*
 * Stand-in for the VRML renderer bob1000 uses, drawing a small subset flat and unlit: a node with
 * its fields by position, and the table of the node types the stand-in knows.
 */

/**
 * A scene node: a type name and its fields in fixed order.
 */
public class BaseNode {

    /** The node's type name, e.g. "Shape". */
    public String type;

    /** The node's fields, in the order of names. */
    public VRMLField[] fields;

    /** The VRML names of the fields, used by the parser. */
    String[] names;

    /**
     * Creates a node with the given field names and fields.
     */
    BaseNode(String type, String[] names, VRMLField[] fields) {
        this.type = type;
        this.names = names;
        this.fields = fields;
    }

    /** Returns the position of the named field, or -1. */
    int indexOf(String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equals(name))
                return i;
        return -1;
    }

    private static VRMLField f(int type, Object value) {
        return new VRMLField(type, value);
    }

    private static String[] n(String s) {
        return s.split(" ");
    }

    /**
     * Returns a new node of the given type with default values.
     *
     * @throws IllegalArgumentException naming the type when it is unknown
     */
    static BaseNode create(String type) {
        BaseNode[] none = new BaseNode[0];
        switch (type) {
        case "Background":
            return new BaseNode(type, n("set_bind bindTime groundColor skyColor"), new VRMLField[] {
                f(0, false), f(8, 0.0), f(6, 0), f(6, 0) });
        case "Fog":
            return new BaseNode(type, n("fogType color visibilityRange"), new VRMLField[] {
                f(2, 0), f(6, 0xFFFFFF), f(7, 0f) });
        case "NavigationInfo":
            return new BaseNode(type, n("set_bind bindTime headlight avatarSize type speed"),
                new VRMLField[] { f(0, false), f(8, 0.0), f(0, true), f(7, 0.25f), f(1, "WALK"),
                    f(7, 1f) });
        case "Viewpoint":
            return new BaseNode(type, n("set_bind fieldOfView description orientation position"),
                new VRMLField[] { f(0, false), f(7, 0.785398f), f(1, ""),
                    f(5, new float[] { 0, 0, 1, 0 }), f(10, new float[] { 0, 0, 10 }) });
        case "Transform":
            return new BaseNode(type, n("translation children"), new VRMLField[] {
                f(10, new float[3]), f(13, none) });
        case "Shape":
            return new BaseNode(type, n("appearance geometry"), new VRMLField[] {
                f(3, none), f(3, none) });
        case "Appearance":
            return new BaseNode(type, n("material texture"), new VRMLField[] {
                f(3, none), f(3, none) });
        case "PixelTexture":
            return new BaseNode(type, n("image"), new VRMLField[] {
                f(4, new int[][][] { { { 0, 0, 0 } }, { {} }, { {} } }) });
        case "Box":
            return new BaseNode(type, n("size"), new VRMLField[] {
                f(10, new float[] { 2, 2, 2 }) });
        case "TouchSensor":
            return new BaseNode(type, n("enabled isActive isOver hitTexCoord touchTime"),
                new VRMLField[] { f(0, true), f(0, false), f(0, false), f(9, new int[2]),
                    f(8, 0.0) });
        default:
            throw new IllegalArgumentException("unknown VRML node " + type);
        }
    }
}
