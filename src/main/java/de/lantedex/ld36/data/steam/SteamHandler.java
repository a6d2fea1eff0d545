/*
 * Holds the Steam user stats handle and the switch that says whether Steam is used at all. init
 * builds a SteamUserStats bound to the shared callback and asks Steam for the current user's
 * stats. The callback's methods all have empty bodies, so stats, achievement and leaderboard
 * results arrive but change nothing here. Other code, such as ScreenIngame, checks useSteam before
 * it touches userStats.
 */
package de.lantedex.ld36.data.steam;

import com.codedisaster.steamworks.SteamID;
import com.codedisaster.steamworks.SteamLeaderboardEntriesHandle;
import com.codedisaster.steamworks.SteamLeaderboardHandle;
import com.codedisaster.steamworks.SteamResult;
import com.codedisaster.steamworks.SteamUserStats;
import com.codedisaster.steamworks.SteamUserStatsCallback;

public class SteamHandler {
    /**
     * Starts false, and ScreenIngame only calls userStats while this is true.
     */
    public static boolean useSteam = false;
    /**
     * Stays null until init runs.
     */
    public static SteamUserStats userStats;

    public static SteamUserStatsCallback userStatsCallback = new SteamUserStatsCallback() {
        @Override
        public void onUserStatsReceived(long gameId, SteamID steamIDUser, SteamResult result) {

        }

        @Override
        public void onUserStatsStored(long gameId, SteamResult result) {

        }

        @Override
        public void onUserStatsUnloaded(SteamID steamIDUser) {

        }

        @Override
        public void onUserAchievementStored(long gameId, boolean isGroupAchievement, String achievementName, int curProgress, int maxProgress) {

        }

        @Override
        public void onLeaderboardFindResult(SteamLeaderboardHandle leaderboard, boolean found) {

        }

        @Override
        public void onLeaderboardScoresDownloaded(SteamLeaderboardHandle leaderboard, SteamLeaderboardEntriesHandle entries, int numEntries) {

        }

        @Override
        public void onLeaderboardScoreUploaded(boolean success, SteamLeaderboardHandle leaderboard, int score, boolean scoreChanged, int globalRankNew, int globalRankPrevious) {

        }

        @Override
        public void onGlobalStatsReceived(long gameId, SteamResult result) {

        }
    };
    /**
     * Binds the stats interface to userStatsCallback and then requests the current stats, so any
     * answer is delivered to that callback.
     */
    public static void init() {
        userStats = new SteamUserStats(userStatsCallback);
        userStats.requestCurrentStats();
    }
}
