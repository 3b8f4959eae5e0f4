package com.selrilia.verydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ImageView;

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

        int[] dice = {R.id.imageView_dice0, R.id.imageView_dice1, R.id.imageView_dice2,
                R.id.imageView_dice3, R.id.imageView_dice4, R.id.imageView_dice5};
        for (int i = 0; i < dice.length; i++) {
            ImageView die = activity.findViewById(dice[i]);
            boolean empty = shadowOf(die.getDrawable()).getCreatedFromResId() == R.drawable.dice_empty;
            assertEquals("die " + i + " empty", i >= 2, empty);
        }
        assertFalse(activity.hasTwoPanes());
        assertNull(activity.findViewById(R.id.player_info));

        Menu menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_start_game).isVisible());
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        assertFalse(menu.findItem(R.id.action_group).isVisible());
        assertFalse(menu.findItem(R.id.action_quit_game).isVisible());
        assertFalse(menu.findItem(R.id.action_select_dice).isVisible());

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
