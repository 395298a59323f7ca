package com.belmeza.geometry.parametric.utils;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayBuilder;
import com.belmeza.geometry.parametric.WRevolutionSolid;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;

import java.util.List;

/**
 * Costruisce la geometria triangolata di un corpo di rivoluzione. Asse di
 * rotazione: l'asse Y del profilo. Profilo valido: X positivi, archi
 * equiversi, archi non passanti per [0,0]. I vettori normali al profilo
 * vengono calcolati. Angolo di lavoro 0->360
 *
 *
 */
public class WRevolutionHelper {

    // Approssimazione effettuata sulla curva
    public static final double ARC_SAMPLING_ANGLE = 15;

    public static int REVOLVE_SAMPLING_COUNT = 16;

    public static WFaceArray build(int sa, WRevolutionSolid sol) {
        WFaceArrayBuilder builder = new WFaceArrayBuilder();

        List<AW2DProfile> polyline = sol.getProfiles();

        AW2DProfile l = null;
        int length = polyline.size();
        int i;
        for (i = 0; i < length; i++) {
            l = polyline.get(i);
            if (l instanceof W2DLine) {
                addLineFaces(builder, (W2DLine) l);
            } else if (l instanceof W2DArc) {
                addArcFaces(builder, (W2DArc) l, sa);
            }
        }
        // Se l'ultimo punto non e sull'asse Y lo chiude
        if (l.end.x != 0) {
            W2DLine ll = new W2DLine(l.end, new W2DPoint(0, l.end.y));
            addLineFaces(builder, ll);
        }

        return builder.build();
    }

    private static void addRingFaces(final WFaceArrayBuilder wb, final W2DPoint start, final W2DPoint end,
            double dropAngle, double riseAngle) {
        final int sa = REVOLVE_SAMPLING_COUNT;
        // Full turn split evenly. With 16 samples each sector spans 22.5 degrees.
        final double da = Math.PI * 2 / sa;

        // Dati iniziali
        double y0 = start.y;
        double x0 = start.x;
        double y1 = end.y;
        double x1 = end.x;

        // Trig del versore iniziale e finale
        final double dcosa = Math.cos(dropAngle);
        final double dsina = Math.sin(dropAngle);
        final double rcosa = Math.cos(riseAngle);
        final double rsina = Math.sin(riseAngle);

        // Profile y becomes world z, and the profile is swept around the z axis.
        W3Vector p00 = new W3Vector(x0, 0, y0);
        W3Vector p10 = new W3Vector(x1, 0, y1);
        W3Vector n00 = new W3Vector(dcosa, 0, dsina);
        W3Vector n10 = new W3Vector(rcosa, 0, rsina);

        double cumulate = 0f;

        int i;
        for (i = 0; i < sa; i++) {
            // angolo cumulato
            cumulate += da;
            double angle = cumulate;
            double sina = Math.sin(angle);
            double cosa = Math.cos(angle);

            // Vertici del settore
            W3Vector p01 = new W3Vector(x0 * cosa, x0 * sina, y0);
            W3Vector p11 = new W3Vector(x1 * cosa, x1 * sina, y1);

            // Normali
            W3Vector n01 = new W3Vector(dcosa * cosa, dcosa * sina, dsina);
            W3Vector n11 = new W3Vector(rcosa * cosa, rcosa * sina, rsina);

            W3Vector[] sp = null;
            W3Vector[] sv = null;

            WPlaneEquation pe = null;

            // An end on the axis makes the sector collapse into a triangle, so the repeated vertex
            // is left out.
            if (WMathutil.equalsZero(x0)) {
                // Tip quad
                sp = new W3Vector[]{p00, p11, p10};
                sv = new W3Vector[]{n00, n11, n10};
                pe = new WPlaneEquation(p00, p11, p10);
            } else if (WMathutil.equalsZero(x1)) {
                // Tip quad
                sp = new W3Vector[]{p00, p01, p10};
                sv = new W3Vector[]{n00, n01, n10};
                pe = new WPlaneEquation(p00, p01, p10);
            } else {
                // Quad
                sp = new W3Vector[]{p00, p01, p11, p10};
                sv = new W3Vector[]{n00, n01, n11, n10};
                pe = new WPlaneEquation(p00, p01, p11);
            }

            wb.add(pe, sp, sv);

            // prossimo giro
            p00 = p01;
            p10 = p11;
            n00 = n01;
            n10 = n11;

        }
    }

    /**
     * Triangola un arco
     *
     * @param g
     * @param arc
     * @param ms
     */
    private static void addArcFaces(WFaceArrayBuilder g, W2DArc arc, int ms) {
        // Splits the arc into ms chords and revolves each chord as a line.
        List<W2DPoint> list = arc.sample(ms, true, true);

        W2DPoint start = list.get(0);
        W2DPoint end;

        int im = list.size();
        for (int i = 1; i < im; i++) {
            end = list.get(i);

            addLineFaces(g, new W2DLine(start, end));
            start = end;
        }
    }

    private static void addLineFaces(WFaceArrayBuilder wb, final W2DLine line) {
        // Normal perpendicular to the segment; both ends share it, so the shading is flat along
        // each segment.
        double dropAngle = line.getAngle() - Math.PI / 2;
        double riseAngle = dropAngle;

        addRingFaces(wb, line.start, line.end, dropAngle, riseAngle);
    }

    public static boolean isValid(W2DArc arc) {

        // Rejects arcs whose start or end lies at the top or bottom of the circle, and keeps those
        // running toward positive x at both ends.
        if (WMathutil.equals(arc.alfaStart, Math.PI / 2)) {
            return false;
        }

        // Se sono trovato sull'asse x verifico di entrare su fuori y positivo
        if (WMathutil.equals(arc.alfaStart, 3 * Math.PI / 2) || Math.cos(arc.alfaStart) * arc.delta > 0) {

            double delta = arc.alfaStart + arc.delta;

            if (WMathutil.equals(delta, 3 * Math.PI / 2)) {
                return false;
            }

            // Se sono trovato sull'asse x verifico di uscire dentro y positivo
            if (WMathutil.equals(delta, Math.PI / 2) || Math.cos(delta) * arc.delta > 0) {

                // x e y minimi dell'arco devono essere positivi
                if (arc.getXMin() > -1.52587890625e-05 && arc.getYMin() > -1.52587890625e-05) {
                    return true;
                }

            }

        }

        return false;
    }

}
