/*
 * Stand-in for the VRML renderer bob1000 uses, drawing a small subset flat and unlit: the root of
 * a loaded scene.
 */

/**
 * A scene: fields 0 background, 1 fog, 2 navigation info, 3 viewpoint, 4 children.
 */
public class VRMLScene extends BaseNode {

    /**
     * Creates an empty scene.
     */
    public VRMLScene() {
        super("Scene", new String[] { "background", "fog", "navigationInfo", "viewpoint",
            "children" }, new VRMLField[] { new VRMLField(3, new BaseNode[0]),
                new VRMLField(3, new BaseNode[0]), new VRMLField(3, new BaseNode[0]),
                new VRMLField(3, new BaseNode[0]), new VRMLField(13, new BaseNode[0]) });
    }

    /**
     * Binds the given nodes: b[k] goes into field k, and nodes with a set_bind field get it set.
     */
    public void setBindables(BaseNode[] b) {
        for (int k = 0; k < b.length && k < 4; k++) {
            fields[k].setValue(b[k]);
            if (b[k] != null && b[k].indexOf("set_bind") == 0)
                b[k].fields[0].setValue(true);
        }
    }
}
