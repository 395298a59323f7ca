/*
 * Writes a list of collision structures to a stream as indented XML that is checked against a
 * schema. write sets up a JAXB marshaller for the collision binding package and the collision
 * structure schema. toChildrenList and toXmlGeometryType then call each other to turn every
 * structure and its children into a tree of binding objects. A geometry the mapper cannot convert
 * is dropped together with its whole subtree.
 */
package com.belmeza.collision.writer;

import com.belmeza.binding.collision.ObjectFactory;
import com.belmeza.binding.collision.XChildrenList;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.geometries.AWGeometry;

import java.io.OutputStream;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

public class WStructureWriter {

    public void write(OutputStream output, List<WCollisionStructure> collisionStructures) throws SAXException, JAXBException {
        JAXBContext jc = JAXBContext.newInstance("com.belmeza.binding.collision");
        Marshaller m = jc.createMarshaller();
        SchemaFactory sf = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        // With the schema attached, marshalling checks the output and fails with a JAXBException
        // if the tree does not fit the schema.
        Schema s = sf.newSchema(getClass().getResource("/com/belmeza/binding/collision_structure.xsd"));
        m.setSchema(s);
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        ObjectFactory of = new ObjectFactory();

        XChildrenList xChildren = toChildrenList(collisionStructures);
        // A null list, an empty list, or a list whose geometries all map to null writes nothing at
        // all, not even an empty root element.
        if (xChildren != null) {
            JAXBElement<XChildrenList> structures = of.createStructures(xChildren);
            m.marshal(structures, output);
        }
    }


    private XGeometryType toXmlGeometryType(WCollisionStructure structure) {
        XGeometryType xGeom;
        AWGeometry geom = structure.getGeometry();
        xGeom = GeometryXmlMapper.toXmlGeometry(geom);
        if (xGeom == null) {
            return null;
        }
        xGeom.setId(geom.getId());
        xGeom.setTransform(GeometryXmlMapper.matrixToString(geom.getGeomTransform()));
        xGeom.setChildren(toChildrenList(structure.getChildren()));
        return xGeom;
    }

    private XChildrenList toChildrenList(List<WCollisionStructure> children) {
        if (children == null) {
            return null;
        }
        XChildrenList childrenList;
        childrenList = new XChildrenList();
        List<XGeometryType> destChildren = childrenList.getBoxOrSphereOrCylinder();
        int dcSize = children.size();
        for (int i = 0; i < dcSize; i++) {
            WCollisionStructure source = children.get(i);
            XGeometryType child = toXmlGeometryType(source);
            if (child != null) {
                destChildren.add(child);
            }
        }
        // Returning null rather than an empty list keeps an empty children element out of the XML
        // for leaf geometries.
        if (destChildren.isEmpty()) {
            return null;
        }
        return childrenList;
    }
}
