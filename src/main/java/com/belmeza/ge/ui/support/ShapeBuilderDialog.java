/*
 * Collects points the user clicks in the viewer and turns three or more of them into a new face.
 * The dialog activates its nested PointSelector tool, whose clicks call selectPoint or
 * removePoint; these keep the points list, each entry showing a marker, and refresh the buttons.
 * Generate previews the face in the environment, asks for confirmation, and on yes adds it under
 * the root element and selects it. The tool active before is saved in the constructor and
 * reactivated on close, and showing the dialog again reactivates the selector.
 */
package com.belmeza.ge.ui.support;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.matrix.WHMatrix;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.viewer.picking.WPickResult;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.ToolManager;
import com.belmeza.ge.domain.tools.APickTool;
import com.belmeza.ge.domain.tools.AppearanceSelector;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.ApplicationStatusBar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class ShapeBuilderDialog extends JDialog {
    final ApplicationContext context;
    /**
     * Pick order is kept and becomes the vertex order of the face.
     */
    final List<PickedPoint> points = new ArrayList<PickedPoint>();
    /**
     * At most one point is shown red at a time; selectPoint keeps this up to date.
     */
    PickedPoint selectedPoint;
    private final PointSelector selector;
    /**
     * Holds the tool to hand back when the dialog closes.
     */
    final APickTool previousTool;
    private JToggleButton selectToggle;
    private final JLabel statusLabel = new JLabel();

    private final JButton clearButton = new JButton("Clear");
    private final JButton generateButton = new JButton("Generate");

    private final ActionListener clearListener = new ActionListener() {
        @Override
        public void actionPerformed (ActionEvent e) {
            int option = JOptionPane.showConfirmDialog(context.window, "Remove all selected points?", "Clear Points",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // Only an explicit yes clears; No or closing the prompt keeps the points.
            if (option == JOptionPane.YES_OPTION) {
                clearPoints();
            }
        }
    };

    private final ActionListener generateListener = new ActionListener() {
        @Override
        public void actionPerformed (ActionEvent e) {
            previewAndAddFace();
        }
    };

    public ShapeBuilderDialog (ApplicationContext context) {
        super(context.window, false);
        setTitle("New Face");
        setResizable(false);
        // Disposing on close is what fires windowClosed, which brings the earlier tool back.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.context = context;
        final ToolManager toolManager = this.context.toolManager;
        // Read before activate below so the saved tool is the one in use before this dialog.
        previousTool = toolManager.getActiveTool();

        selector = new PointSelector(this, context);
        selectToggle = new JToggleButton(selector.getToolAction());
        toolManager.activate(selector);

        clearButton.setIcon(this.context.services.getIcon("pointClear.icon"));
        generateButton.setIcon(this.context.services.getIcon("generateFace.icon"));
        selectToggle.setHorizontalAlignment(SwingConstants.LEFT);
        clearButton.setHorizontalAlignment(SwingConstants.LEFT);
        generateButton.setHorizontalAlignment(SwingConstants.LEFT);

        setLayout(new MigLayout("wrap 1, fillx, insets 4"));

        // The shared size group sg gives the three buttons one width.
        add(selectToggle, "sg, growx");
        add(clearButton, "sg, growx, gaptop 2");
        add(generateButton, "sg, growx, gaptop 2");
        add(statusLabel);

        updateButtons();
        pack();

        addWindowListener(new CloseListener(this));
        // Shown again after a close, the dialog picks points again.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown (ComponentEvent e) {
                toolManager.activate(selector);
            }
        });
        clearButton.addActionListener(clearListener);
        generateButton.addActionListener(generateListener);

        // getLocationOnScreen needs the viewer control to be showing, or Swing throws
        // IllegalComponentStateException.
        setLocation(this.context.window.getPage().getViewerViewControl().getLocationOnScreen());
    }

    /**
     * The count drives the label and buttons: 0 gives "No point selected" and disables both, 1
     * gives "1 point selcted", and 3 gives "3 points selcted" and enables Generate.
     */
    final void updateButtons () {
        String text;
        int size = points.size();

        if (size > 0) {
            clearButton.setEnabled(true);
            text = "" + size + " " + (size == 1 ? "point" : "points") + " selcted";
            if (size > 2) generateButton.setEnabled(true);
        } else {
            text = "No point selected";
            clearButton.setEnabled(false);
            generateButton.setEnabled(false);
        }

        statusLabel.setText(text);
    }

    final void clearPoints () {
        int size = points.size();
        // Each marker is disposed before the list is cleared so none stays in the viewer.
        for (int i = 0; i < size; i++) {
            points.get(i).dispose();
        }
        points.clear();
        updateButtons();
    }

    /**
     * Acts only with at least three points, the fewest a face needs. It builds the face from the
     * points in pick order, shows it as a green preview body and waits on a modal yes/no prompt
     * before adding anything.
     */
    private void previewAndAddFace () {

        int size = points.size();
        if (size > 2) {
            VVector[] facePoints = new VVector[points.size()];
            int size1 = points.size();
            for (int i = 0; i < size1; i++) {
                facePoints[i] = new VVector(points.get(i).getPoint());
            }

            VIndexedFaceSet previewData = new VIndexedFaceSet(facePoints, new WAppearance(Color.GREEN));
            AWRS previewBody = new AWRS("preview");
            previewBody.setGeometricalBody(new WGeometricalBody(new WShapeData(previewData.toWShape())));

            WEnvironment environment = context.environmentManager.getEnvironment();
            environment.addObject(previewBody);

            // Redraws so the preview is visible while the prompt below blocks.
            context.environmentManager.display();

            int answer = JOptionPane.showConfirmDialog(context.window, "Add the previewed face?", "Confirm Face", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (answer == JOptionPane.YES_OPTION) {
                clearPoints();

                VTransformGroup gemotry = new VTransformGroup();
                gemotry.shapes = new ArrayList<>();
                WAppearance shapeApperance = new WAppearance();

                // The appearance chosen in the AppearanceSelector tool is copied when it has one;
                // otherwise the face keeps a default WAppearance.
                AppearanceSelector selector = context.toolManager.getTool(AppearanceSelector.class);
                WAppearance appearance = selector.getAppearance();
                if (appearance != null) {
                    shapeApperance.set(appearance);
                }

                // previewData itself becomes the new shape, so its green preview appearance is
                // replaced here.
                previewData.appearance.set(shapeApperance);
                gemotry.shapes.add(previewData);

                GeometryNode newShape = new GeometryNode(gemotry);
                newShape.add(environment);

                context.environmentManager.getRootElement().addChild(newShape);
                context.documentManager.setGeometryModified(true);

                // Clearing first leaves the new face as the sole selection before listeners are
                // told.
                context.environmentManager.selectionManager.clearSelection();
                context.environmentManager.selectionManager.addSelection(newShape);
                context.environmentManager.selectionManager.fireSelectionChanged();
            }

            // Runs after either answer, so the preview body never stays in the environment.
            environment.removeObject(previewBody);
            context.eventManager.notifyChange(true);
        }
    }

    /**
     * Removes only the first point within 1.52587890625e-05 of the click and disposes its marker;
     * returning right after the removal stops the loop, whose bound was read before the list
     * shrank. A click that matches no point does nothing.
     */
    void removePoint (W3Vector point) {
        int size = points.size();

        for (int i = 0; i < size; i++) {
            PickedPoint pickedPoint = points.get(i);
            if (pickedPoint.getPoint().getDistance(point) <= 1.52587890625e-05) {
                pickedPoint.dispose();
                points.remove(i);
                updateButtons();
                return;
            }
        }
    }

    /**
     * A click near an existing point selects it and turns the previous selection green. Otherwise
     * the click is appended as a new point labelled with the current count, so the third point
     * becomes "Point 2". Selecting leaves the count unchanged, so the buttons are refreshed only
     * on append.
     */
    void selectPoint (W3Vector point) {
        int size = points.size();

        for (int i = 0; i < size; i++) {
            PickedPoint pickedPoint = points.get(i);
            if (pickedPoint.getPoint().getDistance(point) <= 1.52587890625e-05) {
                pickedPoint.setSelcted(true);
                if (selectedPoint != null && selectedPoint != pickedPoint) {
                    selectedPoint.setSelcted(false);
                }
                selectedPoint = pickedPoint;
                return;
            }
        }

        PickedPoint pickedPoint = new PickedPoint(size, point, context);
        points.add(pickedPoint);
        updateButtons();
    }

    /**
     * Static, so it holds the dialog explicitly to reach its context and the saved tool.
     */
    static class CloseListener extends WindowAdapter {
        private ShapeBuilderDialog dialog;

        CloseListener (ShapeBuilderDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void windowClosed (WindowEvent e) {
            dialog.context.toolManager.activate(dialog.previousTool);
        }
    }

    /**
     * Pick tool that is active while the dialog is in use; its help text shows in the status bar
     * while active and is cleared on deactivation.
     */
    public static class PointSelector extends APickTool {
        private ShapeBuilderDialog dialog;

        public PointSelector (ShapeBuilderDialog dialog, ApplicationContext context) {
            super(context, "pointSelector");
            this.dialog = dialog;
        }

        @Override
        public void mouseClicked (MouseEvent e) {
            // geometryFilter, inherited from APickTool, limits what can be hit; a null result
            // means the click is ignored.
            WPickResult result = pick(e, geometryFilter);
            if (result != null) {
                W3Vector point = null;
                if (result.pickedPoint != null) {
                    // Maps the picked point through the body's absolute transform, so points on
                    // differently placed bodies share one coordinate frame.
                    WHMatrix bodyTransform = new WHMatrix();
                    result.getBodyAbsoluteTransform(bodyTransform);
                    point = new W3Vector();
                    bodyTransform.transform(result.pickedPoint, point);
                }
                if (point != null) {
                    // Alt-click removes a point, a plain click adds or selects it
                    if ((e.getModifiers() & MouseEvent.ALT_MASK) != 0) {
                        dialog.removePoint(point);
                    } else {
                        dialog.selectPoint(point);
                    }
                }
            }
        }

        @Override
        public void deactivate () {
            ApplicationStatusBar statusBar = context.window.getStatusBar();
            statusBar.setMessage("");
            super.deactivate();
        }

        @Override
        public void activate () {
            ApplicationStatusBar statusBar = context.window.getStatusBar();
            statusBar.setMessage(context.services.getString("pointSelector.help"));
            super.activate();
        }
    }
}
