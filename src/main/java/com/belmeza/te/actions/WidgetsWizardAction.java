package com.belmeza.te.actions;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.widgets.G2DManager;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * Widgets wizard: adjusts the heights of the widgets animated in the active
 * sequence so that they fit their text content.
 */
public final class WidgetsWizardAction extends AKContextAction<AnimationDocument> {


    //------------------------------------------------------------------------//
    //                                         [CONSTRUCTORS / CONFIGURATION] //
    //------------------------------------------------------------------------//
    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public WidgetsWizardAction() {
        this(Utilities.actionsGlobalContext());
    }//end WidgetWizardAction

    /** Constructor with lookup */
    public WidgetsWizardAction(Lookup lkp) {
        super(lkp);
        configure(this, "WidgetsWizardAction");
        setEnabled(false);
    }//end Constructor with lookup

    public final Class<AnimationDocument> contextClass() {
        return AnimationDocument.class;
    }//end contextClass

    public final Action createContextAwareInstance(final Lookup lkp) {
        return new WidgetsWizardAction(lkp);
    }//end createContextAwareInstance


    //------------------------------------------------------------------------//
    //                                                    [PERFORM FEATURES]  //
    //------------------------------------------------------------------------//
    /**
     * Asks for the widget id prefix and text width, then resizes the matching
     * widgets of the active sequence to the height of their text.
     */
    @Override
    public final void performAction(ActionEvent actEvent,
            AnimationDocument targetDocument) {
        // Progress goes to standard output only; the user sees no result in the interface.
        System.out.println("Analyzing...");
        int changesCount = 0;
        if (targetDocument != null) {
            OptionPanel optPanel = new OptionPanel();
            DialogDescriptor dialDesc = new DialogDescriptor(
                    optPanel,
                    NbBundle.getMessage(this.getClass(), "LBL_WIDGET_DIALOG"),
                    true, null);
            // Only OK runs the adjustment; closing or cancelling the dialog leaves the widgets as
            // they are.
            boolean confirmed = DialogDisplayer.getDefault().notify(dialDesc)
                    == DialogDescriptor.OK_OPTION;
            WidgetHeightAdjuster hadj = new WidgetHeightAdjuster(targetDocument);
            hadj.setPrefix(optPanel.getPrefix());
            hadj.setMinWidth(optPanel.getMinWidth());
            // Without OK or an active sequence nothing is visited and the count stays 0.
            if (confirmed && targetDocument.getActiveSequence() != null) {
                targetDocument.getActiveSequence().visit(hadj);
                // Widgets are refreshed only when at least one was resized.
                if ((changesCount = hadj.getChangeCount()) != 0) {
                    targetDocument.updateWidgets();
                }//end if
            }//end if
        }//end if
        System.out.println(new StringBuilder().append(
                "Changes Count = ").append(changesCount).toString());
    }//end performAction


    //------------------------------------------------------------------------//
    //                                                             [CONTROLS] //
    //------------------------------------------------------------------------//
    /**
     * Options of the wizard: widget id prefix and the width in which the
     * text is laid out.
     */
    @SuppressWarnings("serial")
    class OptionPanel extends JPanel {

        /** Widget id prefix. */
        private final JTextField prefix = new JTextField(10);

        /** Text layout width. */
        private final FloatEditor width = new FloatEditor(1);

        /**
         * Lays out the prefix and width rows.
         */
        OptionPanel() {
            LayoutHelper layout = new LayoutHelper(this, false);
            ResourceBundle bundle = NbBundle.getBundle(OptionPanel.class);
            layout.addRow(bundle.getString("LBL_PREFIX"), prefix, true, false);
            layout.addRow(bundle.getString("LBL_WIDTH"), width.getControl(), true, false);
            // An empty prefix matches every widget id, since every string starts with "".
            prefix.setText("");
        }//end Constructor

        String getPrefix() {
            return prefix.getText();
        }//end getPrefix

        /** Returns the entered width, or -1 if it cannot be committed. */
        float getMinWidth() {
            // A width that fails to commit yields -1, which the adjuster treats as "use the
            // shape's free area width".
            return width.commit() ? width.getValue() : -1;
        }//end getMinWidth
    }//end OptionPanel


    //------------------------------------------------------------------------//
    //                                                 [ADJUSTER :: INNER]    //
    //------------------------------------------------------------------------//
    /**
     * Visits the sequence and adjusts the height of each animated widget whose
     * id starts with the prefix to the height of its text.
     */
    final class WidgetHeightAdjuster extends ElementsVisitor {


        private final AnimationDocument document;

        private final WAnimationSet animationSet;

        /** Widget id prefix filter. */
        private String prefix = "";

        /** Text layout width; non-positive uses the shape's free area width. */
        private float minWidth = -1;

        /** Number of widgets resized. */
        private int changeCount = 0;

        /** Constructor and initiialization */
        public WidgetHeightAdjuster(AnimationDocument anDocu) {
            this.document = anDocu;
            // The animation set is read once here; widgets are looked up in this set during the
            // whole visit.
            this.animationSet = document.getAnimationSet();
        }//end Constructor and initiialization

        public final void setPrefix(String prefix) {
            this.prefix = prefix;
        }//end setPrefix

        public final void setMinWidth(float minWidth) {
            this.minWidth = minWidth;
        }//end setMinWidth

        public final int getChangeCount() {
            return changeCount;
        }//end getChangeCount

        /**
         * Resizes the widget to the height its text needs, keeping its width.
         */
        @Override
        public final void animateWidget(WAnimateWidgetElement animEl) {
            String widgetId = animEl.getWidgetId();
            // Widget ids are matched by prefix, so with prefix "btn" both "btn1" and "btnOk" are
            // adjusted.
            if (widgetId.startsWith(prefix)) {
                WWidgetElement widget = animationSet.getWidget(widgetId);
                if (widget != null) {
                    // The content is cast without a check; a widget whose content is another type
                    // fails here.
                    SimpleWidgetContent widgetCont = (SimpleWidgetContent) widget.getContent();
                    if (widgetCont != null) {
                        String textId = widgetCont.getTextId();
                        Dimension initSize = widget.getSize();
                        WidgetShape wShape = widget.getShape();
                        // The free area is computed from the current size and gives the default
                        // text width.
                        Rectangle2D.Float freeArea = wShape.getFreeArea(
                                initSize.width, initSize.height);
                        // A positive entered width overrides the free area; 0 or negative,
                        // including -1 from a failed commit, falls back to it.
                        float avWidth = minWidth <= 0 ? (float) freeArea.getWidth() : minWidth;
                        float textHeight = G2DManager.getTextHeight(
                                document.getTextManager().getValue(textId), avWidth);
                        // The shape converts the text area back to an outer size; only its height
                        // is used, the original width is kept.
                        Dimension fit2Text = wShape.getDimension(avWidth, textHeight);
                        widget.setSize(new Dimension(initSize.width, fit2Text.height));
                        widget.invalidate();
                        // Counted on every match, even when the new height equals the old one.
                        changeCount++;
                    }//end if
                }//end if
            }//end if
        }//end animateWidget

        /**
         * Sequence, parallel and serial containers are all traversed so animations nested at any
         * depth are reached.
         */
        @Override
        public final void animationSequence(WAnimationSequence seqAnim) {
            this.traverse(seqAnim);
        }//end animationSequence

        @Override
        public final void parallel(WParallelElement parEL) {
            this.traverse(parEL);
        }//end parallel

        @Override
        public final void serial(WSerialElement serEL) {
            this.traverse(serEL);
        }//end serial
    }//end WidgetHeightAdjuster
}//end WidgetsWizardAction
