package com.belmeza.kinterpolation.path;

import com.belmeza.kinterpolation.geom.WGLinearInterpolator;
import com.belmeza.kinterpolation.laws.IWLaw;
import com.belmeza.kinterpolation.laws.IWLawParams;

/**
 * <p>
 * Implementation of {@link AWPathInterval} for drives with linear movements.
 * 
 * @see WGLinearInterpolator
 * 
 */
public class WLinearPathInterval extends AWPathInterval {

    private IWLaw law;
    private WGLinearInterpolator interpolator;
    private final WPathPoint pointBuffer = new WPathPoint();
    
    public WPathPoint p1;
    public WPathPoint p2;
    
    /**
     * Creates new  interval.
     * @param p1 Start point of the interval.
     * @param p2 End point of the interval.
     * @param lawParams {@link IWLawParams} to implement a {@link IWLaw} with proper profile.
     */
    public WLinearPathInterval(WPathPoint p1, WPathPoint p2, IWLawParams lawParams) {
        super();
        
        this.p1 = p1;
        this.p2 = p2;
        
        // Length comes from the translation part of the frames only. The law is then fitted to
        // that length, and the law's duration becomes the interval time.
        this.interpolator = new WGLinearInterpolator(this.p1.frame, this.p2.frame);
        this.length = interpolator.s;
        this.law = lawParams.calculateLaw(this.length);
        this.time = law.getTime();
    }
    
    @Override
    public WPathPoint getPoint(double t) {
        if (t == 0) {
            return p1;
        } else if (t >= time) {
            return p2;
        } else {
            // The law maps time to distance along the segment, and the interpolator maps that
            // distance to a frame.
            double x = law.getX(t);
            // pointBuffer is shared, so each call overwrites the point returned by the previous
            // call. Callers must copy it if they need to keep it.
            pointBuffer.frame = this.interpolator.getPoint(x);
            pointBuffer.translationTolerance = this.translationTolerance;
            pointBuffer.rotationTolerance = this.rotationTolerance;
            return pointBuffer;
        }
    }

    @Override
    public WPathPoint getGeometricalPoint(double dx) {
        if (dx == 0) {
            // The endpoints return the stored p1 and p2 objects themselves, not the buffer.
            return p1;
        } else if (dx >= length) {
            return p2;
        } else {
            pointBuffer.frame = this.interpolator.getPoint(dx);
            pointBuffer.translationTolerance = this.translationTolerance;
            pointBuffer.rotationTolerance = this.rotationTolerance;
            return pointBuffer;
        }
    }

}
