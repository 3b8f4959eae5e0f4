/*
 * Unit tests of the scoring rules, with no activity involved. rules() builds a SettingsHelper from
 * MySettingsFragment's default settings with chosen entries changed. dice() asks which dice a
 * category takes from a throw sorted ascending, with 0 for an empty slot, and getPoint() turns
 * that dice string into points. score() writes results for player 0 into a GameParcel together
 * with the level-bonus settings, so that the sheet itself decides when the bonus applies.
 */
package com.selrilia.verydice;

import static com.selrilia.verydice.MySettingsFragment.*;
import static com.selrilia.verydice.SettingsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scoring rules of SettingsHelper and GameParcel, on the game's default settings. */
@RunWith(RobolectricTestRunner.class)
public class ScoringTest {

    /** The default settings with the given (index, value) pairs changed. */
    private static SettingsHelper rules(Object... changes) {
        // Cloned so that one test's changes never reach the shared defaults that other tests start
        // from.
        String[] settings = prefDefaults.clone();
        // Changes come in pairs of a settings index and a string value, for example
        // rules(PREF_BONUS_LEVEL, "101").
        for (int i = 0; i < changes.length; i += 2) {
            settings[(Integer) changes[i]] = (String) changes[i + 1];
        }
        return new SettingsHelper(settings, true);
    }

    /**
     * The dice come sorted ascending; a trailing 0 fills the unused sixth slot, and one call below
     * leaves it out with the same result.
     */
    private static String dice(SettingsHelper rules, int category, int... ordered) {
        return rules.getDicesString(ordered, category);
    }

    @Test
    public void numbersAndKindsTakeTheBestGroup() {
        // Counting all dice is switched off for two and three of a kind, so only the group itself
        // is listed. The kinds take the highest group: 4|4 rather than 2|2. A category with no
        // match gives "-".
        SettingsHelper rules = rules(PREF_ALLCOUNT_GAME_OFAKIND_2, "false", PREF_ALLCOUNT_GAME_OFAKIND_3, "false");
        assertEquals("3|3", dice(rules, POS_GAME_3, 1, 3, 3, 5, 6, 0));
        assertEquals("-", dice(rules, POS_GAME_2, 1, 3, 3, 5, 6, 0));
        assertEquals("4|4", dice(rules, POS_GAME_OFAKIND_2, 2, 2, 4, 4, 4, 0));
        assertEquals("4|4|4", dice(rules, POS_GAME_OFAKIND_3, 2, 2, 4, 4, 4, 0));
        assertEquals("-", dice(rules, POS_GAME_OFAKIND_4, 2, 2, 4, 4, 4, 0));
        assertEquals("1|2|3", dice(rules, POS_GAME_CHANCE, 1, 2, 3, 0, 0, 0));
    }

    @Test
    public void rowsRestartAtAGapAndSkipRepeats() {
        SettingsHelper rules = rules();
        // The repeated 3 is skipped and 6 comes after a gap, so the longest row is 1-2-3-4. Three
        // in a row takes its top 4|3|2, highest first, and five in a row finds none.
        assertEquals("4|3|2", dice(rules, POS_GAME_INAROW_3, 1, 2, 3, 3, 4, 6));
        assertEquals("-", dice(rules, POS_GAME_INAROW_5, 1, 2, 3, 3, 4, 6));
    }

    @Test
    public void pairsNeedEveryGroupFromDistinctDice() {
        SettingsHelper rules = rules();
        // Groups must come from different dice: 2,5,5,5,6 has no pair beside the triple. Four
        // equal dice count as two pairs. The larger group is listed first, and for groups of equal
        // size the higher value.
        assertEquals("5|5|5|2|2", dice(rules, POS_GAME_PAIR_23, 2, 2, 5, 5, 5, 0));
        assertEquals("-", dice(rules, POS_GAME_PAIR_23, 2, 5, 5, 5, 6, 0));
        assertEquals("3|3|3|3", dice(rules, POS_GAME_PAIR_22, 1, 3, 3, 3, 3, 0));
        assertEquals("3|3|2|2|1|1", dice(rules, POS_GAME_PAIR_222, 1, 1, 2, 2, 3, 3));
        assertEquals("5|5|5|2|2|2", dice(rules, POS_GAME_PAIR_33, 2, 2, 2, 5, 5, 5));
        assertEquals("1|1|1|1|6|6", dice(rules, POS_GAME_PAIR_24, 1, 1, 1, 1, 6, 6));
    }

    @Test
    public void allDiceCountAddsTheUnusedDiceToDiceAndPoints() {
        // By default three of a kind counts all dice, so the unused 1 and 5 are added in
        // parentheses and the points are 3 + 3 + 3 + 1 + 5 = 15.
        SettingsHelper rules = rules();
        String kept = dice(rules, POS_GAME_OFAKIND_3, 1, 3, 3, 3, 5, 0);

        assertEquals("3|3|3 (1|5)", kept);
        assertEquals("3|3|3 (1|6)", dice(rules, POS_GAME_OFAKIND_3, 1, 3, 3, 3, 6));
        assertEquals(15, rules.getPoint(POS_GAME_OFAKIND_3, kept));
        assertEquals("-", dice(rules, POS_GAME_OFAKIND_3, 1, 2, 3, 4, 5, 0));
    }

    @Test
    public void pointsAddTheBonusOrOnlyTheBonusAndNothingForAMiss() {
        // With the exclusive bonus off, the pair category adds its bonus to the sum: 5 × 3 + 3 × 2
        // = 21, plus 50. Five in a row scores 35 although its dice sum to 20, so by default it
        // counts only its bonus; "-" scores 0.
        SettingsHelper rules = rules(PREF_EXCLBONUS_GAME_PAIR_23, "false");

        assertEquals(21 + 50, rules.getPoint(POS_GAME_PAIR_23, "5|5|5|3|3"));
        assertEquals(35, rules.getPoint(POS_GAME_INAROW_5, "6|5|4|3|2"));
        assertEquals(0, rules.getPoint(POS_GAME_PAIR_23, "-"));
    }

    @Test
    public void categoriesNeedEnoughGameDice() {
        // The six-in-a-row category stays inactive even when switched on, since the test expects
        // the default set of game dice to be too small for it, while five of a kind is accepted.
        SettingsHelper rules = rules(PREF_GAME_INAROW_6, "true", PREF_GAME_OFAKIND_5, "true");

        assertFalse(rules.getActiveCategories()[POS_GAME_INAROW_6]);
        assertTrue(rules.getActiveCategories()[POS_GAME_OFAKIND_5]);
        assertEquals(14, rules.getNumberOfRounds());
    }

    @Test
    public void theLevelBonusComesOnceWhenTheTopSectionReachesItsThreshold() {
        SettingsHelper rules = rules();
        // 60% of the best top section with five dice, 5 * (1 + ... + 6) = 105
        assertEquals(63, rules.getBonusLevelThreshold());
        GameParcel sheet = new GameParcel();
        // Sixes 30 and fives 20 give a top section of 50, below 63, so no bonus yet.
        score(sheet, rules, POS_GAME_6, "6|6|6|6|6");
        score(sheet, rules, POS_GAME_5, "5|5|5|5");
        assertEquals(0, sheet.getUserPoints(0, LIST_OF_COLLECTABLES.length));

        // Chance is outside the top section and does not count toward the threshold.
        score(sheet, rules, POS_GAME_CHANCE, "6|6|6|6|6");
        assertEquals(0, sheet.getUserPoints(0, LIST_OF_COLLECTABLES.length));

        // Fours 16 and threes 3 raise the top section to 30 + 20 + 16 + 3 = 69 ≥ 63, and the 35
        // bonus is added once.
        score(sheet, rules, POS_GAME_4, "4|4|4|4");
        score(sheet, rules, POS_GAME_3, "3");

        assertEquals(35, sheet.getUserPoints(0, LIST_OF_COLLECTABLES.length));
        assertEquals(69, sheet.getSumPoints(0));
        assertEquals(30 + 20 + 30 + 16 + 3 + 35, sheet.getUserPoints(0));
    }

    @Test
    public void aLevelAboveHundredPercentOrWithoutPointsIsOff() {
        // The default level is on; a level of 101% or a bonus of 0 points switches it off.
        assertTrue(rules().getBonusLevelActive());
        assertFalse(rules(PREF_BONUS_LEVEL, "101").getBonusLevelActive());
        assertFalse(rules(PREF_BONUS_POINTS, "0").getBonusLevelActive());
    }

    @Test
    public void tiedPlayersShareARank() {
        // Players 1 and 2 tie at 12 and share position 0; player 0 comes after both, at 2, and
        // player 3, with no points, at 3.
        GameParcel sheet = new GameParcel();
        sheet.setDiceValue(0, POS_GAME_CHANCE, "1|1", 2, 0, 0, false);
        sheet.setDiceValue(1, POS_GAME_CHANCE, "6|6", 12, 0, 0, false);
        sheet.setDiceValue(2, POS_GAME_CHANCE, "6|6", 12, 0, 0, false);

        assertEquals(0, sheet.getUserPosition(1));
        assertEquals(0, sheet.getUserPosition(2));
        assertEquals(2, sheet.getUserPosition(0));
        assertEquals(3, sheet.getUserPosition(3));
    }

    /**
     * Always scores for player 0, passing the bonus points, threshold and switch so the sheet can
     * add the level bonus.
     */
    private static void score(GameParcel sheet, SettingsHelper rules, int category, String dice) {
        sheet.setDiceValue(0, category, dice, rules.getPoint(category, dice), rules.getBonusLevelPoints(),
                rules.getBonusLevelThreshold(), rules.getBonusLevelActive());
    }
}
