/*
 * Loads a VRML or IFS model, either as a new document or added to the current scene, together with
 * any collision structures saved beside it in a .csx file. canStart picks and checks the file,
 * records it as recent, clears the document when starting fresh and disables input. execute parses
 * the file and, while holding the environment manager's lock, builds the geometry node, updates
 * the modified flags and adds the collision nodes. done announces the environment change and
 * re-enables input. setPristineValue must be called before execute to affect a new document.
 */
package com.belmeza.ge.ui.tasks;

import com.belmeza.ge.common.FileNames;
import com.belmeza.io.WFileDataSource;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.loader.WStructureLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.DocumentManager;
import com.belmeza.ge.ui.commands.FileChooser;
import com.belmeza.ge.ui.commands.FileChooserFilter;

import java.io.File;
import java.util.List;

public class OpenVrmlTask extends ApplicationTask {
    private final FileChooserFilter[] filters = new FileChooserFilter[] {
                                          new FileChooserFilter("VRML models (*.wrl)", new String[] { ".wrl" }),
                                          new FileChooserFilter("IFS models (*.ifs)", new String[] { ".ifs" }),
                                          };

    private File file;
    private String statusMessage;
    private boolean newDocument; //set false if new geom is added to an existing structure
    private boolean pristine = true; //loaded files are treated as pristine by default

    public OpenVrmlTask(ApplicationContext ac, File f, boolean newDoc) {
        super(ac);
        file = f;
        newDocument = newDoc;
    }

    protected final boolean canStart() {
        FileChooser fc = FileChooser.getFileChooser();
        if (file == null) {
            // When no file was given, the user picks one, and whatever comes back must then pass
            // checkFile.
            file = fc.chooseFile(context.window, "Open", filters);
        }

        if (!FileChooser.checkFile(file)) {
            // This rejection happens before any change to the document or to input, so nothing
            // needs undoing.
            return false;
        }

        fc.addRecentFile(file);
        statusMessage = String.format("Reading %s...", FileNames.shortName(file));

        if (newDocument) {
            // The old document is cleared now, before loading, so it stays cleared even if reading
            // fails later.
            context.documentManager.clear();
            context.documentManager.setDocumentFile(file);
        }

        context.eventManager.setEnabled(false);
        return true;
    }

    public void execute() {
        WFileDataSource fs = new WFileDataSource(file);
        try {

            VTransformGroup rootGroup = null;
            String fname = file.getName();
            // The extension picks the reader: .wrl is parsed as VRML text, anything else goes to
            // the IFS loader.
            if (fname.toLowerCase().endsWith(".wrl")) {
                // The lowercase test means that MODEL.WRL also counts as VRML.
                rootGroup = new VRMLLoader(null).loadRoot(fs);
            } else {
                IWGeometryData res = new IFSLoader(null).load(fs);
                // Any other result leaves rootGroup null, and execute then changes nothing.
                if (res instanceof WIFSData) {
                    rootGroup = ((WIFSData)res).root;
                }
            }

            if (rootGroup != null) {
                EnvironmentManager em = context.environmentManager;
               // All scene changes below happen under this lock, so other code that locks em sees
               // the tree either before or after the load.
               synchronized (em) {
                    DocumentManager dm = context.documentManager;
                    statusMessage = "Creating objects...";
                    String name = file.getName();
                    // The part of the file name before the first dot names the root, so
                    // house.old.wrl gives house.
                    rootGroup.name = name.substring(0, name.indexOf('.'));
                    GeometryNode gn = new GeometryNode(rootGroup);
                    if (newDocument) {
                        dm.setPristine(this.pristine);
                        em.setRootElement(gn);
                        dm.setGeometryModified(false);
                    } else {
                        // When adding to the current scene, the new node goes under the current
                        // root, is marked as modified, and is expanded and made the selection.
                        gn.add(em.getEnvironment());
                        em.getRootElement().addChild(gn);
                        dm.setGeometryModified(true);
                        em.updateStats();
                        gn.expand();
                        em.selectionManager.setSelection(gn);
                        em.selectionManager.fireSelectionChanged();
                    }

                    statusMessage = "Reading collision structure...";
                    File f = DocumentManager.getFile(this.file, ".csx");
                    List<CollisionStructureNode> res = readCollisionStructures(f);
                    // A new document starts unmodified, while added geometry marks the collisions
                    // as modified only when a .csx file was found.
                    if (newDocument) {
                        dm.setCollisionModified(false);
                    } else if (res != null) {
                        dm.setCollisionModified(true);
                    }
                    if (res != null) {
                        for (CollisionStructureNode v : res) {
                            em.addCSElement(v);
                        }
                    }
                }  // end synchronized (em)
            }

        } catch (Exception e) { e.printStackTrace(); }
        // This runs even after an exception, because the catch above only prints it.
        statusMessage = "";
    }

    public void done() {
        // This fires whether or not the load succeeded.
        context.environmentManager.fireEnvironmentChanged();

        context.window.getStatusBar().setMessage("");
        context.eventManager.setEnabled(true);
    }

    /**
     * The collision structures stored in the .csx file, or null when there is no such file.
     */
    static List<CollisionStructureNode> readCollisionStructures(File f) throws Exception {
        if (!f.exists()) {
            // null means there is no .csx file, unlike an empty list, which means a file with no
            // structures.
            return null;
        }
        List<WCollisionStructure> structures;
        InputStream in = new FileInputStream(f);
        // The stream is closed even when the loader throws, and the exception then reaches the
        // caller.
        try {
            structures = new WStructureLoader().load(in);
        } finally {
            in.close();
        }
        List<CollisionStructureNode> result = new ArrayList<CollisionStructureNode>();
        for (WCollisionStructure s : structures) {
            result.add(new CollisionStructureNode(s));
        }
        return result;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isPristineValue() {
        return pristine;
    }

    public void setPristineValue(boolean pristineInput) {
        pristine = pristineInput;
    }

}
