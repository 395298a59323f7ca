package com.belmeza.te.dataloader;

import com.belmeza.te.AnimationProject;

import java.awt.EventQueue;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.CloseCookie;
import org.openide.execution.ExecutorTask;
import org.openide.util.Exceptions;
import org.openide.util.Mutex;
import org.openide.util.NbBundle;
import org.openide.util.Task;
import org.openide.util.TaskListener;

/**
 * Close handler for a project. Returning false keeps the project open.
 */
public class ProjectCloseCookie implements CloseCookie {
    private AnimationProjectDataObject dataObject;
    private AnimationProject project;

    public ProjectCloseCookie(AnimationProjectDataObject dataObject, AnimationProject project) {
        this.dataObject = dataObject;
        this.project = project;
    }
    
    public boolean close() {
        // Closing is refused while the animation is playing.
        if (project.getAnimationDocument().isPlaying()) {
            // Do not save, do not cancel: Ignore close command while project is running
            return false;
        }
    
        // Ask, if project should be saved if it is modified
        if (project.isModified()) {
            NotifyDescriptor confirm = new NotifyDescriptor.Confirmation(
                NbBundle.getMessage(ProjectCloseCookie.class, "CloseMessage"), 
                NotifyDescriptor.YES_NO_CANCEL_OPTION
            );        
        
            // Remember user's choice
            Object option = DialogDisplayer.getDefault().notify(confirm);
            if (option == NotifyDescriptor.YES_OPTION) {
                try {
                    // close window and data object after saving
                    ExecutorTask saveTask = dataObject.save();
                    // A null task means the save did not start, for example because the user
                    // cancelled the file chooser, so the project stays open.
                    if (saveTask == null) {
                        return false;
                    }
                    // Disposal waits until the save has finished, so the working data is not
                    // released while it is still being written.
                    saveTask.addTaskListener(
                        new TaskListener() {
                            public final void taskFinished(Task p1) {
                                // The save reports failure only through the modified flags, which its
                                // completion step clears on the event thread on success; this check is
                                // queued there after it, so a failed save keeps the project open.
                                EventQueue.invokeLater(
                                    new Runnable() {
                                        public final void run() {
                                            if (!project.isModified()) {
                                                disposeAll();
                                            }
                                        }
                                    }
                                );
                            }
                        }
                    );
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    return false;
                }
            } else if (option == NotifyDescriptor.NO_OPTION) {
                // close without saving
                disposeAll();
            } else {
                // Ignore
                return false;
            }
        } else {
            disposeAll();
        }
        return true;
    }
    
    /**
     * Project and data object are always disposed together, in this order, on the event thread.
     */
    private void disposeAll() {
        // Execute in EDT
        Mutex.EVENT.readAccess(
            new Runnable() {
                public final void run() {
                    project.dispose();
                    dataObject.dispose();
                }
            }
        );
    }
}
