/*
 * Runs a dice game screen: it holds the game state (status, active player, throw count, round,
 * dice values and fixed flags, and per-player scores in a GameParcel) and drives the dice,
 * collection, result and logo fragments, the menu, sounds and shake detection. After recreation
 * the state comes back from the instance Bundle; on a fresh start it comes from the database
 * through readDataFromDb, and onDestroy writes it back. A throw starts in startShaking, which
 * hands the dice arrays to a DiceRollTask on a new thread, and ends in rollingTerminated, which
 * counts the throw and moves the status to done once the throws run out. Scoring goes
 * categoryIsSelected, then setDices, then GameParcel, and then either pauses for the next player
 * or calls placeNextPlayer, which advances player and round and ends the game after the last
 * round.
 */
package com.selrilia.verydice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Implements SensorEventListener so that the linear acceleration readings registered in onStart
 * arrive in onSensorChanged, where a strong enough reading starts a throw.
 */
public class MainActivity extends Activity implements SensorEventListener {
	// constants
	public static final String
		INST_KEY_MENU_ITEM_VISIBLE = "com.selrilia.verydice.KEY_MenuItemsVisible",
		INST_KEY_CURRENT_SETTINGS = "com.selrilia.verydice.KEY_CurrentSettings",
		INST_KEY_NEW_SETTINGS = "com.selrilia.verydice.KEY_NewSettings",
		INST_KEY_NEW_SETTINGS_PENDING = "com.selrilia.verydice.KEY_NewSettingsPending",		
		INST_KEY_GAME_STATUS = "com.selrilia.verydice.KEY_GAME_STATUS",
		INST_KEY_DICE_FIXED = "com.selrilia.verydice.KEY_DICE_FIXED",
		INST_KEY_DICE_VALUES = "com.selrilia.verydice.KEY_DICE_VALUES",
		INST_KEY_CHARGED = "com.selrilia.verydice.KEY_CHARGED",
		INST_KEY_ACTIVE_PLAYER = "com.selrilia.verydice.KEY_ACTIVE_PLAYER",
		INST_KEY_ACTIVE_PLAYER_THROW = "com.selrilia.verydice.KEY_ACTIVE_PLAYER_THROW",
		INST_KEY_CURRENT_ROUND = "com.selrilia.verydice.KEY_ACTIVE_CURRENT_ROUND",
		INST_KEY_FIRST_THROW_DONE = "com.selrilia.verydice.KEY_FIRST_THROW_DONE",
		INST_KEY_GAME_PARCEL = "com.selrilia.verydice.KEY_GAME_PARCEL";
		
	/**
	 * Request code passed to startActivityForResult for the settings screen and matched again in
	 * onActivityResult.
	 */
	public static final int
		ACTIVITY_RESULT_SETTINGS_REQUEST = 1;

	/**
	 * Default menu visibility, indexed by the I_MENU_ITEM_* values: group, quit and select dice
	 * are hidden, while start game and settings are shown. This is the same pattern quitGame sets
	 * when no game runs.
	 */
	private static final boolean[]
		MY_VISIBLE_MENU_ITEMS_DEF = new boolean[]{false,false,false,true,true};

	public static final String
		CURRENT_SETTINGS_DEF = "",
		NEW_SETTINGS_DEF = "";
	
	public static final boolean
		NEW_SETTINGS_PENDING_DEF = false,
		CHARGED_DEF = false,
		FIRST_THROW_DONE_DEF = false;

	/**
	 * The GAME_STAT_* values are ordered on purpose: gameIsActive treats any status above
	 * GAME_STAT_NOGAME as a running game, so pause, throw, done and over all count as active.
	 */
	public static final int
		CONFIRM_DEACTIVATED = 0,
		CONFIRM_RESTART_GAME = 1,
		CONFIRM_QUIT_GAME = 2,
		GAME_STATUS_DEF = 0,
		GAME_STAT_NOGAME = 0,
		GAME_STAT_PAUSE = 1,
		GAME_STAT_THROW = 2,
		GAME_STAT_DONE = 3,
		GAME_STAT_OVER = 4,
		ACTIVE_PLAYER_DEF = 0,
		ACTIVE_PLAYER_THROW_DEF = 0,
		CURRENT_ROUND_DEF = 0;

	/**
	 * Positions inside myVisibleMenuItems; onPrepareOptionsMenu maps each one to a menu item id.
	 */
	public static int
		I_MENU_ITEM_GROUP = 0,
		I_MENU_ITEM_QUIT_GAME = 1,
		I_MENU_ITEM_SELECT_DICE = 2,
		I_MENU_ITEM_START_GAME = 3,
		I_MENU_ITEM_SETTINGS = 4;

	/**
	 * Indexed by the value GameParcel.getUserPosition returns, so that value must lie between 0
	 * and 5.
	 */
	public static final int[]
		rankingText = {
			R.string.string_rank1,
			R.string.string_rank2,
			R.string.string_rank3,
			R.string.string_rank4,
			R.string.string_rank5,
			R.string.string_rank6
			};

	/**
	 * The two values a diceFixed slot may hold: a die that is free to roll, or one held back by
	 * the player.
	 */
	public final static int
		I_POS_NORMAL = 0,
		I_POS_FIXED = 1;
	
	/**
	 * Six dice slots. By default every die is free and shows a six; fields take clones so that the
	 * shared defaults are never changed.
	 */
	public static final int[]
			DICE_FIXED_DEF = new int[]{0,0,0,0,0,0},
			DICE_VALUES_DEF = new int[]{6,6,6,6,6,6};
	
	// private var
	private SoundPool sounds;
	/**
	 * Sample ids returned by SoundPool.load; they are passed to play when a sound is needed.
	 */
	private int sound_kuckuck = 0;
	private int sound_shake = 0;
	private int sound_click = 0;
	/**
	 * Stream id of the looping shake sound. Zero means nothing is playing, which rollingTerminated
	 * checks before stopping the stream.
	 */
	private int soundstream_shake = 0;
	/**
	 * Cloned so that hideShowMenuItems writes into this instance's array and not into the shared
	 * default.
	 */
	private boolean[] myVisibleMenuItems = MainActivity.MY_VISIBLE_MENU_ITEMS_DEF.clone();
	/**
	 * Preference string the running game uses; mySettingsHelper is kept in step with it through
	 * setCurrentSettings.
	 */
	private String currentSettings = CURRENT_SETTINGS_DEF;
	/**
	 * Preference string last read from the settings screen. It can differ from currentSettings
	 * while a game keeps its old rules until the next start.
	 */
	private String newSettings = NEW_SETTINGS_DEF;	
	private SettingsHelper mySettingsHelper = null;
	/**
	 * Set when the user declines a restart after changing relevant settings; startGame clears it
	 * once newSettings becomes current.
	 */
	private boolean newSettingsPending = NEW_SETTINGS_PENDING_DEF;
	private int gameStatus = GAME_STATUS_DEF;
	private boolean firstThrowDone = FIRST_THROW_DONE_DEF;
	private boolean charged = CHARGED_DEF;
	private int activePlayer  = ACTIVE_PLAYER_DEF;
	private int activePlayerThrow  = ACTIVE_PLAYER_THROW_DEF;
	private int currentRound  = CURRENT_ROUND_DEF;
	private DatabaseHandlerVeryDice myDbHandler;
	/**
	 * One entry per die slot, holding I_POS_NORMAL or I_POS_FIXED. The array is handed to
	 * DiceRollTask and to the dice fragment.
	 */
	private int[] diceFixed = DICE_FIXED_DEF.clone();
	/**
	 * Current face values; updateRandomDices can replace the whole array with one built by the
	 * roll task.
	 */
	private int[] diceValues = DICE_VALUES_DEF.clone();
	private GameParcel gameParcel = new GameParcel();
	private DiceFragment diceFragment=null;
	/**
	 * The same task object is reused for every throw; its isBusy flag decides whether a new thread
	 * is started.
	 */
	private DiceRollTask myDiceRollTask = null;
	private SensorManager mSensorManager;
	/**
	 * Stays null on devices without a linear acceleration sensor.
	 */
	private Sensor mSensor=null;
	/**
	 * Set only when state is restored from a Bundle, so an instance created fresh shows an ad on
	 * each onStart.
	 */
	private boolean adAlreadyShown = false;
	/**
	 * True from startShaking until rollingTerminated; other classes read it through
	 * getDiceRollTriggered.
	 */
	private boolean diceRollTriggered = false;
	/**
	 * Assigned through setCollFragment; updateInfoBar skips it while it is null.
	 */
	CollectionFragment collFragment=null;
	
	// temp variables
	private int confirmModus = CONFIRM_DEACTIVATED;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// fill helper vars
		myDiceRollTask = new DiceRollTask(this);

		// Built before any state is restored, so gameIsActive here still sees GAME_STATUS_DEF,
		// which means no game.
		mySettingsHelper = new SettingsHelper(PreferenceManager.getDefaultSharedPreferences(this),gameIsActive());

		myDbHandler = new DatabaseHandlerVeryDice(this);
		
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // The linear acceleration sensor excludes gravity, so readings near zero mean the device
        // is at rest and only real shaking crosses the threshold.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
        	mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
	    }
        
		// prepare sounds
		if (sounds==null) {
			// A pool of up to 10 simultaneous streams on the music stream; the three samples below
			// are loaded into it.
			sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
		sound_kuckuck = sounds.load(this.getBaseContext(), R.raw.kuckuck, 1);
		sound_shake = sounds.load(this.getBaseContext(), R.raw.shake, 1);
		sound_click = sounds.load(this.getBaseContext(), R.raw.myclick, 1);

		// No shake stream is playing yet; rollingTerminated relies on this zero.
		soundstream_shake = 0;
		
		//advertisment
		AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        // Ads are fetched in advance so that the showAd call in onStart can display one without
        // waiting.
        AdBuddiz.cacheAds(this);

		// A Bundle exists only when the activity is recreated, for example after rotation; in that
		// case the system restores the fragments, so none are added here.
		if (savedInstanceState!=null) {
			// restore savedInstanceState
			myVisibleMenuItems = savedInstanceState.getBooleanArray(INST_KEY_MENU_ITEM_VISIBLE);
			currentSettings = savedInstanceState.getString(INST_KEY_CURRENT_SETTINGS);
			newSettings = savedInstanceState.getString(INST_KEY_NEW_SETTINGS);
			mySettingsHelper.setCurrentSettings(currentSettings,gameIsActive());
			gameStatus = savedInstanceState.getInt(INST_KEY_GAME_STATUS);
			newSettingsPending = savedInstanceState.getBoolean(INST_KEY_NEW_SETTINGS_PENDING);
			diceFixed = savedInstanceState.getIntArray(INST_KEY_DICE_FIXED);
			diceValues = savedInstanceState.getIntArray(INST_KEY_DICE_VALUES);
			charged = savedInstanceState.getBoolean(INST_KEY_CHARGED);
			activePlayer = savedInstanceState.getInt(INST_KEY_ACTIVE_PLAYER);
			activePlayerThrow = savedInstanceState.getInt(INST_KEY_ACTIVE_PLAYER_THROW);
			currentRound  = savedInstanceState.getInt(INST_KEY_CURRENT_ROUND);
			firstThrowDone = savedInstanceState.getBoolean(INST_KEY_FIRST_THROW_DONE);
			// Replaces the fresh GameParcel built at field initialisation with the saved one.
			gameParcel = savedInstanceState.getParcelable(INST_KEY_GAME_PARCEL);
			// don't show advertisment when state was restored (e.g. after a rotation)
			adAlreadyShown = true;
		} else {
			// restore from db
			boolean gameWasSaved = readDataFromDb();
			// True only when the database held a game whose status was not GAME_STAT_NOGAME.
			if (gameWasSaved) {
				DiceFragment myFragment = new DiceFragment();
				// add the fragment to its container using a transaction
				getFragmentManager().beginTransaction().add(R.id.right_fragment_container, myFragment).commit();				
				
				// In the wide layout the left pane shows the score table of the restored game.
				if (hasTwoPanes()) {
					showCollectionFragment();
				}
			} else {
				// regular first start
				currentSettings = mySettingsHelper.getPreferencesString();
				newSettings = currentSettings;
				newSettingsPending = false;

				DiceFragment myFragment = new DiceFragment();
				// add the fragment to its container using a transaction
				getFragmentManager().beginTransaction().add(R.id.right_fragment_container, myFragment).commit();
				
				// Fills the left pane with the logo in the wide layout; it does nothing on a
				// single pane.
				showEmptyLogoFragment();
				setGameStatus(GAME_STAT_NOGAME);
			}
		}
	}
	
	/**
	 * Restores a running game from the database and returns true if one was found. The status is
	 * read first, and the other values are loaded only when a game was running. Missing arrays
	 * fall back to clones of the defaults. The settings are applied before the score loop, because
	 * each stored score is re-rated with mySettingsHelper.getPoint and the bonus settings while it
	 * is replayed into gameParcel.
	 */
	private boolean readDataFromDb() {
		boolean result=false;
		
		Hashtable<String, String> myNameValues = myDbHandler.getNameValueData();
		gameStatus = 
				DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_GAME_STATUS, GAME_STATUS_DEF);
		
		if (gameStatus!=GAME_STAT_NOGAME) {
			currentSettings = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_CURRENT_SETTINGS, CURRENT_SETTINGS_DEF);
			newSettings = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_NEW_SETTINGS, NEW_SETTINGS_DEF);
			mySettingsHelper.setCurrentSettings(currentSettings,gameIsActive());
			newSettingsPending = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_NEW_SETTINGS_PENDING, NEW_SETTINGS_PENDING_DEF);
			charged = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_CHARGED, CHARGED_DEF);
			activePlayer = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_ACTIVE_PLAYER, ACTIVE_PLAYER_DEF);
			activePlayerThrow = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_ACTIVE_PLAYER_THROW, ACTIVE_PLAYER_THROW_DEF);
			currentRound = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_CURRENT_ROUND, CURRENT_ROUND_DEF);
			firstThrowDone = 
					DatabaseHandlerVeryDice.getHashWithDefault(myNameValues, INST_KEY_FIRST_THROW_DONE, FIRST_THROW_DONE_DEF);

			myVisibleMenuItems = myDbHandler.getBooleanArray(INST_KEY_MENU_ITEM_VISIBLE);
			if (myVisibleMenuItems==null) {
				myVisibleMenuItems = MY_VISIBLE_MENU_ITEMS_DEF.clone();
			}
			diceFixed = myDbHandler.getIntArray(INST_KEY_DICE_FIXED);
			if (diceFixed==null) {
				diceFixed = DICE_FIXED_DEF.clone();
			}
			diceValues = myDbHandler.getIntArray(INST_KEY_DICE_VALUES);
			if (diceValues==null) {
				diceValues = DICE_VALUES_DEF.clone();
			}
			// Read as a grid of MAX_NUMBER_OF_PLAYER rows by one column per collectable category;
			// each cell is the stored dice string of one player and one category.
			String[][] playerValues = myDbHandler.getStringArray2(INST_KEY_GAME_PARCEL, SettingsHelper.MAX_NUMBER_OF_PLAYER, SettingsHelper.LIST_OF_COLLECTABLES.length);
			
			if (playerValues!=null) {
				for (int i=0; i<playerValues.length; i++) {
					for (int j=0; j<playerValues[i].length; j++) {
						gameParcel.setDiceValue(i,j,playerValues[i][j],mySettingsHelper.getPoint(j,playerValues[i][j]),mySettingsHelper.getBonusLevelPoints(),mySettingsHelper.getBonusLevelThreshold(),mySettingsHelper.getBonusLevelActive());
					}
				}
			}
			
			result = true;
		}
		return result;
	}
	
	/**
	 * Replaces everything stored: it first deletes all values, then writes the current state. With
	 * no game running, only the status is kept, so readDataFromDb returns false on the next fresh
	 * start. Scalar values are stored as strings, for example "true" or "3".
	 */
	private void writeDataToDb() {
		myDbHandler.deleteAllValues();
		
		
		ArrayList<String[]> variables = new ArrayList<String[]>();
		if (gameStatus==GAME_STAT_NOGAME) {
			variables.add(new String[]{INST_KEY_GAME_STATUS, String.valueOf(gameStatus)});
			myDbHandler.addNameValues(variables);
			
		} else {
			variables.add(new String[]{INST_KEY_GAME_STATUS, String.valueOf(gameStatus)});
			variables.add(new String[]{INST_KEY_CURRENT_SETTINGS, currentSettings});
			variables.add(new String[]{INST_KEY_NEW_SETTINGS, newSettings});
			variables.add(new String[]{INST_KEY_NEW_SETTINGS_PENDING, String.valueOf(newSettingsPending)});
			variables.add(new String[]{INST_KEY_CHARGED, String.valueOf(charged)});
			variables.add(new String[]{INST_KEY_ACTIVE_PLAYER, String.valueOf(activePlayer)});
			variables.add(new String[]{INST_KEY_ACTIVE_PLAYER_THROW, String.valueOf(activePlayerThrow)});
			variables.add(new String[]{INST_KEY_CURRENT_ROUND, String.valueOf(currentRound)});
			variables.add(new String[]{INST_KEY_FIRST_THROW_DONE, String.valueOf(firstThrowDone)});
			myDbHandler.addNameValues(variables);
			
			// Arrays and the score grid are stored through their own calls, apart from the
			// name-value pairs.
			myDbHandler.addArray(INST_KEY_MENU_ITEM_VISIBLE, myVisibleMenuItems);
			myDbHandler.addArray(INST_KEY_DICE_FIXED, diceFixed);
			myDbHandler.addArray(INST_KEY_DICE_VALUES, diceValues);
			myDbHandler.addArray(INST_KEY_GAME_PARCEL, gameParcel.getUserDiceValues());
		}
	}
	
	/**
	 * The roll thread is stopped and the sound pool released before the state is written, so no
	 * roll can change the dice after they are saved.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		myDiceRollTask.kill();
		sounds.release();
		sounds = null;
		writeDataToDb();
	}
	
	/**
	 * rollingTerminated(false) stops the task and the shake sound without counting a throw,
	 * because the roll was cut short and not finished.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// no need to keep playing shake sounds
		rollingTerminated(false);
        // Unregistered here and registered again in onStart, so shake events only arrive while the
        // screen is visible.
        mSensorManager.unregisterListener(this);
	}


	@Override
	public void onStart() {
		super.onStart();
		// Rebuilds the menu so that onPrepareOptionsMenu applies visibility restored from the
		// Bundle or the database.
		invalidateOptionsMenu();
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		if (!adAlreadyShown) AdBuddiz.showAd(this);
	}

	/**
	 * Writes the same keys that onCreate reads back when savedInstanceState is not null.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putBooleanArray(INST_KEY_MENU_ITEM_VISIBLE, myVisibleMenuItems);		
		savedInstanceState.putString(INST_KEY_CURRENT_SETTINGS, currentSettings);
		savedInstanceState.putString(INST_KEY_NEW_SETTINGS, newSettings);
		savedInstanceState.putInt(INST_KEY_GAME_STATUS, gameStatus);
		savedInstanceState.putBoolean(INST_KEY_NEW_SETTINGS_PENDING, newSettingsPending);
		savedInstanceState.putIntArray(INST_KEY_DICE_FIXED, diceFixed);
		savedInstanceState.putIntArray(INST_KEY_DICE_VALUES, diceValues);
		savedInstanceState.putBoolean(INST_KEY_CHARGED, charged);
		savedInstanceState.putInt(INST_KEY_ACTIVE_PLAYER, activePlayer);
		savedInstanceState.putInt(INST_KEY_ACTIVE_PLAYER_THROW, activePlayerThrow);
		savedInstanceState.putInt(INST_KEY_CURRENT_ROUND, currentRound);
		savedInstanceState.putBoolean(INST_KEY_FIRST_THROW_DONE, firstThrowDone);
		savedInstanceState.putParcelable(INST_KEY_GAME_PARCEL, gameParcel);

	}

	/** Create the ActionBar and its menu */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		// inflate the action bar's menu resource into the menu
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	/**
	 * Called after each invalidateOptionsMenu, so every hideShowMenuItems call is reflected here.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// determine which menu items are to be shown
		menu.findItem(R.id.action_group).setVisible(myVisibleMenuItems[I_MENU_ITEM_GROUP]);
		menu.findItem(R.id.action_quit_game).setVisible(myVisibleMenuItems[I_MENU_ITEM_QUIT_GAME]);
		menu.findItem(R.id.action_select_dice).setVisible(myVisibleMenuItems[I_MENU_ITEM_SELECT_DICE]);
		menu.findItem(R.id.action_start_game).setVisible(myVisibleMenuItems[I_MENU_ITEM_START_GAME]);
		menu.findItem(R.id.action_settings).setVisible(myVisibleMenuItems[I_MENU_ITEM_SETTINGS]);

		return super.onPrepareOptionsMenu(menu);
	}

	/* Handle menu events */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;

		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_group:
				playClickSound();
				showResultFragment();
				result = true;
				break;
			case R.id.action_settings:
				startSettings();
				result = true;
				break;
			case R.id.action_select_dice:
				playClickSound();
				showCollectionFragment();
				result = true;
				break;
			case R.id.action_quit_game:
				playClickSound();
				tryToQuitGame();
				result = true;
				break;
			case R.id.action_start_game:
				playClickSound();
				startGame();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	
	/**
	 * Decides whether a throw may start. The answer is always false while every shown die is
	 * fixed. In a game the dice must be charged and the status must be GAME_STAT_THROW; outside a
	 * game, charged is enough. isCharged is also true whenever autopause is off.
	 */
	public boolean okToRoll(){
		boolean result=false;
		if (!getIfAllSelectableDicesFixed()) {
			if (gameIsActive()) {
				if (isCharged()&&(gameStatus==GAME_STAT_THROW)) {
					result=true;
				}				
			} else {
				result=isCharged();
			}
		}
		return result;
	}

	
	/**
	 * Stores the five flags in menu-index order and then triggers onPrepareOptionsMenu to apply
	 * them.
	 */
	public void hideShowMenuItems(boolean showGroup, boolean quitGame, boolean selectDice, boolean startGame, boolean settings) {
		
		myVisibleMenuItems[I_MENU_ITEM_GROUP] = showGroup;
		myVisibleMenuItems[I_MENU_ITEM_QUIT_GAME] = quitGame;
		myVisibleMenuItems[I_MENU_ITEM_SELECT_DICE] = selectDice;
		myVisibleMenuItems[I_MENU_ITEM_START_GAME] = startGame;
		myVisibleMenuItems[I_MENU_ITEM_SETTINGS] = settings;
		invalidateOptionsMenu();
	}

	
	/**
	 * The pending settings are written into the shared preferences first, so the settings screen
	 * opens on newSettings rather than on whatever the preferences held before.
	 */
	private void startSettings() {
		SettingsHelper.setNewPreferences(newSettings, PreferenceManager.getDefaultSharedPreferences(this));

		Intent intent = new Intent();
		intent.setClass(this, MySettingsActivity.class);
		// start settings activity
		startActivityForResult(intent, ACTIVITY_RESULT_SETTINGS_REQUEST);
	}

	/**
	 * The result code is ignored: preferences are read back even if the user just leaves the
	 * settings screen. During a game, a change to relevant settings asks for a restart through the
	 * dialog; otherwise the new settings are taken over at once. In both cases the dice display
	 * and buttons are refreshed afterwards.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// determine which activity returned control
		switch (requestCode) {
			case ACTIVITY_RESULT_SETTINGS_REQUEST:
				// get new preferences from settings
				newSettings = SettingsHelper.buildPreferenceValuesString(
						PreferenceManager
								.getDefaultSharedPreferences(this));
				// check if the game is active and the settings were changed
				if ((gameIsActive())) {
					if (mySettingsHelper
							.currentRelevantSettingsChanged(PreferenceManager.getDefaultSharedPreferences(this))) {
						// confirm new game
						confirmModus = CONFIRM_RESTART_GAME;
						confirmQuitGame(
								R.string.alert_message_newgame_settings,
								R.string.alert_title_newgame_settings,
								R.string.alert_yes_newgame_settings,
								R.string.alert_no_newgame_settings);
					} else {
						// only non-critical settings were changed,
						// take the new settings immediately
						takeOverSettings(true);
					}
				} else {
					// current settings
					takeOverSettings(true);
				}
				// change number of shown dice
				showDices();
				// determine active buttons
				if (diceFragment!=null) diceFragment.updateButtons();
				break;
		}
	}

	
	/**
	 * With true, newSettings becomes current at once. With false, the running game keeps its
	 * settings and the change is only marked pending for the next startGame.
	 */
	private void takeOverSettings(boolean overwriteCurrent){
		if (overwriteCurrent) {
			currentSettings = newSettings;
			mySettingsHelper.setCurrentSettings(currentSettings,gameIsActive());
		} else {
			newSettingsPending = true;
		}
	}
	
	
	/**
	 * Pause, throw and done ask for confirmation before quitting; a finished game quits at once,
	 * and with no game the call does nothing.
	 */
	private void tryToQuitGame() {
		if ((gameStatus != GAME_STAT_OVER)&&(gameStatus != GAME_STAT_NOGAME)) {
			confirmModus = CONFIRM_QUIT_GAME;
			confirmQuitGame(R.string.alert_message_quitgame_settings, R.string.alert_title_quitgame_settings,
					R.string.alert_yes_quitgame_settings, R.string.alert_no_quitgame_settings);
		} else {
			if (gameStatus == GAME_STAT_OVER) {
				quitGame();
			};
		}
	}

	
	/**
	 * Resets the menu, info bar, roll buttons and charge, then returns to the no-game display. On
	 * a single pane, Back is pressed once for each result or collection view still showing, which
	 * pops the fragments that were pushed onto the back stack.
	 */
	private void quitGame(){ // when game is running and user wants to quit
		hideShowMenuItems(false, false, false, true, true);
		// delete whole info bar
        if (diceFragment!=null) diceFragment.deleteGameInfoBar();
		// hide roll buttons
		if (diceFragment!=null) diceFragment.showRollButtons(0, 0, true);
		// release shake button
		setCharged(false);
		setGameStatus(GAME_STAT_NOGAME);
		// change number of shown dice
		showDices();
		// determine active buttons
		if (diceFragment!=null) diceFragment.updateButtons();
		
		if (hasTwoPanes()) showEmptyLogoFragment();
		else {
			if (findViewById(R.id.scroll_res)!=null){
				onBackPressed();
			}
			if (findViewById(R.id.scroll_coll)!=null){
				onBackPressed();
			}
		}
	}
	
	
	/**
	 * Starts a new game with newSettings. activePlayer is set to -1 so that the first play press,
	 * through placeNextPlayer, moves it to player 0; the status stays on pause until then.
	 */
	private void startGame(){
		// change menu
		hideShowMenuItems(true, true, false, false, true);
		// create new game info
		gameParcel = new GameParcel();
		// change settings
		currentSettings = newSettings;
		mySettingsHelper.setCurrentSettings(currentSettings,gameIsActive());
		newSettingsPending = false;
		// assign active player and starting round
		activePlayer = -1;
		currentRound = 0;
		setGameStatus(GAME_STAT_PAUSE);
		// change number of shown dice
		showDices();
		// create game info bar
        if (diceFragment!=null) diceFragment.createGameInfoBar();
        if (hasTwoPanes()) showCollectionFragment();
        // fill the info bar (player symbols, instruction, round) and determine active buttons
		updateInfoBar();
	}

	
	/**
	 * If the collection view is already in the layout, only its table is rebuilt; otherwise a new
	 * CollectionFragment replaces the pane's content. In the wide layout it goes into the left
	 * pane with no back stack entry; on a single pane it covers the dice in the right pane and is
	 * put on the back stack, so Back returns to the dice.
	 */
	public void showCollectionFragment() {
		
		
		if (hasTwoPanes()) {
			hideShowMenuItems(true, true, false, false, true);
			View myCollMainView = findViewById(R.id.horizontal_scroll_coll);
	        if (myCollMainView!=null){
	        	collFragment.buildTable();
	        }
	        else {
	        	CollectionFragment newFragment = new CollectionFragment();
		        FragmentTransaction transaction = getFragmentManager().beginTransaction();

		        // Replace whatever is in the fragment_container view with this fragment
		        transaction.replace(R.id.left_fragment_container, newFragment);
			
		        // Commit the transaction
		        transaction.commit();
	        };
		} else {
			hideShowMenuItems(true, true, false, false, true);
			View myCollMainView = findViewById(R.id.horizontal_scroll_coll);
	        if (myCollMainView!=null){
	        	collFragment.buildTable();
	        }
	        else {
				CollectionFragment newFragment = new CollectionFragment();
		        FragmentTransaction transaction = getFragmentManager().beginTransaction();

		        // Replace whatever is in the fragment_container view with this fragment,
		        // and add the transaction to the back stack
		        transaction.replace(R.id.right_fragment_container, newFragment);
		        transaction.addToBackStack(null);
			
		        // Commit the transaction
		        transaction.commit();
	        };
		};
	};
	
	/**
	 * Same pane rule as showCollectionFragment, except that a new ResultFragment is always
	 * created.
	 */
	private void showResultFragment() {
		
		if (hasTwoPanes()) {
			hideShowMenuItems(false, true, false, false, true);
			ResultFragment newFragment = new ResultFragment();
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();

	        // Replace whatever is in the fragment_container view with this fragment
	        transaction.replace(R.id.left_fragment_container, newFragment);
	        
	        // Commit the transaction
	        transaction.commit();
		} else {
			hideShowMenuItems(false, true, false, false, true);
			ResultFragment newFragment = new ResultFragment();
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();

	        // Replace whatever is in the fragment_container view with this fragment,
	        // and add the transaction to the back stack
	        transaction.replace(R.id.right_fragment_container, newFragment);
	        transaction.addToBackStack(null);
	        
	        // Commit the transaction
	        transaction.commit();
		}
	};
	
	
	/**
	 * Only the wide layout has a left pane to clear, so on a single pane nothing happens.
	 */
	private void showEmptyLogoFragment() {
		
		if (hasTwoPanes()) {
			
	        EmptylogoFragment newFragment = new EmptylogoFragment();
	        FragmentTransaction transaction = getFragmentManager().beginTransaction();

	        // Replace whatever is in the fragment_container view with this fragment
	        transaction.replace(R.id.left_fragment_container, newFragment);
	        
	        // Commit the transaction
	        transaction.commit();
		}
	};

	/**
	 * The layout is treated as two panes exactly when it contains the left fragment container.
	 */
	public boolean hasTwoPanes(){
		return (findViewById(R.id.left_fragment_container) != null);
	}	
	
	/**
	 * The dialog cannot be cancelled, so either yes or no always reaches handleConfirmDialog,
	 * which resets confirmModus.
	 */
	private void confirmQuitGame(int infoMessageId, int titleMessageId,
			int yesTextId, int noTextId) {
		String infoMessage = getResources().getString(infoMessageId);
		String titleMessage = getResources().getString(titleMessageId);
		String yesText = getResources().getString(yesTextId);
		String noText = getResources().getString(noTextId);

		// ask if user really wants to leave the game
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(infoMessage)
				.setCancelable(false)
				.setPositiveButton(yesText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								handleConfirmDialog(true, true);
							}
						})
				.setNegativeButton(noText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								handleConfirmDialog(false, false);
							}
						});

		AlertDialog alert = alt_bld.create();

		// Title for AlertDialog
		alert.setTitle(titleMessage);
		// Icon for AlertDialog
		alert.setIcon(R.drawable.alert_quest_quit_game);
		alert.show();

	};

	/**
	 * Acts according to confirmModus, set before the dialog opened. For a restart, yes takes over
	 * the settings and starts a new game, while no keeps the running game and marks the settings
	 * pending. For a quit, only yes acts.
	 */
	public void handleConfirmDialog(boolean overwriteCurrent, boolean doAction) {
		// determine action for the dialog according to the stored status
		// (confirmModus)
		switch (confirmModus) {
			case CONFIRM_RESTART_GAME:
				takeOverSettings(overwriteCurrent);
				if (doAction) {
					startGame();
				}
				break;
			case CONFIRM_QUIT_GAME:
				if (doAction) {
					quitGame();
				}
				break;
		}
		confirmModus = CONFIRM_DEACTIVATED;
	}


	public void setDiceValue(int dicePos, int diceVal) {
		diceValues[dicePos] = diceVal;
	}

	/**
	 * Fixing is allowed only after the first throw, and then only when the settings allow it or a
	 * game is running. The returned value is the slot's resulting state, which stays unchanged
	 * when toggling is not allowed.
	 */
	public int toggleDiceFixed(int dicePos) {
		if ((firstThrowDone) && ((mySettingsHelper.isFixable()) || (gameIsActive()))) {
			playClickSound();
			if (diceFixed[dicePos] == I_POS_NORMAL) 
				diceFixed[dicePos] = I_POS_FIXED; 
			else 
				diceFixed[dicePos] = I_POS_NORMAL;
			showDices();
		}
		
		return diceFixed[dicePos];
	}

	/**
	 * Used at each change of player, so every player's turn starts with all dice free.
	 */
	public void releaseAllDices() {
		for (int i = 0; i < diceFixed.length; i++) {
			diceFixed[i] = I_POS_NORMAL;
		}
		showDices();
	}

	public boolean gameIsActive(){
		return (gameStatus>GAME_STAT_NOGAME);
	}
	
	public void setDiceFragment(DiceFragment myDiceFragment) {
		diceFragment = myDiceFragment;
	}
	
	public void setCollFragment(CollectionFragment myCollFragment) {
		collFragment = myCollFragment;
	}
	
	public SettingsHelper getSettingsHelper() {
		return mySettingsHelper;
	}
	
	public int getGameStatus() {
		return gameStatus;
	}
	/**
	 * Returns the live array, not a copy.
	 */
	public int[] getDiceValues() {
		return diceValues;
	}

	/**
	 * Puts the shown dice in ascending order and moves the unused slots to the end as zeros.
	 * Example: with 4 dice shown and values {5,2,6,1,3,4}, the array becomes {5,2,6,1,999,999}, is
	 * sorted to {1,2,5,6,999,999}, and is returned as {1,2,5,6,0,0}.
	 */
	public int[] getOrderedDiceValues(){
		int[] orderedArray = new int[diceValues.length];
		// build array
		for (int i=0;i<orderedArray.length;i++){
			if(i>=mySettingsHelper.getNumberOfDices(gameIsActive()))
				orderedArray[i]=999;
			else
				orderedArray[i]=diceValues[i];
			}
		// sort array (999 will be the high values)
		Arrays.sort(orderedArray);
		// replace 999 (high values) with 0
		for(int i=0;i<orderedArray.length;i++){
			if(orderedArray[i]==999) orderedArray[i]=0;
			}
		return orderedArray;
		}
	
	public int getActivePlayer() {
		return activePlayer;
	}
	
	public int getActivePlayerThrow() {
		return activePlayerThrow;
	}	
	
	public int[] getDiceFixed() {
		return diceFixed;
	}

	public void setCharged(boolean chargedValue) {
		charged = chargedValue;
	}

	/**
	 * When autopause is off the dice count as always charged, so no play press is needed between
	 * throws.
	 */
	public boolean isCharged() {
		return ((charged) || (!mySettingsHelper.isAutopaused()));
	}

	public void updateRandomDices(int[] newDiceValues) {
		diceValues = newDiceValues;
		showDices();
	}
		
	/**
	 * Hidden mode and the number of shown dice depend on whether a game is running, so both are
	 * asked for with gameIsActive.
	 */
	public void showDices() {
		if (diceFragment!=null) diceFragment.showDices(mySettingsHelper.getNumberOfDices(gameIsActive()),diceValues, diceFixed, mySettingsHelper.getInHiddenMode(gameIsActive()));
	}
	
	public void shakeButtonClicked() {
		startShaking();
	}
	
	/**
	 * Uncharges the dice first so a second shake cannot start another throw. When no roll is
	 * running, it starts the task on a new thread and loops the shake sound (loop -1) unless
	 * silent mode is on. If dice are already rolling outside a game, only the roll time is
	 * restarted; inside a game a repeated shake is ignored.
	 */
	private void startShaking() {
		setCharged(false);
		diceRollTriggered = true;
		diceFragment.updateButtons();
		if (!myDiceRollTask.isBusy()) {
			myDiceRollTask.setSettings(getSettingsHelper(), diceFixed, diceValues);
			new Thread(myDiceRollTask).start();

			if (!mySettingsHelper.getSilentMode()) {
				soundstream_shake = sounds.play(sound_shake, 1, 1, 0, -1, 1);
			}			
		} else {
			// dice are still rolling: restart the rolling time outside a game
			if (!gameIsActive()) myDiceRollTask.resetTimeValues();
		}
	}	
	
	public DiceRollTask getDiceRollTask() {
		return myDiceRollTask;
	}
	
	/**
	 * During a game: pause moves to the next player with status throw, over starts a new game, and
	 * throw toggles the charge; done changes nothing. Outside a game the charge is always toggled.
	 * The info bar is refreshed in every case.
	 */
	public void playButtonClicked() {
		if (gameIsActive()) {
			switch (gameStatus) {
				case GAME_STAT_PAUSE:
					placeNextPlayer(GAME_STAT_THROW);
					break;
				case GAME_STAT_OVER:
					startGame();
					break;
				case GAME_STAT_THROW:
					setCharged(!charged);
					break;
			}
		} else {
			setCharged(!charged);
		}
		updateInfoBar();
	}
	
	/**
	 * Hands the turn on. Example with 3 players and 5 rounds: when player 2 finishes, activePlayer
	 * becomes 3, which wraps to 0, and currentRound goes up. Once currentRound reaches 5 the game
	 * is over and the results are shown; in that case the status and firstThrowDone are left as
	 * they are.
	 */
	public void placeNextPlayer(int newStatus) {
			//next player
		releaseAllDices();
		activePlayerThrow = 0;
		activePlayer++;
		if (activePlayer >= mySettingsHelper.getNumberOfPlayer()) {
			//next round
			activePlayer = 0;
			currentRound++;
			if (currentRound >= mySettingsHelper.getNumberOfRounds()) {
				// game is over
				setGameStatus(GAME_STAT_OVER);
				showResultFragment();
			}
		};
		if (gameStatus != GAME_STAT_OVER ) {
			firstThrowDone = FIRST_THROW_DONE_DEF;
			setGameStatus(newStatus);
			if (diceFragment!=null) diceFragment.updateButtons();
		}
		
		updateInfoBar();
		if (hasTwoPanes()) showCollectionFragment();
	}
	
	/**
	 * Pushes throws, players, action text and round into the dice fragment, and tells the
	 * collection fragment to refresh its bar when it exists.
	 */
	public void updateInfoBar() {
		if (diceFragment!=null) diceFragment.showRollButtons(mySettingsHelper.getNumberOfThrows(), activePlayerThrow, !gameIsActive());
		if (diceFragment!=null) diceFragment.showPlayerButtons(mySettingsHelper.getNumberOfPlayer(), activePlayer, !gameIsActive(), getActionText(), getRoundText());
		if (diceFragment!=null) diceFragment.updateButtons();
		if (collFragment!=null) collFragment.updateInfoBar();
	}
	
	/**
	 * Ends a roll. Only a finished roll (true) counts as a throw: with 3 allowed throws, the third
	 * counted throw sets activePlayerThrow to 3 and the status to done. Outside a game, any end of
	 * rolling marks the first throw done, which makes dice fixable.
	 */
	public void rollingTerminated(boolean increaseActivePlayerThrow) {
		diceRollTriggered = false;
		if (myDiceRollTask.isBusy()) myDiceRollTask.kill();
		
		if (soundstream_shake!=0) {
				sounds.stop(soundstream_shake);
				soundstream_shake=0;
		}
		
		if (gameIsActive()) {
			if (increaseActivePlayerThrow) {
				// only after button press
				activePlayerThrow++;
				firstThrowDone = true;
			}
			if (activePlayerThrow >= mySettingsHelper.getNumberOfThrows()) {
				// no more throws
				setGameStatus(GAME_STAT_DONE);
			}
			// from onStop (false) no fragment may be replaced: the left pane keeps what it shows
			if (hasTwoPanes() && increaseActivePlayerThrow) showCollectionFragment();
			updateInfoBar();
		} else {
			firstThrowDone = true;
		}
		
		if (diceFragment!=null) diceFragment.updateButtons();
	}
	
	public boolean getDiceRollTriggered() {
		return diceRollTriggered;
	}
	
	public void setGameStatus(int newGameStatus) {
		gameStatus = newGameStatus;
	}
	
	public boolean dicesAreRolling() {
		return myDiceRollTask.isBusy();
	}	
	
	/**
	 * The start text is the default for no game and for a pause before the first player has been
	 * placed.
	 */
	public String getActionText() {
		int actionTextId=R.string.activity_game_playstart;	
			switch (getGameStatus()) {
				case GAME_STAT_DONE:
					actionTextId=R.string.activity_game_choose;
					break;
				case GAME_STAT_PAUSE:
					if (getActivePlayer()==-1) {
						actionTextId=R.string.activity_game_playstart;
					} else {
						if (okToRoll()) {
							actionTextId=R.string.activity_game_shake;
						} else {
							if (firstThrowDone()) {
								actionTextId=R.string.activity_game_playnext;							
							} else {
								actionTextId=R.string.activity_game_playshake;
							}
						}
					}
					break;
				case GAME_STAT_OVER:
					actionTextId=R.string.activity_game_over;
					break;
				case GAME_STAT_THROW:
					if (okToRoll()) {
						if (firstThrowDone()) {
							actionTextId=R.string.activity_game_shakechoose;
						} else {
							actionTextId=R.string.activity_game_shake;
						}							
					} else {
						if (firstThrowDone()) {
							actionTextId=R.string.activity_game_playshakechoose;
						} else {
							actionTextId=R.string.activity_game_playshake;
						}
					}
					break;
			}
		return getResources().getString(actionTextId);
		}
	
	public boolean firstThrowDone(){
		return firstThrowDone;
	}
	
	public String getRoundText() {
		// currentRound is zero-based, so round 0 of 5 is shown as "1/5".
		return ((currentRound+1) + "/") + mySettingsHelper.getNumberOfRounds();
	}
	
	/**
	 * Counts fixed dice among the shown ones only. Example: with 5 dice shown and 5 fixed, the
	 * result is true and okToRoll refuses to roll; with 0 dice shown the counts also match and the
	 * result is true.
	 */
	public boolean getIfAllSelectableDicesFixed(){
		boolean result=true;
		int noOfFixedDices=0;

		for(int i=0; i < getSettingsHelper().getNumberOfDices(gameIsActive()); i++)
			if (diceFixed[i]==I_POS_FIXED) noOfFixedDices++;

		if (noOfFixedDices != getSettingsHelper().getNumberOfDices(gameIsActive())) result=false;
		return result;
		}
	
	public String[] getActiveUserDiceValues(){
		return gameParcel.getDiceValuesOfUser(activePlayer);
	}


	/**
	 * An empty string means the category is not yet scored and shows "0" with the plural word; a
	 * score of exactly 1 uses the singular word.
	 */
	public String getPointsOfUserCategory(int categoryId, String pointsString){
		String text;
		if (pointsString.equals("")) {
			text="0 "+getPointsString(true);
		} else {
			int myPoints=mySettingsHelper.getPoint(categoryId, pointsString);
			text=myPoints + " " + getPointsString(myPoints!=1);
		}
		return text;
	}		
	
	/**
	 * The stored string holds dice values separated by "|". Example: "3|3|3" sums to 9, and the
	 * category's bonus value is added; an empty string gives 0 with no bonus.
	 */
	public int getUserPointsOfCategory(int categoryId, int userId){
		int myPoints=0;
		String pointsString=gameParcel.getDiceValuesOfUser(userId,categoryId);
		if (!pointsString.equals("")) {
			String[] dicePointsString = pointsString.split("\\|");
			for (int i=0;i<dicePointsString.length;i++){
				myPoints+=Integer.parseInt(dicePointsString[i]);
			}
			myPoints+=mySettingsHelper.getBonusValues()[categoryId];
		} else {
			myPoints=0;
		}
		return myPoints;
		}


	public GameParcel getGameParcel(){
		return gameParcel;
	}
	
	/**
	 * Scores the current dice into a category, but only after a throw and only if that category is
	 * still empty for the active player. With several players the game pauses until play is
	 * pressed; a single player moves straight on to a new throw phase.
	 */
	public void categoryIsSelected(int categoryId){

		if (firstThrowDone()) {
			
			if (getActiveUserDiceValues()[categoryId].equals("")) {
				
				if (setDices(getActiveUserDiceValues(),getOrderedDiceValues(),categoryId)){
					showCollectionFragment();
					if (mySettingsHelper.getNumberOfPlayer()>1) {
						setGameStatus(GAME_STAT_PAUSE);
					} else {
						placeNextPlayer(GAME_STAT_THROW);
					}
					updateInfoBar();
				}
			}
		}
		
	}

	/**
	 * Refuses unless the status is throw or done and the category is still empty. On success the
	 * dice string built from the sorted dice is rated and stored, together with the bonus
	 * settings, for the active player.
	 */
	public boolean setDices(String[] activeDiceValues, int[]orderedDiceValues, int categoryId) {
		boolean result;
		
		if (!((getGameStatus()==GAME_STAT_THROW)||(getGameStatus()==GAME_STAT_DONE)) || (!activeDiceValues[categoryId].equals(""))) {
			result=false;
		}
		else {
			String setDices=mySettingsHelper.getDicesString(orderedDiceValues, categoryId);
			gameParcel.setDiceValue(activePlayer, categoryId, setDices, mySettingsHelper.getPoint(categoryId, setDices),mySettingsHelper.getBonusLevelPoints(),mySettingsHelper.getBonusLevelThreshold(),mySettingsHelper.getBonusLevelActive());
			result=true;
		}
		return result;
	}
	
	/**
	 * The plural flag picks between the two point words; callers pass true for any count other
	 * than 1.
	 */
	public String getPointsString(boolean plural){
		return (plural? getResources().getString(R.string.string_points) : getResources().getString(R.string.string_point));
	}

	public String getRankingText(int userId){
		return getResources().getString(rankingText[gameParcel.getUserPosition(userId)]);
	}
	
	public void playKuckuckSound() {
		// Plays once (loop 0) at normal rate with priority 1, above the looping shake sound's
		// priority 0.
		sounds.play(sound_kuckuck, 1, 1, 1, 0,1);
	}	
	
	/**
	 * Accuracy changes are not used; only the readings matter.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}


	/**
	 * When shaking is enabled, a reading on any axis beyond plus or minus the sensibility starts a
	 * throw, provided okToRoll allows it. Example with sensibility 12: a value of -13 triggers and
	 * 11 does not. Returning after the first start keeps one event from starting the roll twice.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (mySettingsHelper.getShakeIsEnabled()) {
			for (int i=0;i<event.values.length;i++){
				if((event.values[i]>mySettingsHelper.getShakeSensibility())||(event.values[i]<(mySettingsHelper.getShakeSensibility()*-1))){
					if (okToRoll()){
						startShaking();
						return;
					}
				}
			}
		} else return;
	}
	
	
	public void playClickSound() {
		// Plays once at 0.8 volume on both channels, slightly quieter than the other sounds.
		sounds.play(sound_click, 0.8f, 0.8f, 1, 0,1);
	}
}
