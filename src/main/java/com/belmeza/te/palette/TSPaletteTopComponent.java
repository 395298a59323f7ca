/*
 * Window-system component that shows the palette as a wrapping grid of icons the user can drag
 * into other views. The constructor builds the ListView and its renderer, componentOpened roots
 * the ExplorerManager at the Palette/Instructions config folder, and activation toggles its
 * actions. getDefault holds a lazily created singleton, and findInstance prefers the component the
 * window manager knows by the ID from preferredID. writeProperties and readProperties save and
 * restore the mode the window was docked in.
 */
package com.belmeza.te.palette;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.ListView;
import org.openide.explorer.view.NodeRenderer;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the palette.
 */
public final class TSPaletteTopComponent extends TopComponent implements ExplorerManager.Provider {

    private static TSPaletteTopComponent instance;
    private ListView view;
    private ExplorerManager explorerManager;

    public TSPaletteTopComponent() {
        setLayout(new BorderLayout());

        ResourceBundle bundle = NbBundle.getBundle(getClass());

        setName(bundle.getString("CTL_TSPaletteTopComponent"));
        setToolTipText(bundle.getString("HINT_TSPaletteTopComponent"));
        putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);

        explorerManager = new ExplorerManager();

        view = new ListView();
        // Drags from the list offer copy only, even though the nodes' transferable allows copy or
        // move.
        view.setDragSource(true); // enables components to be picked up

        view.setAllowedDragActions(DnDConstants.ACTION_COPY // drag
        );

        // The ListView's viewport holds a JList; horizontal wrap with a visible row count of -1
        // lays cells out in rows that fill the available width.
        JList list = (JList) view.getViewport().getView();
        list.setCellRenderer(new PaletteRenderer());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        add(view, BorderLayout.CENTER);
    }

    /**
     * Gets default instance. Do not use directly: reserved for
     * *.settings files only, i.e. deserialization routines; otherwise you could
     * get a non-deserialized instance. To obtain the singleton instance, use
     * {@link #findInstance()}.
     */
    public static synchronized TSPaletteTopComponent getDefault() {
        // Created on first call; synchronized so concurrent callers share one instance.
        if (instance == null) {
            instance = new TSPaletteTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the TSPaletteTopComponent instance. Never call {@link #getDefault}
     * directly!
     */
    public static synchronized TSPaletteTopComponent findInstance() {
        // Returns the registered component if it has the right class; otherwise it warns and falls
        // back to getDefault.
        TopComponent win = WindowManager.getDefault().findTopComponent("TSPaletteTopComponent");
        if (win == null) {
            Logger.getLogger(TSPaletteTopComponent.class.getName()).warning(
                    "Cannot find TSPaletteTopComponent component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof TSPaletteTopComponent) {
            return (TSPaletteTopComponent) win;
        }
        Logger.getLogger(TSPaletteTopComponent.class.getName()).warning(
                "There seem to be multiple components with the 'TSPaletteTopComponent' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    public void componentOpened() {
        // Each opening builds a new root node over the folder; when the folder is absent, any
        // previous root stays.
        FileObject fo = FileUtil.getConfigFile("Palette/Instructions");
        if (fo != null) {
            explorerManager.setRootContext(new TSPaletteRootNode(fo));
        }
    }

    @Override
    protected void componentActivated() {
        // Hooks the explorer manager's actions while this window is active and unhooks them when
        // it is deactivated.
        ExplorerUtils.activateActions(explorerManager, true);
    }

    @Override
    protected void componentDeactivated() {
        ExplorerUtils.activateActions(explorerManager, false);
    }

    /**
     * Stores the settings of this component, including the mode it is docked in.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
        // lastMode is written only when the window is found in a mode.
        Mode m = WindowManager.getDefault().findMode(this);
        if (m != null) {
            p.setProperty("lastMode", m.getName());
        }
    }

    Object readProperties(Properties p) {
        TSPaletteTopComponent singleton = TSPaletteTopComponent.getDefault();
        String version = p.getProperty("version");
        String dockModeName = p.getProperty("lastMode");
        // Docks the singleton back into the saved mode when that mode still exists, and skips
        // docking otherwise. The singleton is returned, so deserialization and getDefault yield
        // the same object.
        if (dockModeName != null) {
            Mode openDockMode = WindowManager.getDefault().findMode(dockModeName);
            if (openDockMode != null) {
                System.out.println("RESTORED: " + dockModeName);
                openDockMode.dockInto(singleton);
            }
        }
        return singleton;
    }

    @Override
    protected String preferredID() {
        return "TSPaletteTopComponent";
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    /**
     * Renders each node as a centred icon: NodeRenderer supplies the node's text and icon, and the
     * superclass call applies list selection colours. The text then moves to the tooltip and the
     * label shows only the icon.
     */
    static class PaletteRenderer extends DefaultListCellRenderer {

        private NodeRenderer nodeRenderer;

        public PaletteRenderer() {
            nodeRenderer = new NodeRenderer();
            this.setHorizontalAlignment(JLabel.CENTER);
            this.setVerticalAlignment(JLabel.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {

            JLabel ref = (JLabel) nodeRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            setToolTipText(ref.getText());
            setIcon(ref.getIcon());
            setText("");

            return this;
        }

        @Override
        public Dimension getPreferredSize() {
            // Adds 8 pixels to width and height to space the grid cells.
            Dimension dim = super.getPreferredSize();
            dim.width += 8;
            dim.height += 8;
            return dim;
        }
    }
}
