/*
 * Builds a tree of timeline blocks from a serial program and shows it in a Swing component. load
 * wraps the program in a highlighted SerialBlock. Beneath it, each parallel element becomes a
 * ParallelBlock, each serial element a SerialBlock and everything else a BaseBlock. The view lays
 * out the tree only in its constructor or through update, so load must run before createView or be
 * followed by update. Clicks are hit-tested against the rectangles from the last paint, and the
 * class of the hit block's element is printed.
 */
package com.belmeza.tnglib.visual.timeline;

import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;

public class TimeLine {

    /**
     * Root of the block tree; while it is null the view paints only the background and clicks do
     * nothing.
     */
    private ITimeBlock rootBlock;
    public static Color BACKGROUND_COLOR = new Color(1.0f, 1.0f, 1.0f);
    public static Color FOREGROUND_COLOR = new Color(0.0f, 0.0f, 1.0f);

    public TimeLine() {
        new ArrayList<>();
    }

    public VisualTimeline createView() {
        VisualTimeline view = new VisualTimeline();
        view.addMouseListener(new BlockClickListener());
        return view;
    }

    /**
     * Mouse listener that createView attaches to each view it creates.
     */
    final class BlockClickListener extends MouseAdapter {

        @Override
        public final void mouseClicked(MouseEvent event) {
            Component component = event.getComponent();
            if (component == null) {
                return;
            }

            // nothing loaded yet, nothing to hit
            if (rootBlock == null) {
                return;
            }

            Graphics2D g = (Graphics2D) component.getGraphics();
            Point p = event.getPoint();
            // Composites forward hit to their children, so a non-null result here is a leaf
            // BaseBlock carrying its element; block rectangles come from draw, so nothing is hit
            // before the first paint.
            ITimeBlock block = rootBlock.hit(g, p.x, p.y);
            if (block != null) {
                System.out.println("Block found: " + block.getElement().getClass().getName() + " at " + p.x + "," + p.y);
            }
        }
    }

    /*
     * Swing view implementation
     */
    public class VisualTimeline extends JComponent {

        /**
         * Used both as the left margin and as the top margin of the tree.
         */
        private float X_START = 10;

        VisualTimeline() {
            update();
        }

        @Override
        public Dimension getPreferredSize() {
            if (rootBlock != null) {
                // Adds 12 pixels of height, plus X_START and one pixel of width, around the tree's
                // own size.
                int height = (int) rootBlock.getYSize() + 12;
                int width = (int) X_START + (int) rootBlock.getXSize() + 1;
                return new Dimension(width, height);
            } else {
                return super.getPreferredSize();
            }
        }

        public void update() {
            if (rootBlock != null) {
                // The root's vertical centre, chosen so its top edge lands at X_START; a
                // 20-pixel-high root gets centre 20.
                float y = X_START + rootBlock.getYSize() * 0.5f;
                rootBlock.setLocation(X_START, y);
            }
        }

        @Override
        public void paint(Graphics gr) {
            Graphics2D g = (Graphics2D) gr;
            Dimension s = getSize();
            g.setColor(BACKGROUND_COLOR);
            g.fillRect(0, 0, s.width, s.height);

            g.setColor(FOREGROUND_COLOR);
            if (rootBlock != null) {
                rootBlock.draw(g);
            }
        }
    }

    /*
     * building logical view
     */
    public void load(WSerialElement program) {
        // Replaces any earlier tree; the new blocks have no position until a view's update runs.
        rootBlock = createDecoratorBlock(program);
    }

    private ITimeBlock createDecoratorBlock(WSerialElement program) {
        SerialBlock decorator = new SerialBlock(program, true);
        // Null entries are skipped, so they take no space in the timeline.
        for (int i = 0, size = program.getCount(); i < size; i++) {
            AWInstruction instruction = program.get(i);
            if (instruction == null) {
                continue;
            }

            decorator.add(createBlock(instruction));
        }

        return decorator;
    }

    private ITimeBlock createBlock(AWInstruction element) {
        // Recurses through nested parallel and serial elements; nested serial blocks are created
        // without highlighting.
        if (element instanceof WParallelElement) {
            WParallelElement p_element = (WParallelElement) element;
            ParallelBlock pb = new ParallelBlock(p_element);
            for (int i = 0, size = p_element.getCount(); i < size; i++) {
                AWInstruction instruction = p_element.get(i);
                if (instruction == null) {
                    continue;
                }

                pb.add(createBlock(instruction));
            }

            return pb;

        } else if (element instanceof WSerialElement) {
            WSerialElement s_element = (WSerialElement) element;
            SerialBlock sb = new SerialBlock(s_element, false);
            for (int i = 0, size = s_element.getCount(); i < size; i++) {
                AWInstruction instruction = s_element.get(i);
                if (instruction == null) {
                    continue;
                }

                sb.add(createBlock(instruction));
            }

            return sb;
        } else {
            return new BaseBlock(element);
        }
    }
}
