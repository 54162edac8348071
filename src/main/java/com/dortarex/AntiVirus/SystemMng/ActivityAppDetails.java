/*
 * Shows the details of one installed package, named by the "pkgname" extra: its label, version,
 * APK size in kilobytes, icon and a list of permission groups, with uninstall and rate buttons
 * wired to listener objects built from this activity. fetchAppInfo and submitRating send form
 * strings to an HTTP service through CloudClient and turn the reply into an integer status. Both
 * use appVersion and appName, so they depend on onCreate having filled those fields. Each resume
 * shows a non-cancelable progress dialog and starts a CheckStatusThread given this activity. The
 * unmarked fields are package-private, so the handler, thread and listener classes in this package
 * can reach them.
 */
package com.dortarex.AntiVirus.SystemMng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortarex.AntiVirus.R;
import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.CloudClient;
import com.dortarex.AntiVirus.util.PermissionGroupLoader;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

public class ActivityAppDetails extends Activity {

	/**
	 * Permission groups returned by PermissionGroupLoader for the package; stays null when the
	 * activity starts without extras.
	 */
	private List permissions;
	private PermissionListAdapter adapter;
	private ListView permissionList;
	private TextView appNameText;
	private TextView appVersionText;
	private TextView appSizeText;
	private ImageView appIcon;
	private Button uninstallButton;
	private Button rateButton;
	private PackageManager packageManager;
	/**
	 * Starts empty and is replaced by the "pkgname" extra in onCreate.
	 */
	String packageName = "";

	private String appName = "";
	private String appVersion = "";

	ProgressDialog progressDialog;
	RatingBar ratingBar;
	/**
	 * Server rating after fetchAppInfo halves it; stays 0 until a fetch succeeds.
	 */
	float rating;
	RatingBar userRatingBar;

	final void showProgressDialog() {
		// A dialog still open from an earlier resume is closed before its reference is replaced.
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = new ProgressDialog(ActivityAppDetails.this);
		progressDialog.setMessage(getString(R.string.PLEASE_WAIT));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private View.OnClickListener uninstallListener = new AppDetailsUninstallListener(this);

	private View.OnClickListener rateListener = new RateDialogListener(this);

	Handler handler = new AppDetailsHandler(this);

	/**
	 * Returns 0 after storing the rating, or 5 when the network is unavailable or the post or
	 * parse throws, which leaves rating unchanged. Parsing starts five characters past the start
	 * of "rate". For a reply "rate=8", indexOf gives 0, so parsing starts at 5 and 8 becomes 4.0.
	 * If the reply has no "rate", indexOf gives -1 and parsing starts at index 4 of the reply.
	 */
	final int fetchAppInfo(){

		String urlString;
		String postString;
		String retStr = "";

		if (CloudClient.isNetworkAvailable(ActivityAppDetails.this)) {

			urlString = "http://product.example/anti_shield/get_app_info.php";
			postString = "package=" + packageName + "&appver=" + appVersion;
			try {
				retStr = CloudClient.post(urlString, postString);

				int star_pos;
				star_pos = retStr.indexOf("rate") + 5;
				rating = Float.valueOf(retStr.substring(star_pos));
				rating = rating / 2;

				return 0;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return 5;

	}

	/**
	 * Maps the reply to a code: 1 if it contains "ok", 3 if it lacks "false" but contains
	 * "duplicate", 2 for any other reply, and 4 when offline or when the post throws. "ok" is
	 * tested first, so a reply holding both "ok" and "duplicate" gives 1.
	 */
	final int submitRating(String packageName, String rating) {

		String urlString;
		String postString;
		String retStr = "";

		if (CloudClient.isNetworkAvailable(ActivityAppDetails.this)) {

			String userId = AppUtils.getDeviceId(ActivityAppDetails.this);
			urlString = "http://product.example/anti_shield/req_app_rate.php";
			postString = "package=" + packageName + "&rate=" + rating
					+ "&appname=" + URLEncoder.encode(appName) + "&appver=" + appVersion
					+ "&userid=" + userId;

			try {
				retStr = CloudClient.post(urlString, postString);
				if (retStr.contains("ok")) {
					return 1;
				} else {
					// false
					if (!retStr.contains("false")) {
						if (retStr.contains("duplicate")) {
							// duplicate
							return 3;
						}
					}
					return 2;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 4;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android needs the custom title feature requested before setContentView, and the title
		// layout can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.appdetails);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.customtitlebar);

		// Set Our Title Bar
		getWindow().setBackgroundDrawableResource(R.color.white);
		ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgLogo.setVisibility(View.GONE);
		TextView txtMobiShield = (TextView) findViewById(R.id.txtMobiShield);
		txtMobiShield.setVisibility(View.GONE);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText(getString(R.string.SOFTWARE_DETAILS));

		appNameText = (TextView) findViewById(R.id.txtAppName);
		appVersionText = (TextView) findViewById(R.id.txtAppVer);
		appSizeText = (TextView) findViewById(R.id.txtAppSize);
		appIcon = (ImageView) findViewById(R.id.imgAppIcon);

		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);

		rateButton = (Button) findViewById(R.id.btnRate);
		rateButton.setOnClickListener(rateListener);

		permissionList = (ListView) findViewById(R.id.listPermissions);

		uninstallButton = (Button) findViewById(R.id.btnUninstall);
		uninstallButton.setOnClickListener(uninstallListener);

		packageManager = getPackageManager();

		Bundle extras = getIntent().getExtras();

		// Without extras, packageName stays empty, no adapter is attached and the layout's own
		// texts remain.
		if (extras != null) {
			packageName = extras.getString("pkgname");

			PermissionGroupLoader loader = new PermissionGroupLoader(
					ActivityAppDetails.this, packageName);
			permissions = loader.getGroups();
			adapter = new PermissionListAdapter(
					ActivityAppDetails.this, getBaseContext(),
					permissions);

			// GetAppInfo
			try {
				PackageInfo packageInfo = packageManager
						.getPackageInfo(packageName,
								PackageManager.GET_META_DATA);

				appName = packageInfo.applicationInfo.loadLabel(
						packageManager).toString();
				appVersion = packageInfo.versionName;

				Drawable icon = packageInfo.applicationInfo
						.loadIcon(packageManager);

				String appPath = packageInfo.applicationInfo.sourceDir;
				// If sourceDir has no '/', lastIndexOf gives -1 and the substring is empty. The
				// error branch then shows a toast and calls finish(). finish() does not return, so
				// the adapter below is still attached.
				int pos = appPath.lastIndexOf("/");
				appPath = appPath.substring(0, pos + 1).toLowerCase();

				if (appPath == null || appPath.equals("")) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.APP_READ_ERROR),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					java.io.File aFile = new java.io.File(packageInfo.applicationInfo.sourceDir);
					long aLength = aFile.length();
					int aSize = 0;
					// Whole kilobytes by integer division, and anything under 1024 bytes counts as
					// 1K: a 5000-byte APK shows 4K.
					if (aLength < 1024) {
						aSize = 1;
					} else {
						aSize = (int) aLength / 1024;
					}
					appNameText.setText(appName);
					appVersionText.setText(getString(R.string.VERSION) + appVersion);
					appSizeText.setText(getString(R.string.APP_SIZE) + aSize + "K");
					appIcon.setImageDrawable(icon);
				}

			} catch (PackageManager.NameNotFoundException e) {
				// When the package is not found, the text views and icon are not set, and appName
				// and appVersion stay empty for the server calls.
				e.printStackTrace();
			}

			permissionList.setAdapter(adapter);

			// The uninstall button is hidden when the page shows this app's own package.
			if (packageName.equals("com.dortarex.AntiVirus")) {
				uninstallButton.setVisibility(View.GONE);
			}

		}

		permissionList.setDivider(null);
		// The bar only displays the rating and does not take user input.
		ratingBar.setEnabled(false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new dialog and a new CheckStatusThread are started on every resume, not only the
		// first.
		showProgressDialog();

		new CheckStatusThread(this).start();

	}
}
