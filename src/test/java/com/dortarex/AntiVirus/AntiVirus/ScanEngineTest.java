/*
 * Checks ScanFile against the bundled database. Clean content, a missing path and an unlisted
 * package name all give -1, and mode 1 skips the file's content. Mode 0 also matches a listed
 * package name, and GetVirusDetails turns the resulting index into a virus name.
 */
package com.dortarex.AntiVirus.AntiVirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortarex.AntiVirus.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanEngineTest {
	// The EICAR test file; its MD5 is in the bundled database.
	private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Releasing first makes initScanEngine load the database afresh instead of reusing one
		// from an earlier test.
		AppUtils.releaseVirusDb();
	}

	private File write(File file, String content) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// ISO-8859-1 maps each character to one byte, so the file holds exactly the string's
		// characters.
		out.write(content.getBytes("ISO-8859-1"));
		out.close();
		return file;
	}

	@Test
	public void cleanMissingAndUnlistedFilesAreClean() throws Exception {
		assertTrue(AppUtils.initScanEngine(app));
		AntiVirusFunction engine = ScanEngine.engine;
		File eicar = write(new File(app.getCacheDir(), "eicar.apk"), EICAR);
		File clean = write(new File(app.getCacheDir(), "clean.apk"), "just a file");

		// -1 is the no-match result; a missing file gives the same value rather than an error.
		assertEquals(-1, engine.ScanFile(clean.getPath(), "", "", 0));
		assertEquals(-1, engine.ScanFile(clean.getPath() + ".missing", "", "", 0));
		assertEquals(-1, engine.ScanFile(clean.getPath(), "com.example.clean.apk", "", 0));
		// mode 1 ignores the file's content
		assertEquals(-1, engine.ScanFile(eicar.getPath(), "", "", 1));
		// mode 0 also matches a listed package name when the apk itself is clean
		int index = engine.ScanFile(clean.getPath(), "com.example.fakeplayer.apk", "", 0);
		// Detail 3 of the matched record is its virus name.
		assertEquals("Trojan.SMS.FakePlayer", engine.GetVirusDetails(index, 3));
	}
}
