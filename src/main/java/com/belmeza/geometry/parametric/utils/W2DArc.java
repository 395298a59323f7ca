package com.belmeza.geometry.parametric.utils;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.util.ArrayList;
import java.util.List;

/**
 * Arco di cerchio sul piano X/Y
 *
 *
 */
public class W2DArc extends AW2DProfile {

    // centro dell'arco
    public final W2DPoint center;

    // raggio dell'arco
    public final double radius;

    // angolo iniziale dell'arco
    // Questo è l'ANGOLO di (start-centro)
    public final double alfaStart;

    // angolo che delimita l'arco
    // l'arco viene descritto da alfaStart & alfaStart+delta
    public final double delta;

    // convesso/concavo
    public final boolean minAngle;

    // raggio dichiarato
    public final double ray;

    /**
     * Costruisce un arco a partire da un punto iniziale, un punto finale, e il
     * raggio <br>
     * Il segno del raggio indica il verso di percorrenza dell'arco
     *
     * @param start
     * @param end
     * @param r
     * @param minAngle
     */
    public W2DArc(W2DPoint start, W2DPoint end, double r, boolean minAngle) {
        super(start, end);

        // controlli iniziali
        if (r == 0) {
            throw new IllegalArgumentException("ARC: r==0");
        }
        if (start.equals(end)) {
            throw new IllegalArgumentException("ARC: start=end");
        }

        // The sign of r selects the direction of travel; it flips the side of the chord where the
        // centre lies and the sign of delta.
        double ss = Math.signum(r);

        this.radius = Math.abs(r);
        this.ray = r;
        this.minAngle = minAngle;
        double deltaX = end.x - start.x;
        double deltaY = end.y - start.y;
        double aangle = atan2(deltaY, deltaX);

        // Half the chord length; it must not exceed the radius. For example, a chord of 4 with r=1
        // gives rt=2 and is rejected.
        double mp = Math.hypot(deltaX, deltaY) / 2;
        double rt = mp / radius;
        if (rt > 1) {
            throw new IllegalArgumentException("Invalid arc radius");
        }
        // Angle between the chord and the line from start to centre. For a chord of 2 with radius
        // 1, ab=0 and the arc is a half circle.
        double ab = Math.acos(rt);

        double d = minAngle ? 1 : -1;

        // angolo dal punto iniziale verso il centro
        double a0 = aangle + ss * d * ab;

        // angolo d'inizio: direzione opposta, riportata nell'intervallo
        double alfa = a0;
        // Turns a0 around by PI so that alfaStart is the angle of start as seen from the centre.
        if (alfa > PI) {
            alfa -= PI;
        } else if (alfa < -PI) {
            alfa += 3 * PI;
        } else {
            alfa += PI;
        }
        this.alfaStart = alfa;

        // Signed sweep angle. With minAngle and ab=PI/3 the sweep is PI/3; without minAngle it is
        // 5PI/3.
        this.delta = ss * (PI - 2 * ab * d);

        double xc = start.x + radius * cos(a0);
        double yc = start.y + radius * sin(a0);

        this.center = new W2DPoint(xc, yc);
    }

    /**
     * Crea l'arco a partire dal centro,raggio, angolo d'inizio angolo finale
     *
     * @param centrallf
     * @param radius
     * @param alfastart
     * @param delta
     */
    public W2DArc(W2DPoint centrallf, double radius, double alfastart, double delta) {
        // Both ends begin as copies of the centre and are then shifted along the radius, so they
        // never share the centre instance.
        super(new W2DPoint(centrallf), new W2DPoint(centrallf));

        this.center = centrallf;
        this.radius = radius;
        this.ray = alfastart < delta ? radius : -radius;
        this.alfaStart = alfastart;
        // The delta argument is the final angle; the field stores the sweep, which is final minus
        // start.
        this.delta = delta - alfastart;
        this.minAngle = this.delta < PI;

        start.x += radius * cos(alfastart);
        start.y += radius * sin(alfastart);

        end.x += radius * cos(delta);
        end.y += radius * sin(delta);
    }

    public W2DArc(W2DPoint start, W2DPoint end, double ray) {
        this(start, end, ray, true);
    }

    /**
     * Assigns the fields directly with no check; scaled() uses it to keep the angles as they are.
     */
    W2DArc(W2DPoint start, W2DPoint end, W2DPoint centrallf, double ray, double aangle, double delta,
            boolean minAngle) {
        super(start, end);
        this.center = centrallf;
        this.radius = Math.abs(ray);
        this.ray = ray;
        this.alfaStart = aangle;
        this.delta = delta;
        this.minAngle = minAngle;
    }

    @Override
    public double getXMin() {
        // When the sweep passes angle PI, the leftmost point of the circle lies on the arc;
        // otherwise the extreme value is at an end point.
        if (containsAngle(Math.PI) || containsAngle(-Math.PI)) {
            return center.x - radius;
        }
        return Math.min(start.x, end.x);
    }

    @Override
    public double getXMax() {
        if (containsAngle(0d)) {
            return center.x + radius;
        }
        return Math.max(start.x, end.x);
    }

    @Override
    public double getYMin() {
        if (containsAngle(3 * Math.PI / 2) || containsAngle(-Math.PI / 2)) {
            return center.y - radius;
        }
        return Math.min(start.y, end.y);
    }

    @Override
    public double getYMax() {
        if (containsAngle(Math.PI / 2) || containsAngle(-3 * Math.PI / 2)) {
            return center.y + radius;
        }
        return Math.max(start.y, end.y);
    }

    /**
     * Calcola segmenti per approssimare l'arco
     *
     * @param n     numero di segmenti interi
     * @param start aggiunge il punto iniziale
     * @param end   aggiunge il punto finale
     */
    public List<W2DPoint> sample(int n, boolean start, boolean end) {
        List<W2DPoint> points = new ArrayList<>();
        // Each step covers delta/n, and only n-1 inner points are produced, so the end points come
        // only from the start and end flags.
        double delta = this.delta / (double) n;
        double alf = alfaStart;
        W2DPoint centrallf = this.center;
        double radius = this.radius;
        int nf = n - 1;

        if (start) {
            points.add(new W2DPoint(this.start));
        }
        for (int i = 0; i < nf; i++) {
            alf += delta;
            double x = centrallf.x + radius * cos(alf);
            double y = centrallf.y + radius * sin(alf);
            points.add(new W2DPoint(x, y));
        }
        if (end) {
            points.add(new W2DPoint(this.end));
        }

        return points;
    }

    /**
     * True when angle a lies strictly inside the sweep. When a is on the other side of alfaStart,
     * the test is repeated one full turn later.
     */
    private boolean containsAngle(double a) {
        double ef = alfaStart + delta;
        if (delta < 0) {
            if (alfaStart > a) {
                return ef < a;
            } else {
                return ef + 2 * Math.PI < a;
            }
        } else {
            if (alfaStart < a) {
                return ef > a;
            } else {
                return ef - 2 * Math.PI > a;
            }
        }
    }

    @Override
    public Type getType() {
        return Type.ARC;
    }

    @Override
    public AW2DProfile scaled(double k) {
        W2DPoint ss = new W2DPoint(start.x * k, start.y * k);
        W2DPoint se = new W2DPoint(end.x * k, end.y * k);
        W2DPoint sc = new W2DPoint(center.x * k, center.y * k);

        // Angles and minAngle stay the same under scaling; a negative k flips the sign of ray
        // only.
        return new W2DArc(ss, se, sc, ray * k, alfaStart, delta, minAngle);
    }

    public int calculateNumSamples(double tollerance) {
        // Angle whose chord deviates from the arc by at most tollerance. With radius 10 and
        // tolerance 0.1, alpha is about 0.28 rad.
        double alpha = 2 * Math.acos(1 - tollerance / radius);
        double na = Math.abs(delta / alpha);
        na = Math.ceil(na);

        // Debbono esserci almeno 2 segmenti
        na = Math.max(2, na);

        return (int) na;
    }

    @Override
    public String toString() {
        return "Arc " + start + " -> " + end + " ray " + ray;
    }
    
}
