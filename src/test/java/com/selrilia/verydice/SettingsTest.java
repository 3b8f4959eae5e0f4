/*
 * Robolectric tests that drive MainActivity through the settings screen and check how changed
 * preferences reach it. Each test starts the main activity, opens MySettingsActivity with
 * openSettings, edits preferences on the fragment in the content container, and then calls
 * closeSettings to replay the way back. Both helpers share settingsIntent and the settings
 * controller, so closeSettings must follow openSettings in the same test. A player-count change
 * made during a game is then settled by answering a dialog.
 */
package com.selrilia.verydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Intent that MainActivity fired for the settings screen; closeSettings reuses it so the
     * delivered result matches that request.
     */
    private Intent settingsIntent;
    /**
     * Set by openSettings and torn down by closeSettings, so it only holds a live activity between
     * those two calls.
     */
    private ActivityController<MySettingsActivity> settings;

    /** Menu Settings: MainActivity goes to the back and the settings screen opens. */
    private PreferenceFragment openSettings(MainActivity activity) {
        clickMenu(activity, R.id.action_settings);
        // Robolectric records the started intent instead of launching it; reading it here both
        // checks the target class and lets the settings activity be built from the same intent.
        settingsIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MySettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // MainActivity is paused and stopped before the settings activity is set up, the order
        // Android uses when a new activity covers the current one.
        controller.pause().stop();
        settings = Robolectric.buildActivity(MySettingsActivity.class, settingsIntent).setup();
        // The preference fragment is looked up in android.R.id.content, the container the settings
        // activity places it in.
        return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Back from the settings screen: MainActivity comes back and takes the result. */
    private void closeSettings(MainActivity activity) {
        // The settings activity is fully destroyed before MainActivity restarts, and the result
        // arrives after restart but before resume, as on a device.
        settings.pause().stop().destroy();
        controller.restart();
        // RESULT_CANCELED with no data, as after a back press, so whatever MainActivity does next
        // must come from the stored preferences.
        shadowOf(activity).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        controller.resume();
        // Lets work posted on return, such as a dialog, finish before the test asserts.
        idle();
    }

    @Test
    public void theScreenShowsEverySettingWithItsValueAndResetsTheGameSettings() {
        MainActivity activity = start();
        PreferenceFragment screen = openSettings(activity);
        // Order matches the codes in MySettingsFragment.prefType: 0 is a check box, 1 a list, 2 an
        // edit text.
        Class<?>[] types = {CheckBoxPreference.class, ListPreference.class, EditTextPreference.class};
        for (int i = 0; i < MySettingsFragment.prefKeys.length; i++) {
            Preference preference = screen.findPreference(MySettingsFragment.prefKeys[i]);
            // The key is the assertion message, so a failure names the preference whose class does
            // not match.
            assertEquals(MySettingsFragment.prefKeys[i], types[MySettingsFragment.prefType[i]], preference.getClass());
        }
        ListPreference players = (ListPreference) screen.findPreference("pref_no_of_game_player");
        // The title carries the current value, so the default of two players shows as "Players:
        // 2".
        assertEquals("Players: 2", players.getTitle());

        players.setValue("4");
        ((CheckBoxPreference) screen.findPreference("pref_show_dices")).setChecked(false);
        EditTextPreference level = (EditTextPreference) screen.findPreference("pref_bonus_level");
        level.setText("1000");

        // The title follows the new value, turning off the dice display disables the selection
        // option, and the entered 1000 is cut to 999 in both the stored text and the end of the
        // title.
        assertEquals("Players: 4", players.getTitle());
        assertFalse(screen.findPreference("pref_allow_selection").isEnabled());
        assertEquals("999", level.getText());
        assertTrue(level.getTitle().toString().endsWith(" 999"));

        Preference reset = screen.findPreference("button_yahtzee");
        // The reset entry is triggered through its click listener directly, since no preference
        // view is drawn here.
        reset.getOnPreferenceClickListener().onPreferenceClick(reset);

        // Players go back to 2 and the bonus level to 60, while show-dice stays unchecked, so the
        // reset only touches game settings.
        assertEquals("2", players.getValue());
        assertEquals("60", level.getText());
        assertFalse(((CheckBoxPreference) screen.findPreference("pref_show_dices")).isChecked());
    }

    @Test
    public void outsideAGameNewSettingsApplyAtOnce() {
        MainActivity activity = start();
        ((ListPreference) openSettings(activity).findPreference("pref_no_of_dices")).setValue("4");

        // No game is running, so the new dice count takes effect on return without a dialog.
        closeSettings(activity);

        // With four dice, index 3 (the fourth die) shows a face and index 4 stays empty.
        assertEquals(R.drawable.dice6, face(activity, 3));
        assertEquals(R.drawable.dice_empty, face(activity, 4));
    }

    /** In a running game of two the user chooses three players on the settings screen. */
    private MainActivity threePlayersChosenInAGame() {
        MainActivity activity = start();
        // A running game makes the later player-count change one that needs confirmation.
        clickMenu(activity, R.id.action_start_game);
        ((ListPreference) openSettings(activity).findPreference("pref_no_of_game_player")).setValue("3");
        closeSettings(activity);
        return activity;
    }

    @Test
    public void inAGameAChangedGameSettingRestartsTheGameOnYes() {
        MainActivity activity = threePlayersChosenInAGame();
        // Yes restarts the game with three players, so the third player's slot shows its symbol.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(3, activity.getSettingsHelper().getNumberOfPlayer());
        assertEquals(R.drawable.symb_player_i_3, image(activity.findViewById(R.id.imageView_player_3)));
    }

    @Test
    public void onNoTheGameKeepsItsSettingsUntilTheNextStart() {
        MainActivity activity = threePlayersChosenInAGame();
        // No keeps two players, and the third slot stays blank.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, activity.getSettingsHelper().getNumberOfPlayer());
        assertEquals(R.drawable.throw_blank, image(activity.findViewById(R.id.imageView_player_3)));

        // Quitting, confirmed with yes, and starting again picks up the stored value of three.
        clickMenu(activity, R.id.action_quit_game);
        answer(DialogInterface.BUTTON_POSITIVE);
        clickMenu(activity, R.id.action_start_game);
        assertEquals(3, activity.getSettingsHelper().getNumberOfPlayer());
    }

    @Test
    public void inAGameOtherSettingsApplyWithoutAsking() {
        MainActivity activity = start();
        clickMenu(activity, R.id.action_start_game);
        // Kept so the test can show that no new dialog appeared on return.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBoxPreference) openSettings(activity).findPreference("pref_silent_mode")).setChecked(true);

        closeSettings(activity);

        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.getSettingsHelper().getSilentMode());
        // The game is still running after the silent mode change.
        assertTrue(activity.gameIsActive());
    }
}
