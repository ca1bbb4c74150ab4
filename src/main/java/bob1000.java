/*
 * Shows a VRML scene and links its fields to other nodes. i() builds a parser and renderer from
 * the settings rd read, loads the named scene, and replaces its background, fog, navigation info
 * and viewpoint with fresh bindable nodes carrying those settings, so rd must run before i(). It
 * gathers the scene's simple-typed fields into a vector whose position j pairs with event id j +
 * 20. Incoming ids from 20 write those fields, while event 18 sends the fields listed by update
 * out through ce. ap() renders each frame and routes picks on sensor textures to canvases
 * registered by field-type-4 events.
 */
import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Event;
import java.io.DataInputStream;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * A node for displaying VRML scenes.
 */
public class bob1000 extends bob implements Observer {

    /**
     * Leaf fields in the order collectFields met them; index j pairs with event id j + 20 both
     * for writes in he and for output through ce.
     */
    private Vector fields;

    private String sceneName;

    private VRMLParser parser;

    private VRMLRender renderer;

    private VRMLScene scene;
    
    private boolean headlight;

    private boolean fixedSpeed;

    private int fogType;
    
    private int navType;

    private int renderMode;

    private int navMode;

    private float fogVisibility;

    private float avatarSpeed;

    private float navSpeed;

    private float avatarSize;

    private float fieldOfView;

    private float aspectRatio;

    private float[] viewpointOrientation = new float[4];

    private float[] viewpointPosition = new float[3];

    /**
     * Set by update to a vector whose first element is the marker string "outEvents" and whose
     * later elements are fields; he reads it on event 18 and then clears it.
     */
    Vector outEvents;

    /**
     * bob1001 nodes received through field-type-4 events; ap() searches them by pixel array to
     * route picks.
     */
    private Vector sensors;

    /**
     * True from a mouse-down inside the view until the next mouse-up, so a drag that leaves the
     * view still reaches the renderer.
     */
    private boolean dragging;

    /**
     * Cursor in effect at i(); restored whenever no sensor is under the pointer.
     */
    private int baseCursor;

    boolean updating = false;
    
    /**
     * Time in milliseconds of the last frame drawn while moving or dragging; for navMode values
     * other than 0 and 1 it decides when the fifth render argument turns true.
     */
    long lastUpdate;

    /**
     * Initialize the node. Loads the scene, binds its background, fog,
     * navigation info and viewpoint to the stored settings and collects the
     * fields of the scene.
     */
    public void i() {
        // Saved first, since ap() overwrites _c while the pointer is over sensors.
        baseCursor=_c;

        fields = new Vector();
        sensors = new Vector();

        parser = new VRMLParser(((Applet) a).getCodeBase());
        VRMLParser.applet = a;
        renderer = new VRMLRender(this, parser);

        // Copies the settings read by rd into the renderer before the scene is loaded.
        renderer.avatarSpeed = avatarSpeed;
        renderer.aspectRatio = aspectRatio;
        renderer.renderMode = renderMode;
        renderer.fixedSpeed = fixedSpeed;
        
        scene = parser.loadScene(sceneName);
        
        // One fresh node per bindable kind, in the same order as the scene's first four fields:
        // background, fog, navigation info, viewpoint.
        BaseNode[] bindables = new BaseNode[] {
            parser.createNode("Bound", "Background"),
            parser.createNode("Bound", "Fog"),
            parser.createNode("Bound", "NavigationInfo"),
            parser.createNode("Bound", "Viewpoint")
        };
        
        // Carries field 3 of the scene's own background over to the new node before the scene's
        // reference is replaced below; after the swap that value is no longer reachable through
        // scene.fields[0].
        bindables[0].fields[3].setValue(scene.fields[0].getNode().fields[3].getValue());
        
        scene.fields[0].setValue(bindables[0]);
        scene.fields[1].setValue(bindables[1]);
        scene.fields[2].setValue(bindables[2]);
        scene.fields[3].setValue(bindables[3]);

        scene.setBindables(bindables);

        // Initialize Fog
        VRMLField[] fogFields = scene.fields[1].getNode().fields;
        fogFields[0].setValue(fogType);
        fogFields[2].setValue(fogVisibility);

        // Initialize NavigationInfo
        VRMLField[] navFields = scene.fields[2].getNode().fields;
        navFields[2].setValue(headlight);
        navFields[3].setValue(avatarSize);
        // navType 0 selects "FLY"; every other value selects "EXAMINE".
        navFields[4].setValue(navType == 0 ? "FLY" : "EXAMINE");
        navFields[5].setValue(navSpeed);

        // Initialize Viewpoint
        VRMLField[] vpFields = scene.fields[3].getNode().fields;
        vpFields[1].setValue(fieldOfView);
        // Copies element by element into the arrays the viewpoint fields already hold, so each
        // field keeps its own array object.
        for (int i = 0; i < 4; i++)
            ((float[]) vpFields[3].getValue())[i] = viewpointOrientation[i];
        for (int i = 0; i < 3; i++)
            ((float[]) vpFields[4].getValue())[i] = viewpointPosition[i];
            
        // Walks the scene tree from the root; the order found here fixes the ids 20, 21 and so on
        // of each field.
        collectFields(scene, fields);

        // Registers id 18, the id he handles by sending the collected output fields.
        sl(0, 18);
    }

    /**
     * Depth-first walk that recurses into the children of node-valued fields and appends every
     * other field of type 10 or below to list. The test (type - 1) % 10 + 1 == 3 treats types 3,
     * 13, 23 alike, e.g. type 13 gives 12 % 10 + 1 = 3; other types above 10 are dropped. Null
     * children are skipped, and a node-valued field must hold a BaseNode array for the cast.
     */
    private void collectFields(BaseNode node, Vector list) {
        for (int i = 0; i < node.fields.length; i++)
            if ((node.fields[i].type - 1) % 10 + 1 == 3) {
                // node-valued field: descend into its child nodes
                BaseNode[] children = (BaseNode[]) node.fields[i].getValue();

                for (int k = 0; k < children.length; k++)
                    if (children[k] != null)
                        collectFields(children[k], list);
            } else if (node.fields[i].type <= 10)
                list.addElement(node.fields[i]);
    }

    /**
     * Forwards mouse events over the view to the renderer.
     * 
     * @param e
     *            a GUI event containing a mouse event or drag data
     */
    public void mouseEvent(Event e) {
        // handle mouse over like a drag
        boolean inside = tr.inside(e.x, e.y);
        
        // Only a press inside the view starts a drag; a press outside leaves the flag as it was.
        if (inside && e.id == Event.MOUSE_DOWN)
            dragging = true;
        // Events outside the view still reach the renderer while a drag is active.
        if (dragging || inside)
            renderer.processEvent(e);
        // Cleared after forwarding, so the release itself still reaches the renderer.
        if (e.id == Event.MOUSE_UP)
            dragging = false;
        
        super.mouseEvent(e);
    }

    /**
     * Render the scene to the output through all active transforms.
     */
    public void ap() {
        // apply scene to view
        if (navMode == 0)
            renderer.render(scene, targetPixels(), gr.width, tr, false, 10);
        else if (navMode == 1)
            renderer.render(scene, targetPixels(), gr.width, tr, true, 10);
        else if (renderer.isMoving() || drag) {
            // navMode 0 always passes false and 1 always true; other modes pass false while moving
            // or dragging and stamp the time, then switch to true once 100 ms pass without motion.
            // E.g. motion stops at 1000 ms: a frame at 1050 renders false, one at 1150 true.
            renderer.render(scene, targetPixels(), gr.width, tr, false, 10);
            lastUpdate = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() - lastUpdate > 100)
            renderer.render(scene, targetPixels(), gr.width, tr, true, 10);
        else
            renderer.render(scene, targetPixels(), gr.width, tr, false, 10);                
        
        // texture is the size-and-pixels array of the picked node's texture, laid out like the
        // one built for field type 4 in he.
        if (renderer.pickedNode != null) {
            boolean matched = false;
            int[][][] texture = (int[][][]) (renderer.pickedNode.fields[0].getNode().
                fields[1].getNode().fields[0].getValue());
                
            for (int i = 0; i < sensors.size(); i++) {
                bob1 n = (bob1) ((bob1001) sensors.
                    elementAt(i)).gd(1);
                
                // Arrays compare by identity, so this matches only the canvas whose own fp array
                // was stored in the texture by the type-4 case in he.
                if (n.fp.equals(texture[1])) {
                    // Texture coordinates hitData[6] and [7] are scaled by width and height, with
                    // y taken from the opposite edge: width 200, height 100, hitData 0.25 and 0.8
                    // give x = 50, y = 20.
                    int x = (int) (renderer.hitData[6]*texture[0][0][0]),
                        y = (int) ((1-renderer.hitData[7])*texture[0][0][1]);
                    Event e = renderer.lastEvent;
                    
                    // The new event copies the renderer's last event type, key and modifiers but
                    // carries canvas coordinates.
                    n.dm(new Event(null, 0, e.id, x, y, e.key, e.modifiers));
                    
                    // Takes over the canvas's cursor, falling back to the saved one when cd is
                    // null.
                    _c = (n.cd == null) ? baseCursor: n.cd._c;
                    matched = true;
                    break;
                }
            }
            
            // No registered canvas matched: the hand cursor while the renderer reports a sensor
            // under the pointer, otherwise the saved cursor.
            if (!matched) {
                if (renderer.isOverSensor())
                    _c = Cursor.HAND_CURSOR;
                else
                    _c = baseCursor;
            }
                
        } else
            _c = baseCursor;

        apply(-1);
    }

    /**
     * Update the list of output events.
     */
    public void update(Observable o, Object arg) {
        // Only vectors tagged "outEvents" in their first element are kept; other notifications are
        // ignored, and an empty vector makes firstElement throw.
        Vector events = (Vector) arg;

        if (events.firstElement().equals("outEvents"))
            outEvents = events;
    }

    /**
     * Processes all incoming events.
     * 
     * @param e
     *            a GUI event to process
     */
    public void he(Event e) {
        // The base class sees every event first; the branches below add scene-specific ids.
        super.he(e);
        
        // Id 19 refreshes a texture from a canvas: texture[0][0] holds width and height with the
        // third slot left 0, texture[1] the canvas's pixel array, and texture[2] keeps its
        // zero-filled default.
        if (e.id == 19) {
            bob1 n = (bob1) e.arg;
            int[][][] texture = new int[3][1][3];

            texture[0][0][0] = n.gr.width; // width
            texture[0][0][1] = n.gr.height; // height
            texture[1] = n.fp; // pixel data

            renderer.updateTexture(texture);
        } else if (e.id == 18) {
            // Index 0 of outEvents is the marker string, so the loop starts at 1.
            if (outEvents != null)
                for (int i = 1; i < outEvents.size(); i++) {
                    VRMLField f = (VRMLField) outEvents.elementAt(i);
                    bob out = null;

                    // Node-valued fields and types above 10 are skipped; a matched type-4 field
                    // reaches ce with null, since the switch has no case for it.
                    if (!(f.type > 10 || f.type == 3)) {
                        for (int j = 0; j < fields.size(); j++) {

                            // The position j of the matching collected field sets the output id j
                            // + 20, the same id that writes the field in the branch below.
                            if (f.equals(fields.elementAt(j))) {
                                switch (f.type) {
                                case 0: // boolean
                                    out = new bob11(f.getBoolean());
                                    break;
                                case 2: // int
                                    out = new bob10(f.getInt());
                                    break;
                                case 7: // float
                                    out = new bob10(f.getFloat());
                                    break;
                                case 8: // double
                                    out = new bob10(f.getDouble());
                                    break;
                                case 1: // string
                                    out = new bob12(f.getString());
                                    break;
                                case 6: // color
                                    out = new bob14(f.getInt());
                                    break;
                                case 9: // 2D vector
                                    int[] v2 = (int[]) f.getValue();
                                    // 2D vectors are stored as ints scaled by 32767, so 16384
                                    // leaves as about 0.5.
                                    out = new bob13(v2[0] / 32767.0,
                                        v2[1] / 32767.0);
                                    break;
                                case 10: // 3D vector
                                    out = new bob18();
                                    for (int k = 0; k < 3; k++)
                                        ((bob18) out).xyz[k] = ((float[]) f
                                            .getValue())[k];
                                    break;
                                case 5: // 4D vector
                                    out = new bob19();
                                    for (int k = 0; k < 4; k++)
                                        ((bob19) out).xyza[k] = ((float[]) f
                                            .getValue())[k];
                                    break;
                                }
                                ce(out, j + 20);
                                break;
                            }
                        }
                    }
                }

            // Cleared so each notification sends its fields once.
            outEvents = null;
        } else if (e.id >= 20 && e.id < 29000) {
            updating = false;

            // Ids from 20 address fields.elementAt(id - 20); e.g. id 23 targets the fourth
            // collected field. An id past the collected count makes elementAt throw.
            VRMLField f = (VRMLField) fields.elementAt(e.id - 20);
            Object o = e.arg;

            switch (f.type) {
            case 0: // boolean
                f.setValue(((bob11) o).value);
                break;
            case 2: // int
                // The cast cuts toward zero, so 2.9 stores 2.
                f.setValue((int) ((bob10) o).value);
                break;
            case 7: // float
                f.setValue((float) ((bob10) o).value);
                break;
            case 8: // double
                f.setValue(((bob10) o).value);
                break;
            case 1: // string
                f.setValue(((bob12) o).value);
                break;
            case 6: // color
                f.setValue(((bob14) o).color);
                break;
            case 9: // 2D vector
                // Reverse of the output scaling: 0.5 becomes (int) 16383.5 = 16383.
                f.setValue(new int[] { (int) (32767 * ((bob13) o).x),
                    (int) (32767 * ((bob13) o).y) });
                break;
            case 10: // 3D vector
                // Writes into the field's existing array rather than replacing it.
                for (int k = 0; k < 3; k++)
                    ((float[]) f.getValue())[k] = (float) ((bob18) o).xyz[k];
                break;
            case 5: // 4D vector
                for (int k = 0; k < 4; k++)
                    ((float[]) f.getValue())[k] = (float) ((bob19) o).xyza[k];
                break;
            case 4:
                // sensor pixel data: size, pixels, pixels of the second canvas
                bob1001 sensor = (bob1001) o;
                
                // Kept so ap() can route picks back to this canvas; the same node sent twice is
                // added twice.
                sensors.addElement(sensor);
                                
                bob1 n = (bob1) sensor.gd(1);
                bob1 mask = (bob1) sensor.gd(0);
                
                // Builds the texture like the id-19 branch but with a third size component of 4
                // and input 0's pixels in texture[2]; texture[1] is input 1's own fp array, which
                // ap() later matches by identity.
                int[][][] texture = new int[3][1][];
                
                texture[0][0] = new int[] {n.gr.width, n.gr.height, 4};
                texture[1] = n.fp;
                texture[2] = mask.fp;
                
                f.setValue(texture);
                break;
            }
        }
    }

    /**
     * Reads the persistent state from the given stream.
     */
    public void rd(DataInputStream i) {

        // Settings are read in this fixed stream order; a failure part way prints its trace and
        // leaves later settings at their previous values, which are zero, false or null before any
        // read.
        try {
            sceneName = i.readUTF();
            fogType = i.readInt();
            fogVisibility = i.readFloat();
            headlight = i.readBoolean();
            avatarSize = i.readFloat();
            navType = i.readInt();
            avatarSpeed = i.readFloat();
            navSpeed = i.readFloat();
            fieldOfView = i.readFloat();
            for (int j = 0; j < 4; j++)
                viewpointOrientation[j] = i.readFloat();
            for (int j = 0; j < 3; j++)
                viewpointPosition[j] = i.readFloat();
            aspectRatio = i.readFloat();
            renderMode = i.readInt();
            fixedSpeed = i.readBoolean();
            navMode = i.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
