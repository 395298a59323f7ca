/*
 * Modal dialog that edits the material of a set of geometry nodes live. edit snapshots a clone of
 * every shape's appearance, loads the controls from a first-shape appearance, and shows itself
 * only if some node has shapes. Each control change writes into the shared material and at once
 * executes an AppearanceAction over all the nodes, so the scene follows the user's edits. OK only
 * closes, keeping the changes; Cancel writes the snapshots back onto the shapes, refreshes the
 * nodes and redraws.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.WMathutil;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class ColorDialog extends JDialog {

    final ApplicationContext context;
    /**
     * One working appearance reused by every change; each AppearanceAction receives this same
     * instance, carrying all earlier edits.
     */
    final WAppearance material = new WAppearance();
    /**
     * Clone of each shape's appearance taken in edit, keyed by shape, and written back by Cancel;
     * it is cleared at every edit, so only the current selection gets restored.
     */
    HashMap<VIndexedFaceSet, WAppearance> originalMaterials = new HashMap<VIndexedFaceSet, WAppearance>();
    List<GeometryNode> nodes;
    final ColorPicker diffusePicker = new ColorPicker();
    final ColorPicker emissivePicker = new ColorPicker();
    final ColorPicker specularPicker = new ColorPicker();
    final ValueSlider ambientSlider = new ValueSlider(1, 0);
    final ValueSlider shininessSlider = new ValueSlider(1, 0);
    final ValueSlider transparencySlider = new ValueSlider(1, 0);
    /**
     * True while edit loads values into the controls; every notify action returns early then, so
     * loading applies nothing to the nodes.
     */
    boolean updating;

    public ColorDialog(ApplicationContext context, String title) {
        super(context.window, title, true);
        this.context = context;
        this.setLayout(new MigLayout("wrap 3, fillx, insets 4"));
        // diffuse color
        diffusePicker.setNotifyAction(diffuseAction);
        emissivePicker.setNotifyAction(emissiveAction);
        specularPicker.setNotifyAction(specularAction);
        add(new JLabel("Diffuse"), "right");
        add(diffusePicker.textField, "sg");
        add(diffusePicker.chooser);
        // emissive color
        add(new JLabel("Emissive"), "right");
        add(emissivePicker.textField, "sg");
        add(emissivePicker.chooser);
        // specular color
        add(new JLabel("Specular"), "right");
        add(specularPicker.textField, "sg");
        add(specularPicker.chooser);
        // ambient slider
        ambientSlider.setNotifyAction(ambientAction);
        shininessSlider.setNotifyAction(shininessAction);
        transparencySlider.setNotifyAction(transparencyAction);
        add(new JLabel("Ambient"), "right");
        add(ambientSlider.textField, "sg");
        add(ambientSlider.slider, "grow");
        // shininess slider
        add(new JLabel("Shininess"), "right");
        add(shininessSlider.textField, "sg");
        add(shininessSlider.slider, "grow");
        // transparency slider
        add(new JLabel("Transparency"), "right");
        add(transparencySlider.textField, "sg");
        add(transparencySlider.slider, "grow");
        // buttons
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        // OK only disposes, so the applied changes stay; Cancel runs applyListener, which restores
        // the snapshots.
        okButton.addActionListener(dismissListener);
        cancelButton.addActionListener(applyListener);
        add(cancelButton, "span 3, split 2, gapleft push, wmin button");
        add(okButton, "wmin button");
        setResizable(false);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void edit(List<GeometryNode> nodes) {
        this.nodes = nodes;
        originalMaterials.clear();
        // Stays false if no node has shapes; the dialog then stays hidden, although nodes and the
        // cleared snapshot map have already been replaced.
        boolean shapeFound = false;
        int nNodes = this.nodes.size();
        for (int i = 0; i < nNodes; ++i) {
            GeometryNode node = this.nodes.get(i);
            int nShapes = node.getShapeCount();
            if (nShapes > 0) {
                List<VIndexedFaceSet> nodeShapes = node.getShapes();
                for (int j = 0; j < nShapes; ++j) {
                    VIndexedFaceSet shape = nodeShapes.get(j);
                    originalMaterials.put(shape, shape.appearance.clone());
                }
                // initial colors from the first shape's appearance in the node
                shapeFound = true;
                // Every node that has shapes reloads the controls, so after the loop they show the
                // first shape of the last such node.
                WAppearance material = nodeShapes.get(0).appearance;
                updating = true;
                this.material.set(material);
                diffusePicker.setValue(material.diffuseColor.toColor());
                emissivePicker.setValue(material.emissiveColor.toColor());
                specularPicker.setValue(material.specularColor.toColor());
                // set the ambient slider as (ka / kd)
                float[] Ai = material.ambientColor.rgb;
                float[] Di = material.diffuseColor.rgb;
                float A = 0;
                // Averages ambient over diffuse across the three channels, skipping channels whose
                // diffuse is zero but still dividing by 3; ambient (0.2, 0.2, 0) over diffuse
                // (0.4, 0.4, 0) gives (0.5 + 0.5) / 3, about 0.33.
                for (int idx = 0; idx < 3; ++idx) {
                    if (WMathutil.equalsZero(Di[idx])) {
                        continue;
                    }
                    A += Ai[idx] / Di[idx];
                }
                A /= 3;
                // Capped at 1; ambient 0.6 over diffuse 0.3 on every channel gives 2.0, which is
                // shown as 1.
                if (A > 1) {
                    A = 1;
                }
                ambientSlider.setValue(A);
                // Shininess is stored as an int out of 127 and shown as a fraction;
                // shininessAction maps it back with 127 times the slider value.
                shininessSlider.setValue(material.shininess / 127.0f);
                transparencySlider.setValue(material.transparency);
                updating = false;
            }
        }
        if (shapeFound) {
            this.setVisible(true);
        }
    }
    private Runnable ambientAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            // Ambient is rebuilt as the slider value times the current diffuse, so 0.5 on diffuse
            // (0.8, 0.4, 0) gives (0.4, 0.2, 0); a later diffuse change leaves ambient as it is.
            float[] Di = material.diffuseColor.rgb;
            float A = ambientSlider.getValue();
            material.ambientColor.setColor(A * Di[0], A * Di[1], A * Di[2]);
            // Each change executes a new action over all the edited nodes with the shared
            // material.
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private Runnable shininessAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            // Truncates: a slider value of 0.5 gives (int) 63.5, which is 63.
            material.shininess = (int) (127 * shininessSlider.getValue());
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private Runnable transparencyAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            material.transparency = transparencySlider.getValue();
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private Runnable diffuseAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            material.diffuseColor.setColor(diffusePicker.getValue());
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private Runnable emissiveAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            material.emissiveColor.setColor(emissivePicker.getValue());
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private Runnable specularAction = new Runnable() {

        @Override
        public void run() {
            if (updating) {
                return;
            }
            material.specularColor.setColor(specularPicker.getValue());
            context.actionsManager.executeAction(new AppearanceAction(nodes, material));
        }
    };
    private ActionListener dismissListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Closes without restoring, leaving the applied changes on the nodes.
            dispose();
        }
    };
    private ActionListener applyListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // restore the original materials
            for (Map.Entry<VIndexedFaceSet, WAppearance> entry : originalMaterials.entrySet()) {
                VIndexedFaceSet shape = entry.getKey();
                WAppearance origMaterial = entry.getValue();
                shape.appearance.set(origMaterial);
            }
            // refresh the nodes' appearance
            int nNodes = nodes.size();
            for (int i = 0; i < nNodes; ++i) {
                nodes.get(i).updateAppearance();
            }
            context.environmentManager.display();
            dispose();
        }
    };
}
