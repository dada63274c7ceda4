/*
 * Tests the JS framework sync that runs when the home screen starts. The app posts its current zip
 * version, downloads the newer zip that the server names, and unpacks it into a jsFrameWork folder
 * under APPS_ROOT_DIR. It then stores that folder path (JSFRAMEWORK) and the new version
 * (LASTSYNCTIME) in shared preferences. The zip body is served as text, so asciiZip builds a
 * one-file stored zip whose every byte is ASCII. A failed download must leave the stored version
 * at "0", so the next check fetches the zip again.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.SYKnowingLife.Core.Utils.FileAccessor;
import com.android.SYKnowingLife.Core.Utils.FileService;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The JS framework's version check at the start, the zip download and unpack, the injection. */
public class JsFrameWorkSyncTest extends H5TestBase {

	@Test
	public void newerFrameworkIsDownloadedAndInjected() {
		serveResource("home/home.json");
		// The version reply names the zip's URL and version "5", newer than the "0" the app has
		// stored.
		server.put("H5ZipVersion/GetLastedVersion", "{\"Content\": {\"zipPath\": \"http://h5.gamma.example/js/fw.zip\", \"zipVersion\": \"5\"}}");
		// The zip bytes travel as a JSON string under "Raw"; Gson escapes any quotes or control
		// bytes in it.
		server.put("js/fw.zip", "{\"Raw\": " + new Gson().toJson(asciiZip("new.js", "var JsFrameWork = {version: \"5\"};")) + "}");
		startHome();
		// JSFRAMEWORK is written only after the unpack, so waiting for it waits for the whole
		// download and unpack.
		waitFor(() -> SharedPreferencesUtil.getStringValueByKey("JSFRAMEWORK", null) != null);
		String sent = server.posts("H5ZipVersion/GetLastedVersion").get(0);
		// With nothing synced yet, the first check reports zipVersion "0".
		assertTrue(sent, sent.contains("\"appType\":\"CNXW\"") && sent.contains("\"zipVersion\":\"0\""));
		assertEquals("5", SharedPreferencesUtil.getStringValueByKey("LASTSYNCTIME", null));
		File folder = new File(SharedPreferencesUtil.getStringValueByKey("JSFRAMEWORK", null));
		assertEquals(new File(FileAccessor.APPS_ROOT_DIR, "jsFrameWork"), folder);
		// After unpacking, the folder holds exactly the one file from the zip.
		assertArrayEquals(new String[] { "new.js" }, folder.list());
		assertTrue(FileService.readStringFromFile(new File(folder, "new.js")).startsWith("var JsFrameWork = {version: \"5\"}"));

		open(new Intent().putExtra("PageUrl", "http://h5.gamma.example/js").putExtra("urlMode", 1));
		// onPageFinished injects the framework that was just unpacked.
		shadowOf(web).getWebViewClient().onPageFinished(web, lastUrl());
		assertEquals("javascript:injectFinish()", lastUrl());
	}

	@Test
	public void aFailedDownloadKeepsTheOldVersionSoTheNextCheckFetchesAgain() {
		serveResource("home/home.json");
		server.put("H5ZipVersion/GetLastedVersion", "{\"Content\": {\"zipPath\": \"http://h5.gamma.example/js/fw.zip\", \"zipVersion\": \"5\"}}");
		// The body is not a zip, so the unpack fails.
		server.put("js/fw.zip", "{\"Raw\": \"not a zip\"}");
		startHome();
		// The wait covers both the version check being sent and the manager finishing its load, so
		// the assertion below sees the final state.
		waitFor(() -> server.posts("H5ZipVersion/GetLastedVersion").size() == 1
				&& !JsFrameWorkManager.getInstance(RuntimeEnvironment.getApplication()).isLoading());
		// The failure leaves LASTSYNCTIME at "0", so the next start sees an older version and
		// downloads again.
		assertEquals("0", SharedPreferencesUtil.getStringValueByKey("LASTSYNCTIME", "0"));
	}

	/** A stored zip of one file whose every byte is ASCII, so the stand-in can send it as text. */
	private static String asciiZip(String name, String text) {
		// Each pass adds one more trailing space to the text, which changes the CRC. The loop ends
		// at the first padding where every byte of the zip is ASCII.
		for (int pad = 0;; pad++) {
			// new String(new char[pad]) is pad NUL characters; replacing them with spaces gives
			// the padding.
			byte[] data = (text + new String(new char[pad]).replace('\0', ' ')).getBytes(StandardCharsets.US_ASCII);
			CRC32 crc = new CRC32();
			crc.update(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] n = name.getBytes(StandardCharsets.US_ASCII);
			// First record: the CRC, the size written twice as data.length (the data is stored
			// uncompressed), and the name length. The name and the data follow it.
			write(out, 0x04034b50, 4, 10, 2, 0, 2, 0, 2, 0, 4, (int) crc.getValue(), 4, data.length, 4, data.length, 4, n.length, 2, 0, 2);
			out.write(n, 0, n.length);
			out.write(data, 0, data.length);
			// cd is the offset where the second record starts; the closing record points back to
			// it.
			int cd = out.size();
			// The second record repeats the CRC, sizes and name length, and its trailing 0 fields
			// include the first record's offset, which is 0.
			write(out, 0x02014b50, 4, 10, 2, 10, 2, 0, 2, 0, 2, 0, 4, (int) crc.getValue(), 4, data.length, 4, data.length, 4, n.length, 2,
					0, 2, 0, 2, 0, 2, 0, 2, 0, 4, 0, 4);
			out.write(n, 0, n.length);
			int cdSize = out.size() - cd;
			// Closing record: one entry, the second record's length cdSize, and its offset cd.
			write(out, 0x06054b50, 4, 0, 2, 0, 2, 1, 2, 1, 2, cdSize, 4, cd, 4, 0, 2);
			byte[] zip = out.toByteArray();
			boolean ascii = true;
			// Java bytes are signed, so b >= 0 holds exactly for values 0 to 127, the ASCII range.
			for (byte b : zip) {
				ascii &= b >= 0;
			}
			// If any byte is 0x80 or above (for example inside the CRC), this padding is dropped
			// and the loop tries again.
			if (ascii) {
				return new String(zip, StandardCharsets.US_ASCII);
			}
		}
	}

	/** Writes value,size pairs little-endian. */
	private static void write(ByteArrayOutputStream out, int... pairs) {
		// Each pair is a value and a byte count, written low byte first. For example, 0x1234 with
		// size 2 writes 0x34 then 0x12.
		for (int i = 0; i < pairs.length; i += 2) {
			for (int k = 0; k < pairs[i + 1]; k++) {
				// >>> binds tighter than &, so the value is shifted before being masked to one
				// byte.
				out.write(pairs[i] >>> (8 * k) & 0xff);
			}
		}
	}
}
