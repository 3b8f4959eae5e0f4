package com.selrilia.verydice;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts MainActivity as the launcher does, on a fresh state. */
public abstract class AppTestBase {

    @Before
    public void quickRolls() {
        prefs().edit().putString("pref_dice_speed", "1").commit();
    }

    /** The settings as the app stores them; set before start() they are the ones it starts with. */
    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    protected ActivityController<MainActivity> controller;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Presses and releases a view as a finger does. */
    protected static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Waits for a started roll: the roll thread posts its end, which rollingTerminated takes. */
    protected static void awaitRoll(MainActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.getDiceRollTriggered(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse("the roll ended", activity.getDiceRollTriggered());
    }

    protected static void shake(MainActivity activity) throws InterruptedException {
        touch(activity.findViewById(R.id.imageView_btn_shake));
        awaitRoll(activity);
    }

    /** The drawable resource a die shows. */
    protected static int face(MainActivity activity, int die) {
        return image(activity.findViewById(DICE[die]));
    }

    /** The drawable resource an image view shows. */
    protected static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static final int[] DICE = {R.id.imageView_dice0, R.id.imageView_dice1, R.id.imageView_dice2,
            R.id.imageView_dice3, R.id.imageView_dice4, R.id.imageView_dice5};

    /** Keeps only the given categories of the game active. */
    protected static void playOnly(String... categories) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = MySettingsFragment.PREF_GAME_1; i <= MySettingsFragment.PREF_GAME_CHANCE; i++) {
            editor.putBoolean(MySettingsFragment.prefKeys[i], false);
        }
        for (String category : categories) {
            editor.putBoolean(category, true);
        }
        editor.commit();
    }

    protected static void clickMenu(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /** Taps the circle of a category on the collection screen. */
    protected static void score(MainActivity activity, int category) {
        activity.findViewById(CollectionFragment.checkIds[category]).performClick();
        idle();
    }

    /** Answers the open dialog with one of its buttons. */
    protected static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Play brings in the next player, who throws once, optionally sets the dice, opens the sheet
     * (Check on one pane) and scores a category, then goes back to the dice.
     */
    protected static void playTurn(MainActivity activity, int category, int... dice) throws InterruptedException {
        touch(activity.findViewById(R.id.imageView_btn_play));
        shake(activity);
        for (int i = 0; i < dice.length; i++) {
            activity.setDiceValue(i, dice[i]);
        }
        if (!activity.hasTwoPanes()) {
            touch(activity.findViewById(R.id.imageView_btn_check));
        }
        score(activity, category);
        if (!activity.hasTwoPanes() && activity.findViewById(R.id.scroll_coll) != null) {
            activity.onBackPressed();
            idle();
        }
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The options menu as Android builds and prepares it before showing it. */
    protected static Menu menu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Runs what the main looper has queued: fragment transactions and the roll thread's updates. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
