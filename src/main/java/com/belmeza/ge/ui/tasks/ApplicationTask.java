package com.belmeza.ge.ui.tasks;

import com.belmeza.ge.domain.Task;
import com.belmeza.ge.ui.ApplicationContext;

/**
 * ApplicationTask serves as the base class for the operations which
 * take place within the main application.
 *
 **/

public abstract class ApplicationTask extends Task {

    protected final ApplicationContext context;

    public ApplicationTask(ApplicationContext ac) {
        // Every task is registered with the context's task manager.
        super(ac.taskManager);
        context = ac;
    }
}
