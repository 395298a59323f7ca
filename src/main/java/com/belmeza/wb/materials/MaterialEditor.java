/*
 * Window that shows the material library as a category list beside a grid of preview tiles.
 * loadMaterials reads each ".mtx" file from the module's installed "materials" folder into a
 * sorted list of collections, renders a preview icon for every entry, then fills the category list
 * on the event thread. Choosing a category fills the grid with its entries, and choosing a tile
 * sends that entry's appearance to the listener. isEmpty reports whether any collection has loaded
 * yet.
 */
package com.belmeza.wb.materials;

import com.belmeza.wb.materials.MaterialCollection.MaterialEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.RetainLocation;
import org.openide.windows.TopComponent;

@RetainLocation("as-properties-mode")
class MaterialEditor extends TopComponent
{
    public static final String PREFERRED_ID = "MaterialEditorTopComponent";
    
    private final ArrayList<MaterialCollection> collections = new ArrayList<MaterialCollection>();
    
    private JList categoryList = new JList();
    private JList materialList = new JList();    
    
    
    
    MaterialEditor(final AppearanceListener listener)
    {
        final ResourceBundle bundle = NbBundle.getBundle (MaterialEditor.class);     
        setName (bundle.getString ("LBL_Material_Tab"));
        
        // disable maximization
        putClientProperty("netbeans.winsys.tc.maximization_disabled", Boolean.TRUE);
        
        // Set the behavior properties of the materialList. 
        materialList.setFixedCellHeight(64);
        // Fixed 64 by 64 cells match the size of the preview icons captured by PreviewRenderer.
        materialList.setFixedCellWidth(64);
        materialList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a visible row count of zero makes the list fit as many cells per
        // row as its width allows.
        materialList.setVisibleRowCount(0);        
        materialList.setCellRenderer(new MaterialCellRenderer());        
        materialList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);       
        
        // Clearing the selection on focus loss lets the same tile be chosen again later and still
        // fire a selection event that reapplies it.
        materialList.addFocusListener(new FocusAdapter()
        {
            @Override
            public final void focusLost (FocusEvent e)
            {
                materialList.clearSelection();
            }
        });
        
        materialList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public final void valueChanged (ListSelectionEvent e)
            {
                final MaterialEntry me = (MaterialEntry)materialList.getSelectedValue();
                // The selected value is null when the selection is cleared, for example by the
                // focus handler; nothing is sent then, nor when no listener was given.
                if ((me != null) && (listener != null))
                {
                    listener.appearanceChanged(me.appearance);
                }
            }   
        });
        
        categoryList.setCellRenderer(new CellRender());        
        categoryList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public final void valueChanged (ListSelectionEvent e)
            {
                // A null category selection leaves the grid showing the previous category's
                // entries.
                if (categoryList.getSelectedValue() != null)
                {
                    final MaterialCollection mc = (MaterialCollection)categoryList.getSelectedValue();
                    materialList.setListData(mc.getEntries().toArray()); 
                }
            }   
        });
        
        setLayout(new BorderLayout());
        add(new JScrollPane(categoryList), BorderLayout.WEST);
        add(new JScrollPane(materialList), BorderLayout.CENTER);
        
        setOpaque(false);
    }
          
    
    protected String preferredID()
    {
        return PREFERRED_ID;
    }
    
    public int getPersistenceType()
    {
        return TopComponent.PERSISTENCE_NEVER;
    }
    
    /**
     * Must run off the event thread: it renders previews and then blocks in invokeAndWait, which
     * throws if called on the event thread. Each call appends to collections.
     */
    void loadMaterials () throws Exception
    {
        final List<MaterialEntry> entries = new ArrayList<MaterialEntry>();
        
        File dir = InstalledFileLocator.getDefault().locate("materials", "com.belmeza.wb", false); 
        // A missing folder or unreadable listing skips loading; the preview and list steps below
        // still run with no entries.
        if (dir != null)
        {
            final File[] files = dir.listFiles();
            if (files != null)
            {
                for (File f : files)
                {
                    try
                    {
                        // Files without the ".mtx" suffix are skipped; a file whose load throws is
                        // printed and left out, because it is added to the lists only after load
                        // returns.
                        if (f.getName().endsWith(".mtx"))
                        {
                            MaterialCollection mc = new MaterialCollection();
                            mc.load(f);

                            collections.add(mc);
                            // Entries of all collections are gathered into one flat list so a
                            // single preview window renders them all.
                            entries.addAll(mc.getEntries());
                        }
                    }
                    catch (Exception ex)
                    {
                        Exceptions.printStackTrace(ex);
                    }
                }                    
                
                // Collections are sorted by their own ordering; the flat entry list keeps file
                // order, which only sets the order in which previews are rendered.
                Collections.sort(collections);
            }
        }
        
        PreviewRenderer pr = new PreviewRenderer();
        pr.render(entries);
        // The preview window is disposed once every icon is stored on its entry, and the flat list
        // is no longer needed.
        pr.destroy();
        entries.clear();
        
        EventQueue.invokeAndWait(new Runnable()
        {
            @Override
            public final void run ()
            {
                categoryList.setListData(collections.toArray());
                // Selecting the first category fires the category listener, which fills the grid.
                categoryList.setSelectedIndex(0);
            }
        });        
    }
    
    boolean isEmpty ()
    {
        // Used by the manager to load the library only once.
        return collections.isEmpty();
    }    
    
    
    class CellRender extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Even-index unselected rows get a light grey background, giving alternating stripes.
            if (!isSelected && index % 2 == 0)
            {
                setBackground(new Color(230, 230, 230));
            }

            if (isSelected)
            {
                setForeground(Color.WHITE);
            }
            else
            {
                setForeground(new Color(1403335));
            }

            setFont(getFont().deriveFont(Font.BOLD));
            // A border in the row's own background color adds 2 pixels of padding with no visible
            // line.
            setBorder (BorderFactory.createLineBorder(getBackground(), 2));

            return this;
        }
    }
    
    
    static class MaterialCellRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            final MaterialEntry me = (MaterialEntry)value;
            // Tiles show only the preview icon; an entry with no rendered preview shows an empty
            // tile.
            setText("");                    
            setIcon(me.icon);
            return c;
        }
    };
}
