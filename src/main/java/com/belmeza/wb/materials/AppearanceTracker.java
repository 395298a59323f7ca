package com.belmeza.wb.materials;

import com.belmeza.appkit.picking.AKIFSSelection;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.wb.WorldDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the face sets of the current selection and applies appearance changes to them as
 * undoable edits. A run of temporary changes (a slider being dragged) is shown at once but
 * recorded as a single edit when the final change arrives, so one undo goes back to the
 * appearances from before the run.
 */
class AppearanceTracker
{
    private final List<VIndexedFaceSet> geometries = new ArrayList<VIndexedFaceSet>();

    private final List<WGeometricalBody> bodies = new ArrayList<WGeometricalBody>();

    /** Snapshot of the appearances from before a run of temporary changes, or null. */
    private AppearanceEdit pending;

    private WorldDocument pendingDocument;

    private final WAppearance pendingAppearance = new WAppearance();

    /**
     * Tracks the selected face sets.
     */
    void track (AKIFSSelection selection)
    {
        for (AKIFSSelection.Item item : selection.getItems())
        {
            geometries.add(item.ifs);
            if (!bodies.contains(item.body))
            {
                bodies.add(item.body);
            }
        }
    }

    /**
     * Tracks every face set of the selected objects and of the objects below them. Bodies whose
     * geometry is not made of face sets are left out.
     */
    void track (AKObjectSelection selection)
    {
        for (int i = 0, n = selection.getObjectCount(); i < n; i++)
        {
            for (AWRS rs : selection.getObject(i).getTree())
            {
                final WGeometricalBody body = rs.getGeometricalBody();
                if ((body != null) && (body.getGeometryData() instanceof WIFSData) && !bodies.contains(body))
                {
                    final WIFSData data = (WIFSData)body.getGeometryData();
                    if (data.root != null)
                    {
                        data.root.getAllShapes(geometries);
                        bodies.add(body);
                    }
                }
            }
        }
    }

    /**
     * Applies the appearance to the tracked face sets. A temporary change is only shown; the
     * next change that is not temporary is added to the document's undo history.
     */
    void track (WorldDocument document, WAppearance appearance, boolean temporary)
    {
        if (geometries.isEmpty())
        {
            return;
        }
        if (temporary)
        {
            if (pending == null)
            {
                pending = new AppearanceEdit(document, appearance, geometries, bodies);
                pendingDocument = document;
            }
            pendingAppearance.set(appearance);
            final AppearanceEdit preview = new AppearanceEdit(document, appearance, geometries, bodies);
            preview.doEdit();
            preview.die();
        }
        else
        {
            commit(document, appearance);
        }
    }

    /**
     * The appearance of the first tracked face set, or a default appearance when nothing is
     * tracked.
     */
    WAppearance getAppearance ()
    {
        if (geometries.isEmpty())
        {
            return new WAppearance();
        }
        return geometries.get(0).appearance;
    }

    /**
     * Forgets the tracked face sets; an unfinished run of temporary changes is recorded first.
     */
    void clear ()
    {
        if (pending != null)
        {
            commit(pendingDocument, pendingAppearance);
        }
        geometries.clear();
        bodies.clear();
    }

    private void commit (WorldDocument document, WAppearance appearance)
    {
        if (pending != null)
        {
            // Back to the appearances from before the temporary changes, so the recorded edit
            // undoes the whole run.
            pending.undo();
            pending.die();
            pending = null;
            pendingDocument = null;
        }
        final AppearanceEdit edit = new AppearanceEdit(document, appearance, geometries, bodies);
        edit.doEdit();
        document.getUndoRedoManager().addEditAndNotify(edit);
    }
}
