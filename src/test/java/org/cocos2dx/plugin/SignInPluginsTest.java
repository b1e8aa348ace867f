/*
 * Tests Facebook login and profile, and Play Games sign-in and leaderboards. Each login or sign-in
 * starts an activity that the test answers as the other app would. Results are read from the last
 * ShareWrapper or SocialWrapper log line, as plugin name, code and message.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Facebook login and Play Games sign-in and leaderboards. */
public class SignInPluginsTest extends PluginTestBase {
	/**
	 * Profile extras returned by a successful login; fetchUserDetails reports id and first_name,
	 * not username.
	 */
	private static final Intent PROFILE = new Intent().putExtra("id", "42").putExtra("name", "Ann Lee")
			.putExtra("first_name", "Ann").putExtra("username", "ann.lee");

	private void facebookLogin(PluginYBFacebook plugin, int resultCode, Intent data) {
		plugin.login();
		idle();
		answer(nextStarted(), resultCode, data);
	}

	@Test
	public void facebookLoginOpensSessionOrFails() {
		PluginYBFacebook plugin = new PluginYBFacebook(activity);
		facebookLogin(plugin, Activity.RESULT_CANCELED, null);
		// A cancelled login reports code -1 in JSON and leaves no session.
		assertEquals("PluginYBFacebook 0 {\"code\":-1,\"msg\":\"Login failed\"}", lastLog("ShareWrapper"));
		assertFalse(plugin.isSessionActive());

		facebookLogin(plugin, Activity.RESULT_OK, PROFILE);
		assertEquals("PluginYBFacebook 0 {\"code\":1,\"msg\":\"session opened\"}", lastLog("ShareWrapper"));
		assertTrue(plugin.isSessionActive());
	}

	@Test
	public void facebookProfileComesFromTheLogin() {
		PluginYBFacebook plugin = new PluginYBFacebook(activity);
		plugin.logout();
		plugin.fetchUserDetails();
		idle();
		// After logout the fetch reports code -3.
		assertEquals("PluginYBFacebook 0 {\"code\":-3,\"msg\":\"Invalid session\"}", lastLog("ShareWrapper"));

		facebookLogin(plugin, Activity.RESULT_OK, PROFILE);
		plugin.fetchUserDetails();
		idle();
		assertEquals("PluginYBFacebook 0 {\"code\":2,\"profileId\":\"42\",\"username\":\"Ann\"}", lastLog("ShareWrapper"));

		// A login answered without profile extras makes the fetch fail with code -2.
		facebookLogin(plugin, Activity.RESULT_OK, new Intent());
		plugin.fetchUserDetails();
		idle();
		assertEquals("PluginYBFacebook 0 {\"code\":-2,\"msg\":\"Fetch user profile failed\"}", lastLog("ShareWrapper"));
	}

	@Test
	public void facebookLogoutClosesSession() {
		PluginYBFacebook plugin = new PluginYBFacebook(activity);
		facebookLogin(plugin, Activity.RESULT_OK, PROFILE);
		plugin.logout();
		assertFalse(plugin.isSessionActive());
	}

	private PluginYBGameCenter gamesSignIn(int resultCode) {
		PluginYBGameCenter plugin = new PluginYBGameCenter(activity);
		// Configuring the plugin starts the sign-in activity, which is answered with the given
		// result.
		plugin.configDeveloperInfo(new Hashtable<String, String>());
		idle();
		answer(nextStarted(), resultCode, null);
		return plugin;
	}

	@Test
	public void playGamesSignInReportsSuccessOrFailure() {
		gamesSignIn(Activity.RESULT_CANCELED);
		// Sign-in results go to SocialWrapper, with code 6 for failure and 5 for success.
		assertEquals("PluginYBGameCenter 6 Login failed", lastLog("SocialWrapper"));
		gamesSignIn(Activity.RESULT_OK);
		assertEquals("PluginYBGameCenter 5 Login success", lastLog("SocialWrapper"));
	}

	@Test
	public void leaderboardShowsBestScoreOnlyWhenSignedIn() {
		PluginYBGameCenter plugin = gamesSignIn(Activity.RESULT_CANCELED);
		// Without sign-in, neither submitting nor showing starts anything.
		plugin.submitScore("board", 10);
		plugin.showLeaderboard("board");
		assertNull(nextStarted());

		plugin = gamesSignIn(Activity.RESULT_OK);
		plugin.submitScore("board", 30);
		plugin.submitScore("board", 20);
		plugin.showLeaderboard("board");
		ShadowActivity.IntentForResult shown = nextStarted();
		assertEquals(1123433425, shown.requestCode);
		assertEquals("board", shown.intent.getStringExtra("leaderboardId"));
		// The leaderboard carries the best submitted score, 30, not the later 20.
		assertEquals(30L, shown.intent.getLongExtra("bestScore", 0));
	}
}
