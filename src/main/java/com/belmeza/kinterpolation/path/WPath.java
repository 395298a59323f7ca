package com.belmeza.kinterpolation.path;

import java.util.List;

/**
 * <p>
 * Class which allows to obtain positions in function of time and distance in the path.
 * <p>
 */
public class WPath {
    
    private class Segment {
        double startTime;
        double endTime;
        double startLength;
        double endLength;
        
        AWPathInterval interval;
    }
    
    private double totalTime;
    private double totalLength;

    private Segment[] segments;
    
    /**
     * Creates a path from a list of intervals.
     * @param intervals Intervals to build the path.
     */
    public WPath(List<AWPathInterval> intervals) {
        // A null list leaves segments null. Requires at least one interval before getPoint or
        // getGeometricalPoint is used.
        if (intervals != null) {
            this.segments = new Segment[intervals.size()];
            for (int i = 0; i < segments.length; i++) {
                Segment s = new Segment();
                s.interval = intervals.get(i);
                // Each segment starts where the previous one ended, so the time and length ranges
                // are contiguous and non-decreasing.
                s.startTime = i != 0 ? segments[i - 1].endTime : 0;
                s.startLength = i != 0 ? segments[i - 1].endLength : 0;
                s.endTime = s.startTime + s.interval.time;
                s.endLength = s.startLength + s.interval.length;
                
                segments[i] = s;
                
                totalLength += s.interval.length;
                totalTime = s.endTime; // Last is the largest
            }
        }
    }
    
    /**
     * Duration of the path.
     * @return Duration of the path.
     */
    public double getTotalTime() {
        return this.totalTime;
    }

    /**
     * Length of the path.
     * @return The length of the path.
     */
    public double getTotalLength() {
        return this.totalLength;
    }

    /**
     * Point of the path at a specified point in time.
     * @param time Time from the beginning of the path.
     * @return Point of the path.
     */
    public WPathPoint getPoint(double time) {
        for (int i = 0; i < segments.length; i++) {
            Segment s = segments[i];
            // Segments are searched in order. A time equal to a boundary goes to the earlier
            // segment, at its end.
            if (time <= s.endTime) {
                // The interval receives time local to its own start.
                return s.interval.getPoint(time - s.startTime);
            }
        }
        // Times past the end clamp to the final point of the last interval.
        Segment last = segments[segments.length - 1];
        return last.interval.getPoint(last.interval.time);
    }
    
    /**
     * Point of the path at a specified distance from the beginning of a path.
     * @param length Length in geometric space from the beginning of the path.
     * @return Point of the path.
     */
    public WPathPoint getGeometricalPoint(double length) {
        for (int i = 0; i < segments.length; i++) {
            Segment s = segments[i];
            // A length on a boundary resolves to the end of the earlier segment. Lengths past the
            // total clamp to the last interval's end.
            if (length <= s.endLength) {
                return s.interval.getGeometricalPoint(length - s.startLength);
            }
        }
        Segment last = segments[segments.length - 1];
        return last.interval.getGeometricalPoint(last.interval.length);
    }    
    
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        
        for (int i = 0; i < segments.length; i++) {
            Segment s = segments[i];
            
            b.append("[");
            b.append(i);
            b.append("]");
            b.append(" -");
            
            b.append(String.format(" t0: %15.10f", s.startTime));
            b.append(String.format(" t1: %15.10f", s.endTime));

            b.append(String.format(" s0: %15.10f", s.startLength));
            b.append(String.format(" s1: %15.10f", s.endLength));
            
            b.append("\n");
        }
        
        return b.toString();
    }
}
