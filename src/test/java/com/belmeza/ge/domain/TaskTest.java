/*
 * Queues two tasks on one TaskManager, the first throwing from execute, and waits up to ten
 * seconds for the second to count its latch down. The wait fails if an exception in one task keeps
 * the manager from running the next.
 */
package com.belmeza.ge.domain;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskTest {

    @Test
    public void aTaskThatThrowsLetsTheNextOneRun() throws Exception {
        TaskManager manager = new TaskManager();
        final CountDownLatch nextRan = new CountDownLatch(1);
        manager.execute(new TestTask(manager, null));
        manager.execute(new TestTask(manager, nextRan));
        assertTrue(nextRan.await(10, TimeUnit.SECONDS));
    }

    /** Throws in execute when it has no latch, else counts the latch down. */
    private static class TestTask extends Task {
        private final CountDownLatch latch;

        TestTask(TaskManager manager, CountDownLatch latch) {
            super(manager);
            this.latch = latch;
            // The empty handler swallows the exception the first task throws.
            setUncaughtExceptionHandler((t, e) -> { });
        }

        /**
         * Always ready to start, so only the throw decides the outcome.
         */
        protected boolean canStart() { return true; }
        public String getStatusMessage() { return ""; }
        protected void done() { }

        protected void execute() {
            if (latch == null)
                throw new IllegalStateException("task failed");
            latch.countDown();
        }
    }
}
