/*
 * Shows the end-of-game result table. In onStart, it clears the rows left by an earlier call, then
 * fills the two header rows with each player's image and total. It adds a bonus row when the bonus
 * level is on, and one row per active category with every player's points. All data comes from the
 * host MainActivity's settings and GameParcel, and the table is found through the activity, so the
 * fragment's view must be attached by onStart.
 */
package com.selrilia.verydice;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ResultFragment extends Fragment {
    private MainActivity actReference = null;

    public ResultFragment() {
    }  //ResultFragment() constructor

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.result_fragment, container, false);

        return myView;
    }  //onCreateView()

    @Override
    public void onAttach(Activity myActivity) {
        super.onAttach(myActivity);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.actReference = (MainActivity)myActivity;
    }  //onAttach()

    @Override
    public void onStart() {
        super.onStart();

        buildTable();
    }  //onStart()

    private void buildTable() {
        TableLayout myTable      = (TableLayout)actReference.findViewById(R.id.res_table);
        LayoutInflater inflater  = actReference.getLayoutInflater();

        TableRow myRow1          = (TableRow)myTable.findViewById(R.id.res_tab_row1);
        TableRow myRow2          = (TableRow)myTable.findViewById(R.id.res_tab_row2);

        // onStart runs again when the user comes back: drop what an earlier call added, keeping
        // the two label cells and the two fixed rows
        myRow1.removeViews(1, myRow1.getChildCount() - 1);
        myRow2.removeViews(1, myRow2.getChildCount() - 1);
        myTable.removeViews(2, myTable.getChildCount() - 2);

        // Create result row 1: player buttons and result row 2: points
        for (int i = 0; i < actReference.getSettingsHelper().getNumberOfPlayer(); i++) {
            // Inflated with no parent, so the addView call below places it in the row.
            ImageView myImage = (ImageView)inflater.inflate(R.layout.res_player_image, null);

            // Every player with rank 0 gets the active image, so tied leaders are all highlighted.
            if(actReference.getGameParcel().getUserPosition(i) == 0) {
                myImage.setImageDrawable(actReference.getResources().getDrawable(DiceFragment.
                        playerButtons[i][DiceFragment.PLAY_BUTTON_POS_ACTIVE]));
            } else {
                myImage.setImageDrawable(actReference.getResources().getDrawable(DiceFragment.
                        playerButtons[i][DiceFragment.PLAY_BUTTON_POS_INACTIVE]));
            }  //if

            myRow1.addView(myImage);

            TextView myText = (TextView)inflater.inflate(R.layout.res_player_pointsum, null);
            myText.setText(String.valueOf(actReference.getGameParcel().getUserPoints(i)));
            myRow2.addView(myText);
        }  //for

        // Create level row
        if(actReference.getSettingsHelper().getBonusLevelActive()) {
            TableRow myRow = (TableRow)inflater.inflate(R.layout.res_point_row, null);
            ImageView myImage = (ImageView)myRow.findViewById(R.id.image_view_res);
            myImage.setImageDrawable(actReference.getResources().getDrawable(R.drawable.pref_bonus_level));

            for(int j = 0; j < actReference.getSettingsHelper().getNumberOfPlayer(); j++) {
                TextView myText = (TextView)inflater.inflate(R.layout.res_point_col, null);
                myText.setText(String.valueOf(actReference.getGameParcel().
                        getUserPoints(j, SettingsHelper.LIST_OF_COLLECTABLES.length)));
                myRow.addView(myText);
            }  //for

            myTable.addView(myRow);
        }  //if

        // Create result row for each category
        for(int i = 0; i < SettingsHelper.LIST_OF_COLLECTABLES.length; i++) {
            // Inactive categories get no row; the icon comes from CollectionFragment.imageIds at
            // the same index.
            if(actReference.getSettingsHelper().getActiveCategories()[i]) {
                TableRow myRow = (TableRow)inflater.inflate(R.layout.res_point_row, null);
                ImageView myImage = (ImageView)myRow.findViewById(R.id.image_view_res);
                myImage.setImageDrawable(actReference.getResources().getDrawable(CollectionFragment.imageIds[i]));

                for(int j = 0; j < actReference.getSettingsHelper().getNumberOfPlayer(); j++) {
                    TextView myText = (TextView)inflater.inflate(R.layout.res_point_col, null);
                    myText.setText(String.valueOf(actReference.getGameParcel().getUserPoints(j, i)));
                    myRow.addView(myText);
                }  //for

                myTable.addView(myRow);
            }  //if
        }  //for
    }  //buildTable()

}  //class ResultFragment
