/*
 * Builds the application's six-slot status bar on top of AbstractStatusBar: slot 0 shows READY or
 * WORKING, slots 1 to 4 show object, shape, triangle and vertex counts for the whole model
 * alongside the selection, and slot 5 shows JVM heap use. fillStatusTexts is the hook that fills
 * these texts from the runtime, the task manager and the environment manager's stats, while
 * getStatusText supplies the current task's message. Once its control is created, the bar
 * registers itself as a selection listener, so each selection change posts the active box's
 * description as the message.
 */
package com.belmeza.ge.ui;

import com.belmeza.ge.common.AbstractStatusBar;
import com.belmeza.ge.common.CountFormatter;
import com.belmeza.ge.common.ApplicationResources;
import com.belmeza.ge.common.ProgressMonitor;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.SelectionListener;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.Stats;
import com.belmeza.ge.domain.Task;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXStatusBar;

public class ApplicationStatusBar extends AbstractStatusBar implements SelectionListener
{
    /**
     * Set through setWorking; together with the current task it decides between READY and WORKING.
     */
    private boolean                  working;
    final ApplicationContext         context;

    public ApplicationStatusBar(final ApplicationContext context)
    {
        // The 6 is the slot count: fillStatusTexts writes output[0] through output[5], and
        // labels[5] is the memory slot, so changing the count means changing both.
        super(context.services, 6);
        this.context = context;
    }

    @Override
    protected final JXStatusBar createControl()
    {
        JXStatusBar statusBar = super.createControl();
        // Clicking the memory indicator runs the garbage collector
        labels[5].addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent e)
            {
                // The wait cursor and progress start on the event thread before the worker starts;
                // the worker clears both once collection returns.
                final ApplicationWindow window = context.window;
                final ProgressMonitor progressMonitor = window.getStatusBar()
                        .getProgressMonitor();
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                progressMonitor.start("Cleaning memory...", 0);
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The 1.5 second pause lets "Cleaning memory..." show before System.gc
                            // runs; an interrupt only cuts the pause short.
                            sleep(1500);
                        }
                        catch (InterruptedException ex)
                        {
                        }
                        System.gc();
                        window.setCursor(null);
                        progressMonitor.finish();
                    }
                }.start();
            }
        });
        // Registering here rather than in the constructor means selectionChanged only arrives once
        // the control exists.
        context.environmentManager.selectionManager.addSelectionListener(this);
        return statusBar;
    }

    public void setWorking(final boolean working)
    {
        this.working = working;
        setBusy(working);
    }

    @Override
    protected final void fillStatusTexts(final String[] output)
    {
        final Runtime runtime = Runtime.getRuntime();
        final long totalMemory = runtime.totalMemory();
        final long usedMemory = totalMemory - runtime.freeMemory();
        final Task currentTask = context.taskManager.getCurrentTask();
        // READY needs both conditions: not flagged working and no current task; either one alone
        // shows WORKING.
        if ((!working && (currentTask == null)) == true)
            output[0] = "<html><font color='#006600'><b>READY</b></font></html>";
        else
            output[0] = "<html><font color='#FF0000'><b>WORKING</b></font></html>";
        final EnvironmentManager env = context.environmentManager;
        // Holding the environment manager's lock keeps model and selection stats from changing
        // mid-read, so all counts and percentages come from one state.
        synchronized (env)
        {
            final Stats allModelStats = env.stats;
            final Stats selectionStats = env.selectionManager.getStats();
            final int objectCount = allModelStats.getObjectCount();
            final int selectedObjectCount = selectionStats.getObjectCount();
            final int triCount = allModelStats.getTriangleCount();
            final int selTriCount = selectionStats.getTriangleCount();
            final int vCount = allModelStats.getVerticesCount();
            final int selVCount = selectionStats.getVerticesCount();
            final int shapeCount = allModelStats.getShapeCount();
            final int selShapeCount = selectionStats.getShapeCount();
            // A zero total yields 0 instead of dividing by zero; for example, 3 of 12 shapes
            // selected gives 25.00.
            float shapePct = shapeCount != 0 ? (selShapeCount * 100.0f / shapeCount) : 0.0f;
            float triPct = triCount != 0 ? (selTriCount * 100.0f / triCount) : 0.0f;
            float vPct = triCount != 0 ? (selVCount * 100.0f / vCount) : 0.0f;
            // With nothing selected only the total appears, for example "Objects: 7"; otherwise
            // "selected/total", for example "2/7".
            output[1] = selectedObjectCount == 0 ? String.format(
                    "<html>Objects: <b>%d</b></html>", objectCount) : String.format(
                    "<html>Objects: <b>%d/%d</b></html>", selectedObjectCount,
                    objectCount);
            output[2] = selShapeCount == 0 ? String.format(
                    "<html>Shapes: <b>%d</b></html>", shapeCount) : String.format(
                    "<html>Shapes: <b>%d/%d</b> (%.2f%%)</html>", selShapeCount,
                    shapeCount, shapePct);
            output[3] = selTriCount == 0 ? String.format(
                    "<html>Triangles: <b>%s</b></html>",
                    CountFormatter.toString(triCount)) : String.format(
                    "<html>Triangles: <b>%s/%s</b> (%.2f%%)</html>",
                    CountFormatter.toString(selTriCount),
                    CountFormatter.toString(triCount), triPct);
            output[4] = selTriCount == 0 ? String.format(
                    "<html>Vertices: <b>%s</b></html>",
                    CountFormatter.toString(vCount)) : String.format(
                    "<html>Vertices: <b>%s/%s</b> (%.2f%%)</html>",
                    CountFormatter.toString(selVCount),
                    CountFormatter.toString(vCount), vPct);
            // Used memory is the current heap size minus its free part, both formatted by
            // ApplicationResources.toString.
            output[5] = String.format("<html>VM: <b>%s/%s</b></html>",
                            ApplicationResources.toString(usedMemory),
                            ApplicationResources.toString(totalMemory));
        }
    }

    @Override
    protected final String getStatusText()
    {
        final Task currentTask;
        // With no running task this returns null.
        if ((currentTask = context.taskManager.getCurrentTask()) != null)
            return currentTask.getStatusMessage();
        return null;
    }

    @Override
    public void selectionChanged()
    {
        EnvironmentManager environmentManager;
        SelectionManager selectionManager = (environmentManager =
                context.environmentManager).selectionManager;
        CollisionStructureNode activeBox;
        // An empty message clears the text when no active box is set.
        if ((activeBox = selectionManager.getActiveBox()) != null)
            setMessage(activeBox.toString());
        else
            setMessage("");
    }
}
