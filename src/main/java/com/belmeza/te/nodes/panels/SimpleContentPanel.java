/*
 * Edits a widget's simple content across three tabs: styled text, an image and two alignment
 * choices. setElement loads a SimpleWidgetContent through reset, and apply writes the controls
 * back. The text is stored in the document's TextManager under the content's text id, and the
 * image is stored as the chosen element's name. An image without a thumbnail shows the repository
 * placeholder, and the panel listens on that element until the image is replaced or cleared.
 * setAnimationDocument must be called before setElement or apply with content, because both read
 * the document's text manager and image repository.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.imageexplorer.ImageElement;
import com.belmeza.te.imageexplorer.ImageExplorer;
import com.belmeza.te.texteditor.HTMLEditor;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.miginfocom.swing.MigLayout;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

public class SimpleContentPanel implements PropertyChangeListener {
    private final HTMLEditor textEditor = new HTMLEditor(true);
    private ImageExplorer imageExplorer = new ImageExplorer();
    private JLabel imagePreview = new JLabel();
    private JButton selectButton = new JButton(NbBundle.getMessage(getClass(), "LBL_SELECT"));
    private JButton clearButton = new JButton(NbBundle.getMessage(getClass(), "LBL_CLEAR"));
    private AlignmentEditor contentAlignment = new AlignmentEditor();
    private AlignmentEditor textAlignment = new AlignmentEditor();
    // helpers
    private SimpleWidgetContent widgetContent;
    /**
     * The image that is shown and applied; if it had no thumbnail when set, this panel is
     * registered on it as a listener.
     */
    private ImageElement imageElement;
    private AnimationDocument animationDocument;

    public SimpleContentPanel() {
        // Does nothing until a document is set. An explorer that returns no image (cancelled)
        // keeps the current one.
        selectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if (animationDocument != null) {
                    // The selection is read as soon as activate returns; the document supplies the
                    // image repository to browse.
                    imageExplorer.activate(animationDocument.getImageRepository());
                    if (imageExplorer.getSelectedImage() != null) {
                        setImage(imageExplorer.getSelectedImage());
                    }
                }
            }
        });
        clearButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Unlike reset with no content, this shows the no-image message rather than an
                // empty label.
                clearImage();
                showPreview((Icon) null);
            }
        });
    }

    /**
     * Builds fresh tab contents on each call and adds them in the order text, image, alignment.
     * The image tab puts the preview in the centre and the select and clear buttons, sized alike
     * by "sg", on the east side.
     */
    final void addTabs(JTabbedPane tabs) {
        // prepare elements
        JPanel buttonsPanel = new JPanel(new MigLayout("insets 0, wrap 1"));
        buttonsPanel.setOpaque(false);
        buttonsPanel.add(selectButton, "sg");
        buttonsPanel.add(clearButton, "sg");
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        // create tabs
        JPanel imgPanel = new JPanel(new BorderLayout());
        imgPanel.setOpaque(false);
        imgPanel.add(wrapWithTitle(imagePreview, bundle.getString("LBL_PREVIEW")), BorderLayout.CENTER);
        imgPanel.add(buttonsPanel, BorderLayout.EAST);
        JPanel alignmentPanel = new JPanel(new GridLayout(1, 2, 8, 8));
        alignmentPanel.setOpaque(false);
        alignmentPanel.add(wrapWithTitle(contentAlignment.getControl(), bundle.getString("LBL_CONTENT_ALIGN")));
        alignmentPanel.add(wrapWithTitle(textAlignment.getControl(), bundle.getString("LBL_TEXT_ALIGN")));
        // add tabs
        tabs.add(bundle.getString("LBL_TEXT"), textEditor.getComponent());
        tabs.add(bundle.getString("LBL_IMAGE"), imgPanel);
        tabs.add(bundle.getString("LBL_ALIGNMENT"), alignmentPanel);
    }

    /**
     * Puts a component inside a transparent panel with a titled border.
     */
    private static JComponent wrapWithTitle(JComponent component, String title) {
        JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setOpaque(false);
        titlePanel.setBorder(BorderFactory.createTitledBorder(title));
        titlePanel.add(component, BorderLayout.CENTER);
        return titlePanel;
    }

    public void setAnimationDocument(AnimationDocument document) {
        animationDocument = document;
    }

    public void setElement(SimpleWidgetContent content) {
        widgetContent = content;
        // Reloads every control from the new content, or clears and disables them for null.
        reset();
    }

    public void apply() {
        if (widgetContent != null) {
            // apply text first
            final TextManager textManager = animationDocument.getTextManager();
            // always require valid id
            String textId = widgetContent.getTextId();
            // An invalid id is replaced by a newly generated one.
            if (!TextManager.isValidId(textId)) {
                // generate new id
                textId = textManager.addId();
                // A null from addId means no id could be made; returning here writes nothing, not
                // even the image or alignments.
                if (textId == null) {
                    // notify user and exit
                    NotifyDescriptor.Message message =
                            new NotifyDescriptor.Message(NbBundle.getMessage(getClass(), "LBL_UNABLE_GENERATE_TEXT_ID"),
                                    NotifyDescriptor.ERROR_MESSAGE);
                    DialogDisplayer.getDefault().notify(message);
                    return;
                }
                // apply text id
                widgetContent.setTextId(textId);
            } else {
                // register the existing id with the text manager
                textManager.addId(textId);
            }
            // write text value
            textManager.setValue(textId, textEditor.getStyledText());
            // other content items
            widgetContent.setImageId(imageElement != null ? imageElement.getName() : null);
            // Content alignment comes from the content alignment editor.
            widgetContent.setHAlign(contentAlignment.getHAlignement());
            widgetContent.setVAlign(contentAlignment.getVAlignement());
            // text
            widgetContent.setHTextAlign(textEditor.getHAlignment());
            // Horizontal text alignment is read from the text editor, vertical from the text
            // alignment editor.
            widgetContent.setVTextAlign(textAlignment.getVAlignement());
        }
    }

    public void setBackground(Color color) {
        textEditor.setBackground(color);
    }

    public void setForeground(Color color) {
        textEditor.setForeground(color);
    }

    public void reset() {
        if (widgetContent != null) {
            String imageId = widgetContent.getImageId();
            // A null element from the repository goes through setImage's null branch and shows the
            // no-image message.
            setImage(animationDocument.getImageRepository().getImageElement(imageId));
            String textId = widgetContent.getTextId();
            // Text is loaded only for a valid id; otherwise the editor is emptied.
            textEditor.setStyledText(TextManager.isValidId(textId) ?
                    animationDocument.getTextManager().getValue(textId) : null);
            textEditor.setForeground(widgetContent.getColor());
            textEditor.setAlignment(widgetContent.getHTextAlign());
            // Both text alignment axes come from the content here, while apply reads the
            // horizontal one back from the text editor.
            textAlignment.setAlignement(widgetContent.getHTextAlign(), widgetContent.getVTextAlign());
            contentAlignment.setAlignement(widgetContent.getHAlign(), widgetContent.getVAlign());
            // enable controls
            setEditorsEnabled(true);
        } else {
            // With no content the preview is left blank rather than showing the no-image message,
            // and the defaults are white text and centred alignments.
            imagePreview.setIcon(null);
            imagePreview.setText("");
            textEditor.setStyledText(null);
            textEditor.setForeground(Color.WHITE);
            textEditor.setAlignment(null);
            textAlignment.centerAlignment();
            contentAlignment.centerAlignment();
            // disable controls
            setEditorsEnabled(false);
        }
    }

    /**
     * A null icon shows the localized no-image text in italics instead.
     */
    private void showPreview(Icon preview) {
        if (preview != null) {
            imagePreview.setText("");
            imagePreview.setIcon(preview);
        } else {
            imagePreview.setIcon(null);
            imagePreview.setText("<html><em>" +
                    NbBundle.getMessage(getClass(), "LBL_NO_IMAGE") + "</em></html>");
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only thumbnail changes on the current image redraw the preview.
        if ("thumbnail".equals(evt.getPropertyName())) {
            if (imageElement != null) {
                // reshow the image preview
                showPreview(imageElement.getThumbnail());
            }
        }
    }

    // -------------------------- PRIVATE METHODS --------------------------
    private void setImage(ImageElement imageElement) {
        if (imageElement != null) {
            // Detaches from the previous element before taking the new one, so a replaced element
            // stops notifying this panel.
            clearImage();
            // check if image has preview
            this.imageElement = imageElement;
            Icon preview = imageElement.getThumbnail();
            // With no thumbnail yet, the placeholder is shown and the listener stays on the
            // element until the image is cleared or replaced.
            if (preview == null) {
                // show placeholder
                showPreview(animationDocument.getImageRepository().getPlaceHolder());
                // update the preview once the thumbnail is available
                imageElement.addPropertyChangeListener(this);
            } else {
                // set and show the regular thumbnail
                showPreview(preview);
            }
        } else {
            clearImage();
            showPreview((Icon) null);
        }
    }

    private void clearImage() {
        if (imageElement != null) {
            imageElement.removePropertyChangeListener(this);
        }
        imageElement = null;
    }

    private void setEditorsEnabled(boolean enabled) {
        textEditor.setEnabled(enabled);
        imageExplorer.setEnabled(enabled);
        contentAlignment.setButtonsEnabled(enabled);
        textAlignment.setButtonsEnabled(enabled);
    }
}
