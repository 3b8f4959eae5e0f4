/*
 * Tests that a game outlives the activity: after destroy and a fresh start it is resumed from what
 * the app stored, and after a recreation it is kept without showing an ad. They also check that no
 * game comes back when none was running or after the resumed game was quit. They also check that a
 * running game keeps its own player count while changed settings are waiting. gameWithTwoScores
 * builds the common state: round 2, one score per player, player 1 at throw 1 with die 1 fixed.
 */
package com.selrilia.verydice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends AppTestBase {

    private static final int CHANCE = SettingsHelper.POS_GAME_CHANCE;
    private static final int SIXES = SettingsHelper.POS_GAME_6;
    /**
     * The position after the last category, where the sheet keeps the level bonus.
     */
    private static final int LEVEL = SettingsHelper.LIST_OF_COLLECTABLES.length;

    /** Player 1 scores chance, player 2 three sixes (with the level bonus), player 1 throws and fixes a die. */
    private MainActivity gameWithTwoScores() throws InterruptedException {
        playOnly("pref_game_6", "pref_game_chance");
        MainActivity activity = start();
        clickMenu(activity, R.id.action_start_game);
        playTurn(activity, CHANCE);
        // Player 2 throws 6,1,6,2,6 and scores 6 × 3 = 18 in sixes; the test expects the 35-point
        // level bonus to follow, for 53 in all.
        playTurn(activity, SIXES, 6, 1, 6, 2, 6);
        // Player 1 opens round 2, throws once and fixes die 1, so there is a throw count and a
        // fixed die to restore.
        touch(activity.findViewById(R.id.imageView_btn_play));
        shake(activity);
        activity.findViewById(DICE[1]).performClick();
        return activity;
    }

    @Test
    public void aRunningGameIsSavedOnDestroyAndResumedOnTheNextStart() throws Exception {
        MainActivity before = gameWithTwoScores();
        int[] values = before.getDiceValues().clone();
        int chancePoints = before.getGameParcel().getUserPoints(0, CHANCE);

        // A new activity built after destroy has no saved instance state, so everything checked
        // below must come from what the app stored.
        controller.pause().stop().destroy();
        MainActivity after = start();

        assertEquals(MainActivity.GAME_STAT_THROW, after.getGameStatus());
        assertEquals(0, after.getActivePlayer());
        assertEquals(1, after.getActivePlayerThrow());
        assertEquals("2/2", after.getRoundText());
        assertArrayEquals(values, after.getDiceValues());
        assertEquals(MainActivity.I_POS_FIXED, after.getDiceFixed()[1]);
        assertEquals(R.drawable.symb_player_a_1, image(after.findViewById(R.id.imageView_player_1)));
        assertTrue(menu(after).findItem(R.id.action_quit_game).isVisible());
        GameParcel sheet = after.getGameParcel();
        assertEquals(chancePoints, sheet.getUserPoints(0, CHANCE));
        assertEquals("6|6|6", sheet.getDiceValuesOfUser(1, SIXES));
        assertEquals(35, sheet.getUserPoints(1, LEVEL));
        assertEquals(18 + 35, sheet.getUserPoints(1));

        // The restored throw count goes on from 1 to 2.
        shake(after);
        assertEquals(2, after.getActivePlayerThrow());
    }

    @Test
    public void withoutAGameTheNextStartIsPlain() {
        start();
        controller.pause().stop().destroy();

        MainActivity after = start();

        assertFalse(after.gameIsActive());
        assertTrue(menu(after).findItem(R.id.action_start_game).isVisible());
    }

    @Test
    public void aStartAfterAResumedGameWasQuitOffersANewGame() throws Exception {
        // No playOnly here: the game runs with the default categories.
        MainActivity first = start();
        clickMenu(first, R.id.action_start_game);
        touch(first.findViewById(R.id.imageView_btn_play));
        shake(first);
        first.findViewById(DICE[1]).performClick();
        controller.pause().stop().destroy();
        MainActivity resumed = start();
        clickMenu(resumed, R.id.action_quit_game);
        answer(DialogInterface.BUTTON_POSITIVE);
        controller.pause().stop().destroy();

        MainActivity last = start();

        assertFalse(last.gameIsActive());
        Menu menu = menu(last);
        assertTrue(menu.findItem(R.id.action_start_game).isVisible());
        assertFalse(menu.findItem(R.id.action_quit_game).isVisible());
        assertFalse(menu.findItem(R.id.action_group).isVisible());
        // A new int[6] is six zeros: no die stays fixed from the quit game.
        assertArrayEquals(new int[6], last.getDiceFixed());
    }

    @Test
    public void aRecreatedActivityKeepsTheGameAndShowsNoAd() throws Exception {
        MainActivity before = gameWithTwoScores();
        GameParcel sheet = before.getGameParcel();
        // Counts the ad messages already logged, so that the recreation can be shown to add none.
        long ads = ShadowLog.getLogsForTag("AdBuddiz").stream().filter(l -> l.msg.startsWith("showAd")).count();

        // Recreation, as on a configuration change, rebuilds the activity through its saved
        // instance state.
        MainActivity after = controller.recreate().get();
        idle();

        assertEquals(MainActivity.GAME_STAT_THROW, after.getGameStatus());
        assertEquals(1, after.getActivePlayerThrow());
        assertEquals(sheet.getUserPoints(1), after.getGameParcel().getUserPoints(1));
        assertEquals("6|6|6", after.getGameParcel().getDiceValuesOfUser(1, SIXES));
        assertNotNull(after.findViewById(R.id.player_info));
        assertEquals(ads, ShadowLog.getLogsForTag("AdBuddiz").stream().filter(l -> l.msg.startsWith("showAd")).count());
    }

    @Test
    public void aRestoredGameKeepsItsSettingsWhileNewOnesArePending() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_start_game);
        clickMenu(activity, R.id.action_settings);
        // The settings screen started for a result returns after the player count was changed to
        // 3; the dialog that follows is answered with its negative button. The game must still use
        // 2 players after a recreation and after a fresh start.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_no_of_game_player", "3").commit();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        answer(DialogInterface.BUTTON_NEGATIVE);

        MainActivity recreated = controller.recreate().get();
        assertEquals(2, recreated.getSettingsHelper().getNumberOfPlayer());

        controller.pause().stop().destroy();
        MainActivity restarted = start();
        assertEquals(2, restarted.getSettingsHelper().getNumberOfPlayer());
    }
}
