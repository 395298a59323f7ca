/*
 * Shows a modal OK/Cancel dialog that lists locales as flat tree nodes with flag icons and returns
 * the chosen one. choose builds a fresh panel whose root children come from loadFlagLocales, which
 * scans the JVM's available locales once and caches those that have a country, no variant and a
 * flag image on the class path. selectLocale preselects the caller's locale, enables OK only while
 * the selected node carries a Locale, and reads the selected node after the dialog closes.
 * getLocaleIcon builds the flag path here and also for LocaleEditor.
 */
package com.belmeza.te.texteditor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

class LocaleChooserDialog extends JPanel implements ExplorerManager.Provider {
    private ExplorerManager explorerManager = new ExplorerManager();
    private BeanTreeView treeView = new BeanTreeView();
    private Locale selected;

    /**
     * The prefix is joined directly to the file name with no separator added, so it must carry its
     * own trailing separator.
     */
    private static String flagDirectory = NbBundle.getMessage(LocaleChooserDialog.class, "LBL_Flag_Dir");
    /**
     * Static and shared by every dialog; an empty list means not loaded yet, so if no locale has a
     * flag the scan runs again on each call.
     */
    private static List<Locale> localeCache = new ArrayList<Locale>();

    private LocaleChooserDialog() {
        AbstractNode root = new AbstractNode(new LocaleChildren(loadFlagLocales()));
        explorerManager.setRootContext(root);
        treeView.setRootVisible(false);
        setLayout(new BorderLayout());
        add(treeView, BorderLayout.CENTER);
        add(new JSeparator(), BorderLayout.SOUTH);
        setSize(400, 600);
    }

    /**
     * Returns the selected locale when OK is pressed; on cancel or close it returns the locale
     * passed in, which may be null.
     */
    static Locale choose(Locale locale) {
        LocaleChooserDialog dialog = new LocaleChooserDialog();
        return dialog.selectLocale(locale);
    }

    /**
     * Gets the name of the icon file that depicts a flag for the country of the
     * given locale.
     */
    static String getLocaleIcon(Locale locale) {
        // The country code is lower-cased, so a locale with country "FR" maps to flagDirectory +
        // "fr.png".
        return flagDirectory + locale.getCountry().toLowerCase() + ".png";
    }

    private Locale selectLocale(Locale locale) {
        // OK starts disabled unless the given locale is found in the list and selected.
        boolean valid = false;
        if (locale != null) {
            LocaleChildren children = (LocaleChildren) explorerManager.getRootContext().getChildren();
            Node node = children.findNode(locale);
            if (node != null) {
                try {
                    explorerManager.setSelectedNodes(new Node[] { node });
                    valid = true;
                } catch (PropertyVetoException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
        // Preset to the caller's locale so a cancelled dialog hands it back unchanged.
        selected = locale;

        String title = NbBundle.getMessage(getClass(), "LBL_Language_Title");
        final DialogDescriptor descriptor = new DialogDescriptor(this, title);
        descriptor.setValid(valid);
        descriptor.setOptionType(DialogDescriptor.OK_CANCEL_OPTION);
        explorerManager.addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent event) {
                if (event.getPropertyName().equals(ExplorerManager.PROP_SELECTED_NODES)) {
                    Node[] nodes = explorerManager.getSelectedNodes();
                    // With zero or several nodes selected the validity is left as it was.
                    if (nodes != null && nodes.length == 1) {
                        Locale locale = nodes[0].getLookup().lookup(Locale.class);
                        descriptor.setValid(locale != null);
                    }
                }
            }
        });

        // Blocks until the user closes the dialog.
        Object result = DialogDisplayer.getDefault().notify(descriptor);
        if (result == DialogDescriptor.OK_OPTION) {
            Node[] nodes = explorerManager.getSelectedNodes();
            // If OK was pressed with no selection, the preset locale from the caller is returned.
            if (nodes.length == 1) {
                selected = nodes[0].getLookup().lookup(Locale.class);
            }
        }
        return selected;
    }

    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    /**
     * Supplies one leaf node per locale; keys are set only while the nodes are in use and cleared
     * when they are dropped.
     */
    final class LocaleChildren extends Children.Keys<Locale> {
        private List<Locale> locales;

        public LocaleChildren(List<Locale> locales) {
            this.locales = locales;
        }

        /**
         * Linear search by the Locale stored in each node's lookup; the argument must be non-null
         * and null is returned when no node matches.
         */
        final Node findNode(Locale locale) {
            int len = getNodesCount();
            for (int i = 0; i < len; i++) {
                Node node = getNodeAt(i);
                Locale l = node.getLookup().lookup(Locale.class);
                if (locale.equals(l)) {
                    return node;
                }
            }
            return null;
        }

        @Override
        protected final void addNotify() {
            super.addNotify();
            setKeys(locales);
        }

        @Override
        protected final void removeNotify() {
            super.removeNotify();
            setKeys(new Locale[0]);
        }

        @Override
        protected final Node[] createNodes(Locale locale) {
            AbstractNode node = new AbstractNode(Children.LEAF, Lookups.fixed(locale));
            // Shows the name in the default locale and then in its own language, e.g. "French
            // (France) / français (France)" with an English default.
            node.setDisplayName(locale.getDisplayName() + " / " + locale.getDisplayName(locale));
            node.setIconBaseWithExtension(getLocaleIcon(locale));
            node.setShortDescription(locale.toString());
            return new Node[] { node };
        }
    }

    private static List<Locale> loadFlagLocales() {
        if (localeCache.isEmpty()) {
            for (Locale locale : Locale.getAvailableLocales()) {
                String country = locale.getCountry();
                // Locales with only a language or with a variant are skipped.
                if (!country.isEmpty() && locale.getVariant().isEmpty()) {
                    // The leading "/" makes the path absolute for Class.getResource, while the
                    // same path is used without it as the node icon base.
                    boolean flagIcon = LocaleChooserDialog.class.getResource("/" + getLocaleIcon(locale)) != null;
                    if (flagIcon) {
                        localeCache.add(locale);
                    } else {
                        System.out.println("No flag icon for " + locale);
                    }
                }
            }
            // Sorted by display name in the default locale, the first half of each node's label.
            Collections.sort(localeCache, new Comparator() {
                public final int compare(Object o1, Object o2) {
                    Locale l1 = (Locale) o1, l2 = (Locale) o2;
                    String d1 = l1.getDisplayName(), d2 = l2.getDisplayName();
                    return d1.compareTo(d2);
                }
            });
        }
        return localeCache;
    }
}
