/*
 * Content of a material-collection root: an optional name attribute and repeated material
 * elements, each read into an XMaterial.
 */
package com.belmeza.binding.materials;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Named collection of materials, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-material-collection", propOrder = {
    "material"
})
public class XMaterialCollection {

    protected List<XMaterial> material;
    @XmlAttribute(name = "name")
    protected String name;

    // Created on first call and returned live; with no setter, materials are added to this list,
    // and an empty list writes no material element.
    public List<XMaterial> getMaterial() {
        if (material == null) {
            material = new ArrayList<XMaterial>();
        }
        return this.material;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
