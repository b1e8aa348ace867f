/*
 * Tests PluginYBPickImage from the choice dialog through gallery pick or camera capture, crop and
 * upload to a local AvatarServer. It also tests UploadUtil's failure code for a missing file.
 * Results are read from the last ShareWrapper log line, as plugin name, code and message, and the
 * server is started before and stopped after each test.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.yuid.extend.AvatarServer;
import org.yuid.extend.UploadUtil;

/** Avatar pick-and-upload. */
public class PickImagePluginTest extends PluginTestBase {
	private AvatarServer server;

	@Before
	public void startServer() throws Exception {
		server = new AvatarServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the pick dialog, chooses one of its buttons and returns what that starts. */
	private ShadowActivity.IntentForResult choose(int button) {
		new PluginYBPickImage(activity).pickImage(server.getUrl());
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Upload Avatar...", shadowOf(dialog).getTitle());
		// The negative button leads to the gallery pick and the positive one to the camera, as the
		// tests below show.
		dialog.getButton(button).performClick();
		idle();
		return nextStarted();
	}

	/** Answers the crop of the image and returns the upload's result. */
	private String cropAndUpload(Uri image) throws Exception {
		ShadowActivity.IntentForResult crop = nextStarted();
		// The crop is started for the picked or captured image with request code 100102.
		assertEquals(100102, crop.requestCode);
		assertEquals(image, crop.intent.getData());
		// An 8 by 8 bitmap under the data extra is the crop's answer.
		answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The upload runs on another thread, so the log is polled up to 500 times at 10 ms, about
		// 5 s, idling the main looper each time; null if nothing arrived.
		for (int i = 0; i < 500 && lastLog("ShareWrapper") == null; i++) {
			Thread.sleep(10);
			idle();
		}
		return lastLog("ShareWrapper");
	}

	@Test
	public void galleryAvatarIsCroppedAndUploaded() throws Exception {
		ShadowActivity.IntentForResult pick = choose(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(100100, pick.requestCode);
		Uri image = Uri.parse("content://media/external/images/media/1");
		answer(pick, Activity.RESULT_OK, new Intent().setData(image));
		// Code 0, with an answer that ends in a positive number and a newline.
		assertTrue(cropAndUpload(image).matches("PluginYBPickImage 0 avatar tmp.png [1-9][0-9]*\n"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void avatarUploadToUnreachableServerOrWithoutCropAppIsReportedAsFailure() throws Exception {
		// Stopped first so its URL refuses connections; the pick result goes straight to the
		// static handler, without the dialog.
		server.stop();
		new PluginYBPickImage(activity).pickImage(server.getUrl());
		idle();
		PluginYBPickImage.handleActivityResult(100100, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		assertTrue(cropAndUpload(Uri.EMPTY).startsWith("PluginYBPickImage 1 java.net.ConnectException"));

		// With activity checks on, the crop intent has no activity to resolve, so starting it
		// throws and the failure is reported with code 1.
		shadowOf(activity.getApplication()).checkActivities(true);
		PluginYBPickImage.handleActivityResult(100100, Activity.RESULT_OK, new Intent().setData(Uri.EMPTY));
		assertTrue(lastLog("ShareWrapper").startsWith("PluginYBPickImage 1 android.content.ActivityNotFoundException"));
	}

	@Test
	public void cameraAvatarIsCroppedAndUploaded() throws Exception {
		ShadowActivity.IntentForResult capture = choose(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(100101, capture.requestCode);
		answer(capture, Activity.RESULT_OK, null);
		assertTrue(cropAndUpload((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
				.matches("PluginYBPickImage 0 avatar tmp.png [1-9][0-9]*\n"));
	}

	@Test
	public void pickWithoutImageOrCancelledUploadsNothing() {
		new PluginYBPickImage(activity);
		idle();
		// Returns true for the pick request code even without data, and shows a toast instead of
		// starting a crop.
		assertTrue(PluginYBPickImage.handleActivityResult(100100, Activity.RESULT_OK, null));
		assertEquals("Take image failed", ShadowToast.getTextOfLatestToast());
		// A cancelled crop is not handled, so nothing is uploaded.
		assertFalse(PluginYBPickImage.handleActivityResult(100102, Activity.RESULT_CANCELED, new Intent()));
		idle();
		assertNull(nextStarted());
		assertNull(lastLog("ShareWrapper"));
	}

	@Test
	public void uploadOfMissingFileEndsWithFailureCode() throws Exception {
		final BlockingQueue<String> done = new ArrayBlockingQueue<>(1);
		// Replaces the singleton's listener, which it keeps after this test.
		UploadUtil.getInstance().setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			public void onUploadDone(int responseCode, String message) {
				done.add(responseCode + " " + message);
			}

			public void onUploadProcess(int uploadSize) {
			}

			public void initUpload(int fileSize) {
			}
		});
		UploadUtil.getInstance().uploadFile("/no/such/file.png", "avatar", server.getUrl(), new HashMap<String, String>());
		// poll waits at most 10 s and yields null on timeout, which fails the test with a
		// NullPointerException.
		assertTrue(done.poll(10, TimeUnit.SECONDS).startsWith(UploadUtil.UPLOAD_FAILED + " java.io.FileNotFoundException"));
	}
}
