/*
 * Draws the dice board for MainActivity and turns taps on it into calls back to that activity.
 * onAttach hands the fragment to the activity, onCreateView wires the listeners, and onResume
 * repaints dice faces, control buttons, throw dots and the player bar from the activity's state.
 * Dice taps toggle a die's fixed flag. The four control buttons are handled in onTouch, which
 * plays a sound on press and runs the action on release. The activity also calls the public show
 * and update methods directly, so those look views up through the activity and need the fragment's
 * view to be attached to it.
 */
package com.selrilia.verydice;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Both listener interfaces are implemented here: dice images use clicks, while control buttons use
 * raw touch events so that press and release can do different things.
 */
public class DiceFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    // Store all object ids of the dice images and buttons for later access
    private static final int[] diceImages = new int[] { R.id.imageView_dice0, R.id.imageView_dice1, R.id.imageView_dice2,
            R.id.imageView_dice3, R.id.imageView_dice4, R.id.imageView_dice5 };

    /**
     * The four control buttons that registerElements gives the touch listener; onTouch tells them
     * apart by id.
     */
    private static final int[] diceButtons = new int[] { R.id.imageView_btn_check, R.id.imageView_btn_play,
            R.id.imageView_btn_shake, R.id.imageView_btn_show };

    /**
     * Throw indicator dots, one per possible throw in a turn; showRollButtons paints dot i red,
     * white or blank.
     */
    private static final int[] rollButtons = new int[]{ R.id.imageView_dot_0, R.id.imageView_dot_1,
            R.id.imageView_dot_2, R.id.imageView_dot_3, R.id.imageView_dot_4, R.id.imageView_dot_5 };

    /**
     * Column indexes into a playerButtons row: the view id, the drawable for the player whose turn
     * it is, and the drawable for every other player.
     */
    public static final int PLAY_BUTTON_POS_ELEMENT  = 0;
    public static final int PLAY_BUTTON_POS_ACTIVE   = 1;
    public static final int PLAY_BUTTON_POS_INACTIVE = 2;
    /**
     * One row per player slot; ResultFragment reuses the active and inactive drawables to mark the
     * leaders.
     */
    public static final int[][] playerButtons = new int[][] {
            { R.id.imageView_player_1, R.drawable.symb_player_a_1, R.drawable.symb_player_i_1 },
            { R.id.imageView_player_2, R.drawable.symb_player_a_2, R.drawable.symb_player_i_2 },
            { R.id.imageView_player_3, R.drawable.symb_player_a_3, R.drawable.symb_player_i_3 },
            { R.id.imageView_player_4, R.drawable.symb_player_a_4, R.drawable.symb_player_i_4 },
            { R.id.imageView_player_5, R.drawable.symb_player_a_5, R.drawable.symb_player_i_5 },
            { R.id.imageView_player_6, R.drawable.symb_player_a_6, R.drawable.symb_player_i_6 }
    };

    // Store all dice image resources (array structure: [i][j] -> i: dice value, j: fixed or not)
    private static final int[][] diceDrawables = new int[][] {
            { R.drawable.dice_empty, R.drawable.dice_empty },
            { R.drawable.dice1, R.drawable.dice_fix1 }, { R.drawable.dice2, R.drawable.dice_fix2 },
            { R.drawable.dice3, R.drawable.dice_fix3 }, { R.drawable.dice4, R.drawable.dice_fix4 },
            { R.drawable.dice5, R.drawable.dice_fix5 }, { R.drawable.dice6, R.drawable.dice_fix6 } };

    /**
     * The host activity, set in onAttach; every state read and user action goes through it, so it
     * must be set before any other method runs.
     */
    private MainActivity actReference = null;
    /**
     * Root view returned by onCreateView; createGameInfoBar and deleteGameInfoBar search it for
     * the info frame.
     */
    private View selfReference        = null;
    /**
     * The frame that holds the inflated player info element, set by createGameInfoBar and read by
     * showPlayerButtons.
     */
    private View gameInfoBar          = null;

    public DiceFragment() {
    }  //DiceFragment() constructor

    @Override
    public void onAttach(Activity myActivity) {
        super.onAttach(myActivity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.actReference = (MainActivity) myActivity;
        // Registering here lets the activity call the public show and update methods on this
        // fragment.
        this.actReference.setDiceFragment(this);
    }  //onAttach()

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.dice_fragment, container, false);
        // Listeners are wired on the freshly inflated tree before it is attached, which is why
        // these lookups go through myView rather than the activity.
        registerElements(myView);

        selfReference = myView;

        return myView;
    }  //onCreateView()

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is painted in onCreateView, so everything is repainted from the activity's state
        // each time the fragment comes back; with no active game, both the dots and the player bar
        // are hidden.
        showDices(actReference.getSettingsHelper().getNumberOfDices(actReference.gameIsActive()),
                actReference.getDiceValues(), actReference.getDiceFixed(),
                actReference.getSettingsHelper().getInHiddenMode(actReference.gameIsActive()));
        updateButtons();
        showRollButtons(actReference.getSettingsHelper().getNumberOfThrows(),
                actReference.getActivePlayerThrow(), !actReference.gameIsActive());
        showPlayerButtons(actReference.getSettingsHelper().getNumberOfPlayer(),
                actReference.getActivePlayer(), !actReference.gameIsActive(),
                actReference.getActionText(), actReference.getRoundText());
    }  //onResume()

    @Override
    public void onClick(View myView) {
        // Only the six dice images get this listener; the index 0 to 5 follows their order in
        // diceImages.
        switch (myView.getId()) {
        case R.id.imageView_dice0:
            actReference.toggleDiceFixed(0);
            break;
        case R.id.imageView_dice1:
            actReference.toggleDiceFixed(1);
            break;
        case R.id.imageView_dice2:
            actReference.toggleDiceFixed(2);
            break;
        case R.id.imageView_dice3:
            actReference.toggleDiceFixed(3);
            break;
        case R.id.imageView_dice4:
            actReference.toggleDiceFixed(4);
            break;
        case R.id.imageView_dice5:
            actReference.toggleDiceFixed(5);
            break;
        }  //switch
   
        // Toggling a die can change what the buttons allow, so they are refreshed after every
        // click; this method does not repaint the die's own image.
        updateButtons();
    }  //onClick()

    private void registerElements(View myView) {
        for(int i = 0; i < diceImages.length; i++) {
            View myElement = myView.findViewById(diceImages[i]);
            if(myElement != null) {
                myElement.setOnClickListener(this);
                // The system click sound is turned off for dice taps.
                myElement.setSoundEffectsEnabled(false);
            }  //if
        }  //for

        for(int i = 0; i < diceButtons.length; i++) {
            View myElement = myView.findViewById(diceButtons[i]);
            // Buttons take a touch listener instead of a click listener, so onTouch can play its
            // sound on press and act on release.
            if(myElement != null)
                myElement.setOnTouchListener(this);
        }  //for
    }  //registerElements()

    public void createGameInfoBar() {
        // Clearing first means a second call never stacks a second info element in the frame.
        deleteGameInfoBar();

        LayoutInflater inflater   = actReference.getLayoutInflater();
        FrameLayout myLayout      = (FrameLayout) selfReference.findViewById(R.id.player_info_frame);

        // Inflation happens only when the frame exists and holds no player_info yet; if there is
        // no frame, gameInfoBar ends up null.
        if(myLayout != null && myLayout.findViewById(R.id.player_info) == null) {
            // Inflated with a null parent; it gets its layout parameters from the frame on
            // addView.
            RelativeLayout myNewElement = (RelativeLayout) inflater.inflate(R.layout.player_info_element, null);
            myLayout.addView(myNewElement);
        }  //if

        gameInfoBar = myLayout;
    }  //createGameInfoBar()

    public boolean gameInfoBarVisible() {
        // Reports whether a player_info view exists anywhere in the activity's hierarchy, not
        // whether it is actually shown on screen.
        return actReference.findViewById(R.id.player_info) != null;
    }  //gameInfoBarVisible()

    /**
     * Paints the six dice slots: slots at or beyond numberOfDices show the empty face, hidden mode
     * shows a question mark, and otherwise the face comes from diceDrawables indexed by value and
     * fixed flag.
     */
    public void showDices(int numberOfDices, int diceValues[], int diceFixed[], boolean hiddenMode) {
        for(int i = 0; i < diceImages.length; i++) {
            ImageView myView = (ImageView)actReference.findViewById(diceImages[i]);

            if(myView != null) {
                if(i < numberOfDices) {
                    if(hiddenMode) {
                        myView.setImageDrawable(actReference.getResources().getDrawable(R.drawable.dice_quest));
                    } else {
                        // diceValues[i] must be 0 to 6 and diceFixed[i] 0 or 1, or the lookup
                        // throws; for example, value 4 with fixed 1 shows dice_fix4, and value 0
                        // shows the empty face whatever the flag.
                        myView.setImageDrawable(actReference.getResources().getDrawable(
                                diceDrawables[diceValues[i]][diceFixed[i]]));
                    }  //if
                } else {
                    myView.setImageDrawable(actReference.getResources().getDrawable(R.drawable.dice_empty));
                }  //if
            }  //if
        }  //for
    }  //showDices()

    /**
     * Sets the enabled state, icon and visibility of the four control buttons from the activity's
     * game state; any button missing from the current layout is skipped.
     */
    public void updateButtons() {
        // Shake button
        ImageButton shakeButton = (ImageButton)actReference.findViewById(R.id.imageView_btn_shake);

        if(shakeButton != null)
            shakeButton.setEnabled(actReference.okToRoll());

        // Play/pause button
        ImageButton playButton = (ImageButton)actReference.findViewById(R.id.imageView_btn_play);

        if(playButton != null) {
            // In an active game, OVER enables play. Any other status except THROW shows the play
            // icon and enables it only for PAUSE and DONE. THROW, or no active game, falls through
            // to the later branches.
            if(actReference.gameIsActive() && actReference.getGameStatus() == MainActivity.GAME_STAT_OVER) {
                playButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.button_play));
                playButton.setEnabled(true);
            } else if(actReference.gameIsActive() && actReference.getGameStatus() != MainActivity.GAME_STAT_THROW) {
                playButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.button_play));

                switch(actReference.getGameStatus()) {
                case MainActivity.GAME_STAT_PAUSE:
                case MainActivity.GAME_STAT_DONE:
                    playButton.setEnabled(true);
                    break;
                case MainActivity.GAME_STAT_OVER:
                    playButton.setEnabled(false);
                    break;
                default:
                }  //switch
            } else if(!actReference.getDiceRollTriggered() && actReference.getSettingsHelper().isAutopaused()) {
                playButton.setEnabled(true);

                if(actReference.isCharged()) {
                    playButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.button_pause));
                } else {
                    playButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.button_play));
                }  //if
            } else {
                // Every remaining case leaves a disabled play icon.
                playButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.button_play));
                playButton.setEnabled(false);
            }  //if
        }  //if

        // Show button
        ImageButton showButton = (ImageButton) actReference.findViewById(R.id.imageView_btn_show);

        if(showButton != null) {
            // Show can be used only in hidden mode, and it is on screen only while no game is
            // active.
            showButton.setEnabled(actReference.getSettingsHelper().getInHiddenMode(actReference.gameIsActive()));

            if(actReference.gameIsActive()) {
                showButton.setVisibility(View.GONE);
            } else {
                showButton.setVisibility(View.VISIBLE);
            }  //if
        }  //if

        // Check button
        ImageButton checkButton = (ImageButton)actReference.findViewById(R.id.imageView_btn_check);

        if(checkButton != null) {
            // Check opens the collection screen, so it is offered only in an active game on a
            // single-pane layout, and it is enabled once the first throw is done.
            if(actReference.gameIsActive() && !actReference.hasTwoPanes()) {
                checkButton.setVisibility(View.VISIBLE);
                checkButton.setEnabled(actReference.firstThrowDone());
            } else {
                checkButton.setVisibility(View.GONE);
            }  //if
        }  //if
    }  //updateButtons()

    public void deleteGameInfoBar() {
        // The frame's children are removed only when a player_info view is present.
        if(gameInfoBarVisible()) {
            FrameLayout myLayout = (FrameLayout)selfReference.findViewById(R.id.player_info_frame);
            if(myLayout != null)
                myLayout.removeAllViews();
        }  //if
    }  //deleteGameInfoBar()

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing gives immediate feedback; the button's action runs only on release.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
            case R.id.imageView_btn_shake:
                actReference.playClickSound();
                break;
            case R.id.imageView_btn_play:
                actReference.playClickSound();
                break;
            case R.id.imageView_btn_check:
                actReference.playClickSound();
                break;
            case R.id.imageView_btn_show:
                // Holding show reveals the real faces: unhideDices(false) repaints with hidden
                // mode off until the finger is lifted.
                actReference.playKuckuckSound();
                unhideDices(false);
                break;
            }  //switch
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
            case R.id.imageView_btn_shake:
                actReference.shakeButtonClicked();
                break;
            case R.id.imageView_btn_play:
                actReference.playButtonClicked();
                break;
            case R.id.imageView_btn_check:
                actReference.showCollectionFragment();
                break;
            case R.id.imageView_btn_show:
                // Release hides the dice again only when hidden mode still applies.
                if(actReference.getSettingsHelper().getInHiddenMode(actReference.gameIsActive()))
                    unhideDices(true);
                break;
            } //switch
        }  //if

        // Returning false leaves the event to the button's own handling, such as its pressed
        // state.
        return false;
    }  //onTouch()

    /**
     * recoverState is passed as the hidden-mode flag: false paints the real faces, and true
     * repaints the question marks.
     */
    public void unhideDices(boolean recoverState) {
        showDices(actReference.getSettingsHelper().getNumberOfDices(actReference.gameIsActive()),
                actReference.getDiceValues(), actReference.getDiceFixed(), recoverState);
    }  //unhideDices()

    /**
     * With hideButtons set, the bar is removed; otherwise it is created if needed and each player
     * slot is painted. For example, 3 players with currentPlayer 1 paint slot 0 inactive, slot 1
     * active, slot 2 inactive and slots 3 to 5 blank.
     */
    public void showPlayerButtons(int numberOfPlayer, int currentPlayer, boolean hideButtons, String actionText, String roundText) {
        if(!hideButtons) {
            if(!gameInfoBarVisible())
                createGameInfoBar();

            for(int i = 0; i < playerButtons.length; i++) {
                // gameInfoBar comes from the last createGameInfoBar call, which must have found
                // the frame.
                ImageView myButton = (ImageView)gameInfoBar.findViewById(playerButtons[i][PLAY_BUTTON_POS_ELEMENT]);

                if(myButton != null) {
                    if(i >= numberOfPlayer) {
                        myButton.setImageDrawable(actReference.getResources().getDrawable(R.drawable.throw_blank));
                    } else {
                        if(i == currentPlayer) {
                            myButton.setImageDrawable(actReference.getResources().getDrawable(
                                    playerButtons[i][PLAY_BUTTON_POS_ACTIVE]));
                        } else {
                            myButton.setImageDrawable(actReference.getResources().getDrawable(
                                    playerButtons[i][PLAY_BUTTON_POS_INACTIVE]));
                        }  //if
                    }  //if
                }  //if
            }  //for

            TextView myActionText = (TextView)gameInfoBar.findViewById(R.id.textView_instruction);

            if(myActionText != null)
                myActionText.setText(actionText);

            TextView myRoundText = (TextView)gameInfoBar.findViewById(R.id.textView_round);

            if(myRoundText != null)
                myRoundText.setText(roundText);
        } else {
            deleteGameInfoBar();
        }  //if
    }  //showPlayerButtons()

    /**
     * Dot i is blank when the dots are hidden or i is at or beyond numberOfThrows, red when that
     * throw is already used, and white otherwise; with 3 throws and currentThrow 1, dot 0 is red,
     * dots 1 and 2 are white and dots 3 to 5 are blank.
     */
    public void showRollButtons(int numberOfThrows, int currentThrow, boolean hideButtons) {
        // The three drawables are loaded once and shared by all six dots.
        Drawable buttonInvisible = actReference.getResources().getDrawable(R.drawable.throw_blank);
        Drawable buttonRed       = actReference.getResources().getDrawable(R.drawable.throw_red);
        Drawable buttonWhite     = actReference.getResources().getDrawable(R.drawable.throw_white);

        for(int i = 0; i < rollButtons.length; i++) {
            ImageView myButton = (ImageView)actReference.findViewById(rollButtons[i]);

            if(myButton != null) {
                if(hideButtons || i >= numberOfThrows) {
                    myButton.setImageDrawable(buttonInvisible);
                } else {
                    if(i < currentThrow) {
                        myButton.setImageDrawable(buttonRed);
                    } else {
                        myButton.setImageDrawable(buttonWhite);
                    }  //if
                }  //if
            }  //if
        }  //for
    }  //showRollButtons()

}  //class DiceFragment
