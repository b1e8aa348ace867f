/*
 * Tests the help centre, rate-us, share, mail, device-info and edit-box plugins by what they show
 * or start from the game activity. Robolectric records started intents, toasts and dialogs.
 * Turning on activity checks makes unresolvable intents fail, which covers devices without a store
 * or mail app.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.cocos2dx.plugin.libYBHelpCenterPlugin.R;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help centre, rate-us, share, mail and edit-box plugins. */
public class ScreenPluginsTest extends PluginTestBase {

	@Test
	public void helpCentreShowsHelpPageWithBackAndClose() throws Exception {
		new PluginYBHelpCenter(activity).openHelp();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof HelpCenterView && dialog.isShowing());
		WebView web = dialog.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/help/index.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset proves the page exists; a missing file throws.
		activity.getAssets().open("help/index.html").close();

		dialog.findViewById(R.id.btn_back).performClick();
		// Back calls goBack only when the web view can go back.
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(true);
		dialog.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		dialog.findViewById(R.id.btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateUsAndUpgradeOpenTheStorePage() {
		PluginYBRateUs plugin = new PluginYBRateUs(activity);
		plugin.rateUs("com.example.game");
		// rateUs starts the market details page for the given package name.
		assertEquals("market://details?id=com.example.game", shadowOf(activity).getNextStartedActivity().getDataString());
		plugin.upgrade("com.example.game.full");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.game.full", intent.getDataString());

		// With activity checks on, no activity resolves the market intent, so the plugin shows a
		// toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		plugin.rateUs("com.example.game");
		assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsText() {
		new PluginYBRateUs(activity).share("my score");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("my score", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void deviceInfoDescribesTheDevice() {
		// Traced: xhdpi is density 2.0, so 360 by 640 dp give 720 by 1280 pixels, after the
		// release string.
		assertEquals(Build.VERSION.RELEASE + ";35;2.0;720;1280", new PluginYBRateUs(activity).deviceInfo());
	}

	@Test
	public void sendMailOpensMailChooser() throws Exception {
		// Param1 is the recipient, Param2 the subject and Param3 an HTML body.
		new PluginYBRateUs(activity).sendMail(new JSONObject("{\"Param1\":\"a@b.c\",\"Param2\":\"Hi\",\"Param3\":\"<b>Bold</b>\"}"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The mail intent is wrapped as the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body arrives as text with its tags removed.
		assertEquals("Bold", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void sendMailWithoutParamOrMailAppSendsNothing() throws Exception {
		PluginYBRateUs plugin = new PluginYBRateUs(activity);
		// Without Param3 no intent is started.
		plugin.sendMail(new JSONObject("{\"Param1\":\"a@b.c\",\"Param2\":\"Hi\"}"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getApplication()).checkActivities(true);
		plugin.sendMail(new JSONObject("{\"Param1\":\"a@b.c\",\"Param2\":\"Hi\",\"Param3\":\"x\"}"));
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editBoxShowsValuesAndReportsTextOnDone() throws Exception {
		new PluginYBEditBox(activity).show(new JSONObject(
				"{\"Param1\":\"Name\",\"Param2\":\"Bob\",\"Param3\":1,\"Param4\":2,\"Param5\":8}"));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(android.R.id.edit);
		assertEquals("Name", input.getHint().toString());
		assertEquals("Bob", input.getText().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS, input.getInputType());
		assertEquals(EditorInfo.IME_ACTION_DONE, input.getImeOptions());

		input.setText("Bobby Tables");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Only the first 8 characters of "Bobby Tables" are reported, with code 0, and the dialog
		// closes.
		assertEquals("PluginYBEditBox 0 Bobby Ta", lastLog("ShareWrapper"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void editBoxWithMissingOrNonIntParamOpensNothing() throws Exception {
		PluginYBEditBox plugin = new PluginYBEditBox(activity);
		// A missing Param5 or a non-integer Param3 stops show before any dialog.
		plugin.show(new JSONObject("{\"Param1\":\"Name\",\"Param2\":\"Bob\",\"Param3\":1,\"Param4\":2}"));
		plugin.show(new JSONObject("{\"Param1\":\"Name\",\"Param2\":\"Bob\",\"Param3\":\"one\",\"Param4\":2,\"Param5\":8}"));
		idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
