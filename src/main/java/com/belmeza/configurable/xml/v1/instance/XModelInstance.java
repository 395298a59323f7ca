package com.belmeza.configurable.xml.v1.instance;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for x-model-instance complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="x-model-instance">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="parameters" type="{}x-parameters"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="template" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-model-instance", propOrder = { "parameters" })
public class XModelInstance {

    // Required in the schema, possibly empty; null only after an unvalidated unmarshal.
    @XmlElement(required = true)
    protected XParameters parameters;
    // Required by the schema; names this instance.
    @XmlAttribute(required = true)
    protected String id;
    // Name of the model template the instance is built from.
    @XmlAttribute(required = true)
    protected String template;

    /**
     * Gets the value of the parameters property.
     * 
     * @return possible object is {@link XParameters }
     * 
     */
    public XParameters getParameters() {
        // May return null as the field comment says. No empty default is created here, so check
        // before reading parameter values.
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
        // Stored as given. A null value is accepted, even though the schema requires the element.
        this.parameters = value;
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
        // Stored as given, with no null check despite the required attribute.
        this.id = value;
    }

    /**
     * Gets the value of the template property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTemplate() {
        // The raw template name. Resolving it to a template is not done here.
        return template;
    }

    /**
     * Sets the value of the template property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTemplate(String value) {
        // Stored as given; a null template makes the written XML not match the schema.
        this.template = value;
    }

}
