/*
 * Double-dispatch visitor over instructions: each instruction's visit calls the matching method
 * here, and every method is an empty default, so subclasses override only what they need. traverse
 * visits a container's direct children in index order but does not descend by itself, so an
 * override such as serial or animationSequence must call traverse to walk nested containers.
 */
package com.belmeza.tnglib.runtime.elements;

public class ElementsVisitor {
	public void pause(WPauseElement element) {
	}

	public void delay(WDelayElement element) {
	}

	public void serial(WSerialElement element) {
	}

	public void parallel(WParallelElement element) {
	}

	public void moveJoint(WMoveJointElement element) {
	}

	public void moveCamera(WMoveCameraElement element) {
	}

	public void animationSequence(WAnimationSequence seq) {
	}

	public void traverse(IElementContainer container) {
		final int cnt = container.getCount();
		for (int i = 0; i < cnt; i++) {
			AWInstruction instr = container.get(i);
			instr.visit(this);
		}
	}

	public void changeAppearance(WChangeAppearanceElement element) {
	}

	public void moveObject(WMoveObjectElement element) {
	}

	public void attach(WAttachElement element) {
	}

	public void detach(WDetachElement element) {
	}

	public void animateWidget(WAnimateWidgetElement element) {
	}

	public void attachWidget(WAttachWidgetElement element) {
	}

	public void detachWidget(WDetachWidgetElement element) {
	}

	public void enableSensor(WEnableSensorElement element) {
	}
	public void disableSensor(WDisableSensorElement element) {
	}
	public void execute(WExecuteElement element) {
	}
	public void video(WVideoElement element) {
	}
}
