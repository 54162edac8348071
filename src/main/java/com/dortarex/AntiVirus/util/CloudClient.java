/*
 * Wraps HttpURLConnection for GET and POST requests and reports whether a network is connected.
 * Each request opens a fresh connection, treats only status 200 as success and passes the body to
 * readReply, which decodes it as UTF-8. Each request also disconnects in a finally block. httpGet
 * turns every failure into null, while post lets IOException reach the caller, so callers handle
 * the two differently.
 */
package com.dortarex.AntiVirus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP access to the update, statistics and cloud-scan servers.
 */
public final class CloudClient
{
	/**
	 * Whether the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo yields null when there is no default network, and the null check
		// maps that to false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The body of a GET as text, or null on any failure.
	 */
	public static String httpGet(String url)
	{
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			try {
				return con.getResponseCode() == 200 ? readReply(con) : null;
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			// Any exception, such as a malformed URL or a refused connection, gives null, the same
			// result as a non-200 status.
			return null;
		}
	}

	public static String post(String url, String body) throws IOException
	{
		// String.getBytes() with no argument encodes with the platform default charset.
		return post(url, body.getBytes());
	}

	/**
	 * POSTs the bytes and returns the reply; an answer other than 200 throws.
	 */
	public static String post(String url, byte[] body) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = con.getOutputStream();
			out.write(body);
			// Closing the stream completes the body, and getResponseCode then waits for the
			// server's answer.
			out.close();
			if (con.getResponseCode() != 200)
				throw new IOException("HttpRequest failed! " + con.getResponseCode());
			return readReply(con);
		} finally {
			con.disconnect();
		}
	}

	private static String readReply(HttpURLConnection con) throws IOException
	{
		InputStream in = con.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads until end of stream, when read returns -1, collecting chunks of up to 4096 bytes.
		while ((n = in.read(buffer)) > 0)
			reply.write(buffer, 0, n);
		in.close();
		return reply.toString("UTF-8");
	}
}
