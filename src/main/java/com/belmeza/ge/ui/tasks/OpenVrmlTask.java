package com.belmeza.ge.ui.tasks;

import com.belmeza.FileNames;
import com.belmeza.FileSource;
import com.belmeza.ParseContext;
import com.belmeza.ParseResult;
import com.belmeza.SceneGroup;
import com.belmeza.SceneResult;
import com.belmeza.VrmlDecoder;
import com.belmeza.VrmlParser;
import com.belmeza.VrmlReader;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.support.CsxIO;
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
            // With no file given, a chooser is shown; cancelling yields a file that fails the
            // check below.
            file = fc.chooseFile(context.window, "Open", filters);
        }

        if (!FileChooser.checkFile(file)) {
            return false;
        }

        fc.addRecentFile(file);
        statusMessage = String.format("Reading %s...", FileNames.shortName(file));

        if (newDocument) {
            // The current document is cleared before parsing starts, so a failed read leaves an
            // empty document.
            context.documentManager.clear();
            context.documentManager.setDocumentFile(file);
        }

        context.eventManager.setEnabled(false);
        return true;
    }

    public void execute() {
        FileSource fs = new FileSource(file);
        ParseContext ctx = new ParseContext();
        try {

            SceneGroup rootGroup = null;
            String fname = file.getName();
            // The extension picks the parser: .wrl is parsed as text, anything else goes to the
            // decoder.
            if (fname.toLowerCase().endsWith(".wrl")) {
                VrmlParser dec = new VrmlParser(ctx);
                rootGroup = VrmlParser.parse(fs, new VrmlReader(fs, dec.handler));
                if (rootGroup != null) {
                    rootGroup.initialize(null, null);
                }
            } else {
                VrmlDecoder v = new VrmlDecoder(ctx);
                ParseResult res = v.decode(fs);
                if (res instanceof SceneResult) {
                    rootGroup = ((SceneResult)res).group;
                }
            }

            if (rootGroup != null) {
                EnvironmentManager em = context.environmentManager;
               // Holds the environment lock while the scene and collision structures are changed.
               synchronized (em) {
                    DocumentManager dm = context.documentManager;
                    statusMessage = "Creating objects...";
                    String name = file.getName();
                    // Takes the text before the first dot; a file name without a dot throws and
                    // the load ends in the catch.
                    rootGroup.name = name.substring(0, name.indexOf('.'));
                    GeometryNode gn = new GeometryNode(rootGroup);
                    if (newDocument) {
                        dm.setPristine(this.pristine);
                        em.setRootElement(gn);
                        dm.setGeometryModified(false);
                    } else {
                        // When merging, the existing environment is placed under the new node,
                        // which becomes a child of the root.
                        gn.add(em.getEnvironment());
                        em.getRootElement().addChild(gn);
                        dm.setGeometryModified(true);
                        em.updateStats();
                        gn.expand();
                        em.selectionManager.setSelection(gn);
                        em.selectionManager.fireSelectionChanged();
                    }

                    statusMessage = "Reading collision structure...";
                    // Collision structures are read from a .csx file beside the model; a null
                    // result adds none.
                    File f = DocumentManager.getFile(this.file, ".csx");
                    List<CollisionStructureNode> res = CsxIO.read(f);
                    dm.setCollisionModified(false);
                    if (res != null) {
                        for (CollisionStructureNode v : res) {
                            em.addCSElement(v);
                        }
                    }
                }  // end synchronized (em)
            }

        } catch (Exception e) { e.printStackTrace(); }
        finally { ctx.dispose(); }
        statusMessage = "";
    }

    public void done() {
        ApplicationContext pc = context;
        // Listeners are notified even if loading failed.
        pc.environmentManager.fireEnvironmentChanged();

        pc.window.getStatusBar().setMessage("");
        pc.eventManager.setEnabled(true);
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
