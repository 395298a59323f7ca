package com.belmeza.des3d.xml.module.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The logic of a module. The logic script is read from the logics.bsh file beside module.xml, so
 * this type carries no content and no module element refers to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-logic")
public class XLogic
{

}
