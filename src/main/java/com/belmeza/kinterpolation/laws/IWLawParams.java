package com.belmeza.kinterpolation.laws;

/**
 * <p>
 * Interface for creating {@link IWLaw} instances with given parameters.
 * 
 */
public interface IWLawParams {
    
    /**
     * Computes an {@link IWLaw} over a defined distance.
     * 
     * @param distance Curve length.
     * @return Movement involving a defined geometric distance.
     */
    IWLaw calculateLaw(double distance);
}
