// Stand-in for Google Play Games' leaderboards (a sign-in service, not part of this project): keeps
// each leaderboard's best score for each connection.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
	public static class Leaderboards {
		public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARD";
		private static final Map<GoogleApiClient, Map<String, Long>> sBest = new HashMap<>();

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			sBest.computeIfAbsent(client, c -> new HashMap<>()).merge(leaderboardId, score, Math::max);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			Long best = sBest.computeIfAbsent(client, c -> new HashMap<>()).get(leaderboardId);
			return new Intent(ACTION_SHOW).putExtra("leaderboardId", leaderboardId).putExtra("bestScore", best);
		}
	}
}
