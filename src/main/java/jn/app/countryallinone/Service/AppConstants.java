/*
 * Holds shared string labels for the countries, rivers, peaks and wonders categories.
 */
package jn.app.countryallinone.Service;

public class AppConstants {

    public static String ContryConstant="Countries";
    public static String RiverConstant="rivers";
    public static String PeakConstant="peaks";
    public static String WonderConstant="Wonders";
}
