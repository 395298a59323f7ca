/*
 * Turns a click in the viewer into a selection change. The picked body's reference system carries
 * a GeometryNode as user data. Ctrl adds that node to the selection, Alt removes it, and a plain
 * click makes it the only selection. A click that hits nothing clears the selection.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.core.AWRS;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.core.elements.WGeometricalBody;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.event.MouseEvent;

public class ObjectSelector extends AbstractSelector {
	public ObjectSelector(ApplicationContext applicationContext) {
		super(applicationContext, "objectSelector");
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		WPickResult result = pick(event, geometryFilter);
		SelectionManager selectionManager = context.environmentManager.selectionManager;
		if (result != null) {
			WGeometricalBody body = result.body;
			AWRS world = body.getRefSys();
			Object data = world.getUserData();
			// Hits on bodies whose reference system holds other user data leave the selection
			// untouched and fire no event, yet the click is still consumed.
			if (data instanceof GeometryNode) {
				GeometryNode node = (GeometryNode) data;
				int modifiers = event.getModifiers();
				// Ctrl is tested first, so holding both Ctrl and Alt adds the node.
				if ((modifiers & MouseEvent.CTRL_MASK) != 0) {
					// add selection
					selectionManager.addSelection(node);
				} else if ((modifiers & MouseEvent.ALT_MASK) != 0) {
					// remove selection
					selectionManager.removeSelection(node);
				} else {
					// set selection
					selectionManager.setSelection(node);
				}
				selectionManager.fireSelectionChanged();
			}
		} else {
			// clear selection
			selectionManager.clearSelection();
			selectionManager.fireSelectionChanged();
		}
		context.eventManager.setConsumed(true);
	}
}
