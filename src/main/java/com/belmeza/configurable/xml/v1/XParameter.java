package com.belmeza.configurable.xml.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for x-parameter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-parameter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="prompt" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="default-value" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="validators" type="{}x-validators"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="hidden" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="editable" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-parameter", propOrder = { "prompt", "defaultValue",
        "validators" })
public class XParameter {

    // Optional text shown to the user; null means no prompt element.
    protected String prompt;
    // Text form of the default, parsed later by the editor of the parameter's type.
    @XmlElement(name = "default-value", required = true)
    protected String defaultValue;
    // Required by the schema, possibly empty; null only after an unvalidated unmarshal.
    @XmlElement(required = true)
    protected XValidators validators;
    // Required by the schema, and nothing here checks it for null or uniqueness.
    @XmlAttribute(required = true)
    protected String id;
    // Name of the parameter type, looked up when the model is read.
    @XmlAttribute(required = true)
    protected String type;
    // Null when the attribute is absent; the getters then give the schema defaults.
    @XmlAttribute
    protected Boolean hidden;
    // Absent means true (see isEditable). setEditable(null) brings back the absent state.
    @XmlAttribute
    protected Boolean editable;

    /**
     * Gets the value of the prompt property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * Sets the value of the prompt property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setPrompt(String value) {
        // Null leaves out the prompt element.
        this.prompt = value;
    }

    /**
     * Gets the value of the defaultValue property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDefaultValue() {
        // Raw text. Nothing here checks it against the parameter type.
        return defaultValue;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDefaultValue(String value) {
        // Required by the schema, so a null default makes the written XML not match it.
        this.defaultValue = value;
    }

    /**
     * Gets the value of the validators property.
     * 
     * @return possible object is {@link XValidators }
     * 
     */
    public XValidators getValidators() {
        // May be null on an object built in code until setValidators is called.
        return validators;
    }

    /**
     * Sets the value of the validators property.
     * 
     * @param value
     *            allowed object is {@link XValidators }
     * 
     */
    public void setValidators(XValidators value) {
        this.validators = value;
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
        this.id = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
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
        // Kept as text. An unknown type name is not caught here.
        this.type = value;
    }

    /**
     * Gets the value of the hidden property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isHidden() {
        // A missing hidden attribute counts as false, so parameters are shown unless marked.
        if (hidden == null) {
            return false;
        } else {
            return hidden;
        }
    }

    /**
     * Sets the value of the hidden property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setHidden(Boolean value) {
        // Takes a Boolean, so null clears the attribute and isHidden gives false again.
        this.hidden = value;
    }

    /**
     * Gets the value of the editable property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public boolean isEditable() {
        // A missing editable attribute counts as true, so parameters can be changed unless marked.
        if (editable == null) {
            return true;
        } else {
            return editable;
        }
    }

    /**
     * Sets the value of the editable property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setEditable(Boolean value) {
        // Null clears the attribute, and isEditable then gives true again.
        this.editable = value;
    }

}
