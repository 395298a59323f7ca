/*
 * Converts Location and Orientation values to and from text for the property-sheet converter
 * registry. register adds all four pairings with this single instance. convert formats either type
 * through its toString when the target is String, and otherwise parses space-separated numbers:
 * three for a Location, four (x, y, z, angle) for an Orientation. Any other combination returns
 * null.
 */
package com.belmeza.ge.ui.support.properties;

import com.l2fprod.common.util.converter.Converter;
import com.l2fprod.common.util.converter.Registry;

import java.util.StringTokenizer;

public class CSConverter implements Converter {

    public CSConverter() {
    }

    public void register(Registry registry) {
        registry.addConverter(Location.class, String.class, this);
        registry.addConverter(String.class, Location.class, this);
        registry.addConverter(Orientation.class, String.class, this);
        registry.addConverter(String.class, Orientation.class, this);
    }

    /**
     * The class argument is used as the target type: String means format the value, while Location
     * or Orientation means parse a String value.
     */
    public Object convert(Class fromClass, Object value) {
        //value to string
        if (String.class.equals(fromClass)) {
            if (value instanceof Location) {
                return value.toString();
            }
            if (value instanceof Orientation) {
                return value.toString();
            }
        } else {
            // string to value
            if (value instanceof String) {
                if (Location.class.equals(fromClass)) {
                    // For example "1 2.5 -3" gives x 1, y 2.5, z -3, while "1 2" fails the token
                    // count and raises IllegalArgumentException.
                    double[] result = parseDoubles((String) value, 3, " ");
                    if (result == null) {
                        throw new IllegalArgumentException("Invalid format");
                    }
                    final Location loc = new Location();
                    loc.setX(result[0]);
                    loc.setY(result[1]);
                    loc.setZ(result[2]);
                    return loc;
                } else {
                    if (Orientation.class.equals(fromClass)) {
                        // The fourth number becomes the angle, so "0 0 1 90" sets the axis to +Z
                        // and the angle to 90.
                        double[] result = parseDoubles((String) value, 4, " ");
                        if (result == null) {
                            throw new IllegalArgumentException("Invalid format");
                        }
                        final Orientation loc = new Orientation();
                        loc.setX(result[0]);
                        loc.setY(result[1]);
                        loc.setZ(result[2]);
                        loc.setAngle(result[3]);
                        return loc;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the token count differs or any token fails to parse, for example "1 a 3"
     * with count 3. Runs of separators yield no empty tokens, so "1  2 3" still counts three.
     */
    private static double[] parseDoubles(String value, int count, String separator) {
        final StringTokenizer strTok = new StringTokenizer(value, separator);
        // Checking the count first keeps the index from running past the array.
        if (strTok.countTokens() != count) {
            return null;
        }
        try {
            final double[] result = new double[count];
            int i = 0;
            while (strTok.hasMoreTokens()) {
                result[i++] = Double.parseDouble(strTok.nextToken());
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
