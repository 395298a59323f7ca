/*
 * Declares an abstract, field-less base type for instruction elements. Its XmlSeeAlso list makes
 * JAXB load each listed subtype whenever this class is bound.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-instruction")
@XmlSeeAlso({
    // A subtype absent from this list is unknown to a context built from this base class, unless
    // another mapping reaches it, such as the XmlElements table in XParallel.
    XPause.class,
    XParallel.class,
    XMoveJoint.class,
    XEnableSensor.class,
    XDelay.class,
    XAttach.class,
    XDetachWidget.class,
    XMovie.class,
    XDeleteJointEquation.class,
    XAttachWidget.class,
    XDisableSensor.class,
    XSerial.class,
    XObjectInstruction.class,
    XMoveCamera.class,
    XExecute.class,
    XAnimateWidget.class,
    XJointEquation.class
})
public abstract class XInstruction {


}
