/*
 * Visitor that fills new instruction elements with starting values. Each element type it handles
 * gets a duration of 1000. Camera moves take the document's current camera, appearance changes get
 * a red diffuse color with a 0.5 overlay, and object moves get a new W3Vector translation. Element
 * types without an override here are left to the base visitor.
 */
package com.belmeza.te.nodes;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.matrix.W3Vector;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WChangeAppearanceElement;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WMoveCameraElement;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;
import com.belmeza.viewer.WCameraInfo;

import java.awt.Color;

public class DefaultsVisitor extends ElementsVisitor
{
	// Members
	private float duration = 1000.0f;
	private AnimationDocument document;

	// Constructor
	public DefaultsVisitor(AnimationDocument doc)
	{
		document = doc;
	}

	// Visitor overrides
	@Override
	public void moveCamera(WMoveCameraElement elem)
	{
		// The document writes its current camera into a new WCameraInfo, which then becomes the
		// element's camera.
		WCameraInfo camera = new WCameraInfo();
		document.getCameraInfo(camera);
		elem.setCamera(camera);
		elem.setDuration(duration);
	}

	@Override
	public void changeAppearance(WChangeAppearanceElement elem)
	{
		WOverlayAppearance app = new WOverlayAppearance();
		app.diffuseColor.setColor(Color.RED);
		app.diffuseOverlay = 0.5f;
		elem.setAppearance(app);
		elem.setDuration(duration);
	}

	@Override
	public void moveObject(WMoveObjectElement elem)
	{
		elem.setTranslation(new W3Vector());
		elem.setDuration(duration);
	}

	@Override
	public void delay(WDelayElement elem)
	{
		elem.setDuration(duration);
	}
}
