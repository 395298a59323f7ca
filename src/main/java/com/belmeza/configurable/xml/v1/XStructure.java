package com.belmeza.configurable.xml.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for x-structure complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-structure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="root" type="{}x-node"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-structure", propOrder = { "root" })
public class XStructure {

    // Exactly one root node per structure; it stays null until set or unmarshalled.
    @XmlElement(required = true)
    protected XNode root;

    /**
     * Gets the value of the root property.
     * 
     * @return possible object is {@link XNode }
     * 
     */
    public XNode getRoot() {
        return root;
    }

    /**
     * Sets the value of the root property.
     * 
     * @param value
     *            allowed object is {@link XNode }
     * 
     */
    public void setRoot(XNode value) {
        this.root = value;
    }

}
