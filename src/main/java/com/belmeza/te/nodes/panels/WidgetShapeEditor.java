/*
 * Chooses a widget shape and edits it. A combo lists the shape kinds (rounded rectangle or arrow),
 * and the panel shows the style editor for the chosen kind. setValue builds new option objects on
 * every call, selects the one matching the given shape (falling back to the first) and shows its
 * editor. Picking another kind in the combo swaps the editor. getValue pushes the editor's pending
 * changes and returns its shape.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.tnglib.runtime.widgets.shapes.ArrowShape;
import com.belmeza.tnglib.runtime.widgets.shapes.RoundRect;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class WidgetShapeEditor implements ActionListener {
    private JPanel             panel;
    private StyledShapeEditor  shapeEditor;
    private JComboBox          shapeCombo = new JComboBox();
    
    
    public WidgetShapeEditor() {
        // allow user to select which shape
        shapeCombo.addActionListener(this);
        
        // create the panel
        panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel.setOpaque(false);
        panel.add(shapeCombo, BorderLayout.NORTH);
    }
    
    
    public JComponent getControl() {
        return panel;
    }

    
    /**
     * JComboBox also fires this when setValue selects an item; calling showEditor again with the
     * same option leaves the panel unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        // ensure we have the correct editor for the selected item
        showEditor((ShapeOption)shapeCombo.getSelectedItem());
    }
    
    
    public void setValue(WidgetShape value) {
        // get the shape options
        ShapeOption[] options = new ShapeOption[] {
            new RoundRectOption(), new ArrowOption()
        };

        // find the selected one to initialize the combo/editor
        shapeCombo.setModel(new DefaultComboBoxModel(options));
        // A match stores the shape inside that option, so its editor starts from the widget's
        // actual shape rather than a new default.
        ShapeOption selected = findMatching(options, value);
        shapeCombo.setSelectedItem(selected);
        showEditor(selected);
    }
    
    
    /**
     * getEditor pushes the option's shape into its editor on every call, but the panel is rebuilt
     * only when a different editor instance is needed.
     */
    private void showEditor(ShapeOption item) {
        // are we showing the correct editor already?
        StyledShapeEditor newEditor = item.getEditor();
        if (newEditor != shapeEditor) {
            if (shapeEditor != null) {
                panel.remove(shapeEditor.getControl());
            }
            
            shapeEditor = newEditor;
            
            if (shapeEditor != null) {
                // The editor is reset before it is added, so it shows the shape just passed to it
                // by getEditor.
                shapeEditor.reset();
                panel.add(shapeEditor.getControl(), BorderLayout.CENTER);
            }
            
            // make the changes visible
            panel.revalidate();
            panel.repaint();
        }
    }
    
    
    public WidgetShape getValue() {
        if (shapeEditor != null) {
            // apply any changes
            shapeEditor.apply();
            return shapeEditor.getShape();
        } else {
            // Falls back to the option's shape, which is a new default shape when that option
            // never matched.
            return ((ShapeOption)shapeCombo.getSelectedItem()).getShape();
        }
    }

    /**
     * The first matching option wins; a null shape or one that no option matches selects
     * options[0], the rounded rectangle.
     */
    private static ShapeOption findMatching(ShapeOption[] options, WidgetShape shape) {
        if (shape != null) {
            for (int i = 0, count = options.length; i != count; i++) {
                if (options[i].matches(shape)) {
                    return options[i];
                }
            }
        }
        return options[0];
    }

    
    /** options for shape editing */
    static interface ShapeOption {
        public boolean matches(WidgetShape shape);
        public WidgetShape getShape();
        public StyledShapeEditor getEditor();
    }
        
    
    /**
     * The shape is remembered only once matches succeeds; until then each getShape call builds a
     * new RoundRect, so the editor gets a fresh default every time it is shown.
     */
    static final class RoundRectOption implements ShapeOption {
        private RoundRectShapeEditor  editor = new RoundRectShapeEditor();
        private RoundRect             shape;

        
        public final WidgetShape getShape() {
            if (shape != null) {
                return shape;
            } else {
                return new RoundRect();
            }
        }

        
        public final StyledShapeEditor getEditor() {
            // makes sure we have the right values for the current shape
            editor.setShape((RoundRect)getShape());
            return editor;
        }
        
        
        /**
         * Its text is what the combo box displays for this option.
         */
        public final String toString() {
            return NbBundle.getMessage(getClass(), "LBL_ROUND_RECT"); //NOI18N
        }

        
        public final boolean matches(WidgetShape shape) {
            if (shape instanceof RoundRect) {
                this.shape = (RoundRect) shape;
                editor.setShape(this.shape);
                return true;
            } else {
                return false;
            }
        }
    }

    
    /**
     * Works like RoundRectOption, but for arrow shapes and their own editor.
     */
    static final class ArrowOption implements ShapeOption {
        private ArrowShapeEditor  editor = new ArrowShapeEditor();
        private ArrowShape        shape;

        
        public final WidgetShape getShape() {
            if (shape != null) {
                return shape;
            } else {
                return new ArrowShape();
            }
        }

        
        public final StyledShapeEditor getEditor() {
            // makes sure we have the right values for the current shape
            editor.setShape((ArrowShape)getShape());
            return editor;
        }
        
        
        public final String toString() {
            return NbBundle.getMessage(getClass(), "LBL_ARROW"); //NOI18N
        }

        
        public final boolean matches(WidgetShape shape) {
            if (shape instanceof ArrowShape) {
                this.shape = (ArrowShape) shape;
                editor.setShape(this.shape);
                return true;
            } else {
                return false;
            }
        }
    }
}
