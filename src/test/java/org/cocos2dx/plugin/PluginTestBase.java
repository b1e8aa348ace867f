package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Builds the game's activity of the example, which forwards activity results to the plugins. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
	protected PluginHost.GameActivity activity;

	@Before
	public void buildActivity() {
		activity = Robolectric.buildActivity(PluginHost.GameActivity.class).setup().get();
	}

	protected static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/** The last message logged under the tag, such as the last ShareWrapper result; null if none. */
	protected static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	protected ShadowActivity.IntentForResult nextStarted() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Answers an activity that a plugin started, as the other app would. */
	protected void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
		shadowOf(activity).receiveResult(started.intent, resultCode, data);
		idle();
	}
}
