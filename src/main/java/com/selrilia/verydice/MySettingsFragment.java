/*
 * Shows and maintains the app's settings screen, which is built from the preferences XML resource.
 * Four parallel static tables (keys, widget kinds, reset flags and default strings) are indexed by
 * the PREF_ constants. On start, setDisplayValues rewrites the titles of the list and number
 * entries so that each shows its label followed by its current value, and sets whether the
 * allow-selection checkbox is enabled. While the fragment is resumed, onSharedPreferenceChanged
 * sends each changed key to the one refresh method for that entry. A click on the preference keyed
 * button_yahtzee runs setDefaultSettings, which writes the table defaults into the widgets; those
 * writes are stored and come back through the change listener, which refreshes the titles.
 */
package com.selrilia.verydice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

/**
 * Acts as its own change listener and click listener, so the same object is registered with the
 * shared preferences in onResume and with the reset button in onCreate.
 */
public class MySettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Host activity, kept from onAttach; it stays null until the fragment is attached.
     */
    Activity refActivity = null;
    /**
     * Widget kinds used in prefType; setDefaultSettings picks the Preference subclass to cast to
     * from these, so CHECK means CheckBoxPreference, LIST means ListPreference and NUMBER means
     * EditTextPreference.
     */
    public final static int PREF_TYPE_CHECK = 0, PREF_TYPE_LIST = 1, PREF_TYPE_NUMBER = 2;

    /**
     * Each PREF_ constant is a position shared by prefKeys, prefType, prefCompareRelevant and
     * prefDefaults, so a new setting must be added at the same index in all four arrays or the
     * lookups point at the wrong key, kind or default.
     */
    public final static int PREF_SHOW_DICES = 0, PREF_AUTO_PAUSE = 1, PREF_SILENT_MODE = 2;
    public final static int PREF_ALLOW_SELECTION = 3, PREF_NO_OF_GAME_PLAYER = 4;
    public final static int PREF_NO_OF_ROLLS = 5, PREF_NO_OF_GAMEDICES = 6, PREF_GAME_1 = 7;
    public final static int PREF_GAME_2 = 8, PREF_GAME_3 = 9, PREF_GAME_4 = 10;
    public final static int PREF_GAME_5 = 11, PREF_GAME_6 = 12, PREF_GAME_OFAKIND_2 = 13;
    public final static int PREF_GAME_OFAKIND_3 = 14, PREF_GAME_OFAKIND_4 = 15, PREF_GAME_OFAKIND_5 = 16;
    public final static int PREF_GAME_OFAKIND_6 = 17, PREF_GAME_INAROW_2 = 18, PREF_GAME_INAROW_3 = 19;
    public final static int PREF_GAME_INAROW_4 = 20, PREF_GAME_INAROW_5 = 21, PREF_GAME_INAROW_6 = 22;
    public final static int PREF_GAME_PAIR_22 = 23, PREF_GAME_PAIR_23 = 24, PREF_GAME_PAIR_222 = 25;
    public final static int PREF_GAME_PAIR_33 = 26, PREF_GAME_PAIR_24 = 27, PREF_GAME_CHANCE = 28;
    public final static int PREF_BONUS_GAME_1 = 29, PREF_BONUS_GAME_2 = 30, PREF_BONUS_GAME_3 = 31;
    public final static int PREF_BONUS_GAME_4 = 32, PREF_BONUS_GAME_5 = 33, PREF_BONUS_GAME_6 = 34;
    public final static int PREF_BONUS_GAME_OFAKIND_2 = 35, PREF_BONUS_GAME_OFAKIND_3 = 36;
    public final static int PREF_BONUS_GAME_OFAKIND_4 = 37, PREF_BONUS_GAME_OFAKIND_5 = 38;
    public final static int PREF_BONUS_GAME_OFAKIND_6 = 39, PREF_BONUS_GAME_INAROW_2 = 40;
    public final static int PREF_BONUS_GAME_INAROW_3 = 41, PREF_BONUS_GAME_INAROW_4 = 42;
    public final static int PREF_BONUS_GAME_INAROW_5 = 43, PREF_BONUS_GAME_INAROW_6 = 44;
    public final static int PREF_BONUS_GAME_PAIR_22 = 45, PREF_BONUS_GAME_PAIR_23 = 46;
    public final static int PREF_BONUS_GAME_PAIR_222 = 47, PREF_BONUS_GAME_PAIR_33 = 48;
    public final static int PREF_BONUS_GAME_PAIR_24 = 49, PREF_BONUS_GAME_CHANCE = 50, PREF_NO_OF_DICES = 51;
    public final static int PREF_DICE_SPEED = 52, PREF_SHAKE_SENSIBILITY = 53, PREF_EXCLBONUS_GAME_1 = 54;
    public final static int PREF_EXCLBONUS_GAME_2 = 55, PREF_EXCLBONUS_GAME_3 = 56, PREF_EXCLBONUS_GAME_4 = 57;
    public final static int PREF_EXCLBONUS_GAME_5 = 58, PREF_EXCLBONUS_GAME_6 = 59, PREF_EXCLBONUS_GAME_OFAKIND_2 = 60;
    public final static int PREF_EXCLBONUS_GAME_OFAKIND_3 = 61, PREF_EXCLBONUS_GAME_OFAKIND_4 = 62, PREF_EXCLBONUS_GAME_OFAKIND_5 = 63;
    public final static int PREF_EXCLBONUS_GAME_OFAKIND_6 = 64, PREF_EXCLBONUS_GAME_INAROW_2 = 65, PREF_EXCLBONUS_GAME_INAROW_3 = 66;
    public final static int PREF_EXCLBONUS_GAME_INAROW_4 = 67, PREF_EXCLBONUS_GAME_INAROW_5 = 68, PREF_EXCLBONUS_GAME_INAROW_6 = 69;
    public final static int PREF_EXCLBONUS_GAME_PAIR_22 = 70, PREF_EXCLBONUS_GAME_PAIR_23 = 71, PREF_EXCLBONUS_GAME_PAIR_222 = 72;
    public final static int PREF_EXCLBONUS_GAME_PAIR_33 = 73, PREF_EXCLBONUS_GAME_PAIR_24 = 74;
    public final static int PREF_EXCLBONUS_GAME_CHANCE = 75, PREF_ALLCOUNT_GAME_OFAKIND_2 = 76;
    public final static int PREF_ALLCOUNT_GAME_OFAKIND_3 = 77, PREF_ALLCOUNT_GAME_OFAKIND_4 = 78;
    public final static int PREF_ALLCOUNT_GAME_OFAKIND_5 = 79, PREF_ALLCOUNT_GAME_INAROW_2 = 80;
    public final static int PREF_ALLCOUNT_GAME_INAROW_3 = 81, PREF_ALLCOUNT_GAME_INAROW_4 = 82;
    public final static int PREF_ALLCOUNT_GAME_INAROW_5 = 83, PREF_ALLCOUNT_GAME_PAIR_22 = 84;
    public final static int PREF_ALLCOUNT_GAME_PAIR_23 = 85, PREF_BONUS_LEVEL = 86, PREF_BONUS_POINTS = 87;


    /**
     * Storage keys, one per PREF_ index, for example prefKeys[PREF_NO_OF_ROLLS] is
     * "pref_no_of_rolls"; they must match the keys declared in the preferences XML, otherwise
     * findPreference returns null and the entry is silently skipped.
     */
    public static String prefKeys[] = {
            "pref_show_dices",
            "pref_auto_pause",
            "pref_silent_mode",
            "pref_allow_selection",
            "pref_no_of_game_player",
            "pref_no_of_rolls",
            "pref_no_of_gamedices",
            "pref_game_1",
            "pref_game_2",
            "pref_game_3",
            "pref_game_4",
            "pref_game_5",
            "pref_game_6",
            "pref_game_ofakind_2",
            "pref_game_ofakind_3",
            "pref_game_ofakind_4",
            "pref_game_ofakind_5",
            "pref_game_ofakind_6",
            "pref_game_inarow_2",
            "pref_game_inarow_3",
            "pref_game_inarow_4",
            "pref_game_inarow_5",
            "pref_game_inarow_6",
            "pref_game_pair_22",
            "pref_game_pair_23",
            "pref_game_pair_222",
            "pref_game_pair_33",
            "pref_game_pair_24",
            "pref_game_chance",
            "pref_bonus_game_1",
            "pref_bonus_game_2",
            "pref_bonus_game_3",
            "pref_bonus_game_4",
            "pref_bonus_game_5",
            "pref_bonus_game_6",
            "pref_bonus_game_ofakind_2",
            "pref_bonus_game_ofakind_3",
            "pref_bonus_game_ofakind_4",
            "pref_bonus_game_ofakind_5",
            "pref_bonus_game_ofakind_6",
            "pref_bonus_game_inarow_2",
            "pref_bonus_game_inarow_3",
            "pref_bonus_game_inarow_4",
            "pref_bonus_game_inarow_5",
            "pref_bonus_game_inarow_6",
            "pref_bonus_game_pair_22",
            "pref_bonus_game_pair_23",
            "pref_bonus_game_pair_222",
            "pref_bonus_game_pair_33",
            "pref_bonus_game_pair_24",
            "pref_bonus_game_chance",
            "pref_no_of_dices",
            "pref_dice_speed",
            "pref_shake_sensibility",
            "pref_exclbonus_game_1",
            "pref_exclbonus_game_2",
            "pref_exclbonus_game_3",
            "pref_exclbonus_game_4",
            "pref_exclbonus_game_5",
            "pref_exclbonus_game_6",
            "pref_exclbonus_game_ofakind_2",
            "pref_exclbonus_game_ofakind_3",
            "pref_exclbonus_game_ofakind_4",
            "pref_exclbonus_game_ofakind_5",
            "pref_exclbonus_game_ofakind_6",
            "pref_exclbonus_game_inarow_2",
            "pref_exclbonus_game_inarow_3",
            "pref_exclbonus_game_inarow_4",
            "pref_exclbonus_game_inarow_5",
            "pref_exclbonus_game_inarow_6",
            "pref_exclbonus_game_pair_22",
            "pref_exclbonus_game_pair_23",
            "pref_exclbonus_game_pair_222",
            "pref_exclbonus_game_pair_33",
            "pref_exclbonus_game_pair_24",
            "pref_exclbonus_game_chance",
            "pref_allcount_game_ofakind_2",
            "pref_allcount_game_ofakind_3",
            "pref_allcount_game_ofakind_4",
            "pref_allcount_game_ofakind_5",
            "pref_allcount_game_inarow_2",
            "pref_allcount_game_inarow_3",
            "pref_allcount_game_inarow_4",
            "pref_allcount_game_inarow_5",
            "pref_allcount_game_pair_22",
            "pref_allcount_game_pair_23",
            "pref_bonus_level",
            "pref_bonus_points"
    };

    /**
     * Widget kind per index; it must agree with the element type in the XML, because the cast in
     * setDefaultSettings throws ClassCastException if, say, a key marked CHECK is really a list.
     */
    public static int prefType[] = {
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_LIST,
            PREF_TYPE_LIST,
            PREF_TYPE_LIST,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER,
            PREF_TYPE_LIST,
            PREF_TYPE_LIST,
            PREF_TYPE_LIST,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_CHECK,
            PREF_TYPE_NUMBER,
            PREF_TYPE_NUMBER
    };

    /**
     * Entries marked false are skipped by setDefaultSettings, so a reset leaves them as they are;
     * the first four (show dices, auto pause, silent mode, allow selection) are such entries.
     */
    public static boolean prefCompareRelevant[] = {
            false,
            false,
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true

    };

    /**
     * Default values kept as strings: "true"/"false" for checkboxes is read with
     * Boolean.parseBoolean, and list and number values are stored as text unchanged, for example
     * index 4 (players) gets "2", index 5 (rolls) "3", index 6 (game dice) "5", and bonus level
     * and bonus points, the last two, get "60" and "35".
     */
    public static String prefDefaults[] = {
            "true",
            "false",
            "false",
            "true",
            "2",
            "3",
            "5",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "false",
            "true",
            "true",
            "false",
            "false",
            "false",
            "true",
            "true",
            "true",
            "false",
            "false",
            "true",
            "false",
            "false",
            "false",
            "true",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "0",
            "15",
            "25",
            "30",
            "35",
            "40",
            "40",
            "50",
            "60",
            "60",
            "60",
            "0",
            "2",
            "3",
            "-1",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "true",
            "false",
            "true",
            "true",
            "true",
            "true",
            "false",
            "false",
            "false",
            "false",
            "false",
            "false",
            "60",
            "35"

    };


    // Standard Activity methods etc.-------- ---- --- -- - -  -   -
    @Override
    public void onAttach(Activity oActivity) {
        // The framework calls this before onCreate, so refActivity is set before any of the other
        // lifecycle methods run.
        super.onAttach(oActivity);
        refActivity = oActivity;
    }


    /**
     * Builds the preference hierarchy; every findPreference call elsewhere depends on this having
     * run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the screen from the XML resource and binds each widget to its stored value
        // under its key.
        addPreferencesFromResource(R.xml.preferences);

        // The reset button is looked up by a literal key rather than through prefKeys, and
        // onPreferenceClick compares against the same literal, so both must be changed together.
        Preference button1 = findPreference("button_yahtzee");
        button1.setOnPreferenceClickListener(this);
    }

    /**
     * Titles are rebuilt each time the fragment starts, before the change listener is registered
     * in onResume, so values changed while it was stopped are shown again on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        setDisplayValues();
    }

    /**
     * Registers for change callbacks only while the fragment is in the foreground; the matching
     * unregister in onPause keeps the pair balanced across repeated resume and pause cycles.
     */
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }


    /**
     * Stops the change callbacks so no title updates run on a paused screen; changes written in
     * the meantime are not seen until the next onStart.
     */
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }


    /**
     * Calls every per-entry refresh once, so each list and number entry shows its stored value in
     * its title; checkbox entries keep their static titles and are not touched here except for the
     * allow-selection enable state.
     */
    private void setDisplayValues() {
        // trigger subroutines which will set the settings text accordingly

        setDisplay_pref_no_of_game_player();
        // Each refresh method is independent of the others, so the order of these calls does not
        // matter.
        setDisplay_pref_no_of_rolls();
        setDisplay_pref_no_of_gamedices();
        setDisplay_prf_bonus_game_1();
        setDisplay_prf_bonus_game_2();
        setDisplay_prf_bonus_game_3();
        setDisplay_prf_bonus_game_4();
        setDisplay_prf_bonus_game_5();
        setDisplay_prf_bonus_game_6();
        setDisplay_prf_bonus_game_ofakind_2();
        setDisplay_prf_bonus_game_ofakind_3();
        setDisplay_prf_bonus_game_ofakind_4();
        setDisplay_prf_bonus_game_ofakind_5();
        setDisplay_prf_bonus_game_ofakind_6();
        setDisplay_prf_bonus_game_inarow_2();
        setDisplay_prf_bonus_game_inarow_3();
        setDisplay_prf_bonus_game_inarow_4();
        setDisplay_prf_bonus_game_inarow_5();
        setDisplay_prf_bonus_game_inarow_6();
        setDisplay_prf_bonus_game_pair_22();
        setDisplay_prf_bonus_game_pair_23();
        setDisplay_prf_bonus_game_pair_222();
        setDisplay_prf_bonus_game_pair_33();
        setDisplay_prf_bonus_game_pair_24();
        setDisplay_prf_bonus_game_chance();
        setDisplay_pref_no_of_dices();
        setDisplay_pref_bonus_level();
        setDisplay_pref_bonus_points();
        // Run on start as well as on change so that the allow-selection checkbox is already
        // disabled when the screen opens with show dices unchecked.
        process_pref_show_dices_clicked();

    } // private void setDisplayValues()


    /**
     * Sets a preference's title: the key is used to look it up only when no preference object is
     * passed, and if neither yields a preference nothing happens; all callers in this class pass a
     * null key and a preference they have already found.
     */
    private void setTitleText(String targetPrefKey, String displayText, Preference myPref) {
        // if referencePref is given it was found on the outside, so need not
        //   to be found here
        // this routine sets any given text
        if (myPref == null) {
            // Reached only when the caller passes no preference object.
            myPref = findPreference(targetPrefKey);
        }
        // Guards against a key that is not in the inflated screen.
        if (myPref != null) {
            myPref.setTitle(displayText);
        }
    }


    /**
     * Title becomes the localized label, a space, and the list's current value, for example label
     * plus " 2" with the default of two players; a missing entry leaves the title unchanged.
     */
    private void setDisplay_pref_no_of_game_player() {
        // expand text of Setting entry no of game player
        ListPreference myPref = (ListPreference) findPreference(prefKeys[PREF_NO_OF_GAME_PLAYER]);
        if (myPref != null) {
            // ListPreference.getValue returns the stored string value, not the displayed entry
            // text, so the title shows the raw value such as "2".
            setTitleText(null, getResources().getString(
                    R.string.pref_title_no_of_game_player) + " " + myPref.getValue(),  myPref);
        }

    } // private void setDisplay_pref_no_of_game_player()


    /**
     * Same pattern as the player count: with the default of "3" the title reads the rolls label
     * followed by " 3".
     */
    private void setDisplay_pref_no_of_rolls() {
        // expand text of Setting entry no of rolls
        ListPreference myPref = (ListPreference) findPreference(prefKeys[PREF_NO_OF_ROLLS]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.pref_title_no_of_rolls) + " " + myPref.getValue(), myPref);
        }

    } // private void setDisplay_pref_no_of_rolls()


    /**
     * Same pattern for the number of game dice; with the default of "5" the title ends in " 5".
     */
    private void setDisplay_pref_no_of_gamedices() {
        // expand text of Setting entry no of game dices
        ListPreference myPref = (ListPreference) findPreference(prefKeys[PREF_NO_OF_GAMEDICES]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.pref_title_no_of_gamedices) + " " + myPref.getValue(), myPref);
        }

    } // private void setDisplay_pref_no_of_gamedices()


    /**
     * Number entries are EditTextPreference, so getText supplies the typed value; with the default
     * "0" the title reads the label followed by " 0".
     */
    private void setDisplay_prf_bonus_game_1() {
        // expand text of Setting entry Bonus 1
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_1]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_1) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_1()


    private void setDisplay_prf_bonus_game_2() {
        // expand text of Setting entry Bonus 2
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_2]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_2) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_2()


    private void setDisplay_prf_bonus_game_3() {
        // expand text of Setting entry Bonus 3
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_3]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_3) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_3()


    private void setDisplay_prf_bonus_game_4() {
        // expand text of Setting entry Bonus 4
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_4]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_4) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_4()


    private void setDisplay_prf_bonus_game_5() {
        // expand text of Setting entry Bonus 5
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_5]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_5) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_5()


    private void setDisplay_prf_bonus_game_6() {
        // expand text of Setting entry Bonus 6
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_6]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_6) + " " + myPref.getText(), myPref);
        }

    } // private void setDisplay_prf_bonus_game_6()


    /**
     * Shows the bonus for this of-a-kind entry; its default is "0", so a freshly reset screen ends
     * the title in " 0".
     */
    private void setDisplay_prf_bonus_game_ofakind_2() {
        // expand text of Setting entry Bonus Of Kind 2
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_OFAKIND_2]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_ofakind_2) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_ofakind_2()


    private void setDisplay_prf_bonus_game_ofakind_3() {
        // expand text of Setting entry Bonus Of Kind 3
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_OFAKIND_3]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_ofakind_3) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_ofakind_3()


    private void setDisplay_prf_bonus_game_ofakind_4() {
        // expand text of Setting entry Bonus Of Kind 4
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_OFAKIND_4]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_ofakind_4) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_ofakind_4()


    private void setDisplay_prf_bonus_game_ofakind_5() {
        // expand text of Setting entry Bonus Of Kind 5
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_OFAKIND_5]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_ofakind_5) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_ofakind_5()


    private void setDisplay_prf_bonus_game_ofakind_6() {
        // expand text of Setting entry Bonus Of Kind 6
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_OFAKIND_6]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_ofakind_6) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_ofakind_6()


    private void setDisplay_prf_bonus_game_inarow_2() {
        // expand text of Setting entry Bonus In A Row 2
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_INAROW_2]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_inarow_2) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_inarow_2()


    private void setDisplay_prf_bonus_game_inarow_3() {
        // expand text of Setting entry Bonus In A Row 3
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_INAROW_3]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_inarow_3) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_inarow_3()


    private void setDisplay_prf_bonus_game_inarow_4() {
        // expand text of Setting entry Bonus In A Row 4
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_INAROW_4]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_inarow_4) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_inarow_4()


    private void setDisplay_prf_bonus_game_inarow_5() {
        // expand text of Setting entry Bonus In A Row 5
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_INAROW_5]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_inarow_5) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_inarow_5()


    private void setDisplay_prf_bonus_game_inarow_6() {
        // expand text of Setting entry Bonus In A Row 6
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_INAROW_6]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_inarow_6) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_inarow_6()


    /**
     * Pair bonus entries follow the same label-plus-text pattern as the other bonus entries, with
     * only the string resource and key differing.
     */
    private void setDisplay_prf_bonus_game_pair_22() {
        // expand text of Setting entry Bonus Pair 22 (2+2)
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_PAIR_22]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_pair_22) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_pair_22()


    private void setDisplay_prf_bonus_game_pair_23() {
        // expand text of Setting entry Bonus Pair 23 (2+3)
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_PAIR_23]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_pair_23) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_pair_23()


    private void setDisplay_prf_bonus_game_pair_222() {
        // expand text of Setting entry Bonus Pair 222 (2+2+2)
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_PAIR_222]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_pair_222) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_pair_222()


    private void setDisplay_prf_bonus_game_pair_33() {
        // expand text of Setting entry Bonus Pair 33 (3+3)
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_PAIR_33]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_pair_33) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_pair_33()


    private void setDisplay_prf_bonus_game_pair_24() {
        // expand text of Setting entry Bonus Pair 24 (2+4)
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_GAME_PAIR_24]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_pair_24) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_pair_24()


    /**
     * Last of the bonus entries handled one by one; the chance bonus title is refreshed both on
     * start and whenever its key changes.
     */
    private void setDisplay_prf_bonus_game_chance() {
        // expand text of Setting entry Bonus Chance
        EditTextPreference myPref = (EditTextPreference) findPreference(
                prefKeys[PREF_BONUS_GAME_CHANCE]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_game_chance) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_prf_bonus_game_chance()


    /**
     * Uses ListPreference.getValue like the other list entries; with the default "2" the title
     * ends in " 2".
     */
    private void setDisplay_pref_no_of_dices() {
        // expand text of Setting entry no of dices
        ListPreference myPref = (ListPreference) findPreference(prefKeys[PREF_NO_OF_DICES]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.pref_title_no_of_dices) + " " + myPref.getValue(), myPref);
        }

    } // private void setDisplay_pref_no_of_dices ()


    /**
     * Caps the bonus level by text length rather than by numeric value before showing it.
     */
    private void setDisplay_pref_bonus_level() {
        // expand text of Settings entry Bonus Level
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_LEVEL]);
        if (myPref != null) {
            // values with more than 3 digits are replaced by 999
            if (myPref.getText().length() > 3) {
                // setText stores the new value, which fires the change listener for this key while
                // the screen is resumed; that call runs this method again, finds three characters
                // and only updates the title, so the recursion stops after one extra pass.
                myPref.setText("999");
            }
            // Reads the text after any replacement, so the title shows "999" rather than the
            // longer value that was typed.
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_level) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_pref_bonus_level ()


    /**
     * No length cap here, unlike the bonus level; the title shows the typed points as entered,
     * "35" by default.
     */
    private void setDisplay_pref_bonus_points() {
        // expand text of Settings entry Bonus Points
        EditTextPreference myPref = (EditTextPreference) findPreference(prefKeys[PREF_BONUS_POINTS]);
        if (myPref != null) {
            setTitleText(null, getResources().getString(
                    R.string.prf_title_bonus_points) + " " + myPref.getText(),
                    myPref);
        }

    } // private void setDisplay_pref_bonus_points ()


    //----------- event handling and Installed event handler ----- --- -- - -  -   -
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // event notifies that a setting has been changed -
        // and triggers a display update of the selected setting
        if (key.equals(prefKeys[PREF_NO_OF_GAME_PLAYER])) {
            // Each branch refreshes only the entry whose key changed; keys not listed here, such
            // as game toggles, exclusive-bonus and all-count checkboxes, have static titles and
            // need no work.
            setDisplay_pref_no_of_game_player();
        }
        else if (key.equals(prefKeys[PREF_NO_OF_ROLLS])) {
            setDisplay_pref_no_of_rolls();
        }
        else if (key.equals(prefKeys[PREF_NO_OF_GAMEDICES])) {
            setDisplay_pref_no_of_gamedices();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_1])) {
            setDisplay_prf_bonus_game_1();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_2])) {
            setDisplay_prf_bonus_game_2();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_3])) {
            setDisplay_prf_bonus_game_3();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_4])) {
            setDisplay_prf_bonus_game_4();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_5])) {
            setDisplay_prf_bonus_game_5();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_6])) {
            setDisplay_prf_bonus_game_6();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_OFAKIND_2])) {
            setDisplay_prf_bonus_game_ofakind_2();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_OFAKIND_3])) {
            setDisplay_prf_bonus_game_ofakind_3();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_OFAKIND_4])) {
            setDisplay_prf_bonus_game_ofakind_4();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_OFAKIND_5])) {
            setDisplay_prf_bonus_game_ofakind_5();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_OFAKIND_6])) {
            setDisplay_prf_bonus_game_ofakind_6();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_INAROW_2])) {
            setDisplay_prf_bonus_game_inarow_2();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_INAROW_3])) {
            setDisplay_prf_bonus_game_inarow_3();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_INAROW_4])) {
            setDisplay_prf_bonus_game_inarow_4();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_INAROW_5])) {
            setDisplay_prf_bonus_game_inarow_5();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_INAROW_6])) {
            setDisplay_prf_bonus_game_inarow_6();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_PAIR_22])) {
            setDisplay_prf_bonus_game_pair_22();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_PAIR_23])) {
            setDisplay_prf_bonus_game_pair_23();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_PAIR_222])) {
            setDisplay_prf_bonus_game_pair_222();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_PAIR_33])) {
            setDisplay_prf_bonus_game_pair_33();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_PAIR_24])) {
            setDisplay_prf_bonus_game_pair_24();
        }
        else if (key.equals(prefKeys[PREF_BONUS_GAME_CHANCE])) {
            setDisplay_prf_bonus_game_chance();
        }
        else if (key.equals(prefKeys[PREF_NO_OF_DICES])) {
            setDisplay_pref_no_of_dices();
        }
        else if (key.equals(prefKeys[PREF_SHOW_DICES])) {
            // The show-dices checkbox has no value in its title; its change only switches whether
            // allow-selection can be edited.
            process_pref_show_dices_clicked();
        }
        else if (key.equals(prefKeys[PREF_BONUS_LEVEL])) {
            // Routes here also when setDisplay_pref_bonus_level itself stores "999", which gives
            // the one extra pass described there.
            setDisplay_pref_bonus_level();
        }
        else if (key.equals(prefKeys[PREF_BONUS_POINTS])) {
            setDisplay_pref_bonus_points();
        }
    }


    /**
     * Enables the allow-selection checkbox exactly when show dices is checked; it changes only
     * whether the widget can be edited, not its stored value, so a previously checked
     * allow-selection stays checked while disabled.
     */
    private void process_pref_show_dices_clicked() {
        // the checkbox allow selections will be enabled/disabled
        //    depending on the state of the show dices checkbox

        CheckBoxPreference myShowDicesPref = (CheckBoxPreference)
                findPreference(prefKeys[PREF_SHOW_DICES]);
        // Both checkboxes are looked up each time instead of being cached, so this works after the
        // screen has been rebuilt.
        CheckBoxPreference myAllowSelectionPref = (CheckBoxPreference)
                findPreference(prefKeys[PREF_ALLOW_SELECTION]);

        // If either entry is missing from the inflated screen the enable state is left as it is.
        if ( (myShowDicesPref != null) && (myAllowSelectionPref !=null) ) {
            myAllowSelectionPref.setEnabled(myShowDicesPref.isChecked());
        }
    }   //private void process_pref_show_dices_clicked()


    //----------- / event handling and Installed event handler ----- --- -- - -  -   -
    public boolean onPreferenceClick(Preference preference) {
        // Only the button_yahtzee preference is registered with this listener, so its key is the
        // expected one here.
        String preferenceKey = preference.getKey();

        // Comparing against the literal keeps other keys from triggering a reset if more
        // preferences are registered later.
        if (preferenceKey.equals("button_yahtzee")) {
            // default Settings have to be set here

            setDefaultSettings();
        }

        // Returning false tells the framework the click was not consumed, so the preference's own
        // default click handling still runs after the reset.
        return false;
    } // public boolean onPreferenceClick(Preference preference)


    /**
     * Writes the default of every entry flagged in prefCompareRelevant into its widget; each write
     * is stored, and with the listener registered the changed keys come back through
     * onSharedPreferenceChanged, which refreshes their titles and the allow-selection enable
     * state.
     */
    private void setDefaultSettings() {
        // Logs the three table lengths at debug level so a mismatch between the parallel arrays
        // shows up in the log.
        Log.d("prefKeyLength", ""+prefKeys.length);
        Log.d("prefDefaults", ""+prefDefaults.length);
        Log.d("prefType", ""+prefType.length);

        // Loops by prefType.length and indexes the other three arrays with the same index, so they
        // must hold at least as many entries as prefType.
        for (int mySetting = 0; mySetting < prefType.length; mySetting++) {
            // Entries flagged false keep their current value across a reset.
            if ( !prefCompareRelevant[mySetting] ) {
                continue;
            }
            // The kind decides which widget class the key is cast to and how its default string is
            // applied; a kind outside the three constants is ignored.
            switch (prefType[mySetting]) {
                case PREF_TYPE_CHECK:
                    // The cast succeeds only if the XML declares this key as a checkbox; a missing
                    // key gives null and is skipped below.
                    CheckBoxPreference myCheckPref = (CheckBoxPreference) findPreference(prefKeys[mySetting]);
                    if (myCheckPref != null) {
                        // Boolean.parseBoolean returns true only for "true" ignoring case, so any
                        // other default string sets the box to unchecked.
                        myCheckPref.setChecked(Boolean.parseBoolean(prefDefaults[mySetting]));
                    }
                    break;
                case PREF_TYPE_LIST:
                    // List entries receive the default string as their value, for example "3" for
                    // the number of rolls.
                    ListPreference myListPref = (ListPreference) findPreference(prefKeys[mySetting]);
                    if (myListPref != null) {
                        // The default should be one of the list's entry values; setValue stores
                        // the string as given either way.
                        myListPref.setValue(prefDefaults[mySetting]);
                    }
                    break;
                case PREF_TYPE_NUMBER:
                    // Number entries are edit-text fields whose text is the stored value.
                    EditTextPreference myNumberPref = (EditTextPreference) findPreference(
                            prefKeys[mySetting]);
                    if (myNumberPref != null) {
                        // Stores the default text, for example "60" for bonus level; the resulting
                        // change callback re-runs the bonus level refresh, whose three-character
                        // cap leaves "60" unchanged.
                        myNumberPref.setText(prefDefaults[mySetting]);
                    }
                    break;
            } // switch
        } // for

    } // private void setDefaultSettings()

} // class MySettingsFragment extends PreferenceFragment
