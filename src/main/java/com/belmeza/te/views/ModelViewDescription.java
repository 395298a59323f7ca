/*
 * Describes the model tab of a multi-view editor. It supplies a fixed identifier, a display name
 * from the bundle, no icon and default help, and it builds a new model view for the stored project
 * on every createElement call.
 */
package com.belmeza.te.views;

import com.belmeza.te.AnimationProject;

import java.awt.Image;
import java.io.Serializable;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.netbeans.core.spi.multiview.MultiViewElement;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class ModelViewDescription implements Serializable, MultiViewDescription {

    
    private AnimationProject project;

    public ModelViewDescription(AnimationProject project) {
        this.project = project;
    }
        
    public MultiViewElement createElement() {
        return new ModelView(project);
    }

    public String preferredID() {
        return "ModelView"; // NOI18N
    }

    public int getPersistenceType() {
        // This tab is never persisted, so saved window state does not restore it.
        return TopComponent.PERSISTENCE_NEVER;
    }

    public String getDisplayName() {
        return NbBundle.getMessage(this.getClass(), "LBL_Model_Title");
    }

    public Image getIcon() {
        return null;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
}
