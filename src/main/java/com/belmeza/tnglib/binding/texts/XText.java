package com.belmeza.tnglib.binding.texts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One entry of the animation texts. No code reads or writes its content yet, so it binds no
 * attributes or child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-text")
public class XText {


}
