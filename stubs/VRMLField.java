/*
 * Stand-in for the VRML renderer bob1000 uses, drawing a small subset flat and unlit: one typed
 * field of a node. Types: 0 bool, 1 string, 2 int, 3 node, 4 image, 5 float[4], 6 colour
 * 0xRRGGBB, 7 float, 8 double, 9 int[2] scaled by 32767, 10 float[3], 13 node list.
 */

/**
 * A typed value held by a node.
 */
public class VRMLField {

    /** The field type, one of the codes listed above. */
    public int type;

    private Object value;

    /**
     * Creates a field of the given type and initial value.
     */
    public VRMLField(int type, Object value) {
        this.type = type;
        setValue(value);
    }

    /** Returns the value; node fields hold a BaseNode array. */
    public Object getValue() {
        return value;
    }

    /** Sets the value; a single node is wrapped into a one-element array. */
    public void setValue(Object v) {
        value = v instanceof BaseNode ? new BaseNode[] { (BaseNode) v } : v;
    }

    /** Returns the first node of a node field, or null when it is empty. */
    public BaseNode getNode() {
        BaseNode[] n = (BaseNode[]) value;
        return n == null || n.length == 0 ? null : n[0];
    }

    /** Returns the value as a boolean. */
    public boolean getBoolean() {
        return (Boolean) value;
    }

    /** Returns the value as an int. */
    public int getInt() {
        return ((Number) value).intValue();
    }

    /** Returns the value as a float. */
    public float getFloat() {
        return ((Number) value).floatValue();
    }

    /** Returns the value as a double. */
    public double getDouble() {
        return ((Number) value).doubleValue();
    }

    /** Returns the value as a string. */
    public String getString() {
        return (String) value;
    }
}
