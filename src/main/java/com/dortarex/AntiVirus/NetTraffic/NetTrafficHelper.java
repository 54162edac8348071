/*
 * Reads network byte counters in two ways. Per-uid and mobile totals come straight from
 * TrafficStats, while per-interface totals are read from the kernel's
 * /sys/class/net/<iface>/statistics files. The mobile and wifi interface names are found by
 * probing fixed candidate lists for a readable carrier file, and the first hit is cached in static
 * fields for the life of the process. Callers pass the result of getWifiInterface or
 * getMobileInterface into getInterfaceRxBytes or getInterfaceTxBytes.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.net.TrafficStats;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class NetTrafficHelper {
    /**
     * These stay null until a probe succeeds, and a failed probe leaves them null, so the next
     * call searches again.
     */
    private static String cachedMobileInterface = null;
    private static String cachedWifiInterface = null;
    /**
     * Probe order matters because the first readable candidate wins: if both eth0 and wlan0 exist,
     * the wifi interface is eth0.
     */
    private static String[] mobileInterfaces = {"rmnet0", "pdp0", "ppp0"};
    private static String[] wifiInterfaces = {"eth0", "tiwlan0", "wlan0", "athwlan0", "eth1"};

    public static long getUidRxBytes(int uid) {
        // TrafficStats reports UNSUPPORTED (-1) where per-uid counts are unavailable, and that
        // value is passed through unchanged.
        return TrafficStats.getUidRxBytes(uid);
    }

    public static long getUidTxBytes(int uid) {
        return TrafficStats.getUidTxBytes(uid);
    }

    public static long getInterfaceRxBytes(String interfaceName) {
        // A null name, which is what the interface lookups return when nothing was found, yields 0
        // instead of a read of a nonexistent path.
        if (interfaceName == null) {
            return 0;
        }
        return readStatistic(interfaceName, "/statistics/rx_bytes");
    }

    public static long getInterfaceTxBytes(String interfaceName) {
        if (interfaceName == null) {
            return 0;
        }
        return readStatistic(interfaceName, "/statistics/tx_bytes");
    }

    public static long getMobileRxBytes() {
        return TrafficStats.getMobileRxBytes();
    }

    public static long getMobileTxBytes() {
        return TrafficStats.getMobileTxBytes();
    }

    public static String getMobileInterface() {
        if (cachedMobileInterface == null) {
            String[] strArr = mobileInterfaces;
            int length = strArr.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    String iface = strArr[i];
                    if (hasCarrier(iface)) {
                        cachedMobileInterface = iface;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        return cachedMobileInterface;
    }

    public static String getWifiInterface() {
        if (cachedWifiInterface == null) {
            String[] strArr = wifiInterfaces;
            int length = strArr.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    String iface = strArr[i];
                    if (hasCarrier(iface)) {
                        cachedWifiInterface = iface;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }
        return cachedWifiInterface;
    }

    /**
     * Builds a path such as /sys/class/net/wlan0/statistics/rx_bytes, parses its first line as a
     * long, and returns 0 when the file is missing or cannot be parsed.
     */
    private static long readStatistic(String iface, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("/sys/class/net/").append(iface).append(fileName);
        long lvalue = 0;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(sb.toString()), "r");
            lvalue = Long.valueOf(raf.readLine()).longValue();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return lvalue;
    }

    private static boolean hasCarrier(String iface) {
        StringBuilder sb = new StringBuilder();
        sb.append("/sys/class/net/").append(iface).append("/carrier");
        // Only the carrier file's readability is tested, not its content, so an interface whose
        // carrier file exists and is readable counts whether or not its link is up.
        return new File(sb.toString()).canRead();
    }
}
