package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Interface for a time scaling law.
 * <p>
 * Associates each fraction of the distance in geometric space traveled
 * with a given time of the movement, using equations defined by a concrete implementation of laws.
 * <p>
 *
 * For each {@link IWLaw} two conditions should be met:
 * <ul><li>for <tt>t = 0</tt> law value <tt>x(0)</tt> must be <tt>0</tt>;</li>
 * <li>for <tt>t = {@link #getTime()}</tt> law value <tt>x({@link #getTime()})</tt> must evaluate to <tt>{@link #getH()}</tt>.</li>
 * </ul>
 * 
 * @see AWTrapezoidalLaw
 */
public interface IWLaw {
    
    /**
     * Gets time boundary of the law.
     * <p>
     * @return Time boundary of the law.
     */
    double getTime();
    
    /**
     * Gets distance boundary of the law.
     * <p>
     * @return Distance boundary of the law.
     */
    double getH();
    
    /**
     * Gets distance traveled for a given moment of time.
     * @param t Time.
     * @return Distance traveled by time.
     */
    double getX(double t);
}
