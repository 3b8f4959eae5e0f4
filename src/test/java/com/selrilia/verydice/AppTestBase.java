package com.selrilia.verydice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

/** Starts MainActivity as the launcher does, on a fresh state. */
public abstract class AppTestBase {

    @Before
    public void resetSharedDefaults() throws ReflectiveOperationException {
        // MainActivity works on its static default arrays in place, and one test JVM runs many
        // activities in turn: each test starts from the defaults a new process has.
        Arrays.fill(MainActivity.DICE_FIXED_DEF, MainActivity.I_POS_NORMAL);
        Arrays.fill(MainActivity.DICE_VALUES_DEF, 6);
        Field menuDefaults = MainActivity.class.getDeclaredField("MY_VISIBLE_MENU_ITEMS_DEF");
        menuDefaults.setAccessible(true);
        System.arraycopy(new boolean[]{false, false, false, true, true}, 0, menuDefaults.get(null), 0, 5);
    }

    protected MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The options menu as Android builds and prepares it before showing it. */
    protected static Menu menu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** Runs what the main looper has queued, the action bar's menu update among it. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
