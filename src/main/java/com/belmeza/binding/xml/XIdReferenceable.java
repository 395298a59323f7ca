package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of every element of the model tree: anything that can be a child and is referred to by its
 * id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-id-referenceable")
@XmlSeeAlso({
    // Lets JAXB bind these subclasses when only the base type is named, so a child slot can hold
    // any of them.
    XBody.class,
    XGroup.class,
    XAssembly.class,
    XInclude.class
})
public abstract class XIdReferenceable {

    // Optional; a null id writes no id attribute.
    @XmlAttribute(name = "id")
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id!= null);
    }

}
