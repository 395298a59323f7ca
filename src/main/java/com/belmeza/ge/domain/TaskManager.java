/*
 * Runs at most one Task at a time. execute starts a task only if nothing is running and canStart
 * allows it; a refused task is skipped and its queued successor is tried. While a task runs, new
 * tasks join its chain.
 */
package com.belmeza.ge.domain;

public class TaskManager
{
    private Task currentTask;

    public synchronized void execute(Task task)
    {
        if (currentTask == null)
        {
            if (task.canStart())
            {
                currentTask = task;
                task.start();
            } else
            {
                task.runNext();
            }
        } else
        {
            currentTask.enqueue(task);
        }
    }

    final synchronized void clearCurrent()
    {
        // Task calls this on the event thread when a task finishes, before the next queued task is
        // submitted.
        currentTask = null;
    }

    public synchronized Task getCurrentTask()
    {
        return currentTask;
    }

    public void dispose()
    {
        Task task = currentTask;
    }
}
