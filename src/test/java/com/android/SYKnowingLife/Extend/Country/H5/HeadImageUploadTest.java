/*
 * Tests the head-image upload started from the page's ImgHelp bridge. The bridge opens a dialog,
 * and its storage option starts the photo selector for one photo. The test returns a real PNG file
 * as the selector's result. The upload endpoint's reply is then passed to the page's
 * postUserHeadImge callback.
 */
package com.android.SYKnowingLife.Extend.Country.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.EvlaTix.cnxw.R;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The page asks for a head image; one chosen from storage is uploaded and handed back to the page. */
public class HeadImageUploadTest extends H5TestBase {

	@Test
	public void chosenImageIsUploadedAndGivenToThePage() throws Exception {
		serveResource("home/home.json");
		// The returned URL contains a single quote, so the final check proves it is escaped as \'
		// inside the quoted javascript: argument.
		server.put("Html5XXUserDetialInfo/UpdateUserHeadImge", "{\"Content\": \"http://img.example/h'1.jpg\"}");
		startHome();
		open(tapModule(2));
		js("ImgHelp", "uploadUserHeadImg");
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_choose_storage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
		// key_max 1 limits the selector to a single photo.
		assertEquals(1, pick.intent.getIntExtra("key_max", 0));

		// A real 8x8 PNG is written to disk so the upload path has a decodable image file to read.
		File photo = File.createTempFile("head", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		photos.add(new PhotoModel(photo.getPath()));
		// The result is delivered as the selector would return it: RESULT_OK with a "photos" list
		// of PhotoModel paths.
		shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photos));
		// The upload completes asynchronously, so the test waits until the callback URL has been
		// loaded.
		waitFor(() -> lastUrl().startsWith("javascript:postUserHeadImge"));
		// The posted body carries the image under a "filedvalue" field.
		assertTrue(server.posts("UpdateUserHeadImge").get(0).contains("\"filedvalue\":\""));
		assertEquals("javascript:postUserHeadImge('http://img.example/h\\'1.jpg')", lastUrl());
	}
}
