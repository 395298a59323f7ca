/*
 * Context menu for the viewer, built from Swing components. Checkbox items push their state into
 * the viewer or its floor renderer and redraw. Radio items in a button group pick the floor axis,
 * store it and refit the floor to the camera's bounding volume. When the control key is held
 * during a popup trigger, handlePopup first loads the current flags and axis into the items, then
 * shows the menu at the mouse position.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.render.FloorRenderer;
import com.belmeza.viewer.render.FloorUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class WViewContextMenuSwing extends ViewerMenuBase
{
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JCheckBoxMenuItem debugItem = new JCheckBoxMenuItem("Debug Info");
    private final JCheckBoxMenuItem shadowsItem = new JCheckBoxMenuItem("Shadows");
    private final JCheckBoxMenuItem reflectionsItem = new JCheckBoxMenuItem("Reflections");
    private final JCheckBoxMenuItem floorItem = new JCheckBoxMenuItem("Floor");
    /**
     * One radio item per axis, indexed by axis ordinal so that handlePopup can look up the current
     * axis directly.
     */
    private final JRadioButtonMenuItem[] axisItems = new JRadioButtonMenuItem[3];
    /**
     * Holds the three axis items so that selecting one clears the other two.
     */
    private final ButtonGroup axisGroup = new ButtonGroup();
    private WCoordinateAxis axis = WCoordinateAxis.X;

    public WViewContextMenuSwing(WViewer viewer)
    {
        super(viewer);
        this.debugItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                viewer.setDebug(WViewContextMenuSwing.this.debugItem.isSelected());
                viewer.display();
            }
        });
        this.shadowsItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                viewer.getFloorRenderer().setUseShadows(WViewContextMenuSwing.this.shadowsItem.isSelected());
                viewer.display();
            }
        });
        this.reflectionsItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                viewer.getFloorRenderer().setUseReflection(WViewContextMenuSwing.this.reflectionsItem.isSelected());
                viewer.display();
            }
        });
        this.floorItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                viewer.getFloorRenderer().setUseFloor(WViewContextMenuSwing.this.floorItem.isSelected());
                viewer.display();
            }
        });
        JMenu floorMenu = new JMenu("Floor normal");
        WCoordinateAxis[] axes = WCoordinateAxis.values();

        // Only the first three enum values are used. Item i is stored at index i so that it
        // matches axis.ordinal().
        for (int i = 0; i < 3; i++)
        {
            WCoordinateAxis axis = axes[i];
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(axis.toString());
            item.addActionListener(new AxisAction(axis));
            this.axisGroup.add(item);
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
            // Syncing before each show keeps the items correct if the flags changed elsewhere.
            // setSelected fires no ActionEvent, so the listeners above do not run during this
            // sync.
            this.debugItem.setSelected(this.viewer.isDebug());
            FloorRenderer floorRenderer = this.viewer.getFloorRenderer();
            this.reflectionsItem.setSelected(floorRenderer.isUseReflection());
            this.shadowsItem.setSelected(floorRenderer.isUseShadows());
            this.floorItem.setSelected(floorRenderer.isUseFloor());
            int ordinal = this.axis.ordinal();
            // Selecting the current axis item is enough, because the button group clears the other
            // two.
            this.axisItems[ordinal].setSelected(true);
            // JPopupMenu.show makes the component the menu's invoker. Unlike the AWT variant,
            // nothing is added to the component first.
            this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    private class AxisAction implements ActionListener
    {
        private final WCoordinateAxis axis;

        public AxisAction(WCoordinateAxis selectedAxis)
        {
            this.axis = selectedAxis;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            WViewContextMenuSwing.this.axis = this.axis;
            FloorUtils.setBoundingVolume(WViewContextMenuSwing.this.viewer.getFloorRenderer(), WViewContextMenuSwing.this.viewer.getCamera().getBoundingVolume(), this.axis);
            WViewContextMenuSwing.this.viewer.display();
        }
    }
}
