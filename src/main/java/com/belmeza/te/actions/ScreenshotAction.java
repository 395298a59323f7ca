package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.ScreenshotSupport;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;

import org.openide.awt.StatusDisplayer;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

public final class ScreenshotAction extends AKContextAction<AnimationDocument> {

    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public ScreenshotAction() {
        this(Utilities.actionsGlobalContext());
    }

    /** Constructor. */
    public ScreenshotAction(Lookup lkp) {
        super(lkp);
        configure(this, "ScreenshotAction");
    }

    public final Class<AnimationDocument> contextClass() {
        return AnimationDocument.class;
    }

    /** Required by {@link AKContextAction}. */
    public final Action createContextAwareInstance(final Lookup lookup) {
        return new ScreenshotAction(lookup);
    }

    /**
     * Saves a screenshot to <code>sequence.png</code> in the working dir.
     * Uses {@link ScreenshotSupport#screenshot(java.io.File, java.lang.Runnable)}.
     */
    @Override
    public final void performAction(final ActionEvent ev,
            final AnimationDocument animationDocument) {
        // The screenshot is taken from the document viewer, so it shows the current rendered
        // state.
        ScreenshotSupport support = new ScreenshotSupport(
                animationDocument.getViewer());
        // The fixed name means each run overwrites the previous sequence.png in the working
        // directory.
        File sceenshotFile = new File(animationDocument.getAnimationSet().getWorkingDir(),
                "sequence.png");
        // The callback only reports completion on the status line; it runs when the screenshot
        // support invokes it.
        support.screenshot(sceenshotFile, new Runnable() {

            @Override
            public final void run() {
                StatusDisplayer.getDefault().setStatusText("Screenshoot done");
            }//end run
        });
        // Marked modified right after starting the screenshot, without waiting for the callback,
        // so the document counts as changed even before the file is written.
        animationDocument.setModified(true);
    }
}
