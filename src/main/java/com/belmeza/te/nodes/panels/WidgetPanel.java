/*
 * Edits one widget element: its ID, opacity and size, its shape on a tab, and its content through
 * tabs that the content editor adds itself. setTarget or setWidget chooses the element, and reset
 * copies its values into the editors. apply writes the editors back, refreshes the document's
 * widgets, marks the document modified and asks the widget to re-render. showDialog wraps a fresh
 * panel in a modal dialog, where Apply may be pressed repeatedly without closing it.
 * propertyChange keeps the content editor's background matched to the widget's shape.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.IntEditor;
import com.belmeza.appkit.editors.ValueSliderEditor;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetContent;
import com.belmeza.tnglib.runtime.widgets.shapes.StyledShape;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class WidgetPanel extends PropertyPanel implements PropertyEditor, PropertyChangeListener {
    private ValueSliderEditor      transparency = new ValueSliderEditor(1);
    private JTextField             idEditor = new JTextField();
    /**
     * Two-field editor: index 0 holds the width and index 1 the height, as read and written by
     * reset and apply.
     */
    private IntEditor              size = new IntEditor(2);
    private WidgetShapeEditor      shapeEditor = new WidgetShapeEditor();
    private SimpleContentPanel     contentEditor = new SimpleContentPanel();
    private JTabbedPane            tabs = new JTabbedPane();
    
    private WWidgetElement         element;
    
    
    public WidgetPanel() {
        ResourceBundle bundle = NbBundle.getBundle(getClass());

        // prepare the sliders
        transparency.init(0.0f, 1.0f, 0.5f);

        // only the content editor knows how to layout one of its tabs
        contentEditor.addTabs(tabs);
        // Added after contentEditor.addTabs, so the shape tab always comes after the content tabs.
        tabs.add(bundle.getString("LBL_SHAPE"), shapeEditor.getControl()); //NOI18N

        // layout the panel
        setLayout(new GridBagLayout());
        
        // Three label/editor rows at gridy 0 to 2, followed by the tabs row; the shared insets and
        // horizontal fill apply to all of them.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.fill = GridBagConstraints.HORIZONTAL;
        
        c.gridy = 0;
        c.gridx = 0;
        add(new JLabel(bundle.getString("LBL_WIDGET_ID")), c); //NOI18N
        c.gridx = 1;
        add(idEditor, c);
        
        c.gridy++;
        c.gridx = 0;
        add(new JLabel(bundle.getString("LBL_OPACITY")), c); //NOI18N
        c.gridx = 1;
        add(transparency.getControl(), c);

        c.gridy++;
        c.gridx = 0;
        add(new JLabel(bundle.getString("LBL_SIZE")), c); //NOI18N
        c.gridx = 1;
        add(size.getControl(), c);

        c.gridy++;
        c.gridx = 0;
        // The tabs span both columns and, unlike the rows above, take all spare width and height.
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        add(tabs, c);
    }
    
    
    public void setAnimationDocument(AnimationDocument document) {
        super.setAnimationDocument(document);
        
        // configure the panels
        contentEditor.setAnimationDocument(document);
    }
    
    
    /**
     * Unlike setWidget, this registers no listener on the element, so shape changes made elsewhere
     * do not refresh the background. Content that is not SimpleWidgetContent triggers an error
     * message and clears the content editor, while the element's other attributes stay editable.
     */
    public void setTarget(Object target) {
         if (target instanceof WWidgetElement) {
             // sync the widget 
             element = (WWidgetElement)target;

             // sync the content 
             WidgetContent content = element.getContent();
             if (content instanceof SimpleWidgetContent) {
                 contentEditor.setElement((SimpleWidgetContent)content);
             } else {
                // show an error and ignore the content
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                        NbBundle.getMessage(getClass(), "LBL_WRONG_CONTENT"), //NOI18N
                        NotifyDescriptor.ERROR_MESSAGE));
                contentEditor.setElement(null);
             }
         } else {
             element = null;
             contentEditor.setElement(null);
         }

         updateBackground();
         reset();
    }
    
    
    /** edits the given widget and listens to its property changes */
    private void setWidget(WWidgetElement widget) {
        // Stays null unless a different widget with simple content is installed, so the content
        // editor is cleared in every other case.
        SimpleWidgetContent content = null;
        if (widget != element) {
            // Moves this panel's listener from the previous element to the new one, so
            // propertyChange only sees events from the widget being edited.
            if (element != null) {
                element.removePropertyChangeListener(this);
            }
            element = widget;
            if (element != null) {
                element.addPropertyChangeListener(this);
                WidgetContent widgetContent = element.getContent();
                if (widgetContent instanceof SimpleWidgetContent) {
                    content = (SimpleWidgetContent)widgetContent;
                } else {
                    // show an error and ignore the content
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                            NbBundle.getMessage(getClass(), "LBL_WRONG_CONTENT"), //NOI18N
                            NotifyDescriptor.ERROR_MESSAGE));
                }
            }
        }
        contentEditor.setElement(content);
        updateBackground();
        reset();
    }
    
    
    /** updates the control panel background to match the active shape */
    private void updateBackground() {
        Color c;
        // Uses the StyledShape's background, and black when there is no element or the shape is
        // not a StyledShape.
        WidgetShape shape = element != null ? element.getShape() : null;
        if (shape instanceof StyledShape) {
            c = ((StyledShape)shape).getBackground();
        } else {
            c = Color.BLACK;
        }
        contentEditor.setBackground(c);
    }
    
    
    /**
     * Content is applied first, then the attributes. The shape comes from shapeEditor.getValue(),
     * which first pushes that editor's pending changes.
     */
    public void apply() {
        // apply content changes
        contentEditor.apply();
        
        // apply attribute changes
        if (element != null) {
            element.setTransparency(transparency.getValue());
            String id = idEditor.getText();
            // An empty ID field is ignored and the element keeps its old ID; a change here can
            // reach WidgetIdEditor's rename listener while a dialog is open.
            if (!id.isEmpty()) {
                element.setId(id);
            }

            // The size is written only when commit() succeeds; otherwise the element keeps its
            // previous size.
            if (size.commit()) {
                element.setSize(new Dimension(size.getValue(0), size.getValue(1)));
            }
            element.setShape(shapeEditor.getValue());

            // Invalidated before the document and the widget are told to refresh, so both work
            // from the updated attributes.
            element.invalidate();

            // notify the canvas
            AnimationDocument document = getAnimationDocument();
            document.updateWidgets();
            
            // finally, mark the document as modified
            document.setModified(true);
            
            // ask the widget to re-render to reflect the changes
            element.update();
            
            // update the background
            updateBackground();
        }
    }
    
    
    /**
     * The content editor is always reset; without an element the shape editor keeps whatever it
     * showed before.
     */
    public void reset() {
        // update content - its always there
        contentEditor.reset();
        
        if (element != null) {
            idEditor.setText(element.getId());
            transparency.setValue(element.getTransparency());

            // This local shadows the size field, hence the explicit this.size on the editor calls
            // below.
            final Dimension size = element.getSize();
            if (size != null) {
                this.size.setValue(0, size.width);
                this.size.setValue(1, size.height);
                this.size.reset();
            } else {
                this.size.clear();
            }
            shapeEditor.setValue(element.getShape());
        } else {
            idEditor.setText(""); //NOI18N
            transparency.clear();
            this.size.clear();
        }
    }
    
    
    public Component getControl() {
        return this;
    }
    
    
    /**
     * Created on the first getDefault call and shared afterwards; showDialog does not use it.
     */
    private static WidgetPanel defaultInstance;
    public static WidgetPanel getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new WidgetPanel();
        }
        return defaultInstance;
    }


    /** this will show a dialog for editing a widget */
    static void showDialog(WWidgetElement widget, AnimationDocument document) {
        // A wait cursor shows on the main window while the panel is built and is cleared just
        // before the dialog appears.
        Frame mainWindow = WindowManager.getDefault().getMainWindow();
        mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ResourceBundle bundle = NbBundle.getBundle(WidgetPanel.class);
            
        // ask the panel to editor a widget
        final WidgetPanel dialogPanel = new WidgetPanel();
        dialogPanel.setAnimationDocument(document);
        dialogPanel.setWidget(widget);
        dialogPanel.setPreferredSize(new Dimension(700, 500));


        // prepare the dialog descriptor
        JButton applyButton = new JButton(bundle.getString("LBL_APPLY")); //NOI18N
        applyButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // apply the changes to the edited widget
                dialogPanel.apply();
            }
        });
        // Modal, with Apply as the initial value. The closing options below limit closing to the
        // close option, so Apply leaves the dialog open.
        DialogDescriptor widgetDescriptor = new DialogDescriptor(
                dialogPanel, //innerPane
                bundle.getString("LBL_WIDGET"), //title //NOI18N
                true, //modal
                new Object[] { applyButton, DialogDescriptor.CLOSED_OPTION }, //options
                applyButton, //initialValue
                DialogDescriptor.DEFAULT_ALIGN, //optionsAlign
                null, //HelpCtx helpCtx
                null); //ActionListener
        
        // only the close option causes the dialog to close
        widgetDescriptor.setClosingOptions(new Object[] { DialogDescriptor.CLOSED_OPTION });
        
        // show the dialog
        Dialog d = DialogDisplayer.getDefault().createDialog(widgetDescriptor);
        d.setLocationRelativeTo(mainWindow);
        mainWindow.setCursor(null);
        // Blocks until the user closes the modal dialog.
        d.setVisible(true);
    }
    
    
    //------------------------------------------------------------------------------------------------------------
    // properties management
    //------------------------------------------------------------------------------------------------------------
    /**
     * Listens to property changes in a widget during dialog editing to update the
     * state of the panel to reflect those changes.
     */ 
    public void propertyChange(PropertyChangeEvent evt) {
        // Only shape changes matter here, because the background is the only derived state this
        // panel keeps.
        if ("shape".equals(evt.getPropertyName())) {
            updateBackground();
        }
    }
}
