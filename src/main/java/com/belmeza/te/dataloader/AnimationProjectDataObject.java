/*
 * Represents a packed animation project file and exposes what it can do through a cookie set,
 * which also serves as its lookup. A ProjectFileLoader and the thumbnail provider are registered
 * at construction. The close, save-as, document and project cookies appear only once
 * setAnimationProject attaches a project, and a SaveCookie exists only while the object is
 * modified. A non-temporary project saves to the primary file; otherwise the user picks a file and
 * saveProjectAs runs. When that save task finishes, saveProjectAs hands the project to the data
 * object of the new file and disposes this one.
 */
package com.belmeza.te.dataloader;

import com.belmeza.appkit.cookies.ScreenshotCookie;
import com.belmeza.io.WFileUtils;
import com.belmeza.io.WStreamPack;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.actions.NewAction;
import com.belmeza.te.cookies.ThumbImageProvider;
import com.belmeza.te.welcome.RecentManager;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.CloseCookie;
import org.openide.cookies.SaveCookie;
import org.openide.execution.ExecutorTask;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataNode;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.loaders.SaveAsCapable;
import org.openide.nodes.Children;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.Mutex;
import org.openide.util.Task;
import org.openide.util.TaskListener;

public class AnimationProjectDataObject extends MultiDataObject implements ThumbImageProvider {
    /**
     * Attached through setAnimationProject; null before that and again after dispose, which turns
     * save and save-as into no-ops.
     */
    private AnimationProject project;
    
    /** Creates a new instance of AnimationProjectDataObject */
    public AnimationProjectDataObject(FileObject primaryFile, MultiFileLoader loader) throws DataObjectExistsException, IOException {
        super(primaryFile, loader);
        CookieSet cookies = getCookieSet();
        // Added with add rather than assign, so dispose, which clears the other cookie types,
        // leaves it in place.
        cookies.add(new ProjectFileLoader(this));
        cookies.assign(ThumbImageProvider.class, this);
    }
    
    public Lookup getLookup() {
        // The node and other callers see the cookies currently in the set, so the assign and
        // remove calls in this class change what is found here.
        return getCookieSet().getLookup();
    }
    
    public BufferedImage getThumbImage() {
        return loadThumbnail(getPrimaryFile());
    }    
    
    /**
     * Reads the "/sequence.png" entry of the packed project file. Returns null when the entry is
     * absent or reading fails; the IOException is only printed. Being static, it needs only a file
     * object, not a data object.
     */
    public static BufferedImage loadThumbnail(FileObject file) {
        BufferedImage image = null;
        DataInputStream is = null;
        try {
            is = WStreamPack.createInputStream(file.getInputStream());
            InputStream entry = WStreamPack.getInputStream(is, "/sequence.png", null);
            if (entry != null) {
                image = ImageIO.read(entry);
            }
        } catch (IOException ioex) {
            Exceptions.printStackTrace(ioex);
        } finally {
            // Closes the pack stream whether or not reading succeeded.
            WFileUtils.close(is);
        }
        return image;
    }    

    /**
     * Precondition: no project is attached yet, otherwise IllegalArgumentException is thrown.
     * dispose resets the field. saveProjectAs calls this on the data object of the newly written
     * file.
     */
    public void setAnimationProject(AnimationProject project) {
        if (this.project != null) {
            throw new IllegalArgumentException();
        }
        this.project = project;
        
        // Assign cookies
        getCookieSet().assign(CloseCookie.class, new ProjectCloseCookie(this, this.project));
        getCookieSet().assign(SaveAsCapable.class, new SaveAsCapableImpl());
        getCookieSet().assign(AnimationDocument.class, project.getAnimationDocument());
        getCookieSet().assign(AnimationProject.class, this.project);
    }
    
    public AnimationProject getAnimationProject() {
        return project;
    }

    protected Node createNodeDelegate() {
        return new DataNode(this, Children.LEAF, getLookup());
    }
    
    public void setModified(boolean flag) {
        // Compares against the old state before super.setModified updates it. The SaveCookie is
        // therefore added only on a false-to-true change and removed only on true-to-false, and
        // repeated calls with the same flag leave the set alone.
        if (flag != isModified()) {
            if (flag) {
                getCookieSet().assign(SaveCookie.class, new SaveCookieImpl());
            } else {
                // Looks up the instance assigned earlier so that this same object can be removed
                // from the set.
                SaveCookie saveCookie = getCookie(SaveCookie.class);
                if (saveCookie != null) {
                    getCookieSet().remove(saveCookie);
                }
            }
        }
        super.setModified(flag);
    }

    public void dispose() {
        // Runs first so that the SaveCookie leaves the set along with the other project cookies.
        setModified(false);
        // Assigning an empty array removes the cookies of that type, so lookups for these types
        // come back empty after disposal.
        getCookieSet().assign(CloseCookie.class, new CloseCookie[0]);
        getCookieSet().assign(SaveAsCapable.class, new SaveAsCapable[0]);
        getCookieSet().assign(ScreenshotCookie.class, new ScreenshotCookie[0]);
        getCookieSet().assign(AnimationDocument.class, new AnimationDocument[0]);        
        getCookieSet().assign(AnimationProject.class, new AnimationProject[0]);
        // Clearing the field also makes save and save-as do nothing for this object.
        project = null;
    }
    
    //------------------------------------------------------------------------------
    //  Cookie Implementation
    //------------------------------------------------------------------------------
    
    final class SaveCookieImpl implements SaveCookie {
        public final void save() throws IOException {
            AnimationProjectDataObject.this.save();
        }
    }
    
    final class SaveAsCapableImpl implements SaveAsCapable {
        public final void saveAs(FileObject folder, String newName) throws IOException {
            // After dispose the project is gone, so a late save-as request is ignored.
            if (project != null) {
                saveProjectAs(folder, newName);
            }
        }
    }    

    /**
     * Returns null when nothing was started: there is no project, the chooser returned null, or
     * the chosen file's folder has no file object. ProjectCloseCookie.close treats null as a
     * failed save and keeps the project open.
     */
    public ExecutorTask save() throws IOException {
        if (project != null) {
            // A non-temporary project is written back to the primary file; a temporary one has no
            // file yet, so the user must choose a location first.
            if (!project.isTemporary()) {
                return project.save(getPrimaryFile());
            } else {
                File file = NewAction.chooseFile();
                if (file != null) {
                    // The file is normalised so that toFileObject can map its parent directory. A
                    // choice of /work/demo.ic3 saves into the folder for /work under the name
                    // demo.ic3.
                    File normalized = FileUtil.normalizeFile(file);
                    FileObject fileObject = FileUtil.toFileObject(normalized.getParentFile());
                    if (fileObject != null) {
                        return saveProjectAs(fileObject, normalized.getName());
                    } else {
                        NotifyDescriptor d = new NotifyDescriptor.Message("File not found: "+file);
                        DialogDisplayer.getDefault().notify(d);
                    }
                }
            }
        }
        return null;
    }
    
    private ExecutorTask saveProjectAs(FileObject folder, String newName) throws IOException {
        // Creates the target file when it does not exist yet, so project.save has a file object to
        // write to. If save starts no task, the project is not rebound.
        final FileObject target = FileUtil.createData(folder, newName);
        ExecutorTask task = project.save(target);
        if (task == null) {
            return null;
        }
        // Runs after the save task finishes and moves ownership of the project to the data object
        // that represents the new file.
        task.addTaskListener(new TaskListener() {
            public final void taskFinished(Task task) {
                DataObject dataObject = null;
                try {
                    dataObject = DataObject.find(target);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                // If no data object is found, or it is not a project data object, the project
                // stays attached to this object.
                if (dataObject instanceof AnimationProjectDataObject) {
                    final AnimationProjectDataObject projectObject = (AnimationProjectDataObject)dataObject;
                    // Must happen before dispose below, which nulls the project field that this
                    // listener reads.
                    projectObject.setAnimationProject(project);
                    project.setDataObject(dataObject);
                    // The title and recent-file updates are posted to the event thread instead of
                    // running on the thread that finished the task.
                    Mutex.EVENT.writeAccess(
                        new Runnable() {
                            public final void run() {
                                projectObject.getAnimationProject().getModelViewer().updateTitle();
                                RecentManager.getInstance().storeRecent(projectObject.getPrimaryFile());
                            }
                        }
                    );
                    // This object no longer owns the project. Clearing its modified flag and its
                    // cookies keeps a later close or save from acting on it.
                    setModified(false);                        
                    dispose();
                }
            }
        });
        return task;
    }    
}
