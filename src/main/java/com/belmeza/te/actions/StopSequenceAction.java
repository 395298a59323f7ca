package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.te.AnimationDocument;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * <i>enabled</i>, line to the <code>context</code> <i>properties</i>.
 * <p><i>enabled</i> - if the <code>context</code> is not
 * <code>null</code> and <i>"playing"</i> <i>property</i> state is
 * <code>true</code>.</p>
 */
public final class StopSequenceAction extends AKContextAction<AnimationDocument>
        implements PropertyChangeListener {

    //------------------------------------------------------------------------//
    //                                                    [Fields]            //
    //------------------------------------------------------------------------//
    /**
     * Current document, whose <i>"playing"</i> <i>property</i> is listened to.
     */
    private AnimationDocument currDocument = null;

    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public StopSequenceAction() {
        this(Utilities.actionsGlobalContext());
    }

    /** Constructor. */
    public StopSequenceAction(Lookup lkp) {
        super(lkp);
        configure(this, "StopSequenceAction");
        // Starts disabled until a document is found that is playing.
        setEnabled(false);
    }

    /**
     * Changes state according to <i>"playing"</i> <i>property</i> state.
     * <p><b>State change to:</b> (isPlaying) - (isNotPlaying).</p>
     *
     */
    @Override
    public final void propertyChange(final PropertyChangeEvent e) {
        if ("playing".equals(e.getPropertyName())) {
            // The event source is the document that fired, which is the one registered in
            // lookupChanged.
            refreshState((AnimationDocument) e.getSource());
        }//end if
    }

    /**
     * Required by {@link AKContextAction}.
     * <p>Hold the <i>document</i> of the context, and update listeners
     * to its <i>properties</i>.</p>
     * <p>Update <i>context menu state</i> according to <i>playing</i>
     * <i>property</i> state to manage own <i>state</i>.</p>
     */
    @Override
    protected final void lookupChanged(final AnimationDocument newDoc) {
        // A new document replaces the held one, and the listener is moved from the previous
        // document to it.
        if (newDoc != null) {
            if (currDocument != null) {
                currDocument.removePropertyChangeListener(this);
            }//end if
            currDocument = newDoc;
            currDocument.addPropertyChangeListener(this);
        } else {
            // With no document in context, the listener is detached and the field cleared so the
            // action disables.
            if (currDocument != null) {
                currDocument.removePropertyChangeListener(this);
                currDocument = null;
            }//end if
        }//end if
        // Called on every lookup change so the state follows the document now held, or disables
        // when there is none.
        refreshState(currDocument);
    }

    public final Class<AnimationDocument> contextClass() {
        return AnimationDocument.class;
    }

    /** Required by {@link AKContextAction}. */
    public final Action createContextAwareInstance(final Lookup lookup) {
        return new StopSequenceAction(lookup);
    }

    /**
     * Stops animation sequence flow command. Play action can be executed then.
     */
    @Override
    public final void performAction(final ActionEvent ev,
            final AnimationDocument animationDocument) {
        if (animationDocument != null) {
            animationDocument.stop();
        }//end if
    }

    /* Checks state of context and <code>document</code> for right action
     * state calculation. Isolated code to reuse.
     *
     * @see #propertyChange(java.beans.PropertyChangeEvent evt)
     */
    private void refreshState(AnimationDocument document) {
        // Enabled only while the document has an animation set and is playing; stopping an idle
        // sequence is not offered.
        setEnabled(document != null
                && document.getAnimationSet() != null
                && document.isPlaying());
    }
}
