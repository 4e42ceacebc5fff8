/*
 * Fixed library version label and build stamp; the class cannot be instantiated.
 */
package net.quaravo.vpn;

public final class Version
{
    public static final String VERSION = "1.0";
    public static final String BUILD_DATE = "2019-01-22";

    private Version(){}

}
