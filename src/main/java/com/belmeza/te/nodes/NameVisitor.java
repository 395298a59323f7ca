/*
 * Sets an instruction node's display name from its element's fields, dispatching through the
 * visitor by element type. Most labels are an identifier or display name followed by the duration
 * rounded to a whole number, as in "cube (1500)". Attach uses "parent - child", and the sensor
 * toggles use a localized sensor label followed by the sensor id. One shared instance is reused,
 * with the target node stored during each visit, so visits must not overlap or nest.
 */
package com.belmeza.te.nodes;

import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAttachElement;
import com.belmeza.tnglib.runtime.elements.WAttachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WChangeAppearanceElement;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WDetachElement;
import com.belmeza.tnglib.runtime.elements.WDetachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WDisableSensorElement;
import com.belmeza.tnglib.runtime.elements.WEnableSensorElement;
import com.belmeza.tnglib.runtime.elements.WExecuteElement;
import com.belmeza.tnglib.runtime.elements.WMoveCameraElement;
import com.belmeza.tnglib.runtime.elements.WMoveJointElement;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WPauseElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;

import org.openide.util.NbBundle;

public class NameVisitor extends ElementsVisitor
{
	// Static members
	private static NameVisitor sharedInstance;

	// Constructor
	private NameVisitor()
	{
	}

	// Operations
	public static void visit(InstructionNode node)
	{
		// Create instance if necessary
		if (sharedInstance == null)
		{
			// Created on first use and reused for every later visit.
			sharedInstance = new NameVisitor();
		}

		// The node is set for the length of the dispatch so the label helpers know which node to
		// rename. It is reset afterwards so the shared instance keeps no reference to it.
		sharedInstance.node = node;
		node.instruction.visit(sharedInstance);
		sharedInstance.node = null;
	}

	/**
	 * Static helper procedure that returns whether the specified property changed
	 * in a way that it might affect the instruction name.
	 * @param propName  The name of the property that changed.
	 * @return  True iff the property may affect the name.
	 */
	public static boolean namePropertyChanged(String propName)
	{
		// Any other property name returns false. propName must be non-null, because equals is
		// called on it.
		if (propName.equals("duration") ||
			propName.equals("widgetId") ||
			propName.equals("parent") ||
			propName.equals("child") ||
			propName.equals("widgetId") ||
			propName.equals("widgetId") ||
			propName.equals("objectId") ||
			propName.equals("objectId") ||
			propName.equals("jointId") ||
			propName.equals("objectId") ||
			propName.equals("name") ||
			propName.equals("name") ||
			propName.equals("id") ||
			propName.equals("id") ||
			propName.equals("action"))
		{
			return true;
		}
		
		return false;
	}

	// Members
	private InstructionNode node;

	// Overrides
	public void animateWidget(WAnimateWidgetElement elem)
	{
		setLabelWithDuration(elem.getWidgetId(), elem.getDuration());
	}

	public void attach(WAttachElement elem)
	{
		// Example: parent "arm" and child "hand" give "arm - hand".
		setLabelWithSuffix(elem.getParent(), elem.getChild());
	}

	public void attachWidget(WAttachWidgetElement elem)
	{
		setLabel(elem.getWidgetId());
	}

	public void detachWidget(WDetachWidgetElement elem)
	{
		setLabel(elem.getWidgetId());
	}

	public void changeAppearance(WChangeAppearanceElement elem)
	{
		setLabelWithDuration(elem.getObjectId(), elem.getDuration());
	}

	public void detach(WDetachElement elem)
	{
		setLabel(elem.getObjectId());
	}

	public void moveCamera(WMoveCameraElement elem)
	{
		// The camera move has no target id here, so its label starts with the element's display
		// name.
		setLabelWithDuration(
			NodeBuilder.getDisplayName(elem),
			elem.getDuration());
	}

	public void moveJoint(WMoveJointElement elem)
	{
		setLabelWithDuration(elem.getJointId(), elem.getDuration());
	}

	public void moveObject(WMoveObjectElement elem)
	{
		setLabelWithDuration(elem.getObjectId(), elem.getDuration());
	}

	public void parallel(WParallelElement elem)
	{
		// A non-empty element name takes precedence; null and empty names fall back to the type's
		// display name.
		String name = elem.getName();
		if (name != null && !name.isEmpty())
		{
			setLabelWithDuration(name, elem.getDuration());
		}
		else
		{
			setLabelWithDuration(
				NodeBuilder.getDisplayName(elem),
				elem.getDuration());
		}
	}

	public void delay(WDelayElement elem)
	{
		setLabelWithDuration(
			NodeBuilder.getDisplayName(elem),
			elem.getDuration());
	}

	public void pause(WPauseElement elem)
	{
		// Pause nodes are labelled with the element's display name.
		setLabel(NodeBuilder.getDisplayName(elem));
	}

	public void serial(WSerialElement elem)
	{
		// The same rule as parallel: a non-empty name wins, otherwise the display name is used.
		String name = elem.getName();
		if (name != null && !name.isEmpty())
		{
			setLabelWithDuration(name, elem.getDuration());
		}
		else
		{
			setLabelWithDuration(
				NodeBuilder.getDisplayName(elem),
				elem.getDuration());
		}
	}
	
	public void disableSensor(WDisableSensorElement elem)
	{
		// The sign fills the LBL_SENSOR message, with "-" for disabling and "+" for enabling, and
		// the sensor id follows after " - ".
		setLabelWithSuffix(
			NbBundle.getMessage(getClass(), "LBL_SENSOR", "-"),
			elem.getId());
	}

	public void enableSensor(WEnableSensorElement elem)
	{
		setLabelWithSuffix(
			NbBundle.getMessage(getClass(), "LBL_SENSOR", "+"),
			elem.getId());
	}

	public void execute(WExecuteElement elem)
	{
		// The element's toString() is inserted into the LBL_EXECUTE message.
		setLabelWithDuration(
			NbBundle.getMessage(getClass(), "LBL_EXECUTE", elem.toString()),
			elem.getDuration());
	}

	// Implementation
	private void setLabel(String name)
	{
		// %s prints a null name as "null".
		node.setDisplayName(String.format("%s", name));
	}

	private void setLabelWithDuration(String name, float duration)
	{
		// Example: name "cam" with duration 1499.6 gives "cam (1500)".
		node.setDisplayName(String.format("%s (%.0f)", name, duration));
	}

	private void setLabelWithSuffix(String name, String suffix)
	{
		node.setDisplayName(String.format("%s - %s", name, suffix));
	}
}
