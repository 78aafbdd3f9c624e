/*
 * Finds a non-loopback address of this device by walking every network interface and each of its
 * addresses in enumeration order, returning the first one in the requested family. The family is
 * decided by testing the upper-cased text form as an IPv4 literal. Any exception is printed and
 * the method falls through to an empty string.
 */
package com.dorsavik.helpers;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkHelper {

    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {

                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address : addrs) {

                    if (!address.isLoopbackAddress()) {
                        // Upper-casing only changes IPv6 hex digits and the zone text; IPv4 dotted
                        // text is unchanged.
                        String sAddr = address.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // strip the IPv6 zone suffix
                                int delim = sAddr.indexOf('%');
                                // For example "FE80::1%WLAN0" becomes "FE80::1", while an address
                                // with no '%' is returned whole.
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when no address matched or enumeration threw, so callers must treat an empty
        // string as no address.
        return "";
    }
}
