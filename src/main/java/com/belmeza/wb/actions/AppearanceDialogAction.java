/*
 * Opens the shared appearance manager window through a context action bound to the WorldDocument
 * type. Both entry points show the same window and ignore the document, and isEnabled always
 * returns true, so the action works even without a document.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.materials.AppearanceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public class AppearanceDialogAction extends AKContextAction<WorldDocument> {
	
    public AppearanceDialogAction() {
		this(Utilities.actionsGlobalContext());
    }
	
	public AppearanceDialogAction(Lookup lookup) {
		super(lookup);
        configure(this, "AppearanceDialog");
	}
    
    public Class<WorldDocument> contextClass() {
        return WorldDocument.class;
    }

	protected void performAction(ActionEvent e, WorldDocument document) {
        AppearanceManager.getDefault().show();
    }
    
    /**
     * This override takes over from the context dispatch, so the window opens whatever the context
     * holds.
     */
    public void actionPerformed(ActionEvent e) {
        AppearanceManager.getDefault().show();
    }

    public Action createContextAwareInstance(Lookup lookup) {
        return new AppearanceDialogAction(lookup);
    }

    public boolean isEnabled() {
        return true;
    }
}
