/*
 * Runs a command over a fixed duration. init zeroes the clock and calls timeStart; each step adds
 * deltaTime and calls timeStep while time remains. Then step calls timeEnd once and returns false
 * from then on. getK is the progress fraction elapsedTime / duration.
 */
package com.belmeza.s3d;

public abstract class AbstractS3DTimedCommand extends AbstractS3DCommand
{
    protected double duration;
    protected double elapsedTime;
    
    protected boolean ended;
    
    public AbstractS3DTimedCommand(S3DDriver driver, double duration)
    {
        super(driver);
        
        this.duration = duration;
    }
    
    public void init()
    {
        elapsedTime = 0;
        ended = false;
        
        timeStart();
    }
    
    protected double getK()
    {
        return elapsedTime / duration;
    }

    protected abstract void timeStart();
    protected abstract void timeStep(double deltaTime);
    protected abstract void timeEnd();

    public boolean step(double deltaTime)
    {
        if (ended)
        {
            return false;
        }
        
        // Example: with duration 2 and steps of 0.5, the fourth step reaches 2.0, which is not
        // below 2, so it clamps, ends and calls timeEnd instead of timeStep; with duration 0 the
        // first step ends at once.
        elapsedTime += deltaTime;
        
        if (elapsedTime < duration)
        {
            timeStep(deltaTime);
            return true;
        }
        
        elapsedTime = duration;
        ended = true;
        
        timeEnd();
        return false;
    }
}
