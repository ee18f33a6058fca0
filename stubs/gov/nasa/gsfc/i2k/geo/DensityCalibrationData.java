/*
 * Stand-in for the host's DensityCalibrationData: an image's calibration curve from raw samples
 * to values in units.
 */
package gov.nasa.gsfc.i2k.geo;

public class DensityCalibrationData {

    private boolean calibrated;
    private double[] coefficients;
    private int functionType;
    private String unitType;

    public boolean isCalibrated() {
        return calibrated;
    }

    public double[] getCoefficients() {
        return coefficients;
    }

    public int getFunctionType() {
        return functionType;
    }

    public String getUnitType() {
        return unitType;
    }

    /**
     * Calibrates with the curve of functionType and coefficients coeff (see CurveFitting); the
     * stand-in has no use for x0 and x1.
     */
    public void setValues(double[] coeff, int functionType, double x0, double x1, String units) {
        this.coefficients = coeff;
        this.functionType = functionType;
        this.unitType = units;
        this.calibrated = true;
    }
}
