package com.belmeza.configurable.xml.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for x-model complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-model">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="title" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="parameters" type="{}x-parameters"/>
 *         &lt;element name="expressions" type="{}x-expressions"/>
 *         &lt;element name="structure" type="{}x-structure"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-model", propOrder = { "title", "description", "parameters",
        "expressions", "structure" })
public class XModel {

    // Marked required so the schema can report a missing title; JAXB does not reject a null title
    // when unmarshalling without a schema.
    @XmlElement(required = true)
    protected String title;
    // Optional in the schema, so null simply means no description element.
    protected String description;
    // Required in the schema but still null until set; code reading a model should not assume the
    // parameters element was present unless the input was validated.
    @XmlElement(required = true)
    protected XParameters parameters;
    // Same rule as parameters: required by the schema, yet it may be null after an unvalidated
    // unmarshal.
    @XmlElement(required = true)
    protected XExpressions expressions;
    // Holds the single root node of the tree; the same null rule applies.
    @XmlElement(required = true)
    protected XStructure structure;

    /**
     * Gets the value of the title property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the parameters property.
     * 
     * @return possible object is {@link XParameters }
     * 
     */
    public XParameters getParameters() {
        return parameters;
    }

    /**
     * Sets the value of the parameters property.
     * 
     * @param value
     *            allowed object is {@link XParameters }
     * 
     */
    public void setParameters(XParameters value) {
        this.parameters = value;
    }

    /**
     * Gets the value of the expressions property.
     * 
     * @return possible object is {@link XExpressions }
     * 
     */
    public XExpressions getExpressions() {
        return expressions;
    }

    /**
     * Sets the value of the expressions property.
     * 
     * @param value
     *            allowed object is {@link XExpressions }
     * 
     */
    public void setExpressions(XExpressions value) {
        this.expressions = value;
    }

    /**
     * Gets the value of the structure property.
     * 
     * @return possible object is {@link XStructure }
     * 
     */
    public XStructure getStructure() {
        return structure;
    }

    /**
     * Sets the value of the structure property.
     * 
     * @param value
     *            allowed object is {@link XStructure }
     * 
     */
    public void setStructure(XStructure value) {
        this.structure = value;
    }

}
