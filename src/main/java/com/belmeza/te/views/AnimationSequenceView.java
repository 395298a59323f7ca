/*
 * Shows an animation document's instruction sequence as a node tree inside a multi-view editor,
 * with a toolbar that opens the widgets view, opens the translation editor, or runs a visual
 * configuration action. It builds on the shared node-view base and reports the instructions mode.
 * While active, it listens to the animation document so the tree is disabled during playback.
 * Opening runs the base activation path, which here subscribes the listener and refreshes
 * selection. Closing deactivates, which unsubscribes, and then clears the selection support.
 */
package com.belmeza.te.views;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.SelectionSupport;
import com.belmeza.te.actions.VisualConfigAction;
import com.belmeza.te.nodes.AnimationSetNode;
import com.belmeza.te.texteditor.TranslationEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AnimationSequenceView extends DefaultNodeView implements PropertyChangeListener {
	
    private SelectionSupport selectionSupport;	

    public AnimationSequenceView(AnimationProject project) {
    	// The document's lookup is passed up so the base class can merge it with the explorer
    	// manager's lookup.
    	super(project, project.getAnimationDocument().getLookup());
    	AnimationDocument animDoc = project.getAnimationDocument();
        manager.setRootContext(new AnimationSetNode(animDoc));
        // Selection support is created after the root context is set, so the manager it wraps
        // already holds the sequence nodes.
        selectionSupport = new SelectionSupport(manager, animDoc);
        ResourceBundle bundle = NbBundle.getBundle(this.getClass());
        // The title is pushed to the multi-view callback only when the component is shown, so
        // setting it here after super() is early enough.
        title = bundle.getString("LBL_InstructionsView_Title");


        // Add toolbar actions
        ImageIcon wrenchIcon = ImageUtilities.loadImageIcon(bundle.getString("ICN_Wrech"), false);
        JButton config = new JButton(wrenchIcon);
        config.setToolTipText(bundle.getString("HNT_Config"));
        config.addActionListener(new VisualConfigAction(animDoc));

        ImageIcon widgetsButton = ImageUtilities.loadImageIcon(bundle.getString("ICN_Widgets"), false);
        JButton widgets = new JButton(widgetsButton);
        widgets.setToolTipText(bundle.getString("HNT_Widgets"));
        widgets.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                WidgetsView wv = project.getWidgetsView();
                wv.open();
                wv.requestActive();
            }
        });

        ImageIcon languagesButton = ImageUtilities.loadImageIcon(bundle.getString("ICN_Languages"), false);
        JButton languages = new JButton(languagesButton);
        languages.setToolTipText(bundle.getString("HNT_Languages"));
        languages.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent evt) {
                TranslationEditor tc = project.getTranslationEditor();
                tc.open();
                // The translation editor is opened and made visible, while the widgets button also
                // requests activation of its window.
                tc.requestVisible();
            }
        });

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(widgets);
        toolBar.add(languages);
        // Buttons appear in the order widgets, languages, configuration, and the base class docks
        // the toolbar on the east side of its container.
        toolBar.add(config);
        setToolBar(toolBar);		

    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("insp_Intruction");
    }
    
    @Override
    protected AnimationProject.Mode getMode() {
    	return AnimationProject.Mode.INSTRUCTIONS;
    }
    
	@Override
	public void componentOpened() {
	    super.componentOpened();
		
	}
	@Override
	public void componentClosed() {
	    super.componentClosed();
	    // This runs after super, which calls componentDeactivated through the base class, so the
	    // document listener is already removed when the selection is cleared.
	    selectionSupport.clear();
	}	

	@Override
	public void componentActivated() {
	    super.componentActivated();	    
		// The listener is subscribed here and removed in componentDeactivated, so playback changes
		// are tracked only while this view is active.
		project.getAnimationDocument().addPropertyChangeListener(this);
		selectionSupport.updateSelection();
	}
	@Override
	public void componentDeactivated() {
	    super.componentDeactivated();
		project.getAnimationDocument().removePropertyChangeListener(this);
	}	
	
	public void propertyChange(PropertyChangeEvent evt) {
		if ("playing".equals(evt.getPropertyName())) {
			
			// Disable the tree while the animation is playing
			AnimationDocument doc = (AnimationDocument) evt.getSource();	        
	        // The state is read from the document, not from the event's new value. For example,
	        // playing true disables the tree and false enables it again.
	        treeView.setEnabled(!doc.isPlaying());
		}
	}
    
}
