/*
 * Lays out a container's children along one axis in their component order, with each child
 * stretched to the full cross size. Weights are recorded when components are added and are looked
 * up by layoutContainer. The preferred and minimum sizes add up the children's lengths along the
 * axis, take the largest cross size, and then add the insets. The maximum size is unbounded.
 */
package com.belmeza.ge.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out one under the other (axis 0) or side by side (axis 1). Each component is
 * added with an Integer weight: weight 0 keeps the component's preferred size, and the rest of the
 * space is shared among the others in proportion to their weights.
 */
public class RowLayout implements LayoutManager2
{
    private final int axis;
    /**
     * Components added without an Integer constraint, and components that were never registered,
     * count as weight 0.
     */
    private final Map<Component, Integer> weights = new HashMap<Component, Integer>();

    public RowLayout(int axis)
    {
        this.axis = axis;
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        weights.put(comp, constraints instanceof Integer ? (Integer) constraints : 0);
    }

    public void addLayoutComponent(String name, Component comp)
    {
        weights.put(comp, 0);
    }

    public void removeLayoutComponent(Component comp)
    {
        weights.remove(comp);
    }

    private int weight(Component c)
    {
        Integer w = weights.get(c);
        return w == null ? 0 : w;
    }

    private int along(Dimension d)
    {
        return axis == 0 ? d.height : d.width;
    }

    private int across(Dimension d)
    {
        return axis == 0 ? d.width : d.height;
    }

    /**
     * Sums the lengths along the axis, keeps the largest cross size, then places them into width
     * and height for the axis; for example, axis 0 with children of 100x20 and 80x30 gives 100x50
     * before insets.
     */
    private Dimension size(Container parent, boolean preferred)
    {
        int a = 0, b = 0;
        for (Component c : parent.getComponents())
        {
            Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            a += along(d);
            b = Math.max(b, across(d));
        }
        Insets in = parent.getInsets();
        Dimension r = axis == 0 ? new Dimension(b, a) : new Dimension(a, b);
        r.width += in.left + in.right;
        r.height += in.top + in.bottom;
        return r;
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, false);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int height = parent.getHeight() - in.top - in.bottom;
        int total = axis == 0 ? height : width;
        int fixed = 0, weightSum = 0;
        Component[] comps = parent.getComponents();
        for (Component c : comps)
        {
            if (weight(c) == 0)
            {
                fixed += along(c.getPreferredSize());
            }
            else
            {
                weightSum += weight(c);
            }
        }
        // The space left after the fixed components, never negative; when the fixed parts
        // overflow, the weighted components get 0.
        int free = Math.max(0, total - fixed);
        int pos = 0;
        for (Component c : comps)
        {
            int w = weight(c);
            // Integer division rounds each share down, so a few pixels can stay unused at the end;
            // for example, free space of 100 split by weights 1 and 2 gives 33 and 66.
            int len = w == 0 ? along(c.getPreferredSize()) : (weightSum == 0 ? 0 : free * w / weightSum);
            if (axis == 0)
            {
                // Each component takes the full cross width and starts where the previous one
                // ended.
                c.setBounds(in.left, in.top + pos, width, len);
            }
            else
            {
                c.setBounds(in.left + pos, in.top, len, height);
            }
            pos += len;
        }
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    /**
     * Nothing is cached between calls, so there is nothing to clear here.
     */
    public void invalidateLayout(Container target)
    {
    }
}
