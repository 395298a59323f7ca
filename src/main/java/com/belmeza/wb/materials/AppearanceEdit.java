/*
 * Records an undoable change of the appearance of a set of face-set shapes. The constructor
 * snapshots each shape's current appearance and copies the new one, but applies nothing. doEdit
 * applies the new appearance and undo restores the snapshots, both through one routine that then
 * refreshes the bodies and redraws the document. die drops every reference, so the edit cannot be
 * used after it.
 */
package com.belmeza.wb.materials;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.wb.WorldDocument;

import java.util.Arrays;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

@SuppressWarnings("serial")
public class AppearanceEdit extends AbstractUndoableEdit
{
    private WorldDocument document;
    private WGeometricalBody[] bodies;
    /**
     * Parallel to appearances: the snapshot at index i belongs to the shape at index i.
     */
    private VIndexedFaceSet[] ifs;
    private WAppearance[] appearances;
    
    private WAppearance destApp = new WAppearance();

    /**
     * An action to change appearances of the shape IFSs and their corresponding world objects.<br>
     * @param document the document to change.
     * @param app the source appearance to set.
     * @param geometries the source geometries.
     * @param bodies the corresponding world objects.
     */
    public AppearanceEdit (WorldDocument document, WAppearance app, List<VIndexedFaceSet> geometries, List<WGeometricalBody> bodies)
    {
        this.document = document;        
        destApp.set(app);
        this.bodies = bodies.toArray(new WGeometricalBody[bodies.size()]);
        
        final int size = geometries.size();
        this.ifs = geometries.toArray(new VIndexedFaceSet[size]);
        appearances = new WAppearance[size];
        for (int i = 0; i < size; ++ i)
        {
            // Snapshot taken before anything changes; undo writes it back into this same shape.
            appearances[i] = ifs[i].appearance.clone();
        }
    }
    
    public void doEdit ()
    {
        applyAppearances(true); 
    }
    
    private void applyAppearances (boolean dest)
    {
        final int size = ifs.length;
        for (int i = 0; i < size; ++ i)
        {
            // dest picks the one shared new appearance for every shape on do and redo, or each
            // shape's own snapshot on undo.
            ifs[i].appearance.set(dest ? destApp : appearances[i]);            
        }
        for (WGeometricalBody body : bodies)
        {
            // Bodies are refreshed only after every shape has been set, then the document redraws
            // once and is marked modified, on undo as well as redo.
            body.useShapesAppearances();
            body.notifyGeometryChanged();            
        }
        document.display();  
        document.setModified(true);
    }
    
    @Override
    public void redo () throws CannotRedoException
    {
        super.redo();
        // super.redo runs first so the base class's state check throws before anything is changed.
        doEdit();
    }
    
    @Override
    public void undo () throws CannotUndoException
    {
        super.undo();
        applyAppearances(false);             
    }
    
    @Override
    public void die ()
    {
        super.die();
        document = null;
        Arrays.fill(ifs, null);
        Arrays.fill(bodies, null);
        Arrays.fill(appearances, null);
        destApp = null;       
    }
}
