/*
 * Sets up a TCP redirect for a web URL. It takes the host and port from the URL, swaps the port's
 * two bytes, and returns the vport of the resulting SocketRediret.
 */
package net.quaravo.vpn;

import android.util.Log;

import java.nio.ByteBuffer;

public class OpenL4WebApp {

    private static final String TAG="WebApp";

    protected static int connectWebApp(String url, int port) {
        Log.i(TAG, "connectWebApp: before conversion url:"+url+":"+port);
        String network = url;

        // Strip scheme and path; a port already in url wins over the given one.
        if(network.contains("://"))
        {
            network = network.split("://")[1];
        }

        if(network.contains("/"))
        {
            network = network.split("/")[0];
        }

        int realport = port;
        if(network.indexOf(":")>=0)
        {
            realport = Integer.parseInt(network.split(":")[1]);
            network = network.split(":")[0];
        }

        SocketRediret retRedir = SocketRediret.getTCPSocketRedir(network, portNet2Host(realport), true);
        return retRedir.vport;
    }

    // swaps the byte order of the 16-bit port
    private static int portNet2Host(int port) {
        byte data[] = toLH((short) port);
        // ByteBuffer reads big-endian, so port 80 (0x0050) becomes 0x5000, which is 20480; a low
        // byte of 0x80 or more gives a negative result.
        short ret = ByteBuffer.wrap(data).getShort();
        return (int) ret;
    }


    private static byte[] toLH(short n) {
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        return b;
    }

}
