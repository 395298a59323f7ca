package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.icecube.player.plugin.IceCubePlayer;
import com.belmeza.te.AnimationDocument;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Previews the animation set of the document in the player.
 */
public final class PreviewAction extends AKContextAction<AnimationDocument> {

    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public PreviewAction() {
        this(Utilities.actionsGlobalContext());
    }

    /** Constructor. */
    public PreviewAction(Lookup lkp) {
        super(lkp);
        configure(this, "PreviewAction");
    }

    public final Class<AnimationDocument> contextClass() {
        return AnimationDocument.class;
    }

    /** Required by {@link AKContextAction}. */
    public final Action createContextAwareInstance(final Lookup lookup) {
        return new PreviewAction(lookup);
    }

    /**
     * Make preview action. Runs the player preview on the working directory
     * of the animation set.
     *
     */
    @Override
    public final void performAction(final ActionEvent ev,
            final AnimationDocument animationDocument) {
        // A new player is created on every invocation; nothing is kept between previews.
        IceCubePlayer player = new IceCubePlayer();
        // The player receives the working directory of the animation set, not the document itself.
        player.preview(animationDocument.getAnimationSet().getWorkingDir());
    }
}
