package com.belmeza.geometry.parametric.utils;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayBuilder;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.vxn.WVxConcaveSplitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Costruttore compatto per i solidi di estrusione
 *
 *
 */
public class WExtrusionHelper {

    // Approssimazione effettuata sulla curva
    public static final double ARC_SAMPLING_ANGLE = 10;

    /**
     * Costruisce la faccia di estrusione analizzando i segmenti
     *
     * @param ext
     * @return
     */
    public static WFaceArray build(final WExtrusionSolid ext) {
        WFaceArrayBuilder wb = new WFaceArrayBuilder();

        final double h = ext.getHeight();

        // Superfici laterali
        final List<AW2DProfile> profiles = ext.getProfiles();
        final List<W2DPoint> list = new ArrayList<>();
        int i;
        int ll = profiles.size();

        for (i = 0; i < ll; i++) {
            AW2DProfile p = profiles.get(i);
            addProfile(p, wb, list, h);
        }
        // Superfici di chiusura
        addCaps(wb, list, h);

        // Costruzione
        return wb.build();
    }

    /**
     * Aggiunge un profilo (arco o linea) al solido
     *
     * @param p
     * @param wb
     * @param l
     * @param h
     */
    private static void addProfile(final AW2DProfile p, final WFaceArrayBuilder wb, final List<W2DPoint> l,
            final double h) {
        if (p instanceof W2DArc) {
            addArcSides((W2DArc) p, wb, l, h);
        } else if (p instanceof W2DLine) {
            addLineSides((W2DLine) p, wb, l, h);
        }
    }

    private static void addArcSides(final W2DArc a, final WFaceArrayBuilder wb, final List<W2DPoint> polyline,
            final double h) {
        double da = Math.toRadians(ARC_SAMPLING_ANGLE);
        // Number of steps of at most ARC_SAMPLING_ANGLE degrees, rounded up.
        int na = (int) Math.ceil(Math.abs(a.delta / da));
        da = a.delta / na;

        final W2DPoint o = a.center;
        final double r = a.radius;
        double alf = a.alfaStart;
        double ss = Math.signum(a.delta);

        // Primo segmento
        W3Vector s0 = a.start.getVector(null, 0);
        W3Vector s1 = a.start.getVector(null, h);
        // Radial normal, with its sign flipped by the sweep direction so that it points the same
        // way as the line normals.
        W3Vector sn = new W3Vector(ss * Math.cos(alf), ss * Math.sin(alf), 0);
        // The polyline keeps the profile's own start instance, with no copy.
        polyline.add(a.start);

        int i;

        for (i = 0; i < na; i++) {
            alf += da;
            double sa = Math.sin(alf);
            double ca = Math.cos(alf);
            double x = o.x + r * ca;
            double y = o.y + r * sa;

            // Punti del nuovo segmento
            W3Vector n0 = new W3Vector(x, y, 0);
            W3Vector n1 = new W3Vector(x, y, h);
            W3Vector nn = new W3Vector(ss * ca, ss * sa, 0);

            addQuad(wb, s0, s1, sn, n0, n1, nn);

            // Copia i dati del segmento
            s0 = n0;
            s1 = n1;
            sn = nn;
            // L'ultimo punto non viene aggiunto
            if (i < na - 1) {
                polyline.add(new W2DPoint(s1.x, s1.y));
            }
        }
    }

    /**
     * Costruisce un quadrilatero da (s0,s1) to (n0, n1)
     *
     * @param wb
     * @param s0
     * @param s1
     * @param sn
     * @param n0
     * @param n1
     * @param nn1
     */
    private static void addQuad(final WFaceArrayBuilder wb, final W3Vector s0, final W3Vector s1, final W3Vector sn,
            final W3Vector n0, final W3Vector n1, final W3Vector nn1) {
        WPlaneEquation pl = new WPlaneEquation(s0, n0, n1);

        // The quad is split into two triangles with a single shared plane built from s0,n0,n1.
        wb.add(pl, new W3Vector[]{s0, n0, n1}, new W3Vector[]{sn, nn1, nn1});
        wb.add(pl, new W3Vector[]{s0, n1, s1}, new W3Vector[]{sn, nn1, sn});

    }

    private static void addLineSides(final W2DLine l, final WFaceArrayBuilder wb, final List<W2DPoint> polyline,
            final double h) {
        // Le normali sono uguali per i quadrilateri.
        double angle = l.getAngle();
        // Right-hand normal of the direction, so the outward side depends on the turning direction
        // of the profile.
        double cx = Math.sin(angle);
        double cy = -Math.cos(angle);

        W3Vector nl = new W3Vector(cx, cy, 0);

        W3Vector s0 = l.start.getVector(null, 0);
        W3Vector s1 = l.start.getVector(null, h);
        W3Vector sn = nl;

        // Salva il punto iniziale nel poligono
        polyline.add(l.start);

        addQuad(wb, s0, s1, sn, l.end.getVector(null, 0), l.end.getVector(null, h), nl);
    }

    /**
     * Costruisce i poligoni di chiusura : 1) Top 2) Bottom
     *
     * @param wb
     * @param polyline
     * @param h
     */
    private static void addCaps(final WFaceArrayBuilder wb, final List<W2DPoint> polyline, final double h) {

        // Equazioni di top e bottom
        WPlaneEquation bottom = new WPlaneEquation(0, 0, 1, -h);
        // The variable named bottom lies on z=h and top on z=0; addPolygonFaces swaps the
        // parameter order, so each cap ends on its own plane.
        WPlaneEquation top = new WPlaneEquation(0, 0, -1, 0);

        // Se il poligono e un triangolo:
        if (polyline.size() == 3) {
            addPolygonFaces(wb, bottom, top, polyline, h);
        } else if (polyline.size() > 3) {
            // Scomponiamo il poligono in parti convesse
            WVxConcaveSplitter deconc = new WVxConcaveSplitter(polyline);
            deconc.deconcavize(false);

            // Aggiunge i poligoni superiori ed inferiori
            int ll = deconc.size();
            int j;
            for (j = 0; j < ll; j++) {
                List<W2DPoint> l = deconc.getPolygon(j);
                addPolygonFaces(wb, bottom, top, l, h);
            }
        }
    }

    private static void addPolygonFaces(final WFaceArrayBuilder wb, final WPlaneEquation top,
            final WPlaneEquation bottom, final List<W2DPoint> l, final double h) {
        W3Vector[] tv = new W3Vector[l.size()];
        W3Vector[] bv = new W3Vector[l.size()];

        final int ll = l.size();
        int i, j;
        for (i = 0; i < ll; i++) {
            // ordine invertito per il poligono inferiore
            j = (ll - i) % ll;

            final W2DPoint p2d = l.get(i);

            // Vertice su
            tv[i] = p2d.getVector(null, h);
            // Vertice giu
            bv[j] = p2d.getVector(null, 0);
        }

        wb.add(top, tv, null);
        wb.add(bottom, bv, null);
    }
}
