/*
 * Serves as the JAXB registry for the training binding: one no-argument factory method per bound
 * class, plus createAnimationSet, which wraps an XAnimationSet as the document root element
 * animation-set in the tts.tng namespace. JAXB reads the XmlRegistry annotation and the
 * XmlElementDecl on createAnimationSet to learn which element name maps to which class.
 * Unmarshalling an animation-set root therefore yields a JAXBElement whose value is an
 * XAnimationSet. Each create method returns a fresh empty instance with no fields set.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name of the only root element this registry declares. It must match the name and
     * namespace in the XmlElementDecl on createAnimationSet, or marshalled documents would carry a
     * different root than the one unmarshalling expects.
     */
    private final static QName _AnimationSet_QNAME = new QName("tts.tng", "animation-set");

    public ObjectFactory() {
    }

    public XParametricResourceList createXParametricResourceList() {
        return new XParametricResourceList();
    }

    public XAngle createXAngle() {
        return new XAngle();
    }

    public XAttach createXAttach() {
        return new XAttach();
    }

    public XMoveObject createXMoveObject() {
        return new XMoveObject();
    }

    public XDisableSensor createXDisableSensor() {
        return new XDisableSensor();
    }

    public XWidget createXWidget() {
        return new XWidget();
    }

    public XJointEquation createXJointEquation() {
        return new XJointEquation();
    }

    public XDetachWidget createXDetachWidget() {
        return new XDetachWidget();
    }

    public XObjectInstruction createXObjectInstruction() {
        return new XObjectInstruction();
    }

    public XSerial createXSerial() {
        return new XSerial();
    }

    public XMovie createXMovie() {
        return new XMovie();
    }

    public XVisibility createXVisibility() {
        return new XVisibility();
    }

    public XDelay createXDelay() {
        return new XDelay();
    }

    /**
     * XEnableSensor.Target is a static nested class, since it is built without an outer instance,
     * so it gets its own factory method alongside the one for XEnableSensor itself.
     */
    public XEnableSensor.Target createXEnableSensorTarget() {
        return new XEnableSensor.Target();
    }

    public XMoveCamera createXMoveCamera() {
        return new XMoveCamera();
    }

    public XAnimationSet createXAnimationSet() {
        return new XAnimationSet();
    }

    public XPercent createXPercent() {
        return new XPercent();
    }

    public XInterpolator createXInterpolator() {
        return new XInterpolator();
    }

    public XMoveJoint createXMoveJoint() {
        return new XMoveJoint();
    }

    public XPause createXPause() {
        return new XPause();
    }

    public XExecute createXExecute() {
        return new XExecute();
    }

    public X3Vector createX3Vector() {
        return new X3Vector();
    }

    public XAnimateWidget createXAnimateWidget() {
        return new XAnimateWidget();
    }

    public XEnableSensor createXEnableSensor() {
        return new XEnableSensor();
    }

    public XWidgetList createXWidgetList() {
        return new XWidgetList();
    }

    public XParam createXParam() {
        return new XParam();
    }

    public XChangeAppearance createXChangeAppearance() {
        return new XChangeAppearance();
    }

    public XParallel createXParallel() {
        return new XParallel();
    }

    public XAttachWidget createXAttachWidget() {
        return new XAttachWidget();
    }

    public XRotation createXRotation() {
        return new XRotation();
    }

    public XDeleteJointEquation createXDeleteJointEquation() {
        return new XDeleteJointEquation();
    }

    /**
     * XAnimation adds nothing to XSerial, yet needs its own factory method because XAnimationSet
     * holds its animations as XAnimation.
     */
    public XAnimation createXAnimation() {
        return new XAnimation();
    }

    public XParametricResource createXParametricResource() {
        return new XParametricResource();
    }

    public XColor createXColor() {
        return new XColor();
    }

    public XResetAppearance createXResetAppearance() {
        return new XResetAppearance();
    }

    @XmlElementDecl(namespace = "tts.tng", name = "animation-set")
    public JAXBElement<XAnimationSet> createAnimationSet(XAnimationSet value) {
        // Wraps the given XAnimationSet in the element; the element holds that same object rather
        // than a copy.
        return new JAXBElement<XAnimationSet>(_AnimationSet_QNAME, XAnimationSet.class, null, value);
    }

}
