/*
 * Runs one plugin call inside a Robolectric test. main passes the arguments through a system
 * property, and run constructs the named plugin with GameActivity, configures it, resumes the
 * activity and invokes the matching public methods. settle runs after configuration and again
 * after the call, printing dialogs and started activities and answering each with a cancel. Then
 * the activity is torn down and the ShareWrapper and SocialWrapper logs are printed.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.yuid.extend.AvatarServer;

/**
 * Does the engine's part for one plugin: loads it by class name with the game's activity, calls
 * configDeveloperInfo with an empty table, then one of its methods, and prints what happens.
 * Arguments: plugin class name, method name, then the method's parameters; the parameter
 * "avatar-server" stands for the URL of a loopback avatar server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHost {
	/**
	 * Static so that GameActivity, which Robolectric creates and which holds no reference to the
	 * host, can reach the plugin; it is set before the activity resumes.
	 */
	static Object sPlugin;
	/**
	 * The last dialog settle has printed, so that each dialog is printed once.
	 */
	private Dialog mShown;

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// The test runs in Robolectric's own class loader: the arguments reach it as a property.
		System.setProperty("pluginhost.args", String.join("\n", args));
		// Runs the test below in Robolectric's runner; failure traces are printed, and the exit
		// status is 0 only when it passed.
		Result result = JUnitCore.runClasses(PluginHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The game's activity, forwarding to the plugins as a game's activity must. */
	public static class GameActivity extends Activity {
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Every result goes to all of these handlers in turn, whichever plugin started the
			// activity.
			PluginYBFacebook.handleActivityResult(requestCode, resultCode, data);
			PluginYBGoogleIAP.handleActivityResult(requestCode, resultCode, data);
			PluginYBPickImage.handleActivityResult(requestCode, resultCode, data);
			if (PluginYBGameCenter.shared() != null) {
				PluginYBGameCenter.shared().onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		protected void onStart() {
			super.onStart();
			if (PluginYBGameCenter.shared() != null) {
				PluginYBGameCenter.shared().onStart();
			}
		}

		@Override
		protected void onStop() {
			super.onStop();
			if (PluginYBGameCenter.shared() != null) {
				PluginYBGameCenter.shared().onStop();
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Only the Amazon plugin gets onResume, and only when it is the plugin being run.
			if (sPlugin instanceof PluginYBAmazonIAP) {
				((PluginYBAmazonIAP) sPlugin).onResume();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			PluginYBGoogleIAP.handleOnDestroy();
		}
	}

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("pluginhost.args").split("\n");
		AvatarServer server = new AvatarServer();
		// Created but not started: the plugin is built and configured with a created activity, and
		// start and resume come only after sPlugin is set, so onResume can reach it.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		GameActivity activity = controller.get();
		sPlugin = Class.forName("org.cocos2dx.plugin." + args[0]).getConstructor(android.content.Context.class)
				.newInstance(activity);
		// Called with an empty table before any other method; the plugin must have it with a
		// Hashtable parameter, or getMethod throws.
		sPlugin.getClass().getMethod("configDeveloperInfo", Hashtable.class).invoke(sPlugin, new Hashtable<String, String>());
		settle(activity);
		controller.start().resume();
		// Needs at least two arguments; with exactly two, params is empty and a no-argument method
		// is called.
		String[] params = Arrays.copyOfRange(args, 2, args.length);
		for (Method method : sPlugin.getClass().getMethods()) {
			// Matches by name and count only, so every overload with that count is invoked, and
			// the converted values must fit its parameter types or invoke throws.
			if (method.getName().equals(args[1]) && method.getParameterCount() == params.length) {
				Object[] values = new Object[params.length];
				for (int i = 0; i < params.length; i++) {
					// The avatar-server argument becomes the server's URL, which convert leaves as
					// a String.
					values[i] = convert(params[i].equals("avatar-server") ? server.getUrl() : params[i]);
				}
				Object returned = method.invoke(sPlugin, values);
				if (method.getReturnType() != void.class) {
					System.out.println("returned: " + returned);
				}
			}
		}
		settle(activity);
		// destroy reaches PluginYBGoogleIAP.handleOnDestroy through GameActivity.
		controller.pause().stop().destroy();
		for (String tag : new String[] { "ShareWrapper", "SocialWrapper" }) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				System.out.println(tag + ": " + item.msg);
			}
		}
		server.stop();
	}

	/** Runs the main looper, prints what the plugin shows and starts, and cancels each result. */
	private void settle(Activity activity) {
		for (;;) {
			ShadowLooper.idleMainLooper();
			// Compared by identity with the last printed dialog; a new latest dialog is printed,
			// with its title when it is an AlertDialog.
			if (ShadowDialog.getLatestDialog() != mShown) {
				mShown = ShadowDialog.getLatestDialog();
				System.out.println("dialog: " + mShown.getClass().getSimpleName()
						+ (mShown instanceof AlertDialog ? " " + shadowOf((AlertDialog) mShown).getTitle() : ""));
			}
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			// The loop ends when nothing more was started; a cancel answered below may make the
			// plugin show or start something else, hence the repeat.
			if (started == null) {
				break;
			}
			System.out.println("started: " + started.intent + " extras " + started.intent.getExtras()
					+ " request code " + started.requestCode);
			// Android returns no result for a negative request code, so only non-negative ones are
			// answered.
			if (started.requestCode >= 0) {
				shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			}
		}
	}

	private static Object convert(String value) throws Exception {
		// Whole numbers become Integer when they fit, else Long: "42" gives Integer 42,
		// "3000000000" gives Long, and more digits than a long holds make parseLong throw.
		if (value.matches("-?\\d+")) {
			long number = Long.parseLong(value);
			return number == (int) number ? (Object) (int) number : (Object) number;
		}
		// Only lower-case true and false become Boolean; "True" stays a String.
		if (value.equals("true") || value.equals("false")) {
			return Boolean.valueOf(value);
		}
		// Text starting with a brace is parsed as a JSON object and throws if malformed; anything
		// else stays a String.
		return value.startsWith("{") ? new JSONObject(value) : value;
	}
}
