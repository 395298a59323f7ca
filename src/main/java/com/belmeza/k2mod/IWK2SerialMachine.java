package com.belmeza.k2mod;

import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.WHMatrix;

/**
 * <p>Description: Interface to a machine to control.</p>
 */
public interface IWK2SerialMachine
{
    /**
     * Moves the TCP to the specified frame.
     * @param point target path point
     * @return <code>true</code> if succeeded, <code>false</code> otherwise
     */
    boolean ik(WPathPoint point);    
    
    /**
     * Checks whether the TCP can reach the specified path point.
     * @param pathPoint target path point
     * @return <code>true</code> if reachable, <code>false</code> otherwise
     */
    boolean isReachable(WPathPoint pathPoint);

    /**
     * Moves the TCP to the specified frame with linear movements.
     * @param point target path point
     * @param maxNormSpeed normalized maximum tcp speed
     * @return <code>true</code> if succeeded, <code>false</code> otherwise
     */
    boolean move(WPathPoint point, double maxNormSpeed);
    
    /**
     * Moves the TCP slew to the specified frame, doesn't take
     * into account the speed limit.
     * @param point target path point
     * @return <code>true</code> if succeeded, <code>false</code> otherwise
     */
    boolean moveSlew(WPathPoint point);
    
    /**
     * Moves the specified path (linear interpolation)
     * @param path target path
     * @return <code>true</code> if succeeded, <code>false</code> otherwise
     */
    boolean move(WPath path);
    
    /**
     * Gets the current tcp position
     * @param p matrix to fill
     */
    void getCurrentTcpPosition(WHMatrix p);
    
    /**
     * Sets the current TCP
     * @param tcpId TCP identifier
     */
    void useTcp(int tcpId);
    
    /**
     * Gets the i-th tcp
     * @param tcpId TCP identifier
     * @return same as above
     */
    IWTcp getTcp(int tcpId);

    /**
     * time elapses by cycleTime
     * @param cycleTime time
     */
    boolean timeTick(double cycleTime);

    /**
     * Tolerances used for positioning, set from the machine configuration.
     */
    public double getTranslationTolerance();
    public double getRotationTolerance();

    /**
     * Disposes the machine
     */
    void dispose();
}
