/*
 * Reads raw byte counters from the kernel: per-interface totals from
 * /sys/class/net/<iface>/statistics and per-app TCP totals from /proc/uid_stat/<uid>. The mobile
 * and Wi-Fi interface names are found by probing fixed candidate lists, in order, for a readable
 * carrier file, and the first hit is cached in a static field for the life of the process. The
 * readers return 0 when the counter file is missing.
 */
package com.dortarex.AntiVirus.NetTraffic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class NetStats {
	// 移动接口（根据实际硬件，也许我们需要更多的接口）
	private static String[] mobileInterfaces = new String[] { "rmnet0", "pdp0", "ppp0" };
	// Wi-Fi接口（根据实际硬件）
	private static String[] wifiInterfaces = new String[] { "eth0", "tiwlan0", "wlan0", "athwlan0", "eth1" };

	/**
	 * Null until a probe succeeds; a failed probe leaves it null, so the list is scanned again on
	 * the next call, while a name once found is never checked again.
	 */
	private static String cachedMobileInterface = null;
	private static String cachedWifiInterface = null;

	public static String getMobileInterface() {
		if (cachedMobileInterface == null) {
			for (String mobileInterface : mobileInterfaces) {
				if (hasCarrier(mobileInterface)) {
					cachedMobileInterface = mobileInterface;
					break;
				}
			}
		}
		return cachedMobileInterface;
	}

	public static String getWifiInterface() {
		if (cachedWifiInterface == null) {
			for (String wifiInterface : wifiInterfaces) {
				if (hasCarrier(wifiInterface)) {
					cachedWifiInterface = wifiInterface;
					break;
				}
			}
		}
		return cachedWifiInterface;
	}

	public static long getUidTxBytes(int uid) {
		return readUidTxBytes(uid);
	}

	public static long getUidRxBytes(int uid) {
		return readUidRxBytes(uid);
	}

	private static long readUidTxBytes(int uid) {
		long txBytes = 0;
		try {
			StringBuilder path = new StringBuilder();
			// e.g. uid 10023 reads /proc/uid_stat/10023/tcp_snd; the text is trimmed before
			// parsing so surrounding whitespace does not break it.
			path.append("/proc/uid_stat/").append(String.valueOf(uid)).append("/tcp_snd");
			File uid_tx_file = new File(path.toString());
			// An absent file skips the read and leaves the result at 0.
			if (uid_tx_file.exists()) {
				String tx = readStream(new FileInputStream(uid_tx_file)).trim();
				txBytes = Long.parseLong(tx);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		return txBytes;
	}

	private static long readUidRxBytes(int uid) {
		long rxBytes = 0;
		try {
			StringBuilder path = new StringBuilder();
			path.append("/proc/uid_stat/").append(String.valueOf(uid)).append("/tcp_rcv");
			File uid_rx_file = new File(path.toString());
			if (uid_rx_file.exists()) {
				String rx = readStream(new FileInputStream(uid_rx_file)).trim();
				rxBytes = Long.parseLong(rx);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return rxBytes;
	}

	public static long getTxBytes(String networkInterface) {
		return readStatFile(networkInterface, "/statistics/tx_bytes");
	}

	public static long getRxBytes(String networkInterface) {
		return readStatFile(networkInterface, "/statistics/rx_bytes");
	}

	/**
	 * Drains the stream in 1 KB chunks and decodes it with the platform default charset; after an
	 * IOException it returns null.
	 */
	private static String readStream(FileInputStream inStream) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inStream.close();
			return outputStream.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean hasCarrier(String iface) {
		StringBuilder path = new StringBuilder();
		path.append("/sys/class/net/").append(iface).append("/carrier");
		File carrierCheck = new File(path.toString());
		// Only readability is checked; the carrier file's contents are never read.
		return (carrierCheck.canRead());
	}

	private static long readStatFile(String iface, String name) {
		StringBuilder path = new StringBuilder();
		path.append("/sys/class/net/").append(iface).append(name);
		long res = 0;
		RandomAccessFile in = null;
		try {
			File statFile = new File(path.toString());
			in = new RandomAccessFile(statFile, "r");
			// Reads just the first line; a missing file, an empty file (readLine gives null) or
			// non-numeric text all end in the catch and leave 0.
			res = Long.valueOf(in.readLine());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The close runs even after a failed read, and its own failure is only printed.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
}
