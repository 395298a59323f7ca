package com.belmeza.configurable.xml.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for x-node complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-node">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="param" type="{}x-param" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="children" type="{}x-children" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-node", propOrder = { "param", "children" })
public class XNode {

    // Null until getParam is called or the unmarshaller adds a param; a node may have none.
    protected List<XParam> param;
    // Present only on composite nodes; a leaf leaves it null and writes no children element.
    protected XChildren children;
    // Optional: a node without an id marshals with no id attribute.
    @XmlAttribute
    protected String id;
    // Names the kind of geometry the node stands for, e.g. "box" or "transform".
    @XmlAttribute(required = true)
    protected String type;

    /**
     * Gets the value of the param property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the param property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getParam().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link XParam }
     * 
     * 
     */
    public List<XParam> getParam() {
        // Created on first use so callers can add to it directly. A null list and an empty list
        // both write no param elements.
        if (param == null) {
            param = new ArrayList<XParam>();
        }
        return this.param;
    }

    /**
     * Gets the value of the children property.
     * 
     * @return possible object is {@link XChildren }
     * 
     */
    public XChildren getChildren() {
        return children;
    }

    /**
     * Sets the value of the children property.
     * 
     * @param value
     *            allowed object is {@link XChildren }
     * 
     */
    public void setChildren(XChildren value) {
        // Setting null makes the node a leaf in the written XML.
        this.children = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setId(String value) {
        // Null drops the id attribute on marshal.
        this.id = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
        // Returned as the raw text. Matching it to a known kind is not done here.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setType(String value) {
        // The schema requires type, so a node written with a null type does not match it.
        this.type = value;
    }

}
