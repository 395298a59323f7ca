package com.belmeza.nc.serial.ccd;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.IWControlledAxis;
import com.belmeza.nc.IWNCMachine;
import com.belmeza.nc.WNCFrame;
import com.belmeza.nc.serial.WNCSerialMachine;

/**
 * Utility to calibrate CCD solver for a given machine
 * 
 */
public class WCCDCalibrationUtility {
    
    public enum Result {
        SUCCESS,
        TOLERANCE_FAIL
    }
    
    /**
     * Number of tests points to compute best Alfa
     */
    private int testsSize = 10;
            
    /**
     * Minimum value of the alfa test
     */
    private double minAlfa = 1.0e-10;
    
    /**
     * Maximum value of the alfa test
     */
    private double maxAlfa = 1.0e10;

    /**
     * Creates a calibration utility with default values
     */
    public WCCDCalibrationUtility() {
    }

    /**
     * Sets the number of test points (at least 2)
     * @param n     The number of test points
     */
    public void setTestsSize(int n) {
        testsSize = n < 2 ? 2 : n;
        
    }

    /**
     * Returns the number of test points
     * @return      The number of test points
     */
    public int getTestsSize() {
        return testsSize;
    }
    
    /**
     * Searches the best alfa value for a given solver
     * 
     * First, find the alfa that solves with the fewest iterations by testing
     * exponentially increasing values in [minAlfa..maxAlfa].
     * 
     * Then, solve more accuratelly trying near this value to find the 
     * best alfas that solve each test point faster
     * 
     * Compute the mean value discarding the lower and greater values
     * 
     * @param solver                    The solver to calibrate
     * @param H                         The external matrix used during calibration
     * @param translationTolerance      Acceptable position error
     * @param rotationTolerance         Acceptable rotation error
     * @return                          The calibration result
     */
    public Result calibrate(WCCDSolver solver, WHMatrix H, double translationTolerance, double rotationTolerance) {
        WNCSerialMachine machine = solver.machine;
        double []alfas;
        double saveAlfa;
        int saveIterations;
        boolean calibrationFailed;
        WNCFrame []frames;
        
        // save current tcp configuration
        WHMatrix p = new WHMatrix();
        // The current external matrix is saved so it can be restored on every exit path.
        machine.externalMatrix.getValues(p);
        machine.setExternalAxes(H);
        
        // generate local testset
        double[][] testSetPosition = generateJointSamples(testsSize, machine);
        // Frames are computed with the calibration matrix H in place, so targets match what the
        // solver will see.
        frames = computeFrames(testSetPosition, machine);
        
        // search solvable range
        calibrationFailed = true;
        saveAlfa = solver.alfa;
        saveIterations = solver.MAX_ITERATIONS;
        // Doubling from 1e-10 to 1e10 gives about 67 trials; the later equal-or-better test keeps
        // the largest alfa among ties.
        for (double testAlfa = minAlfa; testAlfa <= maxAlfa; testAlfa *= 2.0) {
            solver.alfa = testAlfa;
            // Each trial starts from sample 0 and aims at frame 1, a neighbouring but distinct
            // pose.
            machine.setAxesValues(testSetPosition[0]);
            machine.dk(false);
            // The translation and rotation tolerances are passed for position and rotation errors.
            if (solver.ik(frames[1], translationTolerance, rotationTolerance) == IWNCMachine.IK_SUCCESS) {
                // Starting from MAX_ITERATIONS means a solve that hits the limit still counts as a
                // success here.
                if (solver.iterations <= saveIterations) {
                    saveAlfa = testAlfa;
                    saveIterations = solver.iterations;
                    calibrationFailed = false;
                }
            }
        }
        
        // No alfa converged, so solver.alfa is restored to its original value.
        if (calibrationFailed) {
            solver.alfa = saveAlfa;
            machine.setExternalAxes(p);
            return Result.TOLERANCE_FAIL;
        }
                
        // search best range
        
        alfas = new double[testsSize - 1];
        // Searches two decades around the best coarse alfa, e.g. 0.5 gives 0.05 to 5.
        double alfaMin = saveAlfa * 0.1;
        double alfaMax = saveAlfa * 10;
        for (int i = 0; i < testsSize - 1; i++) {
            int iterations = solver.MAX_ITERATIONS;
            double resultAlfa = -1;

            // try optimal iterations   
            for (double decade = alfaMin; decade < alfaMax; decade *= 10.0) {
                // Steps 1..9 per decade, e.g. 0.05, 0.10 ... 0.45, then 0.5 ... 4.5.
                for (int j = 1; j < 10; j++) {
                    double alfa = decade * j;
                    solver.alfa = alfa;
                    machine.setAxesValues(testSetPosition[i]);
                    machine.dk(false);
                    if (solver.ik(frames[i + 1], translationTolerance, rotationTolerance) == IWNCMachine.IK_SUCCESS) {
                        if (solver.iterations <= iterations) {
                            resultAlfa = alfa;
                            iterations = solver.iterations;
                        }
                    }
                }

            }
            // -1 marks a pair never solved; the trimmed mean skips it.
            alfas[i] = resultAlfa;
        }
    
        solver.alfa = computeTrimmedMean(alfas);
        System.out.println("SOLVER ALFA: " + solver.alfa);
        
        // restore old tcp
        machine.setExternalAxes(p);
        
        return Result.SUCCESS;
    }
    
    /**
     * Computes the mean of the found alfas (ignoring -1 entries), discarding
     * the minimum and maximum when more than two values are available
     * 
     * @param alfas     The found alfas, -1 where none was found
     * @return          The trimmed mean, or 1 if no alfa was found
     */
    private double computeTrimmedMean(double []alfas) {
        double sum = 0, acum = 0, max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        
        // find min, max and accumulate
        for (int i = 0; i < alfas.length; i++) {
            // Exact comparison with -1 is fine since only the literal -1 is stored as the marker.
            if (alfas[i] != -1.0) {
                sum += alfas[i];
                if (alfas[i] > max) 
                    max = alfas[i];
                if (alfas[i] < min) 
                    min = alfas[i];
                acum++;

            }
        }
        
        System.out.printf("MAX=%f, min %f\n", max, min);
        // Trimming only with three or more values, e.g. {1,2,9} gives 2 while {1,9} gives 5.
        if (acum > 2) {
            sum = sum - max - min;
            acum -= 2;
        }
        // A neutral alfa of 1 is returned when no pair was solved.
        return acum == 0 ? 1 : sum / acum;
    }
    
    /**
     * Generates joint values evenly distributed over the range of each bounded axis
     * 
     * @param testSize      Number of samples
     * @param machine       The machine
     * @return              The joint samples, one row per sample
     */
    private double[][] generateJointSamples(int testSize, WNCSerialMachine machine) {
        double[][] coordSamples = new double[testSize][machine.n];

        // generate test points
        for (int i = 0; i < testSize; i++) {
            for (int k = 0; k < machine.n; k++) {
                double min, max;
                IWControlledAxis axis = machine.axes.get(k).ncAxis;
                // Unbounded axes or those with no NC axis stay at 0 in every sample.
                if (axis != null && axis.isMaxBounded() && axis.isMinBounded()) {
                    min = axis.getMin();
                    max = axis.getMax();
                    // Evenly spaced from min to max inclusive, e.g. 10 samples over [0,9] give
                    // 0,1,...,9; testSize is at least 2, so the divisor is non-zero.
                    coordSamples[i][k] = min + i * (max - min) / (testSize - 1);                
                }
            }
        }


        return coordSamples;
    }
    
    /**
     * Computes the end frames reached by the given joint samples
     * 
     * @param axesSamples   The joint samples
     * @param machine       The machine
     * @return              The end frame of each sample
     */
    private WNCFrame[] computeFrames(double [][]axesSamples, WNCSerialMachine machine) {
        WHMatrix H = new WHMatrix();
        WNCFrame []frames = new WNCFrame[axesSamples.length];
        
        // compute the correspondant frames 
        for (int i = 0; i < frames.length; i++) {
            machine.setAxesValues(axesSamples[i]);
            machine.dk(true);
            // Copied through a matrix so each frame is independent of the shared endFrame.
            machine.endFrame.toMatrix(H);
            frames[i] = new WNCFrame();
            frames[i].fromMatrix(H);
        }
        return frames;
    }
}
