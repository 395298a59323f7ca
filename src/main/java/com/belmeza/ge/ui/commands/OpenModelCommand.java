/*
 * Two shared instances, one to open a model and one to import one, both calling
 * documentManager.doOpen with their flag. The open command is enabled whenever running; the import
 * command also needs a loaded root node.
 */
package com.belmeza.ge.ui.commands;

import com.belmeza.ge.common.AppState;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;

public class OpenModelCommand extends AbstractCommand {
    private final boolean isOpen;

    /**
     * Because the constructor is private, these two are the only instances: index 0 opens and
     * index 1 imports.
     */
    public static final OpenModelCommand[] commands = {
        new OpenModelCommand(true),
        new OpenModelCommand(false),
    };

    private OpenModelCommand(boolean isOpen) {
        super(isOpen ? "openModelCommand" : "importModelCommand");
        AppState.state = 3;
        this.isOpen = isOpen;
    }

    @Override
    public void doExecuteCommand() {
        context.documentManager.doOpen(null, isOpen);
    }

    @Override
    public void onStatusChanged(boolean running) {
        EnvironmentManager environmentManager = context.environmentManager;
        GeometryNode rootNode = environmentManager.getRootElement();
        setEnabled(running && (isOpen || (!isOpen && rootNode != null)));
    }
}
