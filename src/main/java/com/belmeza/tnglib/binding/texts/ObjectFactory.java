/*
 * Creates the JAXB classes of the texts binding and wraps an XAnimationTexts value as the root
 * element animation-texts with an empty namespace. JAXB finds these types and that root element
 * name through the XmlRegistry and XmlElementDecl annotations.
 */
package com.belmeza.tnglib.binding.texts;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _AnimationTexts_QNAME = new QName("", "animation-texts");

    public ObjectFactory() {
    }

    public XAnimationTexts createXAnimationTexts() {
        return new XAnimationTexts();
    }

    public XText createXText() {
        return new XText();
    }

    @XmlElementDecl(namespace = "", name = "animation-texts")
    public JAXBElement<XAnimationTexts> createAnimationTexts(XAnimationTexts value) {
        return new JAXBElement<XAnimationTexts>(_AnimationTexts_QNAME, XAnimationTexts.class, null, value);
    }

}
