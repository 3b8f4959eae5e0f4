/*
 * Holds the score sheet for up to MAX_NUMBER_OF_PLAYER players and can be passed through a Parcel.
 * Each player has a dice string per category, a points row with one extra last slot for the level
 * bonus, and a running total. setDiceValue records a scored category, adds to the total and may
 * grant the bonus; the rank and sum getters read these arrays back. writeToParcel and the Parcel
 * constructor must keep the same order: all string rows, then the totals, then all points rows.
 */
package com.selrilia.verydice;

import android.os.Parcel;
import android.os.Parcelable;

public class GameParcel implements Parcelable {
    public static final String EMPTY_VALUE = "";
    public static final String NO_DICE_SET = "-";

    /**
     * Rows are players and columns are categories; unscored cells hold EMPTY_VALUE.
     */
    private String userDiceValues[][];
    private int userPointsSum[];
    /**
     * Same layout, with one extra column at index LIST_OF_COLLECTABLES.length for the level bonus.
     */
    private int userDetailedPoints[][];

    public static final Parcelable.Creator<GameParcel> CREATOR = new Parcelable.Creator<GameParcel>() {
        @Override
        public GameParcel createFromParcel(Parcel in) {
            return new GameParcel(in);
        }

        @Override
        public GameParcel[] newArray(int size)  {
            return new GameParcel[size];
        }
    };

    public GameParcel() {
        userDiceValues   = new String[SettingsHelper.MAX_NUMBER_OF_PLAYER][SettingsHelper.LIST_OF_COLLECTABLES.length];
        userPointsSum    = new int[SettingsHelper.MAX_NUMBER_OF_PLAYER];

        userDetailedPoints = new int[SettingsHelper.MAX_NUMBER_OF_PLAYER][SettingsHelper.LIST_OF_COLLECTABLES.length + 1];

        for(int i = 0; i < userDiceValues.length; i++)
            for(int j = 0; j < userDiceValues[i].length; j++)
                userDiceValues[i][j] = EMPTY_VALUE;
    }  //GameParcel() constructor

    private GameParcel(Parcel in) {
        userDiceValues   = new String[SettingsHelper.MAX_NUMBER_OF_PLAYER][SettingsHelper.LIST_OF_COLLECTABLES.length];
        userPointsSum    = new int[SettingsHelper.MAX_NUMBER_OF_PLAYER];

        userDetailedPoints = new int[SettingsHelper.MAX_NUMBER_OF_PLAYER][SettingsHelper.LIST_OF_COLLECTABLES.length + 1];

        // Parcel array reads fill arrays that are already sized from the same constants the writer
        // used; if the lengths do not match, the read throws.
        for(int i = 0; i < SettingsHelper.MAX_NUMBER_OF_PLAYER; i++)
            in.readStringArray(userDiceValues[i]);

        in.readIntArray(userPointsSum);

        for(int i = 0; i < SettingsHelper.MAX_NUMBER_OF_PLAYER; i++)
            in.readIntArray(userDetailedPoints[i]);
    }  //GameParcel() constructor (Parcelable)

    @Override
    public int describeContents() {
        return 0;
    }  //describeContents()

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for(int i = 0; i < SettingsHelper.MAX_NUMBER_OF_PLAYER; i++)
            dest.writeStringArray(userDiceValues[i]);

        dest.writeIntArray(userPointsSum);

        for(int i = 0; i < SettingsHelper.MAX_NUMBER_OF_PLAYER; i++)
            dest.writeIntArray(userDetailedPoints[i]);
    }  //writeToParcel()

    public String[] getDiceValuesOfUser(int userId) {
        // Returns the stored row itself, so any write by the caller changes this sheet.
        return userDiceValues[userId];
    }  //getDiceValuesOfUser()

    public String getDiceValuesOfUser(int userId, int categoryId) {
        return userDiceValues[userId][categoryId];
    }  //getDiceValuesOfUser()

    public void setDiceValue(int userId, int categoryId, String diceString, int points,
                             int levelPoints, int levelThreshold, boolean bonusLevelActive) {
        // The category cell is overwritten, while the total is added to.
        userDiceValues[userId][categoryId] = diceString;
        addUserPoints(userId, points);
        userDetailedPoints[userId][categoryId] = points;

        if(bonusLevelActive)
            setLevelPoints(userId, levelThreshold, levelPoints);
    }  //setDiceValue()

    private void setLevelPoints(int userId, int levelThreshold, int levelPoints) {
        // Make sure level points are not yet set
        if(userDetailedPoints[userId][SettingsHelper.LIST_OF_COLLECTABLES.length] == 0) {
            int points = getSumPoints(userId);

            if(points >= levelThreshold) {
                userDetailedPoints[userId][SettingsHelper.LIST_OF_COLLECTABLES.length] = levelPoints;
                userPointsSum[userId] += levelPoints;
            }  //if
        }  //if
    }  //setLevelPoints()

    public int getSumPoints(int userId) {
        int points = 0;

        // Sums columns 0 through POS_GAME_6 only; the bonus column is not included.
        for(int i = 0; i <= SettingsHelper.POS_GAME_6; i++)
            points += userDetailedPoints[userId][i];

        return points;
    }  //getSumPoints()

    private void addUserPoints(int userId, int points) {
        userPointsSum[userId] += points;
    }  //addUserPoints()

    public int getUserPoints(int userId, int categoryId) {
        return userDetailedPoints[userId][categoryId];
    }  //getUserPoints()

    public int getUserPoints(int userId) {
        return userPointsSum[userId];
    }  //getUserPoints()

    /**
     * The rank is the number of slots with a strictly higher total, so 0 is the leader and ties
     * share a rank; totals 50, 70, 70 give ranks 2, 0, 0. Every slot is compared, not just the
     * active players.
     */
    public int getUserPosition(int userId) {
        int rankPosition = 0;

        for(int i = 0; i < userPointsSum.length; i++) {
            if(userPointsSum[i] > userPointsSum[userId])
                rankPosition++;
        }  //for

        return rankPosition;
    }  //getUserPosition()

    public String[][] getUserDiceValues() {
        // Returns the internal array itself, not a copy.
        return userDiceValues;
    }  //getUserDiceValues()

}  //GameParcel
