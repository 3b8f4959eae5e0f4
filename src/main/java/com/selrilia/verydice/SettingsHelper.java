/*
 * Loads the dice app's preferences into a string array indexed by MySettingsFragment positions,
 * taken from SharedPreferences, a '|'-joined config string or the defaults, and derives
 * per-category state from it. Every constructor runs setCurrentSettings, which fills the
 * active-category, bonus, all-count and exclusive-bonus arrays, the round count and the level
 * threshold, while most getters parse the shared currentSettings array directly. getDicesString
 * turns a roll of dice values, with zeros ignored, into the '|'-joined dice a scoring category
 * uses, and getPoint sums such a string and applies that category's bonus. Static helpers convert
 * between SharedPreferences, config arrays and config strings, and write a config string back into
 * preferences.
 */
package com.selrilia.verydice;

import android.content.SharedPreferences;

public class SettingsHelper {
    /**
     * Marks a category row that has no all-count preference; setCurrentSettings reads that column
     * only when it is zero or more, so such rows keep countAll false.
     */
    public static final int NO_VALUE_SETTABLE = -1;

    public static final int MAX_NUMBER_OF_DICES = 6;
    public static final int MAX_NUMBER_OF_PLAYER = 6;

    /**
     * Column indices into each LIST_OF_COLLECTABLES row; the first four columns hold positions
     * into currentSettings, while LIST_POS_MINDICE holds a dice count that is compared with the
     * game dice setting.
     */
    public static final int LIST_POS_CHECKED = 0;
    public static final int LIST_POS_BONUS = 1;
    public static final int LIST_POS_EXCLBONUS = 2;
    public static final int LIST_POS_ALLCOUNT = 3;
    public static final int LIST_POS_MINDICE = 4;

    /**
     * Row indices of LIST_OF_COLLECTABLES and of the per-category arrays; getDicesString switches
     * on the same values and getPoint indexes exclBonus and bonusValues with them, so the rows
     * must stay in this order.
     */
    public static final int POS_GAME_1 = 0;
    public static final int POS_GAME_2 = 1;
    public static final int POS_GAME_3 = 2;
    public static final int POS_GAME_4 = 3;
    public static final int POS_GAME_5 = 4;
    public static final int POS_GAME_6 = 5;
    public static final int POS_GAME_OFAKIND_2 = 6;
    public static final int POS_GAME_OFAKIND_3 = 7;
    public static final int POS_GAME_OFAKIND_4 = 8;
    public static final int POS_GAME_OFAKIND_5 = 9;
    public static final int POS_GAME_OFAKIND_6 = 10;
    public static final int POS_GAME_INAROW_2 = 11;
    public static final int POS_GAME_INAROW_3 = 12;
    public static final int POS_GAME_INAROW_4 = 13;
    public static final int POS_GAME_INAROW_5 = 14;
    public static final int POS_GAME_INAROW_6 = 15;
    public static final int POS_GAME_PAIR_22 = 16;
    public static final int POS_GAME_PAIR_23 = 17;
    public static final int POS_GAME_PAIR_222 = 18;
    public static final int POS_GAME_PAIR_33 = 19;
    public static final int POS_GAME_PAIR_24 = 20;
    public static final int POS_GAME_CHANCE = 21;

    //Array of array of Posistions after evaluating the MySettingsFragment.prefKeys array
    //0 = Position in pref Array for checked into game on/off
    //1 = Position in pref Array for Bonus points
    //2 = Position in pref Array fpr exclusive bonus
    //3 = Position in pref Array for 'All dices are counted'
    //4 = number of dices needed to play the dice game
    public final static int[][] LIST_OF_COLLECTABLES = {
            {MySettingsFragment.PREF_GAME_1, MySettingsFragment.PREF_BONUS_GAME_1, MySettingsFragment.PREF_EXCLBONUS_GAME_1, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_2, MySettingsFragment.PREF_BONUS_GAME_2, MySettingsFragment.PREF_EXCLBONUS_GAME_2, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_3, MySettingsFragment.PREF_BONUS_GAME_3, MySettingsFragment.PREF_EXCLBONUS_GAME_3, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_4, MySettingsFragment.PREF_BONUS_GAME_4, MySettingsFragment.PREF_EXCLBONUS_GAME_4, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_5, MySettingsFragment.PREF_BONUS_GAME_5, MySettingsFragment.PREF_EXCLBONUS_GAME_5, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_6, MySettingsFragment.PREF_BONUS_GAME_6, MySettingsFragment.PREF_EXCLBONUS_GAME_6, NO_VALUE_SETTABLE, 1},
            {MySettingsFragment.PREF_GAME_OFAKIND_2, MySettingsFragment.PREF_BONUS_GAME_OFAKIND_2, MySettingsFragment.PREF_EXCLBONUS_GAME_OFAKIND_2, MySettingsFragment.PREF_ALLCOUNT_GAME_OFAKIND_2, 2},
            {MySettingsFragment.PREF_GAME_OFAKIND_3, MySettingsFragment.PREF_BONUS_GAME_OFAKIND_3, MySettingsFragment.PREF_EXCLBONUS_GAME_OFAKIND_3, MySettingsFragment.PREF_ALLCOUNT_GAME_OFAKIND_3, 3},
            {MySettingsFragment.PREF_GAME_OFAKIND_4, MySettingsFragment.PREF_BONUS_GAME_OFAKIND_4, MySettingsFragment.PREF_EXCLBONUS_GAME_OFAKIND_4, MySettingsFragment.PREF_ALLCOUNT_GAME_OFAKIND_4, 4},
            {MySettingsFragment.PREF_GAME_OFAKIND_5, MySettingsFragment.PREF_BONUS_GAME_OFAKIND_5, MySettingsFragment.PREF_EXCLBONUS_GAME_OFAKIND_5, MySettingsFragment.PREF_ALLCOUNT_GAME_OFAKIND_5, 5},
            {MySettingsFragment.PREF_GAME_OFAKIND_6, MySettingsFragment.PREF_BONUS_GAME_OFAKIND_6, MySettingsFragment.PREF_EXCLBONUS_GAME_OFAKIND_6, NO_VALUE_SETTABLE, 6},
            {MySettingsFragment.PREF_GAME_INAROW_2, MySettingsFragment.PREF_BONUS_GAME_INAROW_2, MySettingsFragment.PREF_EXCLBONUS_GAME_INAROW_2, MySettingsFragment.PREF_ALLCOUNT_GAME_INAROW_2, 2},
            {MySettingsFragment.PREF_GAME_INAROW_3, MySettingsFragment.PREF_BONUS_GAME_INAROW_3, MySettingsFragment.PREF_EXCLBONUS_GAME_INAROW_3, MySettingsFragment.PREF_ALLCOUNT_GAME_INAROW_3, 3},
            {MySettingsFragment.PREF_GAME_INAROW_4, MySettingsFragment.PREF_BONUS_GAME_INAROW_4, MySettingsFragment.PREF_EXCLBONUS_GAME_INAROW_4, MySettingsFragment.PREF_ALLCOUNT_GAME_INAROW_4, 4},
            {MySettingsFragment.PREF_GAME_INAROW_5, MySettingsFragment.PREF_BONUS_GAME_INAROW_5, MySettingsFragment.PREF_EXCLBONUS_GAME_INAROW_5, MySettingsFragment.PREF_ALLCOUNT_GAME_INAROW_5, 5},
            {MySettingsFragment.PREF_GAME_INAROW_6, MySettingsFragment.PREF_BONUS_GAME_INAROW_6, MySettingsFragment.PREF_EXCLBONUS_GAME_INAROW_6, NO_VALUE_SETTABLE, 6},
            {MySettingsFragment.PREF_GAME_PAIR_22, MySettingsFragment.PREF_BONUS_GAME_PAIR_22, MySettingsFragment.PREF_EXCLBONUS_GAME_PAIR_22, MySettingsFragment.PREF_ALLCOUNT_GAME_PAIR_22, 4},
            {MySettingsFragment.PREF_GAME_PAIR_23, MySettingsFragment.PREF_BONUS_GAME_PAIR_23, MySettingsFragment.PREF_EXCLBONUS_GAME_PAIR_23, MySettingsFragment.PREF_ALLCOUNT_GAME_PAIR_23, 5},
            {MySettingsFragment.PREF_GAME_PAIR_222, MySettingsFragment.PREF_BONUS_GAME_PAIR_222, MySettingsFragment.PREF_EXCLBONUS_GAME_PAIR_222, NO_VALUE_SETTABLE, 6},
            {MySettingsFragment.PREF_GAME_PAIR_33, MySettingsFragment.PREF_BONUS_GAME_PAIR_33, MySettingsFragment.PREF_EXCLBONUS_GAME_PAIR_33, NO_VALUE_SETTABLE, 6},
            {MySettingsFragment.PREF_GAME_PAIR_24, MySettingsFragment.PREF_BONUS_GAME_PAIR_24, MySettingsFragment.PREF_EXCLBONUS_GAME_PAIR_24, NO_VALUE_SETTABLE, 6},
            {MySettingsFragment.PREF_GAME_CHANCE, MySettingsFragment.PREF_BONUS_GAME_CHANCE, MySettingsFragment.PREF_EXCLBONUS_GAME_CHANCE, NO_VALUE_SETTABLE, 1}
    };
    /**
     * Positions in currentSettings of the bonus level percentage and of the bonus level points.
     */
    final private static int POS_LEVEL_THRESHOLD = MySettingsFragment.PREF_BONUS_LEVEL;
    final private static int POS_LEVEL_POINTS = MySettingsFragment.PREF_BONUS_POINTS;

    /**
     * One string per preference, indexed by MySettingsFragment.PREF_* positions; most getters
     * parse their value from it on every call instead of caching it.
     */
    private String[] currentSettings = null;

    //these values depend on the number of dices
    private int numberOfRounds = 0;
    //Connected to collectables array
    private boolean[] activeCategories = null;
    /**
     * Bonus points per category, read only for active categories; all other entries stay 0.
     */
    private int[] bonusValues = null;
    /**
     * True only for active categories that have an all-count preference set to true;
     * getDicesString then appends the unused dice.
     */
    private boolean[] countAll = null;
    /**
     * When true for a category, getPoint discards the dice sum and scores just the bonus.
     */
    private boolean[] exclBonus = null;
    /**
     * Set once in setCurrentSettings from the threshold percentage and the maximum points of the
     * number categories.
     */
    private int levelPointThreshold = 0; //if game is used as level game the threshold to the next level

    /**
     * sharedPref must not be null: buildPreferenceValues would return all nulls, and
     * Integer.parseInt(null) in setCurrentSettings throws NumberFormatException.
     */
    public SettingsHelper(SharedPreferences sharedPref, boolean playGame) {
        setCurrentSettings(sharedPref, playGame);
    }

    /**
     * The defaults array itself becomes currentSettings, because setCurrentSettings keeps the
     * reference instead of a copy.
     */
    public SettingsHelper(boolean playGame) {
        setCurrentSettings(MySettingsFragment.prefDefaults, playGame);
    }

    /**
     * The caller's array is kept, not copied, so later changes to it show through the getters, but
     * not through the derived arrays until setCurrentSettings runs again.
     */
    public SettingsHelper(String[] currentSettings, boolean playGame) {
        setCurrentSettings(currentSettings, playGame);
    }

    /**
     * Rebuilds all derived state; every per-category array is reallocated, so arrays handed out
     * earlier by the getters keep their old values.
     */
    public void setCurrentSettings(String[] currentSettings, boolean playGame) {
        this.currentSettings = currentSettings;
        numberOfRounds = 0;
        exclBonus = new boolean [LIST_OF_COLLECTABLES.length];
        countAll = new boolean [LIST_OF_COLLECTABLES.length];
        activeCategories = new boolean [LIST_OF_COLLECTABLES.length];
        bonusValues = new int [LIST_OF_COLLECTABLES.length];
        // The dice count is read with playGame true whatever the argument, so the game dice
        // setting decides which categories fit.
        int numberDices = getNumberOfDices(true);
        int maxLevelPoints = 0;
        for(int i=0; i< LIST_OF_COLLECTABLES.length; i++) {
            // A category is active only if checked and the game dice count is at least the dice it
            // needs.
            activeCategories[i] = Boolean.parseBoolean(this.currentSettings[LIST_OF_COLLECTABLES[i][LIST_POS_CHECKED]])
                && LIST_OF_COLLECTABLES[i][LIST_POS_MINDICE] <= numberDices;
            // Inactive categories skip every read below, so their bonus, all-count and
            // exclusive-bonus preferences are never parsed and keep 0 or false.
            if(activeCategories[i]) {
                // Only the six number categories add to maxLevelPoints, each at its best case of
                // every die showing that face; with 5 dice and all six active that is
                // 5*(1+2+3+4+5+6) = 105.
                if(i<=POS_GAME_6) {
                    maxLevelPoints += (i+1)*numberDices;
                }
                // numberOfRounds ends up equal to the count of active categories.
                numberOfRounds++;
                bonusValues[i] = Integer.parseInt(this.currentSettings[LIST_OF_COLLECTABLES[i][LIST_POS_BONUS]]);
                int countAllPos = LIST_OF_COLLECTABLES[i][LIST_POS_ALLCOUNT];
                // Rows with NO_VALUE_SETTABLE in the all-count column skip this, leaving countAll
                // false.
                if(countAllPos >= 0) {
                    countAll[i] = Boolean.parseBoolean(this.currentSettings[countAllPos]);
                }
                exclBonus[i] = Boolean.parseBoolean(this.currentSettings[LIST_OF_COLLECTABLES[i][LIST_POS_EXCLBONUS]]);
            }
        }
        // The bonus level is a percentage of maxLevelPoints, truncated by integer division. 60% of
        // 105 gives 63.
        levelPointThreshold = ( Integer.parseInt(this.currentSettings[POS_LEVEL_THRESHOLD]) * maxLevelPoints)/100;
    }

    /**
     * Decodes the '|'-joined form with buildConfigArray, which pads missing positions with
     * defaults, then derives state as for an array.
     */
    public void setCurrentSettings(String currentSettings, boolean playGame) {
        setCurrentSettings(buildConfigArray(currentSettings), playGame);
    }

    /**
     * Reads every preference with its default as fallback, then derives state as for an array.
     */
    public void setCurrentSettings(SharedPreferences sharedPref, boolean playGame) {
        setCurrentSettings(buildPreferenceValues(sharedPref), playGame);
    }

    /**
     * Playing reads the dice count from the game dice setting, otherwise from the free dice setting.
     */
    public int getNumberOfDices(boolean playGame) {
        return playGame?Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_NO_OF_GAMEDICES]):Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_NO_OF_DICES]);
    }

    public int getShakeSensibility() {
        return Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_SHAKE_SENSIBILITY]);
    }

    /**
     * "-1" as shake sensibility switches shaking off, and the same value is the sensibility otherwise.
     */
    public boolean getShakeIsEnabled() {
        // The comparison is on the exact string, so only the text -1 turns shaking off.
        return !this.currentSettings[MySettingsFragment.PREF_SHAKE_SENSIBILITY].equals("-1");
    }

    /**
     * Outside a game, hidden mode is the inverse of the show-dice setting.
     */
    public boolean getInHiddenMode(boolean playGame) {
        //if game is currently played we never show in hidden Play mode
        return playGame?false:!Boolean.parseBoolean(this.currentSettings[MySettingsFragment.PREF_SHOW_DICES]);
    }

    public boolean isFixable() {
        // Needs the exact lowercase text true, unlike the Boolean.parseBoolean reads elsewhere,
        // which ignore case.
        return this.currentSettings[MySettingsFragment.PREF_ALLOW_SELECTION].equals("true");
    }

    /**
     * Joins with '|' and no escaping, so {"6","true","3"} gives 6|true|3, an empty array gives an
     * empty string and a null element is written as null; buildConfigArray splits on the same
     * character.
     */
    public static String buildConfigString(String [] configArray) {
        String configString = "";
        for(int i=0; i<configArray.length; i++) {
            if(i>0)
                configString += "|";
            configString += configArray[i];
        }
        return configString;
    }
    /**
     * Produces the string form that setCurrentSettings(String, boolean) and setNewPreferences read
     * back.
     */
    public String getPreferencesString() {
        return buildConfigString(this.currentSettings);
    }

    public int getShakeSpeed() {
        return Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_DICE_SPEED]);
    }
    public int getNumberOfThrows() {
        return Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_NO_OF_ROLLS]);
    }

    public boolean getSilentMode() {
        return Boolean.parseBoolean(this.currentSettings[MySettingsFragment.PREF_SILENT_MODE]);
    }

    /**
     * Returns the internal array itself, so a caller's writes change this helper's state.
     */
    public boolean [] getActiveCategories() {
        return this.activeCategories;
    }

    /**
     * Returns the internal array, which getPoint also reads, so changes made by a caller alter
     * scoring.
     */
    public int [] getBonusValues() {
        return this.bonusValues;
    }

    public int getNumberOfPlayer() {
        return Integer.parseInt(this.currentSettings[MySettingsFragment.PREF_NO_OF_GAME_PLAYER]);
    }

    /**
     * Count of active categories, fixed by the last setCurrentSettings call.
     */
    public int getNumberOfRounds() {
        return this.numberOfRounds;
    }

    public boolean isAutopaused() {
        return Boolean.parseBoolean(this.currentSettings[MySettingsFragment.PREF_AUTO_PAUSE]);
    }

    /**
     * Compares freshly read preferences with currentSettings only at positions flagged in
     * prefCompareRelevant; the first flagged difference returns true, and positions past the new
     * array's length are skipped.
     */
    public boolean currentRelevantSettingsChanged(SharedPreferences sharedPref) {
        String newSettings[] = buildPreferenceValues(sharedPref);
        for(int i=0; i< MySettingsFragment.prefCompareRelevant.length; i++) {
            if(MySettingsFragment.prefCompareRelevant[i] && (i<newSettings.length) && !newSettings[i].equals(this.currentSettings[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result always has prefKeys.length entries: extra fields are dropped and missing ones
     * come from prefDefaults. String.split drops trailing empty fields, so those positions also
     * get defaults. With three fields, positions 3 onward are defaults; an empty string yields one
     * empty field at position 0.
     */
    public static String [] buildConfigArray(String configString){
        String newConfigArray[] = configString.split("\\|");
        String [] returnArray = new String[MySettingsFragment.prefKeys.length];
        for(int i=0; i<returnArray.length; i++) {
            if(i<newConfigArray.length) {
                returnArray[i] = newConfigArray[i];
            } else {
                returnArray[i] = MySettingsFragment.prefDefaults[i];
            }
        }

        return returnArray;
    }
    /**
     * PREF_TYPE_CHECK entries are stored as booleans and the rest as strings, and both come back as
     * strings.
     */
    public static String [] buildPreferenceValues(SharedPreferences sharedPref) {
        String mySettings[]  = new String[MySettingsFragment.prefKeys.length];
        if(sharedPref != null) { //without preferences all values stay null
            for(int i=0; i<mySettings.length; i++) {
                if(MySettingsFragment.prefType[i]==MySettingsFragment.PREF_TYPE_CHECK) {
                    mySettings[i] = String.valueOf(sharedPref.getBoolean(MySettingsFragment.prefKeys[i], Boolean.parseBoolean(MySettingsFragment.prefDefaults[i])));
                } else {
                    mySettings[i] = sharedPref.getString(MySettingsFragment.prefKeys[i], MySettingsFragment.prefDefaults[i]);
                }
            }
        }
        return mySettings;
    }

    /**
     * Same '|' format as getPreferencesString, taken straight from SharedPreferences.
     */
    public static String buildPreferenceValuesString(SharedPreferences sharedPref) {
        return buildConfigString(buildPreferenceValues(sharedPref));
    }

    /**
     * Every preference key is removed and written again from the decoded string, whose length
     * buildConfigArray already makes equal to prefKeys.length; commit writes the editor's changes
     * synchronously.
     */
    public static void setNewPreferences(String newPreferences, SharedPreferences sharedPref) {
        SharedPreferences.Editor myEditor = sharedPref.edit();
        String [] myPreferences = buildConfigArray(newPreferences);
        for(int i=0; i<MySettingsFragment.prefKeys.length; i++) {
            myEditor.remove(MySettingsFragment.prefKeys[i]);
            if(i<myPreferences.length) {
                changeSinglePref(i, myPreferences[i], myEditor);
            } else {
                changeSinglePref(i, MySettingsFragment.prefDefaults[i], myEditor);
            }
        }
        myEditor.commit();
    }
    /**
     * prefKey is a position in prefKeys, not a key string; check-type values go through
     * Boolean.parseBoolean, so anything other than true, in any case, is stored as false.
     */
    static public void changeSinglePref(int prefKey, String newPreference, SharedPreferences.Editor myEditor) {
        if(MySettingsFragment.prefType[prefKey]==MySettingsFragment.PREF_TYPE_CHECK) {
            myEditor.putBoolean(MySettingsFragment.prefKeys[prefKey], Boolean.parseBoolean(newPreference));
        } else {
            myEditor.putString(MySettingsFragment.prefKeys[prefKey], newPreference);
        }
    }

    /**
     * The result is the scoring dice joined with '|', optionally followed by the unused dice in
     * parentheses, or '-' when the category is not met. The helpers expect equal values to be
     * adjacent and in ascending order, and they treat 0 as no die. An unknown categoryId leaves
     * the result empty and so gives '-'.
     */
    public String getDicesString(int[] orderedDiceValues, int categoryId) {
        String returnValue = "";
        switch(categoryId) {
            case POS_GAME_1:
                returnValue = diceCollection(orderedDiceValues, 1);
                break;
            case POS_GAME_2:
                returnValue = diceCollection(orderedDiceValues, 2);
                break;
            case POS_GAME_3:
                returnValue = diceCollection(orderedDiceValues, 3);
                break;
            case POS_GAME_4:
                returnValue = diceCollection(orderedDiceValues, 4);
                break;
            case POS_GAME_5:
                returnValue = diceCollection(orderedDiceValues, 5);
                break;
            case POS_GAME_6:
                returnValue = diceCollection(orderedDiceValues, 6);
                break;
            case POS_GAME_OFAKIND_2:
                returnValue = diceOfAKind(orderedDiceValues, 2, false);
                break;
            case POS_GAME_OFAKIND_3:
                returnValue = diceOfAKind(orderedDiceValues, 3, false);
                break;
            case POS_GAME_OFAKIND_4:
                returnValue = diceOfAKind(orderedDiceValues, 4, false);
                break;
            case POS_GAME_OFAKIND_5:
                returnValue = diceOfAKind(orderedDiceValues, 5, false);
                break;
            case POS_GAME_OFAKIND_6:
                returnValue = diceOfAKind(orderedDiceValues, 6, false);
                break;
            case POS_GAME_INAROW_2:
                returnValue = diceInARow(orderedDiceValues, 2);
                break;
            case POS_GAME_INAROW_3:
                returnValue = diceInARow(orderedDiceValues, 3);
                break;
            case POS_GAME_INAROW_4:
                returnValue = diceInARow(orderedDiceValues, 4);
                break;
            case POS_GAME_INAROW_5:
                returnValue = diceInARow(orderedDiceValues, 5);
                break;
            case POS_GAME_INAROW_6:
                returnValue = diceInARow(orderedDiceValues, 6);
                break;
            case POS_GAME_PAIR_22:
                returnValue = dicePairs(orderedDiceValues, 2, 2, 0);
                break;
            case POS_GAME_PAIR_23:
                returnValue = dicePairs(orderedDiceValues, 3, 2, 0);
                break;
            case POS_GAME_PAIR_24:
                returnValue = dicePairs(orderedDiceValues, 4, 2, 0);
                break;
            case POS_GAME_PAIR_33:
                returnValue = dicePairs(orderedDiceValues, 3, 3, 0);
                break;
            case POS_GAME_PAIR_222:
                returnValue = dicePairs(orderedDiceValues, 2, 2, 2);
                break;
            case POS_GAME_CHANCE:
                returnValue = diceChance(orderedDiceValues);
                break;
        }

        int myStore[];
        // Runs only when the category scored; countAll is indexed by categoryId only after the
        // emptiness test passes.
        if(!returnValue.equals("") && countAll[categoryId]) { //do we also want to show the remaining dices which were not used?
            int i;
            myStore = new int[6];
            // myStore[v-1] counts how many dice show face v; the dice already used are then
            // subtracted.
            for(i=0; i<orderedDiceValues.length; i++) {
                if(orderedDiceValues[i] > 0) {//only count != 0
                    myStore[orderedDiceValues[i]-1]++;
                }
            }
            String [] usedDice = returnValue.split("\\|");
            for(i=0; i<usedDice.length; i++) {
                myStore[Integer.parseInt(usedDice[i])-1]--;
            }
            // The remainder is listed face by face in ascending order. For 1,3,3,5,6 and two of a
            // kind, 3|3 leaves 1, 5 and 6, giving 3|3 (1|5|6); if nothing remains, closer stays
            // empty and nothing is appended.
            String opener = " (";
            String closer = "";
            for (i = 0; i < myStore.length; i++) {
                while(myStore[i] > 0) {
                    returnValue += opener + (i+1);
                    myStore[i]--;
                    opener = "|";
                    closer = ")";
                }
            }
            returnValue += closer;
        }
        if (returnValue.equals(""))
            returnValue = "-";
        return returnValue;
    }


    /**
     * Lists every nonzero die in array order.
     */
    private static String diceChance(int[] orderedDiceValues) {
        String returnValue = "";
        String separator = "";
        for(int i=0; i<orderedDiceValues.length; i++) {
            if(orderedDiceValues[i] != 0) {
                returnValue += separator + orderedDiceValues[i];
                separator = "|";
            }
        }
        return returnValue;
    }
    /**
     * Each nonzero group size calls diceOfAKind on one shared clone with removal on, so later
     * groups cannot reuse dice taken by earlier ones, and the caller's array stays unchanged.
     * Groups are taken greedily in argument order, and any missing group makes the whole result
     * empty. For 2,2,5,5,5 with sizes 3 then 2, 5|5|5 is taken and zeroed, leaving 2|2, so the
     * result is 5|5|5|2|2.
     */
    private static String dicePairs(int [] orderedDiceValues, int pair1, int pair2, int pair3) {
        String pair1Value = "";
        String pair2Value = "";
        String pair3Value = "";
        String separator = "|";

        int [] myOrderedDiceValues = orderedDiceValues.clone();
        if(pair1 != 0) {
            pair1Value = diceOfAKind(myOrderedDiceValues, pair1,true);
            if(pair1Value.equals(""))
                return "";
        }
        if(pair2 != 0) {
            pair2Value = diceOfAKind(myOrderedDiceValues,pair2, true);
            if(pair2Value.equals(""))
                return "";
            pair2Value = separator + pair2Value;
        }
        if(pair3 != 0) {
            pair3Value = diceOfAKind(myOrderedDiceValues,pair3, true);
            if(pair3Value.equals(""))
                return "";
            pair3Value = separator + pair3Value;
        }

        return pair1Value+pair2Value+pair3Value;
    }

    /**
     * Walks from the last die down, so with ascending input it returns the highest run of
     * maxInARow consecutive faces, listed in descending order, or an empty string if there is
     * none.
     */
    private static String diceInARow(int[] orderedDiceValues, int maxInARow) {
        String returnValue = "";
        String separator = "|";
        int lastValue = 0;
        int numberInARow = 0;
        for(int i=orderedDiceValues.length-1; i>=0; i--) {
            if(orderedDiceValues[i] != 0) {
                // The first nonzero die starts a run that needs maxInARow-1 more faces.
                if(lastValue == 0) {
                    lastValue = orderedDiceValues[i];
                    returnValue = String.valueOf(lastValue);
                    numberInARow = maxInARow-1;
                } else if(orderedDiceValues[i] == lastValue-1) {
                    // A face one lower extends the run, which is returned as soon as it is long
                    // enough.
                    lastValue = orderedDiceValues[i];
                    returnValue += separator+lastValue;
                    numberInARow--;
                    if(numberInARow <= 0) {
                        return returnValue;
                    }
                } else if(orderedDiceValues[i] != lastValue) { //only skip dices with same value
                    // Any gap restarts the run at this face. For 1,2,3,4,6 with 3: 6 starts a run,
                    // 4 restarts it, then 3 and 2 complete 4|3|2.
                    lastValue = orderedDiceValues[i];
                    returnValue = String.valueOf(lastValue);
                    numberInARow = maxInARow-1;
                }
            }
        }
        return "";
    }

    /**
     * Groups runs of equal adjacent faces, keeps at most maxOfAKind of each and returns the
     * qualifying group with the highest sum; with ascending input that is the highest face. For
     * 2,2,2,4,4 and 2, the third 2 is dropped, 2|2 scores 4 and 4|4 scores 8, so 4|4 wins.
     */
    private static String diceOfAKind(int[] orderedDiceValues, int maxOfAKind, boolean removeUsedValues) {
        String currentReturnValue = "";
        String maxReturnValue = "";
        String separator = "|";
        int i,j;
        int maxPoints = 0;
        int currentPoints = 0;
        // ofAKindCounter counts how many more equal dice the current group still needs; zero or
        // below means the group is complete.
        int ofAKindCounter = maxOfAKind;
        int currentKind = 0;

        for(i=0; i<orderedDiceValues.length; i++) {
            if(orderedDiceValues[i] != 0) {
                if(orderedDiceValues[i] == currentKind) { // Count similar dices ...
                    ofAKindCounter--;
                    if(ofAKindCounter >= 0) { // skip surplus similar dices
                        currentPoints += currentKind;
                        currentReturnValue += separator + currentKind;
                    }
                } else { // ... otherwise keep the best group so far and start a new one
                    // Strict greater-than keeps the earlier group when sums are equal.
                    if(currentPoints>maxPoints && ofAKindCounter <= 0) {
                        maxPoints = currentPoints;
                        maxReturnValue = currentReturnValue;
                    }
                    currentKind = orderedDiceValues[i];
                    ofAKindCounter = maxOfAKind-1;
                    currentPoints = currentKind;
                    currentReturnValue = String.valueOf(currentKind);
                }
            }
        }
        // The last group is checked only here, after the loop; maxPoints needs no update because
        // nothing follows.
        if(currentPoints>maxPoints && ofAKindCounter <= 0) {
            maxReturnValue = currentReturnValue;
        }
        // For each used value, only the first matching entry is zeroed, and setting j to the
        // length ends the inner loop. This changes the array passed in, which dicePairs relies on.
        if(removeUsedValues && !maxReturnValue.equals("")) {
            String usedValuesArray[] = maxReturnValue.split("\\|");
            for(i=0; i<usedValuesArray.length; i++) {
                for(j=0; j<orderedDiceValues.length; j++) {
                    if(orderedDiceValues[j] == Integer.parseInt(usedValuesArray[i])) {
                        orderedDiceValues[j] = 0;
                        j = orderedDiceValues.length;
                    }
                }
            }
        }
        return maxReturnValue;
    }

    /**
     * Collects every die equal to diceValue, so three 4s give 4|4|4.
     */
    private String diceCollection(int[] orderedDiceValues, int diceValue) {
        String returnValue = "";
        String separator = "";
        for(int i=0; i<orderedDiceValues.length; i++) {
            if(orderedDiceValues[i] == diceValue) {
                returnValue += separator + orderedDiceValues[i];
                separator = "|";
            }
        }
        return returnValue;
    }
    /**
     * Reverses getDicesString: '-' and the parentheses are stripped and the space before the
     * remainder becomes a separator, so 3|3 (1|5|6) scores 18, unused dice included. A null, empty
     * or '-' string scores 0 with no bonus.
     */
    public int getPoint(int categoryId, String pointsString) {
        int myPoints = 0;
        if(pointsString == null)
            pointsString = "";
        pointsString = pointsString.replace("-","");
        if(!pointsString.equals("")) {
            String [] dicePointsString = pointsString.replace("(","").replace(")","").replace(" ","|").split("\\|");
            for(int i=0; i<dicePointsString.length; i++) {
                myPoints += Integer.parseInt(dicePointsString[i]);
            }
            // With the exclusive bonus only the bonus counts, so with a bonus of 25 any met roll
            // scores 25.
            if (exclBonus[categoryId])
                myPoints = 0;
            myPoints += getBonusValues()[categoryId];
        }
        return myPoints;
    }

    /**
     * Active when the threshold percentage is at most 100 and the level points are positive.
     */
    public boolean getBonusLevelActive() {
        return Integer.parseInt(this.currentSettings[POS_LEVEL_THRESHOLD]) <= 100 && Integer.parseInt(this.currentSettings[POS_LEVEL_POINTS]) > 0;
    }
    /**
     * Computed in setCurrentSettings, so it changes only when the settings are loaded again.
     */
    public int getBonusLevelThreshold() {
        return levelPointThreshold;
    }

    public int getBonusLevelPoints() {
        return Integer.parseInt(this.currentSettings[POS_LEVEL_POINTS]);
    }

}
