/*
 * Decides how geometry and collision boxes are drawn for the current Mode and pushes that into the
 * scene; EnvironmentManager.display calls applyAppearance before each render. In BOXES and BOTH
 * modes the boxes get a fresh WAppearance, and in OBJECTS mode they get none. In BOXES mode
 * geometry is hidden. When a selection exists, the whole geometry tree can take the ghost overlay,
 * and each selected subtree then gets its own appearance back. Mode and the ghost flag are plain
 * fields that are read on the next applyAppearance.
 */
package com.belmeza.ge.domain;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WAppearance;


import java.awt.Color;

public class AppearanceManager
{
    public enum Mode
    {
        OBJECTS, BOXES, BOTH
    }

    /**
     * Overlay applied to unselected geometry when ghosting is on.
     */
    public final WOverlayAppearance ghostAppearance = new WOverlayAppearance();
    private final EnvironmentManager environment;

    private Mode mode = Mode.BOTH;
    private boolean ghostEnabled = false;

    private Color     boxColor       = Color.GREEN;
    private Color     activeBoxColor = Color.YELLOW;
    {
        // The instance initializer runs for every instance before the constructor body, so the
        // overlay is configured before any applyAppearance call.
        ghostAppearance.transparency = 0.9f;
        ghostAppearance.transparencyOverlay = 1;
    }

    public AppearanceManager(EnvironmentManager environment)
    {
        this.environment = environment;
    }

    final void applyAppearance()
    {
        if (mode == Mode.BOXES)
        {
            // A new WAppearance is built on each call because updateBoxes recolours it for the
            // active box, and a reused object would carry that colour into the next pass.
            WAppearance csAppearance = new WAppearance(boxColor);
            updateBoxes(csAppearance);
            updateRoot(false, null, false);
        } else
        {
            if (mode == Mode.BOTH)
            {
                WAppearance csAppearance = new WAppearance(boxColor);
                // In BOTH mode the boxes are drawn at 0.5 transparency over the visible geometry.
                csAppearance.transparency = 0.5f;
                updateBoxes(csAppearance);
            } else
            {
                updateBoxes(null);
            }

            SelectionManager selectionMgr = environment.selectionManager;
            if (selectionMgr.getSelectionCount() != 0)
            {
                WOverlayAppearance ghost;
                ghost = ghostEnabled ? ghostAppearance : null;
                // When the ghost is applied, the root pass marks every body dirty. Each selected
                // node is then called with a null overlay, which makes it switch back to its
                // shapes' own appearances, while the rest stay ghosted.
                updateRoot(true, ghost, false);

                for (GeometryNode sn : selectionMgr.getSelection())
                {
                    sn.updateAppearance(true, null, true);
                }
            } else
            {
                updateRoot(true, null, false);
            }
        }
    }

    private void updateRoot(boolean visible, WOverlayAppearance appearance, boolean propagate)
    {
        GeometryNode rootElement = environment.getRootElement();
        if (rootElement != null)
        {
            rootElement.updateAppearance(visible, appearance, false);
        }
    }

    private void updateBoxes(WAppearance csApp)
    {
        // A null appearance means boxes are hidden; it is still handed to every node's
        // csProperties.
        boolean visible = csApp != null;
        for (CollisionStructureNode node : environment.getCSElements())
        {
            node.updateAppearance(csApp, true);
        }

        CollisionStructureNode activeBox = environment.selectionManager.getActiveBox();
        if (visible && activeBox != null)
        {
            // This changes the colour on the shared WAppearance object, so it must run after all
            // the other boxes have been updated.
            csApp.diffuseColor.setColor(activeBoxColor);
            activeBox.updateAppearance(csApp, false);
        }
    }

    public Mode getMode()
    {
        return mode;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
    }

    public boolean isGhostEnabled()
    {
        return ghostEnabled;
    }

    public void setGhostEnabled(boolean ghostEnabled)
    {
        this.ghostEnabled = ghostEnabled;
    }
}
