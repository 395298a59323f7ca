package com.belmeza.nc.serial;

import com.belmeza.kinterpolation.laws.IWLaw;
import com.belmeza.matrix.AWTwist;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.AWNCAxis;

/**
 * Axis that can be included in a serial machine kinematic chain
 *
 */
public class WNCSerialAxis extends AWNCAxis {

    /**
     * An axis controller that enables axis free movement according to the given laws
     *
     */
    public class Controller {
        private boolean active;
        private double elapsed = 0;
        private double startValue = 0;
        private double targetValue = 0;
        private IWLaw law;

        /**
         * Starts a movement for the associated axis
         *
         * @param law   The movement law
         */
        public void move(IWLaw law) {
            this.law = law;
            active = true;
            elapsed = 0;
            startValue = ncAxis.getValue();
            // The target is fixed at start so that law.getH() is the total displacement relative
            // to the value read here.
            targetValue = startValue + this.law.getH();
        }

        /**
         * Generates an execution loop time signal from the controller
         *
         * @param dt    The period of time elapsed since the last time this method was called
         * @return    True, if axis controller is on motion, false otherwise
         */
        public boolean timeSignal(double dt) {
            if (active) {
                elapsed += dt;
                // Once elapsed passes the law duration the axis value is left at its last sampled
                // position; no final snap to targetValue is made.
                if (elapsed <= law.getTime()) {
                    ncAxis.setValue(startValue + law.getX(elapsed));
                } else {
                    active = false;
                }
            }
            // Returns false on the tick the law expires, so callers stop polling one period after
            // the last update.
            return active;
        }
    }

    /**
     * Matrix of axis absolute homogeneous transformation in current reference system
     */
    public final WHMatrix absH = new WHMatrix();

    /**
     * Previous axis in the kinematic chain
     */
    public WNCSerialAxis parent;

    /**
     * Next axis in the kinematic chain
     */
    public WNCSerialAxis child;

    /**
     * Twist used to compute the axis transformation from its value
     */
    public AWTwist twist;

    /**
     * The axis controller for animation purposes
     */
    public Controller controller = new Controller();
    
    /**
     * Local exponential matrix
     */
    private final WHMatrix expMatrix = new WHMatrix();

    /**
     * Updates axis homogeneous matrix
     */
    public void updateH()
    {
        // Axes without a twist keep whatever H already holds; H0 and the exponential are combined
        // as exp(twist, x) * H0.
        if (twist != null) {
            // computes exponential matrix in local reference system
            twist.getExpMatrix(expMatrix, x);
            // computes final homogeneous transformation matrix
            H.multiply(expMatrix, H0);
        }
    }
}
