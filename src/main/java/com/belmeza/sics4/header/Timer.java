package com.belmeza.sics4.header;

/**
 * A  class to track and hold the times which occur during the instruction execution.
 * The class procides the tracking and control for time in SICS
 *
 *
 */
public class Timer {
    /**
     * The fields are static, so every Timer instance shares one clock, and constructing a new
     * Timer resets it for all of them.
     */
    private static long startTime;
    private static long accumulatedTime;
    private static boolean running;

    /**
     * Constructor method that resets the timer: no accumulated time and not running
     */
    public Timer(){

        startTime=0;
        accumulatedTime=0;
        running =false;
    }


    // methods

    /**
     * sets the initial system time in order to calculate the simulation time
     */
    public void setInitialTime(){
        running = true;
        startTime = System.currentTimeMillis();
    }

    /**
     * stops the time and adds the past interval to the accumulated one
     */
    public void stopTime(){
        running = false;
        // Calling stop when not running still adds the time since the last start, so a second stop
        // counts that interval twice.
        accumulatedTime += (System.currentTimeMillis() - startTime);
    }

    /**
     * resets the accomulated time to zero. If the timer is running, it restarts counting from now
     */
    public void resetTime(){
        accumulatedTime = 0;
        if(running){
            // Restarting from now is needed here, otherwise the time before the reset would still
            // be counted.
            setInitialTime();
        }
    }

    /**
     * Returns the simulation time, counting from the time the startTime method has been called. This method calculates
     * up to the call
     */
    public long getSimulationTime(){
        if(running)
        {
            // For example, 500 ms accumulated plus 200 ms since the last start returns 700.
            return accumulatedTime + (System.currentTimeMillis() - startTime);
        }else{
            return accumulatedTime;
        }

    }

    public boolean getTimeOn()
    {
        return running;
    }

}
