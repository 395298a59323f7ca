package com.belmeza.te.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.InstructionNode;
import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

/**
 * <i>icon</i>, line to the <code>context</code> <i>properties</i>.
 * <p><i>"iconBase"</i> - changes according to <i>"playing"</i> <i>property</i>
 * state.</p>
 * <p><i>enabled</i> - if the <i>document</i> and its animation set are not
 * <code>null</code> and (<i>"playing"</i> <i>property</i> state is
 * <code>true</code> OR an instruction node is selected).</p>
 */
public final class PlaySequenceAction extends AKContextAction<InstructionNode>
        implements PropertyChangeListener {

    /**
     * Document whose listener this action holds; swapped on every lookup change so only one
     * document is listened to at a time.
     */
    private AnimationDocument animationDocument = null;

    /**
     * Required by {@link AKContextAction} when this class lookup configured
     * in <code>layer.xml</code>.
     * <p>With lookup uses {@link Utilities#actionsGlobalContext() }.</p>
     */
    public PlaySequenceAction() {
        this(Utilities.actionsGlobalContext());
    }

    /** Constructor. */
    public PlaySequenceAction(Lookup lkp) {
        super(lkp);
        configure(this, "PlaySequenceAction");
    }

    /**
     * Changes state according to <i>"playing"</i> <i>property</i> state.
     * <p><b>State change to:</b> (isPlaying) - (isNotPlaying).</p>
     *
     */
    @Override
    public final void propertyChange(final PropertyChangeEvent e) {
        if ("playing".equals(e.getPropertyName())) {
            // The node is taken from the global context, not from this instance's lookup, so a
            // context-aware copy reflects the global selection here.
            refreshState(Utilities.actionsGlobalContext().lookup(InstructionNode.class));
        }//end if
    }

    public final Class<InstructionNode> contextClass() {
        return InstructionNode.class;
    }

    /**
     * Required by {@link AKContextAction}.
     * <p>Get <i>document</i> from the context lookup, and update listeners
     * to the <i>document</i> <i>properties</i>.</p>
     * <p>Update <i>context menu state</i> according to <i>playing</i>
     * <i>property</i> state to manage own <i>state</i>.</p>
     */
    @Override
    protected final void lookupChanged(final InstructionNode node) {
        final AnimationDocument oldDoc = animationDocument;
        // The new document is read before the old listener is removed; removing first would lose
        // the reference needed to detach it.
        animationDocument = context.lookup(AnimationDocument.class);
        if (oldDoc != null) {
            oldDoc.removePropertyChangeListener(this);
        }//end if
        if (animationDocument != null) {
            animationDocument.addPropertyChangeListener(this);
        }//end if
        // Refreshed after re-registering, so the enabled state and icon match the document just
        // found.
        refreshState(node);
    }

    /** Required by {@link AKContextAction}. */
    public final Action createContextAwareInstance(final Lookup lookup) {
        return new PlaySequenceAction(lookup);
    }

    /**
     * <b>Functionality this action make</b>: Change <i>state</i> to <i>not
     * playing</i> and pause the <code>document</code> if already playing OR
     * <i>state</i> to <i>playing</i> and play the <code>document</code> if not
     * playing already.
     *
     */
    @Override
    public final void performAction(final ActionEvent ev,
            final InstructionNode dynamicInstructionNode) {
        if (dynamicInstructionNode != null) {
            // The document is taken from the node's own lookup, which may differ from the listened
            // document field.
            AnimationDocument doc = dynamicInstructionNode.getLookup().lookup(
                    AnimationDocument.class);
            // Toggle: while playing the same action pauses, otherwise it starts playback at the
            // selected instruction's start time and sequence.
            if (doc.isPlaying()) {
                doc.pause();
            } else {
                AWInstruction instruction = dynamicInstructionNode.getInstruction();
                doc.play(instruction.getStartTime(),
                        instruction.getAnimationSequence());
            }//end if
        } else if (animationDocument != null && animationDocument.isPlaying()) {
            animationDocument.pause();
        }//end if
    }

    /* Checks state of context and <code>document</code> for right action
     * state calculation. Isolated code to reuse.
     *
     * @see #propertyChange(java.beans.PropertyChangeEvent evt)
     */
    private void refreshState(InstructionNode context) {
        // Enabled while playing even with no node selected, so playback can always be paused;
        // starting needs a selected node.
        boolean enabled = animationDocument != null
                && animationDocument.getAnimationSet() != null
                && (animationDocument.isPlaying() || (context != null));
        setEnabled(enabled);
        // The icon is only switched when enabled; a disabled action keeps whichever icon it had
        // last.
        if (enabled) {
            if (animationDocument.isPlaying()) {
                putValue("iconBase", NbBundle.getMessage(
                        PlaySequenceAction.class, "ICN_PauseSequenceAction"));
            } else {
                putValue("iconBase", NbBundle.getMessage(
                        PlaySequenceAction.class, "ICN_PlaySequenceAction"));
            }//end if
        }//end if
    }
}
