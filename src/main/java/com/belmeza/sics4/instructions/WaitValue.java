package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.ExecuteException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * Class for a WAIT 'time' command.
 * When the specified time has elapsed, 'executionEnded()' will return true.
 */
public class WaitValue extends WaitCommand {

    /**
     * Compared with differences of the communication driver's simulation time, so it uses that
     * clock's unit.
     */
    private long timeLimit; // time to wait

    /**
     * -1 marks that no wait is in progress; the next execute call starts timing from the current
     * simulation time.
     */
    private long startTime = -1;
    private long elapsedTime = 0;
    private boolean timeReached = false;

    /**
     * Creates a WAIT 'time' instruction
     *
     * @param LineNumber the number of the line in the src file
     * @param originalString the string that defines this instruction in the src file
     * @param time time to wait
     * @throws ValueException if the time isn't a valid number
     */
    public WaitValue(String LineNumber, String originalString, String time) throws ValueException {
        super(LineNumber, originalString);
        try {
            // Only a plain integer is accepted; for example "1.5" or "abc" throws
            // NumberFormatException and becomes a ValueException.
            this.timeLimit = (new Long(time)).longValue();
           
        }catch(java.lang.NumberFormatException e) {
            throw (new ValueException(lineNumber, originalString, time + " is not a valid time value"));
        }
    }


    @Override
    public boolean executionEnded() {
        return this.timeReached;
    }

    @Override
    public void execute() throws ExecuteException {
        long simulateTime = instrCont.getComunicationDriver().getSimulationTime();

        if (this.startTime == -1) {
            this.startTime = simulateTime;
        }

        this.elapsedTime = simulateTime - this.startTime; // elapsedTime of execution in simulateTime time
        // Strictly greater, so with timeLimit 100 and start 0 the wait ends at simulation time
        // 101, not 100.
        this.timeReached = (this.elapsedTime > this.timeLimit);

        // Resetting the start lets the same instruction time a fresh wait when it is executed
        // again, for example inside a loop.
        if (this.timeReached) {
            this.elapsedTime = 0;
            this.startTime = -1;
        }
    }
}
