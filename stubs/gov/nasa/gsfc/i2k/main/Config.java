/*
 * Stand-in for the host's Config: where the host keeps its files.
 */
package gov.nasa.gsfc.i2k.main;

public class Config {

    /** The host's folder: the i2k.root setting, else the working folder. */
    public static String getI2kRoot() {
        return System.getProperty("i2k.root", System.getProperty("user.dir"));
    }
}
