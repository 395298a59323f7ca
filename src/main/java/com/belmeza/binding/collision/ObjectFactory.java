/*
 * Gives JAXB one no-argument creator per collision binding class and declares the two global root
 * elements, structures and collision-items, both in the empty namespace. None of these classes
 * carries @XmlRootElement, so a document root is read or written as a JAXBElement built by
 * createStructures or createCollisionItems, and nested types are reached through their fields.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registry JAXB uses to build the collision types; the root elements are structures and collision-
 * items.
 */
@XmlRegistry
public class ObjectFactory {

    private static final QName _Structures_QNAME = new QName("", "structures");
    private static final QName _CollisionItems_QNAME = new QName("", "collision-items");

    public ObjectFactory() {
    }

    public XChildrenList createXChildrenList() {
        return new XChildrenList();
    }

    public XCollisionItemsList createXCollisionItemsList() {
        return new XCollisionItemsList();
    }

    public XBoxType createXBoxType() {
        return new XBoxType();
    }

    public XSphereType createXSphereType() {
        return new XSphereType();
    }

    public XCylinderType createXCylinderType() {
        return new XCylinderType();
    }

    public XCapsuleType createXCapsuleType() {
        return new XCapsuleType();
    }

    public XTriMeshType createXTriMeshType() {
        return new XTriMeshType();
    }

    public XItemList createXItemList() {
        return new XItemList();
    }

    public XItem createXItem() {
        return new XItem();
    }

    public XCollisionItemList createXCollisionItemList() {
        return new XCollisionItemList();
    }

    public XItemRef createXItemRef() {
        return new XItemRef();
    }

    @XmlElementDecl(namespace = "", name = "structures")
    public JAXBElement<XChildrenList> createStructures(XChildrenList value) {
        // The null scope makes the element global, so it can stand as the document root;
        // marshalling this wrapper writes a structures element around the list's geometries.
        return new JAXBElement<XChildrenList>(_Structures_QNAME, XChildrenList.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "collision-items")
    public JAXBElement<XCollisionItemsList> createCollisionItems(XCollisionItemsList value) {
        // Same for collision-items: unmarshalling such a root yields this wrapper, and getValue()
        // holds the XCollisionItemsList.
        return new JAXBElement<XCollisionItemsList>(_CollisionItems_QNAME, XCollisionItemsList.class, null, value);
    }

}
