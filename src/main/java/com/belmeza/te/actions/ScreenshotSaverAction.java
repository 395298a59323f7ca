package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.ScreenshotSupport;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;

import org.openide.awt.StatusDisplayer;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public final class ScreenshotSaverAction extends AKContextAction<AnimationDocument> {

    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public ScreenshotSaverAction() {
        this(Utilities.actionsGlobalContext());
    }

    /** Constructor. */
    public ScreenshotSaverAction(Lookup lkp) {
        super(lkp);
        configure(this, "ScreenshotSaverAction");
    }

    public final Class<AnimationDocument> contextClass() {
        return AnimationDocument.class;
    }

    /** Required by {@link AKContextAction}. */
    public final Action createContextAwareInstance(final Lookup lookup) {
        return new ScreenshotSaverAction(lookup);
    }

    /**
     * Use {@link FileChooserBuilder} to get <i>file</i> where to save
     * the screenshot of the document viewer.
     * Uses {@link ScreenshotSupport#screenshot(java.io.File, java.lang.Runnable)}.
     *
     */
    @Override
    public final void performAction(final ActionEvent ev,
            final AnimationDocument animationDocument) {
        // Keying the builder on this class lets the chooser reuse the directory last picked from
        // this action.
        FileChooserBuilder fcb = new FileChooserBuilder(ScreenshotSaverAction.class);
        fcb.setTitle(NbBundle.getMessage(getClass(), "LBL_ScreenshootFile_Title"));
        File sceenshotFile = fcb.showSaveDialog();
        // A null file means the dialog was cancelled; nothing is captured and the document stays
        // unmodified.
        if (sceenshotFile != null) {
            ScreenshotSupport support = new ScreenshotSupport(
                    animationDocument.getViewer());
            support.screenshot(sceenshotFile, new Runnable() {

                @Override
                public final void run() {
                    StatusDisplayer.getDefault().setStatusText("Screenshoot done");
                }//end run
            });
            // Set once the capture is requested, independent of whether the completion callback
            // has run yet.
            animationDocument.setModified(true);
        }//end if
    }
}
