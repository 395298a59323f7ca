package com.belmeza.ge.domain;

/**
 * Waits delayMillis, then requests a garbage collection; an interrupt only cuts the wait short.
 */
class CleanupThread extends Thread
{
    private int delayMillis;

    public void run()
    {
        try
        {
            sleep(delayMillis);
        } catch (InterruptedException ignore)
        {
        }

        System.gc();
    }
}
