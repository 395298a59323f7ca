/*
 * Non-modal palette that applies library materials to the selected geometry. The left list shows
 * the libraries held by the material manager. Choosing one fills the right list with that
 * library's items drawn as 64-pixel icons. Choosing an item runs an AppearanceAction through the
 * actions manager over the nodes in selectedNodes, which a listener on the selection manager keeps
 * equal to the current selection. showDialog places the dialog at the owner window's bottom-right
 * corner.
 */
package com.belmeza.ge.ui.materials;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionListener;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MaterialDialog extends JDialog
{

    ApplicationContext context;
    JList libraryList = new JList();
    JList itemList = new JList();

    /**
     * Replaced on every selection change by the listener below, and read when an item is chosen.
     */
    GeometryNode[] selectedNodes;
    private final SelectionListener selectionListener = new SelectionListener()
    {
        @Override
        public void selectionChanged()
        {
            SelectionManager sm = context.environmentManager.selectionManager;
            // Clearing the library selection leaves the item list filled, because the library
            // listener ignores a null selection.
            libraryList.clearSelection();
            GeometryNode[] selected = sm.getSelection();
            setSelected(selected);
        }
    };

    public MaterialDialog(ApplicationContext context)
    {
        super(context.window, "Material Collections", false);
        this.context = context;
        this.context.environmentManager.selectionManager.addSelectionListener(selectionListener);
        setLayout(new BorderLayout());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setResizable(false);
        getRootPane().putClientProperty("Window.style", "small");

        itemList.setFixedCellHeight(64);
        itemList.setFixedCellWidth(64);
        // Icons run left to right and wrap, and six visible rows set the preferred height of the
        // scroll area.
        itemList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        itemList.setVisibleRowCount(6);
        itemList.setCellRenderer(new MaterialCellRenderer());
        itemList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        itemList.addListSelectionListener(new ListSelectionListener()
        {

            @Override
            public void valueChanged(ListSelectionEvent arg0)
            {
                MaterialLibrary.Item item = (MaterialLibrary.Item)itemList.getSelectedValue();
                // Null arrives when the item selection is cleared, for example when setListData
                // replaces the items; no action runs then.
                if(item != null)
                {
                    List ls = Arrays.asList(selectedNodes);
                    MaterialDialog.this.context.actionsManager.executeAction(new AppearanceAction(ls, item.appearance));
                }
            }
        });

        libraryList.setListData(this.context.materialManager.libraries.toArray());
        libraryList.setCellRenderer(new CellRender());

        libraryList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent)
            {
                if(libraryList.getSelectedValue() != null)
                {
                    MaterialLibrary mlib = (MaterialLibrary)libraryList.getSelectedValue();
                    itemList.setListData(mlib.getItems().toArray());
                }
            }
        });

        // Selecting the first library fires its listener and fills the item list before pack, so
        // the dialog is sized with items present.
        libraryList.setSelectedIndex(0);
        
        add(new JScrollPane(libraryList), BorderLayout.WEST);
        JScrollPane sp = new JScrollPane(itemList);
        add(sp, BorderLayout.CENTER);
        pack();
    }

    public void showDialog()
    {
        Window w = this.getOwner();
        Rectangle bounds = w.getBounds();
        Dimension size = getSize();
        
        // Example: an owner at (100, 50) sized 800×600 and a 300×200 dialog give location (598,
        // 448), two pixels inside the owner's bottom-right corner.
        setLocation(bounds.x + bounds.width - size.width - 2, bounds.y + bounds.height - size.height - 2);

        setVisible(true);
    }

    public void setSelected(GeometryNode[] selected)
    {
        this.selectedNodes = selected;
    }

    /**
     * Shows only the item's icon and clears the text the default renderer sets.
     */
    static class MaterialCellRenderer extends DefaultListCellRenderer
    {

        @Override
        public java.awt.Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            Component superComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            MaterialLibrary.Item item = (MaterialLibrary.Item)value;
            setText("");
            setIcon(item.icon);
            return superComponent;
        }
    }

    /**
     * Draws each library by its toString name in bold. Unselected rows at even indices get a light
     * grey background, and text is white when selected and blue otherwise. The 2-pixel border
     * takes the row's background colour, so it acts as padding.
     */
    class CellRender extends DefaultListCellRenderer
    {

        @Override
        public java.awt.Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if(isSelected)
            {
            }
            else if(index % 2 == 0)
            {
                setBackground(new java.awt.Color(230, 230, 230));
            }

            if(isSelected)
            {
                setForeground(java.awt.Color.WHITE);
            }
            else
            {
                setForeground(new java.awt.Color(0x1569c7));
            }
            setFont(getFont().deriveFont(java.awt.Font.BOLD));
            
            setBorder(BorderFactory.createLineBorder(getBackground(), 2));
            
            return this;
        }
    }
}
