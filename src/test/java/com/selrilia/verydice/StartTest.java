/*
 * Robolectric tests of what MainActivity shows right after it starts, on a normal and on a large
 * screen. On a normal screen the first two dice show six and the rest are empty, only the
 * start-game and settings menu items are visible, no player info is shown, and an ad call shows up
 * in the log. With the large qualifier the activity uses two panes that show the logo and the
 * shake button.
 */
package com.selrilia.verydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startShowsFreeDiceMenuAndAsksForAnAd() {
        MainActivity activity = start();

        for (int i = 0; i < DICE.length; i++) {
            // Dice 0 and 1 show six and every other die is empty; the message names the die that
            // fails.
            assertEquals("die " + i, i < 2 ? R.drawable.dice6 : R.drawable.dice_empty, face(activity, i));
        }
        assertFalse(activity.hasTwoPanes());
        assertNull(activity.findViewById(R.id.player_info));

        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_start_game).isVisible());
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        assertFalse(menu.findItem(R.id.action_group).isVisible());
        assertFalse(menu.findItem(R.id.action_quit_game).isVisible());
        assertFalse(menu.findItem(R.id.action_select_dice).isVisible());

        // The ad call is only visible as a log line under the AdBuddiz tag, since that class shows
        // nothing and logs each call.
        assertTrue(ShadowLog.getLogsForTag("AdBuddiz").stream().anyMatch(l -> l.msg.startsWith("showAd")));
    }

    @Test
    @Config(qualifiers = "large")
    public void twoPanesShowTheLogoOnTheLeft() {
        MainActivity activity = start();

        assertTrue(activity.hasTwoPanes());
        assertNotNull(activity.findViewById(R.id.imageView_empty_logo));
        assertNotNull(activity.findViewById(R.id.imageView_btn_shake));
    }
}
