/*
 * Builds the language bar of the translation editor: a combo box of the text manager's locales
 * with flag icons, a checkbox to make the shown locale the default, and buttons to remove it or
 * add one picked in LocaleChooserDialog. The Swing listeners only call into TextManager and never
 * edit the combo list themselves. The list changes when the owner, reacting to manager events,
 * calls addLocale, removeLocale and selectLocale, which keep the items list and the combo model in
 * the same order so indexes match.
 */
package com.belmeza.te.texteditor;

import com.belmeza.tnglib.runtime.text.TextManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class LocaleEditor {
    private TextManager manager;
    private final JPanel panel = new JPanel();
    private List<LocaleItem> items = new ArrayList<LocaleItem>();
    private JComboBox localeCombo = new JComboBox();
    private JCheckBox defaultCheckBox = new JCheckBox();
    private JButton removeButton;

    public LocaleEditor(TextManager manager) {
        this.manager = manager;
        localeCombo.setRenderer(new LocaleRenderer());
        // Picking a combo entry makes it the manager's active locale; the owner later calls
        // selectLocale to refresh the checkbox and remove button.
        localeCombo.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                LocaleItem item = (LocaleItem) localeCombo.getSelectedItem();
                if (item != null) {
                    manager.setActiveLocale(item.locale);
                }
            }
        });

        ResourceBundle bundle = NbBundle.getBundle(getClass());

        defaultCheckBox.setText(bundle.getString("LBL_Default_CKBX"));
        // Once a locale is default, selectLocale disables this box, so the default can only move
        // by checking it on another locale.
        defaultCheckBox.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                LocaleItem item = (LocaleItem) localeCombo.getSelectedItem();
                if (item != null) {
                    manager.setDefaultLocale(item.locale);
                }
            }
        });

        panel.setLayout(new MigLayout("wrap 4, fill, ins 0"));

        panel.setBorder(BorderFactory.createTitledBorder(bundle.getString("LBL_Languages")));
        panel.setOpaque(false);
        panel.add(localeCombo, "dock west");
        panel.add(defaultCheckBox, "dock west");

        removeButton = new JButton(ImageUtilities.loadImageIcon(bundle.getString("ICN_RemoveLocale"), false));
        removeButton.setToolTipText(bundle.getString("HNT_RemoveLocale"));
        removeButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                // The combo index is used on items directly, which works because setLocales and
                // rebuildModel build the model from items in the same order.
                int i = localeCombo.getSelectedIndex();
                if (i != -1) {
                    Locale locale = items.get(i).locale;
                    // The default locale cannot be removed.
                    if (!locale.equals(manager.getDefaultLocale())) {
                        // The next locale wraps around: with 3 items and index 2 selected, (2 + 1)
                        // % 3 = 0 makes the first item active; the active locale is switched
                        // before the removal.
                        Locale nextLocale = items.get((i + 1) % items.size()).locale;
                        manager.setActiveLocale(nextLocale);
                        manager.remove(locale);
                        manager.setModified(true);
                    }
                }
            }
        });

        panel.add(removeButton, "dock east");

        JButton addButton = new JButton(ImageUtilities.loadImageIcon(bundle.getString("ICN_AddLocale"), false));
        addButton.setToolTipText(bundle.getString("HNT_AddLocale"));
        addButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent event) {
                LocaleItem locale = (LocaleItem) localeCombo.getSelectedItem();
                // The current selection is preselected in the chooser, which returns it again on
                // cancel, so result is null only when nothing was selected beforehand and none was
                // chosen.
                Locale result = LocaleChooserDialog.choose(locale != null?locale.locale : null);
                if (result != null) {
                    manager.add(result);
                    manager.setModified(true);
                }
            }
        });

        panel.add(addButton, "dock east");

        setLocales(manager.getLocales());
    }

    final JComponent getPanel() {
        return panel;
    }

    /**
     * Replaces all items and installs a new model; called once from the constructor.
     */
    private void setLocales(Locale[] locales) {
        this.items.clear();
        for (Locale locale : locales) {
            LocaleItem item = new LocaleItem(locale);
            this.items.add(item);
        }
        this.localeCombo.setModel(new DefaultComboBoxModel(this.items.toArray()));
    }

    /**
     * A null or unknown locale gives index -1, which clears the combo selection.
     */
    final void selectLocale(Locale locale) {
        int index = -1;
        if (locale != null) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                if (locale.equals(items.get(i).locale)) {
                    index = i;
                    break;
                }
            }
        }
        localeCombo.setSelectedIndex(index);
        // The checkbox and remove button are disabled for the default locale and enabled for any
        // other.
        boolean isDefault = locale != null && locale.equals(manager.getDefaultLocale());
        defaultCheckBox.setSelected(isDefault);
        defaultCheckBox.setEnabled(!isDefault);
        removeButton.setEnabled(!isDefault);
    }

    final void addLocale(Locale locale) {
        this.items.add(new LocaleItem(locale));
        rebuildModel();
    }

    /**
     * Keeps the previous selection if it survived; otherwise the new model's own default applies,
     * which for a non-empty array is its first element.
     */
    private void rebuildModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel(this.items.toArray());
        Object selected = localeCombo.getSelectedItem();
        if (selected != null && items.contains(selected)) {
            model.setSelectedItem(selected);
        }
        localeCombo.setModel(model);
    }

    /**
     * Removes only the first item with an equal locale and rebuilds the model only if one was
     * found.
     */
    final void removeLocale(Locale locale) {
        boolean redraw = false;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            if (items.get(i).locale.equals(locale)) {
                items.remove(i);
                redraw = true;
                break;
            }
        }
        if (redraw) {
            rebuildModel();
        }
    }

    /**
     * Pairs a locale with its flag icon, which is loaded on first render and then cached.
     */
    static final class LocaleItem {
        final Locale locale;
        private Icon icon;

        LocaleItem(Locale locale) {
            this.locale = locale;
        }

        final Icon getIcon() {
            if (icon == null) {
                String file = LocaleChooserDialog.getLocaleIcon(locale);
                icon = ImageUtilities.loadImageIcon(file, false);
            }
            return icon;
        }
    }

    static class LocaleRenderer extends DefaultListCellRenderer {

        private LocaleRenderer() {
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            LocaleItem item = (LocaleItem) value;
            // The value is null when the combo has no selection, and then only the default
            // rendering is kept.
            if (item != null) {
                setIcon(item.getIcon());
                setText(item.locale.getDisplayName() + " / " + item.locale.getDisplayName(item.locale));
            }
            return this;
        }
    }
}
