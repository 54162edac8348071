package com.dortarex.AntiVirus.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dortarex.AntiVirus.AntiVirus.ActivitySimpleAlert;
import com.dortarex.AntiVirus.AntiVirus.AntiVirusFunction;
import com.dortarex.AntiVirus.AntiVirus.ScanEngine;
import com.dortarex.AntiVirus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared static helpers: preferences, messages, device and file information, the encoding of
 * what is posted to the servers, and loading of the scan engine's virus database.
 */
public final class AppUtils
{
	// ---- Preferences: (context, key, preferences file[, value or default]) ----

	private static SharedPreferences prefs(Context context, String file)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, String file)
	{
		// A missing key reads as 0, just as getLong below does.
		return prefs(context, file).getInt(key, 0);
	}

	public static void setInt(Context context, String key, String file, int value)
	{
		// commit writes to disk before it returns, so every setter here blocks the calling thread.
		prefs(context, file).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, String file)
	{
		return prefs(context, file).getLong(key, 0L);
	}

	public static void putLong(Context context, String key, String file, long value)
	{
		prefs(context, file).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, String file, boolean defValue)
	{
		return prefs(context, file).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, String file, boolean value)
	{
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static String getPreference(Context context, String key, String file, String defValue)
	{
		return prefs(context, file).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String file, String value)
	{
		prefs(context, file).edit().putString(key, value).commit();
	}

	// ---- Messages ----

	/**
	 * Shows a message from any context (activity, service or receiver) in ActivitySimpleAlert.
	 * alertType 1 is a plain message, 2 offers the update; updateMode tells what is updated.
	 */
	public static void showMessage(Context context, String title, String text, int alertType, int updateMode)
	{
		Intent intent = new Intent(context, ActivitySimpleAlert.class);
		// A service or receiver has no task of its own, and starting an activity from such a
		// context without NEW_TASK throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("alertType", alertType);
		intent.putExtra("updateMode", updateMode);
		context.startActivity(intent);
	}

	/**
	 * An AlertDialog on the calling activity: type 1 has an OK button, type 2 OK and Cancel.
	 * OK runs the listener (null only closes); Cancel only closes.
	 */
	public static void showMessageDialog(Context context, String title, String text, int type,
			DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(text);
		// The dialog closes itself after a button's listener runs, so an empty listener still
		// closes it.
		builder.setPositiveButton(R.string.OK, listener != null ? listener : new NoOpDialogListener());
		if (type == 2)
			builder.setNegativeButton(R.string.CANCEL, new NoOpCancelListener());
		builder.show();
	}

	/**
	 * A status-bar notification under the given id; clicking it starts the intent.
	 */
	public static void showNotification(Context context, String title, String text, int id, Intent intent)
	{
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With request code 0 and no flags, an intent equal to an earlier one gets the existing
		// PendingIntent back with the earlier extras. Extras are not part of that comparison.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification(R.drawable.mobishield, title, System.currentTimeMillis());
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		// A later call with the same id replaces this notification instead of adding a second one.
		manager.notify(id, notification);
	}

	// ---- Device ----

	/**
	 * The phone's id (IMEI); the Android id or a fixed id when the platform refuses it.
	 */
	public static String getDeviceId(Context context)
	{
		String id = null;
		try {
			id = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		// getDeviceId can throw when the phone permission is missing, or return null. Either way
		// the Android id is tried next.
		if (id == null)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Every device that lacks both ids reports this same value.
		return id != null ? id : "000000000000000";
	}

	public static long getAvailableMemory(Context context)
	{
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * Total memory in bytes from the MemTotal line of /proc/meminfo; never 0.
	 */
	public static long getTotalMemory()
	{
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			// Only the first line is read, so MemTotal must come first. A missing file, an empty
			// file (null line) or a line without digits all end in the fallback.
			String line = reader.readLine();
			reader.close();
			// "MemTotal:        2048000 kB"
			return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024L;
		} catch (Exception e) {
			// This fallback is the heap limit of this VM, not the device's memory.
			return Runtime.getRuntime().maxMemory();
		}
	}

	/**
	 * OPhone (OMS) builds name themselves in the build display string; stock Android does not.
	 */
	public static boolean isOPhone(Context context)
	{
		return Build.DISPLAY != null && Build.DISPLAY.contains("OPhone");
	}

	public static String getAppVersion(Context context)
	{
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" if the app's own package is not found.
			return "";
		}
	}

	public static String getRegion()
	{
		return Locale.getDefault().getCountry();
	}

	public static int getSdkVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	public static boolean isChinese()
	{
		return Locale.getDefault().getLanguage().equals("zh");
	}

	public static boolean isSdCardMounted()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isActive(Activity activity)
	{
		return !activity.isFinishing();
	}

	public static void uninstallPackage(Context context, String packageName)
	{
		context.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}

	// ---- Files ----

	public static String getFileName(String path)
	{
		// A path with no '/' gives the whole path, because lastIndexOf returns -1 and -1 + 1 is 0.
		// A path ending in '/' gives "".
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The extension of the file name; "installpkg" marks installed apps, so a file never gets it.
	 */
	public static String getFileType(String path)
	{
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		// "Game.APK" gives "apk", and a name with no dot gives "". The lowercasing lets
		// isScannableFile ignore case.
		String type = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		return type.equals("installpkg") ? "" : type;
	}

	/**
	 * Files the engine scans on the SD card: packages and code archives.
	 */
	public static boolean isScannableFile(String path)
	{
		String type = getFileType(path);
		return type.equals("apk") || type.equals("jar") || type.equals("zip") || type.equals("dex");
	}

	public static byte[] readFile(String path)
	{
		try {
			File file = new File(path);
			// The array is sized from the file length at open, and reading stops when it is full
			// or the stream ends. A missing file throws FileNotFoundException and so returns null.
			byte[] data = new byte[(int)file.length()];
			InputStream in = new FileInputStream(file);
			int read = 0;
			int n;
			while (read < data.length && (n = in.read(data, read, data.length - read)) > 0)
				read += n;
			in.close();
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The MD5 of the data as lowercase hex.
	 */
	public static String getMd5(byte[] data)
	{
		// Uses buildKey because the key is just the MD5. The 16 digest bytes become 32 hex
		// characters.
		return encode(buildKey(data));
	}

	/**
	 * Writes the apk's classes.dex to dstDir/classes.dex.
	 */
	public static void extractDex(String dstDir, String apk) throws IOException
	{
		ZipFile zip = new ZipFile(apk);
		// The zip is closed in finally even when copying throws. An existing classes.dex in dstDir
		// is overwritten.
		try {
			InputStream in = zip.getInputStream(zip.getEntry("classes.dex"));
			OutputStream out = new FileOutputStream(new File(dstDir, "classes.dex"));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} finally {
			zip.close();
		}
	}

	public static boolean deleteFile(String path)
	{
		return new File(path).delete();
	}

	// ---- Protocol encoding: AES/ECB/PKCS5Padding under the seed's MD5, sent as hex ----

	/**
	 * The 16-byte key: the MD5 of the seed.
	 */
	public static byte[] buildKey(byte[] seed)
	{
		try {
			// MD5 ships with the platform, so the checked exception is only rethrown unchecked.
			return MessageDigest.getInstance("MD5").digest(seed);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encrypt(byte[] key, byte[] data)
	{
		try {
			// ECB turns equal 16-byte blocks into equal output. PKCS5 padding rounds up to the
			// next multiple of 16, so 20 bytes give 32 and 16 bytes also give 32.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key from buildKey is 16 bytes, which selects AES-128.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lowercase hex text of the bytes.
	 */
	public static String encode(byte[] data)
	{
		StringBuilder text = new StringBuilder(data.length * 2);
		for (byte b : data)
			text.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		return text.toString();
	}

	// ---- Scan engine ----

	/**
	 * Loads (or reloads) the virus database: <filesDir>/virusdb.dat once an update has written
	 * it, else the bundled asset. After loading a downloaded database it clears ReloadVirusDB and
	 * records the version that the update stored under DBVersionToCmp as DBVersion.
	 */
	public static synchronized boolean initScanEngine(Context context)
	{
		// The flag is read before loading, so a failed load leaves it set for the next call.
		boolean reload = getBoolean(context, "ReloadVirusDB", "DortaRex_AntiVirus", false);
		File file = new File(context.getFilesDir(), "virusdb.dat");
		try {
			// Once an update has written the file it always wins over the asset, whatever
			// ReloadVirusDB says.
			InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open("virusdb.dat");
			try {
				// The engine is replaced only after the new one is built. On IOException the
				// previous engine, the initialized flag and the preferences all stay as they were.
				ScanEngine.engine = new AntiVirusFunction(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		ScanEngine.setInitialized(true);
		if (reload) {
			setBoolean(context, "ReloadVirusDB", "DortaRex_AntiVirus", false);
			// If DBVersionToCmp was never stored, the bundled default version string is recorded.
			saveString(context, "DBVersion", "DortaRex_AntiVirus",
					getPreference(context, "DBVersionToCmp", "DortaRex_AntiVirus",
							context.getString(R.string.DEFAULT_VIRUSDB_VERSION)));
		}
		return true;
	}

	public static synchronized void releaseVirusDb()
	{
		// Both this method and initScanEngine synchronize on AppUtils.class, so a release never
		// interleaves with a load.
		ScanEngine.setInitialized(false);
		ScanEngine.engine = null;
	}
}
