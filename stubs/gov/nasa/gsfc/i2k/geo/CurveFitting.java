/*
 * Stand-in for the host's CurveFitting: evaluates calibration curves.
 */
package gov.nasa.gsfc.i2k.geo;

public class CurveFitting {

    public static class SimplexFit {

        /** The curve at x; type 0, the straight line coeff[0] + coeff[1] * x, is the one known. */
        public static double evalYAtX(double[] coeff, double x, int functionType) {
            if (functionType != 0) {
                throw new IllegalArgumentException("Curve type not in the stand-in: " + functionType);
            }
            return coeff[0] + coeff[1] * x;
        }
    }
}
