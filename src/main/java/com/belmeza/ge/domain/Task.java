/*
 * Base for background jobs that TaskManager runs one at a time. run calls execute on the task's
 * own thread, then on the AWT event thread it clears the manager's current task, calls done and
 * hands the next queued task to the manager. Waiting tasks form a singly linked chain through
 * nextTask, which is extended under the manager's lock.
 */
package com.belmeza.ge.domain;

import java.awt.EventQueue;

abstract public class Task extends Thread
{
    protected final TaskManager manager;
    private Task nextTask;

    public Task(TaskManager manager)
    {
        this.manager = manager;
    }

    public void run()
    {
        try
        {
            execute();
        } finally
        {
            // The finally block schedules completion even when execute throws, so the queue keeps
            // moving, and done always runs on the event thread.
            EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    manager.clearCurrent();
                    Task.this.done();
                    runNext();
                }
            });
        }
    }

    final void runNext()
    {
        synchronized (manager)
        {
            if (nextTask != null)
            {
                manager.execute(nextTask);
            }
        }
    }

    final void enqueue(Task newTask)
    {
        synchronized (manager)
        {
            // Appends at the tail by recursing along the chain; with A then B queued, a new task C
            // ends up in B.nextTask.
            if (nextTask == null)
            {
                nextTask = newTask;
            } else
            {
                nextTask.enqueue(newTask);
            }
        }
    }

    abstract protected boolean canStart();

    abstract public String getStatusMessage();

    abstract protected void execute();

    abstract protected void done();
}
