/*
 * Runs the shake animation for a roll on a background thread. setSettings must be called first to
 * hand over the dice arrays and speed. run then repeatedly randomizes the dice that are not fixed,
 * posts each state to the UI thread through updateRandomDices, and sleeps between steps. In the
 * second half, the dice stop one at a time in a shuffled order with a growing pause, after which
 * rollingTerminated(true) is posted unless kill() was called.
 */
package com.selrilia.verydice;

import java.util.Hashtable;
import java.util.Random;

public class DiceRollTask implements Runnable {
    private MainActivity actReference  = null;
    /**
     * True only while run is executing, so the caller can check it through isBusy.
     */
    private boolean isBusy             = false;
    private Random myRnd               = null;

    int repeatCounterStart  = 0;
    int repeatCounter       = 0;
    int waitValue           = 0;
    int startPoint          = 0;
    int border              = 0;
    double divisor          = 0;
    boolean dicesHidden     = false;
    /**
     * Cleared by kill() from another thread; it is checked before each UI post and in the loop
     * condition.
     */
    boolean isNotKilled     = true;

    private int[] diceValues  = null;
    private int shakeSpeed    = 0;
    /**
     * A random permutation of die indexes that fixes the order in which the dice stop.
     */
    private int[] diceOrder   = null;
    private int[] diceFixed   = null;

    public DiceRollTask(MainActivity myActReference) {
        this.actReference = myActReference;
    }

    public void kill() {
        isNotKilled = false;
    }  //kill()

    @Override
    public void run() {
        // a roll cut off by kill() must not cut off the next one
        isNotKilled = true;
        isBusy = true;

        initializeValues();
        resetTimeValues();

        do {
            // Change dice values
            setNewRandValues(startPoint);

            if(isNotKilled) {
                actReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actReference.updateRandomDices(diceValues);
                    }
                });
            }  //if

            // Small pause between changes
            try {
                Thread.sleep(waitValue);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }  //try

            // Second half of the shaking: stop the dice one after another in random order
            if(divisor != 0 && repeatCounter <= border) {
                // startPoint counts the dice that have stopped. With shakeSpeed 3 and 6 dice, the
                // start is 12, the border 6 and the divisor 1, so repeatCounter 5 gives 1, 4 gives
                // 2, and 0 gives 6, which ends the loop.
                startPoint = (int)((repeatCounterStart - repeatCounter) / divisor - diceValues.length);

                if(startPoint >= diceValues.length) {
                    repeatCounter = 0;
                }  //if

                // Update waiting time
                waitValue += 10;
            }  //if
        } while(isNotKilled && repeatCounter-- > 0 && !dicesHidden);

        if(isNotKilled) {
            actReference.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actReference.rollingTerminated(true);
                }
            });
        }  //if

        isBusy = false;
    }  //run()

    private void setNewRandValues(int startPoint) {
        // Dice before startPoint in diceOrder are left alone, and only dice whose fixed state
        // equals I_POS_NORMAL get a new value from 1 to 6, written into the caller's array in
        // place.
        for(int i = startPoint; i < diceValues.length; i++) {
            if(diceFixed[diceOrder[i]] == MainActivity.I_POS_NORMAL)
                diceValues[diceOrder[i]] = myRnd.nextInt(6) + 1;
        }  //for
    }  //setNewRandValues()

    public boolean isBusy() {
        return isBusy;
    }  //isBusy()

    public void setSettings(SettingsHelper mySettingsHelper, int[] myDiceFixed, int[] currentDiceValues) {
        // The arrays are kept by reference, so the roll writes straight into currentDiceValues.
        diceValues     = currentDiceValues;
        diceOrder      = new int[diceValues.length];
        shakeSpeed     = mySettingsHelper.getShakeSpeed();
        diceFixed      = myDiceFixed;
        // In hidden mode, the loop condition ends the roll after one pass.
        dicesHidden    = mySettingsHelper.getInHiddenMode(actReference.gameIsActive());
    }  //setSettings()

    private void initializeValues() {
        // Initialize random generator
        myRnd = new Random();

        // Set randomize dice order
        int currentPos    = 0;
        int currentValue  = 0;
        Hashtable<Integer,Boolean> myHsht = new Hashtable<Integer,Boolean>(diceOrder.length);

        // Draws indexes until each of 0 to n-1 has been taken once, using the table as a seen set;
        // n must be at least 1, because nextInt(0) throws.
        do {
            currentValue = myRnd.nextInt(diceOrder.length);

            if(!myHsht.containsKey(currentValue)) {
                myHsht.put(currentValue, true);
                diceOrder[currentPos++] = currentValue;
            }  //if
        } while(currentPos < diceOrder.length);
    }  //initializeValues()

    public void resetTimeValues() {
        waitValue           = 100;
        // With shakeSpeed 0, the divisor is 0, the stop phase never runs, and the loop ends after
        // one pass.
        repeatCounterStart  = shakeSpeed * 4;
        repeatCounter       = repeatCounterStart;
        startPoint          = 0;
        border              = repeatCounterStart / 2;
        divisor             = (double)(repeatCounterStart - border) / (double)diceValues.length;
    }  //resetTimeValues()

}  //DiceRollTask
