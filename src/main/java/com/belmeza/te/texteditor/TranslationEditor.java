/*
 * Window that edits the translations of an animation project's texts: a locale bar, a table of
 * default-locale texts against active-locale texts, and a panel for the selected row's
 * translation. Table row selection loads both texts of that row into the translation panel, and
 * the panel's "haveToSave" event writes the edited text back into the TextManager at the selected
 * row. The manager listener then pushes every change back into the table and the locale bar.
 * Lookup and undo/redo are taken from the project.
 */
package com.belmeza.te.texteditor;

import com.belmeza.te.AnimationProject;
import com.belmeza.tnglib.runtime.text.StyledText;
import com.belmeza.tnglib.runtime.text.TextManager;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import net.miginfocom.swing.MigLayout;

import org.openide.awt.UndoRedo;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class TranslationEditor extends TopComponent implements PropertyChangeListener {
    private TranslationsTablePanel tablePanel = new TranslationsTablePanel();
    private TranslationPanel translationPanel;
    private LocaleEditor localeEditor;
    private TextManager manager;
    private AnimationProject project;

    public TranslationEditor(AnimationProject project) {
        super();
        this.translationPanel = new TranslationPanel();
        this.project = project;

        // The same manager is handed to LocaleEditor, so both parts drive one model.
        this.manager = project.getAnimationDocument().getTextManager();
        this.localeEditor = new LocaleEditor(manager);
        tablePanel.addChangeListener(this);
        translationPanel.addChangeListener(this);

        manager.addListener(managerListener);
        setBackground(Color.WHITE);

        FileObject fo = project.getDataObject().getPrimaryFile();
        setDisplayName(NbBundle.getMessage(getClass(), "LBL_Editor_Title", fo.getName()));
        setToolTipText(FileUtil.getFileDisplayName(fo));

        Locale defaultLocale = manager.getDefaultLocale();
        Locale activeLocale = manager.getActiveLocale();
        // Originals come from the default locale and translations from the active one.
        tablePanel.setData(manager.getValues(defaultLocale),
                           manager.getValues(activeLocale));
        localeEditor.selectLocale(activeLocale);

        setLayout(new MigLayout("wrap 1, ins 4, fill", "fill", "[][grow][grow]"));
        add(localeEditor.getPanel());
        add(tablePanel.getPanel());
        add(translationPanel.getPanel());
    }

    @Override
    public Lookup getLookup() {
        return project.getAnimationDocument().getLookup();
    }

    @Override
    public UndoRedo getUndoRedo() {
        return this.project.getUndoRedo();
    }

    @Override
    public int getPersistenceType() {
        // The window is never persisted between sessions.
        return TopComponent.PERSISTENCE_NEVER;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String pcn = event.getPropertyName();
        if (pcn.equals("haveToSave")) {
            // Writes into the row that is selected when the event arrives; the document is marked
            // modified only when setValue reports true.
            boolean saved = manager.setValue(tablePanel.getSelectedRow(), translationPanel.getTranslation());
            if (saved) {
                manager.setModified(true);
            }
        } else if (pcn.equals(TranslationsTablePanel.PROP_ROW_SELECTION)) {
            // Row -1 means the selection was cleared.
            int row = (Integer)event.getNewValue();
            if (row != -1) {
                // The row indexes the value lists of both locales, which are expected to be as
                // long as the table.
                StyledText original =  manager.getValues(manager.getDefaultLocale()).get(row);
                StyledText oldTranslation =  manager.getValues(manager.getActiveLocale()).get(row);
                translationPanel.setTexts(original, oldTranslation);
            } else {
                translationPanel.clear();
            }
        }
    }

    private TextManager.Listener managerListener = new TextManager.Listener() {            
        public final void valueChanged(int index, StyledText newText) {
            // When the active locale is the default one, the edited text is also the original, so
            // both columns are updated.
            boolean isDefaultLocale = manager.getDefaultLocale().equals(manager.getActiveLocale());
            tablePanel.updateRow(index, newText, isDefaultLocale);
        }

        // A new id reloads both columns in full rather than inserting one row.
        public final void idAdded(String key) {
            Locale defaultLocale = manager.getDefaultLocale();
            Locale activeLocale = manager.getActiveLocale();
            tablePanel.setData(manager.getValues(defaultLocale),
                               manager.getValues(activeLocale));
        }

        public final void idRemoved(int lineIndex) {
            TranslationEditor.this.tablePanel.removeRow(lineIndex);
        }

        public final void localeAdded(Locale locale) {
            localeEditor.addLocale(locale);
        }

        public final void localeRemoved(Locale locale) {
            localeEditor.removeLocale(locale);
        }

        // Only the translation column changes; originals stay tied to the default locale.
        public final void activeLocaleChanged(Locale locale) {
            tablePanel.setTranslations(manager.getValues(locale));
            localeEditor.selectLocale(locale);
        }

        public final void defaultLocaleChanged(Locale newDefaultLocale) {
            tablePanel.setOriginals(manager.getValues(newDefaultLocale));
            // Update default check box and enable/disable remove button
            localeEditor.selectLocale(manager.getActiveLocale());
        }
    };
}
