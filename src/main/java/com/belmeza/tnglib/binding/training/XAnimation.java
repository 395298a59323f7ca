/*
 * Names the x-animation XML type while reusing every field and accessor of XSerial unchanged.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-animation")
public class XAnimation
    extends XSerial
{


}
