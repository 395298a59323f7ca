/*
 * Context menu for the viewer, built from AWT popup components. The constructor wires each
 * checkbox to push its state into the viewer or its floor renderer and redraw. It also builds an
 * axis submenu whose items record the chosen axis and refit the floor. When the control key is
 * held during a popup trigger, handlePopup copies the current viewer and renderer flags into the
 * checkboxes and then shows the menu at the mouse position. The axis field is the only state kept
 * here, and it decides which axis item gets checked.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.FloorRenderer;
import com.belmeza.viewer.render.FloorUtils;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.PopupMenu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

public class WViewContextMenuAWT extends ViewerMenuBase
{
    private final PopupMenu popupMenu = new PopupMenu();
    private final CheckboxMenuItem debugItem = new CheckboxMenuItem("Debug Info");
    private final CheckboxMenuItem shadowsItem = new CheckboxMenuItem("Shadows");
    private final CheckboxMenuItem reflectionsItem = new CheckboxMenuItem("Reflections");
    private final CheckboxMenuItem floorItem = new CheckboxMenuItem("Floor");
    /**
     * Holds one item per axis, indexed by axis ordinal. The constructor fills it and handlePopup
     * sets each item's check mark.
     */
    private final CheckboxMenuItem [] axisItems = new CheckboxMenuItem[3];
    /**
     * Holds the last axis picked from the submenu. It starts at X and is never read back from the
     * renderer.
     */
    private WCoordinateAxis axis = WCoordinateAxis.X;

    public WViewContextMenuAWT(WViewer viewer)
    {
        super(viewer);
        this.debugItem.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                viewer.setDebug(debugItem.getState());
                viewer.display();
            }
        });
        this.shadowsItem.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                viewer.getFloorRenderer().setUseShadows(shadowsItem.getState());
                viewer.display();
            }
        });
        this.reflectionsItem.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                viewer.getFloorRenderer().setUseReflection(reflectionsItem.getState());
                viewer.display();
            }
        });
        this.floorItem.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent event)
            {
                viewer.getFloorRenderer().setUseFloor(floorItem.getState());
                viewer.display();
            }
        });
        Menu floorMenu = new Menu("Floor plane");
        WCoordinateAxis[] axes = WCoordinateAxis.values();

        // Only the first three enum values are used. Item i is stored at index i so that it
        // matches axis.ordinal() in handlePopup.
        for (int i = 0; i < 3; i++)
        {
            WCoordinateAxis axis = axes[i];
            CheckboxMenuItem item = new CheckboxMenuItem(axis.toString());
            item.addItemListener(new AxisAction(axis));
            floorMenu.add(item);
            this.axisItems[i] = item;
        }

        this.popupMenu.add(floorMenu);
        this.popupMenu.add(this.floorItem);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.shadowsItem);
        this.popupMenu.add(this.reflectionsItem);
        this.popupMenu.addSeparator();
        this.popupMenu.add(this.debugItem);
    }

    @Override
    protected void handlePopup(MouseEvent event)
    {
        if (event.isControlDown() && event.isPopupTrigger())
        {
            // Syncing before each show keeps the check marks correct if the flags were changed
            // elsewhere. setState raises no item events, so none of the listeners above run here.
            this.debugItem.setState(this.viewer.isDebug());
            FloorRenderer floorRenderer = this.viewer.getFloorRenderer();
            this.reflectionsItem.setState(floorRenderer.isUseReflection());
            this.shadowsItem.setState(floorRenderer.isUseShadows());
            this.floorItem.setState(floorRenderer.isUseFloor());

            int ordinal = axis.ordinal();
            // AWT checkbox items have no group, so only one axis stays checked by doing it by
            // hand. With axis Y (ordinal 1), only axisItems[1] ends up checked.
            for (int i = 0; i < 3; i++)
            {
                this.axisItems[i].setState(i == ordinal);
            }
            // An AWT PopupMenu has to be added to a component before it can be shown on it. It is
            // added again only when its parent differs from the event's component.
            if (this.popupMenu.getParent() != event.getComponent())
            {
                event.getComponent().add(this.popupMenu);
            }
            this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    private class AxisAction implements ItemListener
    {
        private final WCoordinateAxis axis;

        public AxisAction(WCoordinateAxis selectedAxis)
        {
            this.axis = selectedAxis;
        }

        @Override
        public void itemStateChanged(ItemEvent event)
        {
            WViewContextMenuAWT.this.axis = this.axis;
            FloorUtils.setBoundingVolume(WViewContextMenuAWT.this.viewer.getFloorRenderer(), WViewContextMenuAWT.this.viewer.getCamera().getBoundingVolume(), this.axis);
            WViewContextMenuAWT.this.viewer.display();
        }
    }
}
