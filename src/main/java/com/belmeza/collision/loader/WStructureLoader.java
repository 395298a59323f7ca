/*
 * Converts each top-level element of a schema-validated XML document into a collision structure,
 * using the adapter mapped to that element's exact runtime class. Adapters call back into
 * adaptGeometry for child elements, so the same map serves every level of the tree. The
 * constructor maps five element types to their adapters. registerAdapter adds or replaces an
 * entry, and the change affects every later load.
 */
package com.belmeza.collision.loader;

import com.belmeza.binding.collision.XBoxType;
import com.belmeza.binding.collision.XCapsuleType;
import com.belmeza.binding.collision.XChildrenList;
import com.belmeza.binding.collision.XCylinderType;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.binding.collision.XSphereType;
import com.belmeza.binding.collision.XTriMeshType;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.loader.adapters.WBoxAdapter;
import com.belmeza.collision.loader.adapters.WCapsuleAdapter;
import com.belmeza.collision.loader.adapters.WCylinderAdapter;
import com.belmeza.collision.loader.adapters.WSphereAdapter;
import com.belmeza.collision.loader.adapters.WTriMeshAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

/**
 * Loads collision structures from an XML resource, using the adapter registered for each geometry type.
 */
public class WStructureLoader {
    /**
     * Keyed by getClass(), so an instance of a subclass of a registered type finds no adapter.
     */
    private final HashMap<Class, AWAdapter> adaptersByType = new HashMap<Class, AWAdapter>();

    public WStructureLoader() {
        adaptersByType.put(XBoxType.class, new WBoxAdapter());
        adaptersByType.put(XCylinderType.class, new WCylinderAdapter());
        adaptersByType.put(XCapsuleType.class, new WCapsuleAdapter());
        adaptersByType.put(XSphereType.class, new WSphereAdapter());
        adaptersByType.put(XTriMeshType.class, new WTriMeshAdapter());
    }

    public List<WCollisionStructure> load(InputStream stream) throws Exception {
        List<WCollisionStructure> newItems = new ArrayList<WCollisionStructure>();

        final JAXBContext jaxbContext = JAXBContext.newInstance("com.belmeza.binding.collision");
        final Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

        final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        final Schema schema =
                schemaFactory.newSchema(getClass().getResource("/com/belmeza/binding/collision_structure.xsd"));

        unmarshaller.setSchema(schema);

        // If the document does not validate, unmarshal throws and nothing is returned.
        final JAXBElement<XChildrenList> itemsDocument = (JAXBElement<XChildrenList>) unmarshaller.unmarshal(stream);
        final XChildrenList value = itemsDocument.getValue();

        final List<XGeometryType> geomList = value.getBoxOrSphereOrCylinder();

        final int itemCount = geomList.size();

        for (int i = 0; i < itemCount; i++) {
            final XGeometryType geometryType = geomList.get(i);

            // A top-level element with no registered adapter leaves adapter null, and the next
            // call then throws NullPointerException. Structures whose adapter returns null are
            // left out, and the rest keep document order.
            final AWAdapter adapter = adaptersByType.get(geometryType.getClass());

            final WCollisionStructure collisionStructure = adapter.adapt(geometryType, this);

            if (collisionStructure != null) {
                newItems.add(collisionStructure);
            }
        }

        return newItems;
    }

    /**
     * Package-private entry used by AWAdapter.adaptChildren. It returns null for an unregistered
     * type, so that child is dropped instead of stopping the load.
     */
    WCollisionStructure adaptGeometry(XGeometryType geomType) throws Exception {
        final AWAdapter adapter = adaptersByType.get(geomType.getClass());

        return adapter != null ? adapter.adapt(geomType, this) : null;
    }

    /**
     * Replaces any adapter already mapped to the same class.
     */
    public void registerAdapter(Class geometryType, AWAdapter geometryAdapter) {
        adaptersByType.put(geometryType, geometryAdapter);
    }
}
