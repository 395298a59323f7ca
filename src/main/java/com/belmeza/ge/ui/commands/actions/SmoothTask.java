/*
 * Runs the smoothing for a SmoothSurfacesAction as an application task. Execute smooths each
 * element in order and sums the faces done. Done hands control back to the action so it can finish
 * the redo.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.tasks.ApplicationTask;

class SmoothTask extends ApplicationTask {
    private int progress = 0;
    private SmoothSurfacesAction action;


    SmoothTask(SmoothSurfacesAction action, ApplicationContext context) {
        super(context);
        this.action = action;
    }


    @Override
    protected final boolean canStart(){
        if (action.elements == null)
            return false;

        if (action.elements.size() <= 0)
            return false;

        return true;
    }


    public String getStatusMessage(){
        float progress;

        if (action.normalBuilder != null){
            // Adds the builder's count to the faces of the finished elements. For example, (300 +
            // 100) / 800 = 0.5, which shows as 50.00%; the result is capped at 100.
            progress = (this.progress + action.normalBuilder.getCount()) / action.faceCount;
            progress = Math.min(100.0f, progress * 100.0f);
        }else{
            progress = Math.min(100.0f, this.progress * 100.0f / action.faceCount);
        }

        return String.format("Creating smooth normals (%.2f%%)", progress);
    }


    protected void execute() {
        int elementCount = action.elements.size();
        for (int i = 0; i < elementCount; i++) {
            SmoothElement smoothElement = action.elements.get(i);
            smoothElement.smooth(action.normalBuilder);
            progress += smoothElement.faceCount;
        }
    }


    protected void done(){
        action.redoDone(context);
    }
}
