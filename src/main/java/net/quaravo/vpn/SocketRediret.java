/*
 * Asks a native library to create a TCP proxy entry for a host and port, then stores the returned
 * error code and the virtual address and port the connection should use instead.
 */
package net.quaravo.vpn;

import android.util.Log;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import net.zenlevik.vpn.NativeLib;
import net.zenlevik.vpn.NativeLibL4;

public class SocketRediret
{
    int rport = new Integer(0);
    String rhost = new String();

    public String vip;
    public int vport;
    public int vipInt;
    public int error;

    public SocketRediret()
    {

    }

    public SocketRediret(String host, int port)
    {
        rport = port;
        rhost = host;
    }

    /**
     * Builds the object and runs the native call at once; flag picks NativeLibL4 when true and
     * NativeLib otherwise.
     */
    public static SocketRediret getTCPSocketRedir(String host, int port, boolean flag)
    {
        SocketRediret socketRediret = new SocketRediret(host, port);
        socketRediret.tcpProxyEntryCreate(flag);

        return socketRediret;
    }

    public SocketRediret tcpProxyEntryCreate(boolean flag)
    {
        int[] ret = null;

        if (flag) {

            ret = NativeLibL4.tcpProxyEntryCreate(Global.getInstance().getHostOnly(rhost), rport);
        } else {

            ret = NativeLib.tcpProxyEntryCreate(Global.getInstance().getHostOnly(rhost), rport);
        }

        // Native result layout: index 0 is the error, 1 the virtual IPv4 address as an int, 2 the
        // virtual port.
        error = ret[0];
        vipInt = ret[1];
        InetAddress address = null;

        try {
            byte[] addr = ByteBuffer.allocate(4).putInt(vipInt).array();
            address = InetAddress.getByAddress(addr);
        } catch (Exception e) {
            Log.d("NativeLib_TAG", "exception:" + e);
        }

        vip = address.getHostAddress();
        vport = ret[2];

        Log.d("NativeLib_TAG", "<TCP> vip:vport = " + vip + ":" + vport + " error " + error);

        return this;
    }

}
