/*
 * Robolectric tests of game mode: starting a game from the menu, turns of up to three throws,
 * scoring on the collection sheet, the results table and quitting. They run on one pane and, with
 * the "large" qualifier, on two panes. Most tests keep only sixes and chance active, so a game
 * lasts two rounds. With the default two players, playAWholeGame therefore needs four turns. Turns
 * go through AppTestBase.playTurn, which handles both layouts: on one pane it opens the sheet with
 * Check and goes back afterwards.
 */
package com.selrilia.verydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTestBase {

    /**
     * Category positions; they index the sheet's values and CollectionFragment's rowIds and
     * checkIds.
     */
    private static final int CHANCE = SettingsHelper.POS_GAME_CHANCE;
    private static final int SIXES = SettingsHelper.POS_GAME_6;

    /**
     * Two active categories give two rounds, shown as "1/2" when the game starts.
     */
    private MainActivity startTwoCategoryGame() {
        playOnly("pref_game_6", "pref_game_chance");
        MainActivity activity = start();
        clickMenu(activity, R.id.action_start_game);
        return activity;
    }

    @Test
    public void startGameShowsPlayersInstructionRoundAndGameMenu() {
        MainActivity activity = startTwoCategoryGame();

        // The inactive symbols of players 1 and 2 and a blank third slot show the default two
        // players before anyone has played.
        assertEquals(R.drawable.symb_player_i_1, image(activity.findViewById(R.id.imageView_player_1)));
        assertEquals(R.drawable.symb_player_i_2, image(activity.findViewById(R.id.imageView_player_2)));
        assertEquals(R.drawable.throw_blank, image(activity.findViewById(R.id.imageView_player_3)));
        assertEquals(activity.getString(R.string.activity_game_playstart), text(activity, R.id.textView_instruction));
        assertEquals("1/2", text(activity, R.id.textView_round));
        Menu menu = menu(activity);
        // During a game the menu offers results, quit and settings, and hides the item that starts
        // a game.
        assertTrue(menu.findItem(R.id.action_group).isVisible());
        assertTrue(menu.findItem(R.id.action_quit_game).isVisible());
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        assertFalse(menu.findItem(R.id.action_start_game).isVisible());
    }

    @Test
    @Config(qualifiers = "large")
    public void twoPanesShowTheSheetOnTheLeftAndIgnoreATapBeforeTheFirstThrow() {
        MainActivity activity = startTwoCategoryGame();
        assertNotNull(activity.findViewById(R.id.coll_table));
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_btn_check).getVisibility());

        touch(activity.findViewById(R.id.imageView_btn_play));
        score(activity, CHANCE);

        assertEquals("", activity.getActiveUserDiceValues()[CHANCE]);
        assertEquals(R.drawable.symb_circle, image(activity.findViewById(CollectionFragment.checkIds[CHANCE])));
    }

    @Test
    public void aTurnShowsThrowsKeepsFixedDiceAndAsksToChooseAfterTheLast() throws Exception {
        MainActivity activity = startTwoCategoryGame();
        touch(activity.findViewById(R.id.imageView_btn_play));
        // Play makes player 1 active, which switches the symbol to its active variant.
        assertEquals(R.drawable.symb_player_a_1, image(activity.findViewById(R.id.imageView_player_1)));

        shake(activity);
        // The dots count throws: after the first throw dot 0 is red, dot 1 is still white, and dot
        // 3 is blank because a turn has three throws.
        assertEquals(R.drawable.throw_red, image(activity.findViewById(R.id.imageView_dot_0)));
        assertEquals(R.drawable.throw_white, image(activity.findViewById(R.id.imageView_dot_1)));
        assertEquals(R.drawable.throw_blank, image(activity.findViewById(R.id.imageView_dot_3)));
        // Die 4 is fixed after the first throw and must keep its value through the second and
        // third throws.
        int kept = activity.getDiceValues()[4];
        activity.findViewById(DICE[4]).performClick();
        shake(activity);
        shake(activity);

        assertEquals(kept, activity.getDiceValues()[4]);
        // After the third throw dot 2 is red, the instruction asks the player to choose, and Shake
        // is disabled.
        assertEquals(R.drawable.throw_red, image(activity.findViewById(R.id.imageView_dot_2)));
        assertEquals(activity.getString(R.string.activity_game_choose), text(activity, R.id.textView_instruction));
        assertFalse(activity.findViewById(R.id.imageView_btn_shake).isEnabled());
    }

    @Test
    public void scoringStoresTheDiceForTheActivePlayerOnce() throws Exception {
        MainActivity activity = startTwoCategoryGame();
        touch(activity.findViewById(R.id.imageView_btn_play));
        shake(activity);
        // With 6,2,6,3,6 the sixes row offers the three sixes and shows 6 × 3 = 18 in parentheses
        // until the category is scored.
        int[] dice = {6, 2, 6, 3, 6};
        for (int i = 0; i < dice.length; i++) {
            activity.setDiceValue(i, dice[i]);
        }
        touch(activity.findViewById(R.id.imageView_btn_check));

        TableRow sixes = activity.findViewById(CollectionFragment.rowIds[SIXES]);
        assertEquals("6|6|6", ((TextView) sixes.findViewById(R.id.coll_dices)).getText().toString());
        assertEquals("(18 points)", ((TextView) sixes.findViewById(R.id.coll_points)).getText().toString());
        score(activity, SIXES);

        assertEquals("6|6|6", activity.getGameParcel().getDiceValuesOfUser(0, SIXES));
        assertEquals(18, activity.getGameParcel().getUserPoints(0, SIXES));
        // Once scored, the circle is crossed, the parentheses go and the points turn white.
        assertEquals(R.drawable.symb_circle_x, image(sixes.findViewById(CollectionFragment.checkIds[SIXES])));
        assertEquals("18 points", ((TextView) sixes.findViewById(R.id.coll_points)).getText().toString());
        assertEquals(activity.getColor(R.color.text_white), ((TextView) sixes.findViewById(R.id.coll_points)).getCurrentTextColor());
        // With two players, scoring pauses the game until the next player presses Play.
        assertEquals(MainActivity.GAME_STAT_PAUSE, activity.getGameStatus());

        // A second tap in the same turn is ignored: chance stays empty for player 0.
        score(activity, CHANCE);
        assertEquals("", activity.getGameParcel().getDiceValuesOfUser(0, CHANCE));
    }

    @Test
    public void aSinglePlayerGoesOnToTheNextTurn() throws Exception {
        // With a single player there is no pause after scoring: the same player is back at throw 0
        // of round 2/2.
        prefs().edit().putString("pref_no_of_game_player", "1").commit();
        MainActivity activity = startTwoCategoryGame();

        playTurn(activity, CHANCE);

        assertEquals(MainActivity.GAME_STAT_THROW, activity.getGameStatus());
        assertEquals(0, activity.getActivePlayerThrow());
        assertEquals("2/2", activity.getRoundText());
    }

    @Test
    public void theSheetsInfoBarShowsPlayerPointsRankAndRound() throws Exception {
        MainActivity activity = startTwoCategoryGame();
        // On player 2's first turn the sheet shows player 2's active symbol and 0 points. Rank 2
        // follows because player 1 already scored chance, which is at least 5 with five dice. The
        // round stays 1/2 until both players have played.
        playTurn(activity, CHANCE);
        touch(activity.findViewById(R.id.imageView_btn_play));
        shake(activity);
        touch(activity.findViewById(R.id.imageView_btn_check));

        assertEquals(R.drawable.symb_player_a_2, image(activity.findViewById(R.id.image_view_coll_player)));
        assertEquals("0 points", text(activity, R.id.coll_points));
        assertEquals(activity.getString(R.string.string_rank2), text(activity, R.id.coll_ranking));
        assertEquals("1/2", text(activity, R.id.coll_round));
    }

    /** Both players score both categories; Play after the last turn ends the game. */
    private MainActivity playAWholeGame() throws InterruptedException {
        MainActivity activity = startTwoCategoryGame();
        playTurn(activity, CHANCE);
        playTurn(activity, SIXES);
        playTurn(activity, SIXES);
        playTurn(activity, CHANCE);
        assertEquals(activity.getString(R.string.activity_game_playnext), activity.getActionText());
        touch(activity.findViewById(R.id.imageView_btn_play));
        return activity;
    }

    @Test
    public void aWholeGameEndsInTheResultsAndPlayStartsANewOne() throws Exception {
        MainActivity activity = playAWholeGame();

        // The results must survive leaving the app and coming back. Back then leaves them, and
        // Play starts a new game that waits in pause with an empty sheet.
        assertEquals(MainActivity.GAME_STAT_OVER, activity.getGameStatus());
        assertResults(activity);
        leaveAndReturn();
        assertResults(activity);

        activity.onBackPressed();
        idle();
        touch(activity.findViewById(R.id.imageView_btn_play));
        assertEquals(MainActivity.GAME_STAT_PAUSE, activity.getGameStatus());
        assertEquals("", activity.getGameParcel().getDiceValuesOfUser(0, CHANCE));
    }

    @Test
    @Config(qualifiers = "large")
    public void aWholeGameInTwoPanesEndsInTheResultsOnTheLeft() throws Exception {
        // On two panes the results take the left pane while the dice pane with Shake stays.
        MainActivity activity = playAWholeGame();

        assertResults(activity);
        assertNotNull(activity.findViewById(R.id.imageView_btn_shake));
        leaveAndReturn();
        assertResults(activity);
    }

    /** The user leaves the app and comes back to it. */
    private void leaveAndReturn() {
        // Sends the activity to the background and back again without recreating it.
        controller.pause().stop().restart().resume();
        idle();
    }

    /** A column a player with the leader's symbol highlighted, totals, level bonus and categories. */
    private static void assertResults(MainActivity activity) {
        // Each row starts with a label cell, so two players give three children and player p sits
        // at child p + 1. The leader, at position 0 (tied players share it), shows the active
        // symbol and the others the inactive one.
        GameParcel sheet = activity.getGameParcel();
        TableRow players = activity.findViewById(R.id.res_tab_row1);
        TableRow totals = activity.findViewById(R.id.res_tab_row2);
        assertEquals(3, players.getChildCount());
        for (int player = 0; player < 2; player++) {
            int symbol = DiceFragment.playerButtons[player][sheet.getUserPosition(player) == 0
                    ? DiceFragment.PLAY_BUTTON_POS_ACTIVE : DiceFragment.PLAY_BUTTON_POS_INACTIVE];
            assertEquals(symbol, image(players.getChildAt(player + 1)));
            assertEquals(String.valueOf(sheet.getUserPoints(player)),
                    ((TextView) totals.getChildAt(player + 1)).getText().toString());
        }
        // players and totals, the level bonus, then sixes and chance
        assertEquals(5, ((android.widget.TableLayout) activity.findViewById(R.id.res_table)).getChildCount());
    }

    @Test
    public void theResultsItemOpensTheTableDuringAGame() throws Exception {
        MainActivity activity = startTwoCategoryGame();
        playTurn(activity, CHANCE);

        // The results item opens the table even in the middle of a game.
        clickMenu(activity, R.id.action_group);

        assertNotNull(activity.findViewById(R.id.res_table));
    }

    @Test
    public void quitAsksInARunningGameAndReturnsToFreeDice() throws Exception {
        MainActivity activity = startTwoCategoryGame();
        touch(activity.findViewById(R.id.imageView_btn_play));
        shake(activity);

        // Quit asks for confirmation: the negative answer keeps the game at its throw. The
        // positive answer below ends it, removes the player bar, resets the dots, empties the
        // third die and restores the start item.
        clickMenu(activity, R.id.action_quit_game);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.GAME_STAT_THROW, activity.getGameStatus());

        clickMenu(activity, R.id.action_quit_game);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertFalse(activity.gameIsActive());
        assertNull(activity.findViewById(R.id.player_info));
        assertEquals(R.drawable.throw_blank, image(activity.findViewById(R.id.imageView_dot_0)));
        assertEquals(R.drawable.dice_empty, face(activity, 2));
        assertTrue(menu(activity).findItem(R.id.action_start_game).isVisible());
    }

    @Test
    public void aFinishedGameQuitsWithoutAsking() throws Exception {
        // One player and one category make a one-round game, so a single turn ends it.
        prefs().edit().putString("pref_no_of_game_player", "1").commit();
        playOnly("pref_game_chance");
        MainActivity activity = start();
        clickMenu(activity, R.id.action_start_game);
        playTurn(activity, CHANCE);
        assertEquals(MainActivity.GAME_STAT_OVER, activity.getGameStatus());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        clickMenu(activity, R.id.action_quit_game);

        // No new dialog was opened, so quitting a finished game did not ask.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.gameIsActive());
        assertNull(activity.findViewById(R.id.scroll_res));
    }
}
