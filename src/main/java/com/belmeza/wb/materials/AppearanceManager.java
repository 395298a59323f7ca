/*
 * Singleton that ties the appearance and material windows to the active document's selection. It
 * follows the current document, listens to its selection manager, and on each selection change
 * rebuilds the tracker from the selected shapes or objects and shows their appearance in the
 * editor. Edits from either window arrive in appearanceChanged, which refreshes the editor and
 * passes the appearance to the tracker along with the editor's temporary flag. show loads the
 * material library once, off the event thread, before opening both windows.
 */
package com.belmeza.wb.materials;

import com.belmeza.appkit.picking.AKIFSSelection;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelection;
import com.belmeza.appkit.utils.AKListenerSupport;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.wb.WorldDocument;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.WindowManager;

public class AppearanceManager implements AppearanceListener, PropertyChangeListener
{
    /**
     * Created lazily on the first getDefault call, under the class lock.
     */
    private static AppearanceManager instance;
    
    /**
     * Holds the shapes or objects of the current selection; cleared and refilled on each selection
     * or document change.
     */
    private AppearanceTracker tracker = new AppearanceTracker();
    
    private MaterialEditor materialEditor;
    
    private AppearanceEditor appearanceEditor = new AppearanceEditor(this);
    
    private WorldDocument document;
    
    
    public AppearanceManager ()
    {
        materialEditor = new MaterialEditor(this);
        
        // The listener support object is not stored; its changed callback calls setDocument with
        // each newly active WorldDocument.
        new AKListenerSupport<WorldDocument>(WorldDocument.class, true)
        {
            protected final void changed (Object o)
            {
                WorldDocument d = (WorldDocument)o;                
                setDocument(d);
            }
        };
        
        Mode m = WindowManager.getDefault().findMode("as-properties-mode");
        // Docking is skipped if that window mode is not present.
        if (m != null)
        {
            m.dockInto(appearanceEditor);
            m.dockInto(materialEditor);
        }  
    }
    
    public static synchronized AppearanceManager getDefault ()
    {
        if (instance == null)
        {
            instance =  new AppearanceManager();
        }
        
        return instance;
    }
    
    final void setDocument (WorldDocument doc)
    {
        // Detaches from the old selection manager first, so selection events of a document no
        // longer active stop reaching this manager.
        if (document != null)
        {
            document.getSelectionManager().removePropertyChangeListener(this);
        }
        
        document = doc;
        
        if (document != null)
        {
            document.getSelectionManager().addPropertyChangeListener(this);
        }
        
        // Runs even when the new document is null, which leaves the tracker empty.
        refreshSelection(); 
    }
    
    @Override
    public void propertyChange (PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("selection"))
        {
            refreshSelection();
            // Unlike setDocument, a selection change also refreshes the editor controls from the
            // tracker.
            appearanceEditor.setAppearance(tracker.getAppearance());
        }
    }
    
    public void show ()
    {
        if (materialEditor.isEmpty())
        {
            // Loads the materials off the event thread, then re-posts itself to show the editors.
            Thread t = new Thread()
            {
                @Override
                public final void run ()
                {                                        
                    // The same runnable runs twice: first on the new thread, where it loads the
                    // materials, then on the event thread through invokeLater, where it opens the
                    // windows.
                    if (EventQueue.isDispatchThread())
                    {
                        showEditors();
                    }
                    else
                    {
                        try
                        {
                            materialEditor.loadMaterials();
                        }
                        catch (Exception ex)
                        {
                            // A load failure is printed and the windows still open afterwards.
                            Exceptions.printStackTrace(ex);
                        }
                        EventQueue.invokeLater(this);
                    }
                }
            };  
            
            t.start();
        }
        else
        {
            showEditors();
        }
    }
    
    private void showEditors ()
    {
        appearanceEditor.init(tracker.getAppearance());                
            
        Lookup context = Utilities.actionsGlobalContext();        
        setDocument(context.lookup(WorldDocument.class));
            
        materialEditor.open();
        appearanceEditor.open();
    }
    
    @Override
    public void appearanceChanged (WAppearance appearance)
    {
        // Refreshes the controls first; setAppearance mutes their events, so this does not loop
        // back into appearanceChanged.
        appearanceEditor.setAppearance(appearance);
        if (document != null)
        {
            // Without a document the change only shows in the editor and is not tracked.
            tracker.track(document, appearance, appearanceEditor.isTemporary());
        }
    }
    
    private void refreshSelection ()
    {
        tracker.clear();
        if (document != null)
        {
            AKSelection s = document.getSelectionManager().getSelection();
            // Any other kind of selection leaves the tracker empty.
            if (s instanceof AKIFSSelection)
            {
                tracker.track((AKIFSSelection)s);
            }
            else if (s instanceof AKObjectSelection)
            {
                tracker.track((AKObjectSelection)s);
            }
        }
    }
}
