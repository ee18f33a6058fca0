/*
 * Stand-in for the host's Log: where the host's messages go.
 */
package gov.nasa.gsfc.i2k.util;

import java.io.PrintStream;

public class Log {

    public static PrintStream out = System.out;
}
