/*
 * Binds a pause instruction with no data of its own; its type and its position in an instruction
 * list are all it carries.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-pause")
public class XPause
    extends XInstruction
{


}
