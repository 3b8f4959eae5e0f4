/*
 * Robolectric tests of the dice screen outside a game: rolling with the Shake button or by moving
 * the device, fixing dice, hidden dice and auto pause. A setting that must be in place when the
 * activity starts is written through prefs() before start(). Rolls run on the activity's roll
 * thread, so each test waits through shake() or awaitRoll(), which keep running the main looper
 * until the roll has ended. The base class sets the dice speed to "1" before every test so that
 * rolls end quickly.
 */
package com.selrilia.verydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FreeModeTest extends AppTestBase {

    /**
     * Indexed by die value, so FACES[value] is the drawable for values 1 to 6; index 0 is unused.
     */
    private static final int[] FACES = {0, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};
    /**
     * Same layout as FACES, holding the images a die shows once it is fixed.
     */
    private static final int[] FIXED = {0, R.drawable.dice_fix1, R.drawable.dice_fix2, R.drawable.dice_fix3,
            R.drawable.dice_fix4, R.drawable.dice_fix5, R.drawable.dice_fix6};

    @Test
    public void shakeRollsTheShownDiceWithTheShakeSound() throws Exception {
        MainActivity activity = start();

        shake(activity);

        int[] values = activity.getDiceValues();
        // Only the first two dice are checked because the test expects two dice in play on a plain
        // start, with the third showing the empty face.
        for (int i = 0; i < 2; i++) {
            assertTrue("value " + values[i], values[i] >= 1 && values[i] <= 6);
            assertEquals(FACES[values[i]], face(activity, i));
        }
        assertEquals(R.drawable.dice_empty, face(activity, 2));
        // The sound pool is a private field, read by reflection; the Robolectric shadow records
        // which sound resources were played on it.
        Field sounds = MainActivity.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        assertTrue(shadowOf((SoundPool) sounds.get(activity)).wasResourcePlayed(R.raw.shake));
    }

    @Test
    public void aRollCutOffByStopDoesNotBreakTheNextRoll() throws Exception {
        MainActivity activity = start();
        // Switches away from the quick speed that the base class sets, so the roll is still
        // running when the activity is paused and stopped.
        prefs().edit().putString("pref_dice_speed", "3").commit();
        touch(activity.findViewById(R.id.imageView_btn_shake));
        // Polls for up to 1000 × 5 ms = 5 s until the roll thread reports that it is rolling. The
        // main looper is not run here.
        for (int i = 0; i < 1000 && !activity.dicesAreRolling(); i++) {
            Thread.sleep(5);
        }
        controller.pause().stop();
        // After stop, waits up to another 5 s for the interrupted roll to end; the assertion below
        // fails if it never does.
        for (int i = 0; i < 1000 && activity.dicesAreRolling(); i++) {
            Thread.sleep(5);
        }
        assertFalse(activity.dicesAreRolling());
        controller.restart().resume();

        // 0 is outside 1..6, so the checks below pass only if the new roll leaves a real face on
        // die 0.
        activity.getDiceValues()[0] = 0;
        shake(activity);

        int value = activity.getDiceValues()[0];
        assertTrue("rolled " + value, value >= 1 && value <= 6);
        assertEquals(FACES[value], face(activity, 0));
    }

    @Test
    public void tappedDieStaysFixedAndAllFixedDisablesShake() throws Exception {
        MainActivity activity = start();
        View shake = activity.findViewById(R.id.imageView_btn_shake);

        // before the first roll a tap changes nothing
        activity.findViewById(DICE[0]).performClick();
        assertEquals(R.drawable.dice6, face(activity, 0));

        shake(activity);
        int kept = activity.getDiceValues()[0];
        // After a roll, a tap fixes die 0, and it switches to the fixed image of the same value.
        activity.findViewById(DICE[0]).performClick();
        assertEquals(FIXED[kept], face(activity, 0));

        // Five more rolls must leave the fixed die at the value it was fixed at.
        for (int i = 0; i < 5; i++) {
            shake(activity);
            assertEquals(kept, activity.getDiceValues()[0]);
        }
        assertTrue(shake.isEnabled());
        // Fixing die 1 as well fixes both dice in play, so there is nothing left to roll and Shake
        // is disabled.
        activity.findViewById(DICE[1]).performClick();
        assertFalse(shake.isEnabled());
    }

    @Test
    public void hiddenDiceShowOnlyWhileShowIsHeld() throws Exception {
        // Written before start so the activity starts with hidden dice: after a roll they show the
        // question-mark face.
        prefs().edit().putBoolean("pref_show_dices", false).commit();
        MainActivity activity = start();
        shake(activity);
        assertEquals(R.drawable.dice_quest, face(activity, 0));

        View show = activity.findViewById(R.id.imageView_btn_show);
        // Only ACTION_DOWN is sent here, unlike touch(), so the values stay visible while the
        // button is held; the ACTION_UP below hides them again.
        show.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(FACES[activity.getDiceValues()[0]], face(activity, 0));
        assertEquals(FACES[activity.getDiceValues()[1]], face(activity, 1));
        show.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.dice_quest, face(activity, 0));
    }

    @Test
    public void autoPauseNeedsPlayToChargeEachRoll() throws Exception {
        // With auto pause, Shake stays disabled until Play charges a roll, and that roll uses up
        // the charge.
        prefs().edit().putBoolean("pref_auto_pause", true).commit();
        MainActivity activity = start();
        View shake = activity.findViewById(R.id.imageView_btn_shake);
        assertFalse(shake.isEnabled());

        touch(activity.findViewById(R.id.imageView_btn_play));
        assertTrue(shake.isEnabled());
        shake(activity);

        assertFalse(activity.isCharged());
        assertFalse(shake.isEnabled());
    }

    @Test
    public void shakingTheDeviceRollsOnlyBeyondTheSensibility() throws Exception {
        // With a sensibility of 8, a y value of 7 stays below it, while -9 passes it: a negative
        // acceleration still starts a roll.
        prefs().edit().putString("pref_shake_sensibility", "8").commit();
        // Added before start so that the activity finds the sensor when it registers its listener.
        Sensor sensor = addSensor();
        MainActivity activity = start();

        accelerate(activity, sensor, 0f, 7f, 0f);
        assertFalse(activity.getDiceRollTriggered());

        accelerate(activity, sensor, 0f, -9f, 0f);
        assertTrue(activity.getDiceRollTriggered());
        awaitRoll(activity);
    }

    @Test
    public void shakingTheDeviceDoesNothingWhenSwitchedOff() {
        Sensor sensor = addSensor();
        MainActivity activity = start();
        SensorManager activitySensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(activitySensors).hasListener(activity, sensor));

        accelerate(activity, sensor, 30f, 30f, 30f);
        assertFalse(activity.getDiceRollTriggered());
    }

    /** The device reports a linear acceleration to the listeners of the activity's sensor manager. */
    private static void accelerate(MainActivity activity, Sensor sensor, float... values) {
        // The event goes to the activity's own sensor manager, the one its listener was registered
        // with.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /** The device's linear acceleration sensor, which the app listens to. */
    private static Sensor addSensor() {
        // The sensor is added to the application's sensor manager before the activity exists.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }
}
