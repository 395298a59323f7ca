/*
 * Builds core joints from XML joint definitions while a model loads. getJoint checks the parent,
 * returns a rigid WJoint with an identity matrix when no definition is given, and otherwise picks
 * a creator by joint type. Each creator resolves an attachment (parent and child reference systems
 * plus a matrix) from a frame pair, a transform or identity. It then builds the joint around an
 * axis converted to the context's unit system, applies optional limits, names the degree of
 * freedom and, when an equation is set, creates a WSlaveFunction. Problems found are stored on the
 * context as loading messages.
 */
package com.belmeza.xml.standard.utils;

import com.belmeza.binding.xml.X3Vector;
import com.belmeza.binding.xml.XAxis;
import com.belmeza.binding.xml.XDof;
import com.belmeza.binding.xml.XJoint;
import com.belmeza.binding.xml.XLimits;
import com.belmeza.binding.xml.XLocation;
import com.belmeza.binding.xml.XValue;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.core.joints.WHelicalJoint;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.expression.WDimensionalExpression;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;

public class WJointFactory {
	/**
	 * Result holder for resolveAttachment: the placement matrix and the two reference systems it
	 * connects.
	 */
	private static class AttachmentData{
		WHMatrix matrix;
		AWRS parent;
		AWRS child;
	}
	public static AWJoint getJoint(AWLElement parent, AWLElement child,
			XJoint xmlJoint, WLContext context) {
		// With no parent or no parent reference system, the error is reported under the child's id
		// and no joint is built.
		if (parent==null||parent.getCoreRS()==null){
			context.storeError(new WLoadingMessage(WLoadingCode.JOINT_ERROR,String.format("%s NULL", child.getCoreRS().getId())));
			return null;
		}
		if (xmlJoint==null){ //Joints may be null, and it is valid: default rigid joint in all DOF
			return new WJoint(parent.getCoreRS(), child.getCoreRS(),new WHMatrix());
		}
		AWJoint joint = null;
		// An unknown type stores INVALID_JOINT_TYPE and yields null; a creator that reports an
		// error also yields null here.
		switch(xmlJoint.getType()) {
			case RIGID: joint = createRigidJoint(parent, child, xmlJoint, context);break;
			case ROTATIONAL: joint = createRotationalJoint(parent, child, xmlJoint, context);break;
			case TRANSLATIONAL: joint = createTranslationalJoint(parent, child, xmlJoint, context);break;
			case HELICAL: joint = createHelicalJoint(parent, child, xmlJoint, context);break;
			default:{
				context.storeError(new WLoadingMessage(WLoadingCode.INVALID_JOINT_TYPE,String.format("%s : %s", child.getCoreRS().getId(), xmlJoint.getType())));
			}
		}
		return joint;
	}

	private static AWJoint createRigidJoint(AWLElement parent, 
	                AWLElement child, XJoint xmlJoint, WLContext context) {
		AttachmentData attach = resolveAttachment(parent, child, xmlJoint, context);
		return new WJoint(attach.parent, attach.child, attach.matrix);
	}

	private static AWJoint createRotationalJoint(AWLElement parent, 
			AWLElement child, XJoint xmlJoint, WLContext context) {
		// The axis is checked before resolving the attachment, so a missing axis stores one error
		// and builds nothing.
		if (xmlJoint.getRotationAxis()==null){
			context.storeError(new WLoadingMessage(WLoadingCode.JOINT_ERROR,child.getCoreRS().getId()));
			return null;
		}
		AttachmentData attach = resolveAttachment(parent, child, xmlJoint, context);
		XDof dof = xmlJoint.getRotationAxis();
		WRotationalJoint joint = new WRotationalJoint(attach.parent, attach.child, attach.matrix, convertAxis(dof.getAxis(),context.unitSystem));
		// Limits go on the rotation variable; a home value there also becomes its current value.
		if(dof.isSetLimits())
			applyLimits(joint.getRotation(), dof.getLimits(), context.unitSystem);
		// Without a name, the degree of freedom gets an id from WLContext.generateId.
		if (dof.isSetName()) joint.getRotation().setId(dof.getName());
		else joint.getRotation().setId(WLContext.generateId());
		// The slave function is not kept here; it registers itself as a context listener and links
		// the equation once loading finishes.
		if (dof.isSetEquation()){
			new WSlaveFunction(context, joint.getRotation(), dof.getEquation());
		}
		return joint;
	}

	private static AWJoint createHelicalJoint(AWLElement parent, 
	                AWLElement child, XJoint xmlJoint, WLContext context) {
		AttachmentData attach = resolveAttachment(parent, child, xmlJoint, context);
		XDof dof = xmlJoint.getScrewAxis();
		// The pitch from the XML is passed unchanged, without unit conversion; limits, name and
		// equation apply to the rotation variable.
		WHelicalJoint joint = new WHelicalJoint(attach.parent,attach.child, attach.matrix, convertAxis(dof.getAxis(),context.unitSystem), xmlJoint.getPitch());
		if (dof.isSetLimits())
			applyLimits(joint.getRotation(), dof.getLimits(), context.unitSystem);
		if (dof.isSetName()) joint.getRotation().setId(dof.getName());
		else joint.getRotation().setId(WLContext.generateId());
		if (dof.isSetEquation()){
			new WSlaveFunction(context, joint.getRotation(), dof.getEquation());
		}
		return joint;
	}
	private static AWJoint createTranslationalJoint(AWLElement parent, 
	                AWLElement child, XJoint xmlJoint, WLContext context) {
		// Same check as for rotational joints, on the translation axis.
		if (xmlJoint.getTranslationAxis()==null){
			context.storeError(new WLoadingMessage(WLoadingCode.JOINT_ERROR,child.getCoreRS().getId()));
			return null;
		}
		AttachmentData attach = resolveAttachment(parent, child, xmlJoint, context);
		XDof dof = xmlJoint.getTranslationAxis();
		WTranslationalJoint joint = new WTranslationalJoint(attach.parent, attach.child, attach.matrix,convertAxis(dof.getAxis(),context.unitSystem));
		if (dof.isSetLimits())
			applyLimits(joint.getTranslation(), dof.getLimits(), context.unitSystem);
		if (dof.isSetName()) joint.getTranslation().setId(dof.getName());
		else joint.getTranslation().setId(WLContext.generateId());
		if (dof.isSetEquation()){
			new WSlaveFunction(context, joint.getTranslation(), dof.getEquation());
		}
		return joint;
	}
	private static AttachmentData resolveAttachment(AWLElement parent,
	                AWLElement child, XJoint xmlJoint, WLContext context) {
		AttachmentData result = new AttachmentData();
		/** Attachment by a pair of frames, by a transform, or identity otherwise */
		if (xmlJoint.isSetCurrentAttachFrameId()&&xmlJoint.isSetParentAttachFrameId()){
			WHMatrix mc= new WHMatrix(), mp = new WHMatrix();
			String localFrame = xmlJoint.getCurrentAttachFrameId();
			WFrame fC = child.getFrame(localFrame); 
			// The child frame counts only if it sits directly on the child's own reference system;
			// otherwise the child RS is used with an identity child matrix and INVALID_FRAME is
			// stored.
			if ((fC!=null)&&(fC.getContainer()==child.getCoreRS())){
				mc = fC.getMatrix(); 
				result.child = fC.getContainer();
			}else{
				result.child = child.getCoreRS();
				context.storeError(new WLoadingMessage(WLoadingCode.INVALID_FRAME, String.format("%s:%s", child.getCoreRS().getId(),localFrame)));
			}
			String parentFrame = xmlJoint.getParentAttachFrameId();
			// The parent frame may belong to a nested element, e.g. an assembly resolves
			// "part.frame" to a part's frame, so the joint attaches to that frame's container.
			WFrame fP = parent.getFrame(parentFrame);
			if (fP==null){
				result.parent = parent.getCoreRS();
				context.storeError(new WLoadingMessage(WLoadingCode.INVALID_FRAME, String.format("%s:%s", parent.getCoreRS().getId(),parentFrame)));
			}else{
				mp=fP.getMatrix();
				result.parent = fP.getContainer();
			}
			/** The attachment matrix is the inverse of the child frame premultiplied by the parent frame */
			result.matrix = new WHMatrix();
			// Matrix is mp times the inverse of mc: with a child frame translated by (1,0,0) and a
			// parent frame by (0,2,0), the result is a translation of (-1,2,0).
			mc.getInverse(result.matrix);
			result.matrix.preMultiply(mp);
		/** Calibration of location where no frames are recorded */
		} else if(xmlJoint.isSetTransform()){
			// The transform is converted to the context's unit system; no frames are consulted.
			WFrame transform = WStandardUtils.adaptFrame(xmlJoint.getTransform(), context.unitSystem);
			result.child = child.getCoreRS();
			result.parent = parent.getCoreRS();
			result.matrix = transform.getMatrix();
		} else {
			result.child = child.getCoreRS();
			result.parent = parent.getCoreRS();
			result.matrix = new WHMatrix();
		}
		return result;
	}


	/**
	 * Only the origin is scaled by the length factor; the versor is a direction and is copied as
	 * is. A factor of 0.001 turns x=5 into 0.005.
	 */
	private static WAxis convertAxis(XAxis xmlAxis, AWUnitSystem target) {
		XLocation xmlOrigin = xmlAxis.getOrigin();
		double factor = WStandardUtils.getFactor(xmlOrigin.getLengthUnit(), target); 
		W3Vector origin = new W3Vector(xmlOrigin.getX()*factor,xmlOrigin.getY()*factor,xmlOrigin.getZ()*factor);
		X3Vector xmlVersor = xmlAxis.getVersor();
		W3Vector versor = new W3Vector(xmlVersor.getX(),xmlVersor.getY(), xmlVersor.getZ());
		return new WAxis(origin,versor);
	}

	/**
	 * Without a unit the raw value is used with factor 1; with one, the unit expression is
	 * converted to the target system and its factor scales the value, so factor 2 and value 3 give
	 * 6.
	 */
	private static double convertValue(XValue value, AWUnitSystem target) {
		double result = 1;
		if (value.isSetUnit()){
			WDimensionalExpression expr = new WDimensionalExpression(value.getUnit());
			expr.convert(target);
			result = expr.getFactor();
		}
		return result*value.getValue();
	}

	/**
	 * Each setting is optional and its use flag is raised only when present, so absent limits
	 * leave the variable's earlier settings untouched.
	 */
	private static void applyLimits(AWJointVariable obj, XLimits limits, AWUnitSystem target) {
		if (limits.isSetHome()) {
			obj.home = convertValue(limits.getHome(),target);
			obj.setValue(obj.home);
		}
		if (limits.isSetHigh()){
			obj.upperLimit = convertValue(limits.getHigh(),target);
			obj.useUpperLimit = true;
		}
		if (limits.isSetLow()){
			obj.lowerLimit = convertValue(limits.getLow(),target);
			obj.useLowerLimit = true;
		}
		if (limits.isSetMaxSpeed()){
			obj.speedLimit = convertValue(limits.getMaxSpeed(),target);
			obj.useSpeedLimit = true;
		}
		if (limits.isSetMaxAcceleration()){
			obj.accelerationLimit = convertValue(limits.getMaxAcceleration(),target);
			obj.useAccelerationLimit = true;
		}
	}
}
