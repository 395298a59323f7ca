/*
 * Writes a reference-system tree as an XML model. createTask walks the tree from the root through
 * buildElement, which recurses into each child joint's child system. Each system becomes a body
 * element when it carries geometry of a handled kind, and a group element otherwise. Geometry data
 * is handed to the writer manager as separate files whose names come from uniqueName and nextId,
 * which share usedNames and counter so that no two files in one model get the same name. The
 * finished root element is registered last as model.xml and marshalled by JaxbWriter when the
 * manager runs it.
 */
package com.belmeza.wb.io.xml;

import com.belmeza.binding.xml.ObjectFactory;
import com.belmeza.binding.xml.XBody;
import com.belmeza.binding.xml.XChildrenList;
import com.belmeza.binding.xml.XFrame;
import com.belmeza.binding.xml.XFrameList;
import com.belmeza.binding.xml.XGeometry;
import com.belmeza.binding.xml.XGroup;
import com.belmeza.binding.xml.XIdReferenceable;
import com.belmeza.binding.xml.XJoint;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.core.WRSType;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.wb.io.IWDataWriter;
import com.belmeza.wb.io.WriterManager;
import com.belmeza.wb.io.ptx.PTXWriter;
import com.belmeza.wb.io.vrml.IFSDataWriterFactory;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

/**
 * This class is used for converting WorkBench models into XML files.
 */
public class XmlWriter {
    
    private final WriterManager manager;
    /**
     * Holds every file base name handed out by uniqueName or nextId for this instance; each
     * createTask call makes a fresh instance, so names are unique only within one model.
     */
    private final Set<String> usedNames = new HashSet<String>();
    private IFSDataWriterFactory ifsFactory;
    /**
     * Last number used by nextId; it only grows.
     */
    private int counter;
    private boolean ready = false;
    
    private XmlWriter(WriterManager manager, IFSDataWriterFactory factory) {
        this.manager = manager;
        this.ifsFactory = factory;
    }
    
    /**
     * Geometry files are added to the manager inside buildElement, so they are registered before
     * model.xml. The root is wrapped as a body or group element according to what buildElement
     * returns.
     */
    public static void createTask(AWRS root, WriterManager manager, IFSDataWriterFactory ifsF) {
        final ObjectFactory objectFactory = new ObjectFactory();
        final XmlWriter writer = new XmlWriter(manager, ifsF);
        final XIdReferenceable rs;
        final JAXBElement element;
        
        rs = writer.buildElement(root);
        if(rs instanceof XBody) {
            element = objectFactory.createBody((XBody) rs);
            
        } else if(rs instanceof XGroup) {
            element = objectFactory.createGroup((XGroup) rs);
            
        } else {
            element = null;
        }
        
        if(element != null) {
            manager.add("model.xml", new JaxbWriter(element));
        }
    }
    
    private XIdReferenceable buildElement(AWRS r) {
        // The parent joint links this system to its parent; when convertJoint returns null, the
        // element's joint is left unset.
        XJoint joint = JointAdapter.convertJoint(r.getParent());
        List<AWJoint> children = r.getChildren();
        
        // Generate the XML object for the children
        XChildrenList xChildren;
        List list = (xChildren = new XChildrenList()).getChildrenArray();
        // Recursion is depth-first: each child system is built fully, including registering its
        // geometry files, before the next sibling.
        for(AWJoint rj : children) {
            list.add(buildElement(rj.getChild()));
        }
        
        // Get the frames
        XFrameList xFrames = convertFrames(r.getFrames());
        
        // Check that it is indeed a body
        final WGeometricalBody body = WGeometricalBody.getBody(r);
        final XGeometry xGeometry;
        if(body != null) {
            final WGeometricalBody b = body;
            final XmlWriter writer = this;
            XGeometry xGeo = new XGeometry();
            
            // The file base name derives from the body's reference-system id, sanitised and made
            // unique, so it may differ from the element id.
            final String fid = writer.uniqueName(b.getRefSys().getId());
            
            String uri;
            String type;
            final IWGeometryData geometry = b.getGeometryData();
            
            // IFS meshes take the file extension and type string of the supplied factory;
            // parametric data goes to a .ptx file typed PARAMETRIC.
            if(geometry instanceof WIFSData) {
                uri = fid + writer.ifsFactory.getFileExt();
                writer.manager.add(uri, writer.ifsFactory.build((WIFSData) geometry));
                type = writer.ifsFactory.getGeometryType();
                
            } else if(geometry instanceof WParametricData) {
                uri = fid + ".ptx";
                writer.manager.add(uri, new PTXWriter((WParametricData) geometry));
                type = "PARAMETRIC";
            } else if(geometry == null) {
                xGeo = null;
                type = null;
                uri = null;
            } else {
                System.out.println("Unknown geometry " + geometry.getClass().getSimpleName());
                xGeo = null;
                type = null;
                uri = null;
            }
            
            if(xGeo != null) {
                xGeo.setGeometryUri(uri);
                xGeo.setLengthUnit(UnitAdapter.getXLengthUnit(b.getLengthUnit()));
                xGeo.setType(type);
            }
            xGeometry = xGeo;
        } else {
            xGeometry = null;
        }
        
        // A body is emitted only when it also has written geometry; otherwise the same data goes
        // out as a group, without type, visibility or geometry.
        if((body != null) && (xGeometry != null)) {
            XBody element = new XBody();
            element.setId(r.getId());
            element.setChildren(xChildren);
            element.setFrames(xFrames);
            element.setGeometry(xGeometry);
            element.setJoint(joint);
            
            WRSType t = body.getType();
            // Only modifiable and tool bodies get a type string; any other body type leaves it
            // null.
            element.setType((t == WRSType.MODIFIABLE_BODY)
                    ? "MODIFIABLE"
                    : (t == WRSType.TOOL_BODY) ? "TOOL" : null);
            
            element.setVisible(body.isVisible());
            return element;
            
        } else {
            XGroup element = new XGroup();
            element.setId(r.getId());
            element.setChildren(xChildren);
            element.setFrames(xFrames);
            element.setJoint(joint);
            
            return element;
        }
    }
    
    /**
     * Formats the counter as eight zero-padded digits (for example, 7 becomes 00000007), skips any
     * value already taken, and records the result.
     */
    private String nextId() {
        String id;
        do {
            id = String.format("%08d", ++this.counter);
        } while(this.usedNames.contains(id));
        this.usedNames.add(id);
        
        return id;
    }
    
    /**
     * Null or empty names fall back to a numeric id. Otherwise only the first 20 characters are
     * kept: letters, digits, '-' and '_' pass through, and each run of other characters becomes
     * one '_', so "arm #1.stl" gives "arm_1_stl".
     */
    private String uniqueName(String name) {
        if((name == null) || name.isEmpty()) {
            return nextId();
        }
        
        final StringBuilder builder = new StringBuilder();
        final int l = Math.min(name.length(), 20);
        boolean isLastUnderscore = true;
        
        for(int i = 0; i < l; i++) {
            final char ch = name.charAt(i);
            if(Character.isLetterOrDigit(ch) || (ch == '-') || (ch == '_')) {
                isLastUnderscore = true;
                builder.append(ch);
                continue;
            }
            
            if(isLastUnderscore) {
                isLastUnderscore = false;
                builder.append('_');
            }
        }
        
        final String base = builder.toString();
        // A base not yet used is returned as is; a repeat gets a '~' suffix with a number, tried
        // until an unused name is found.
        if(!this.usedNames.contains(base)) {
            this.usedNames.add(base);
            return base;
        }

        for(int i = 1; i < Integer.MAX_VALUE; i++) {
            i++;
            final String nameN = String.format("%s~%d", base, i);
            if(!this.usedNames.contains(nameN)) {
                this.usedNames.add(nameN);
                return nameN;
            }
        }
        
        return nextId();
    }
    
    /**
     * Converts the WorkBench referencial systems list into the XML format.
     * 
     * @param frames referencials to be converted
     * @return the converted list of referencials
     */
    private static XFrameList convertFrames(List<WFrame> frames) {
        // v and aa are reused for every frame, which works because createXLocation and
        // createXOrientation copy their components.
        W3Vector v = new W3Vector();
        WAxisAngle aa = new WAxisAngle();
        
        XFrameList fl = new XFrameList();
        XFrame xframe;
        WFrame f;
        
        // Unnamed frames and the frame named ROOT are skipped, so the list may be empty.
        for(WFrame aFrame : frames) {
            f = aFrame;
            String frameName = f.getId();
            
            // Exclude main referential system
            if((frameName == null) || frameName.equals("ROOT")) {
                continue;
            }
            // Add the frame reference system
            xframe = new XFrame();
            xframe.setName(frameName);
            f.getMatrix().getTranslation(v);
            xframe.setLocation(UnitAdapter.createXLocation(v));
            f.getMatrix().getAxisAngle(aa);
            // Orientation is written in degrees; for example, an angle of pi/2 radians becomes 90.
            xframe.setOrientation(UnitAdapter.createXOrientation(aa));
            fl.getFramesArray().add(xframe);
        }
        return fl;
    }
    
    
    //***********************************//
    // Internal classes and inner tasks //
    //**********************************//
    static final class JaxbWriter implements IWDataWriter {
        
        private JAXBElement element;
        
        public JaxbWriter(JAXBElement element) {
            this.element = element;
        }
        
        @Override
        public final void write(OutputStream output, WriterManager unused) throws Exception {
            // A new JAXB context is built from the binding package on every write, output is
            // indented, and the manager argument is not used.
            final JAXBContext jc = JAXBContext.newInstance("com.belmeza.binding.xml");
            final Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(this.element, output);
        }
    }
}
