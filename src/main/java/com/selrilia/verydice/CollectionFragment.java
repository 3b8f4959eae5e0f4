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

/**
 * Fragment, which has a game screen maintained via table rows.
 * The table rows are created during runtime, so the click listener is
 * registered on each created row's check image.
 */
public class CollectionFragment extends Fragment implements View.OnClickListener
{
  // -----------------------
  // --- final variables ---
  // -----------------------
  // resource id arrays for internal use
  public final static int [] rowIds = new int []{
    R.id.tab_row_game_1,
    R.id.tab_row_game_2,
    R.id.tab_row_game_3,
    R.id.tab_row_game_4,
    R.id.tab_row_game_5,
    R.id.tab_row_game_6,
    R.id.tab_row_game_ofakind_2,
    R.id.tab_row_game_ofakind_3,
    R.id.tab_row_game_ofakind_4,
    R.id.tab_row_game_ofakind_5,
    R.id.tab_row_game_ofakind_6,
    R.id.tab_row_game_inarow_2,
    R.id.tab_row_game_inarow_3,
    R.id.tab_row_game_inarow_4,
    R.id.tab_row_game_inarow_5,
    R.id.tab_row_game_inarow_6,
    R.id.tab_row_game_pair_22,
    R.id.tab_row_game_pair_23,
    R.id.tab_row_game_pair_222,
    R.id.tab_row_game_pair_33,
    R.id.tab_row_game_pair_24,
    R.id.tab_row_game_chance
  };
  
  /**
   * Parallel to rowIds and imageIds. Entry i of each array belongs to category i, the index
   * buildTable takes from SettingsHelper.LIST_OF_COLLECTABLES and onClick passes to
   * categoryIsSelected, so all three must keep the same order and cover every category.
   */
  public final static int [] checkIds = new int []{
    R.id.coll_check_game_1,
    R.id.coll_check_game_2,
    R.id.coll_check_game_3,
    R.id.coll_check_game_4,
    R.id.coll_check_game_5,
    R.id.coll_check_game_6,
    R.id.coll_check_game_ofakind_2,
    R.id.coll_check_game_ofakind_3,
    R.id.coll_check_game_ofakind_4,
    R.id.coll_check_game_ofakind_5,
    R.id.coll_check_game_ofakind_6,
    R.id.coll_check_game_inarow_2,
    R.id.coll_check_game_inarow_3,
    R.id.coll_check_game_inarow_4,
    R.id.coll_check_game_inarow_5,
    R.id.coll_check_game_inarow_6,
    R.id.coll_check_game_pair_22,
    R.id.coll_check_game_pair_23,
    R.id.coll_check_game_pair_222,
    R.id.coll_check_game_pair_33,
    R.id.coll_check_game_pair_24,
    R.id.coll_check_game_chance
  };
  
  public final static int [] imageIds = new int []{
      R.drawable.game_1,
      R.drawable.game_2,
      R.drawable.game_3,
      R.drawable.game_4,
      R.drawable.game_5,
      R.drawable.game_6,
      R.drawable.game_ofakind_2,
      R.drawable.game_ofakind_3,
      R.drawable.game_ofakind_4,
      R.drawable.game_ofakind_5,
      R.drawable.game_ofakind_6,
      R.drawable.game_inarow_2,
      R.drawable.game_inarow_3,
      R.drawable.game_inarow_4,
      R.drawable.game_inarow_5,
      R.drawable.game_inarow_6,
      R.drawable.game_pair_22,
      R.drawable.game_pair_23,
      R.drawable.game_pair_222,
      R.drawable.game_pair_33,
      R.drawable.game_pair_24,
      R.drawable.game_chance
      };
  
  /**
   * One image view per die. buildTable reads orderedDices at each of these positions, so that
   * array needs at least six entries.
   */
  public final static int [] diceImagesButtons = new int []{
    R.id.coll_dice0,
    R.id.coll_dice1,
    R.id.coll_dice2,
    R.id.coll_dice3,
    R.id.coll_dice4,
    R.id.coll_dice5,
  };

  /**
   * The index equals the die value: 0 shows the empty symbol and 1 to 6 the faces, so an all-zero
   * dice array renders as blank dice.
   */
  public final static int [] diceImages = new int []{R.drawable.symb_empty,
                                R.drawable.symb_dice_1,
                                R.drawable.symb_dice_2,
                                R.drawable.symb_dice_3,
                                R.drawable.symb_dice_4,
                                R.drawable.symb_dice_5,
                                R.drawable.symb_dice_6};

  // ------------------------
  // --- final references ---
  // ------------------------
  // instance of the main activity
  private MainActivity actReference = null;

  /**
   * Only the bare layout is inflated here; the rows are added later in buildTable.
   */
  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
      )
  {
    // add a collection layout 
    View myView = inflater.inflate(R.layout.collection_fragment,
                                   container,
                                   // mandatory to false because of fragment usage
                                   false);
    
    // return created fragment view
    return myView;
  }
  
  /**
   * Throws ClassCastException if the hosting activity is not a MainActivity; registering here lets
   * the activity call back into this fragment.
   */
  @Override
  public void onAttach(Activity myActivity) {
    super.onAttach(myActivity);
    
    // get actual activity as main activity and set this fragment for reporting
    // to method
    actReference = (MainActivity)myActivity;
    actReference.setCollFragment(this);
  }
  
  /**
   * The table is built here rather than in onCreateView because buildTable and updateInfoBar look
   * views up through the activity, which finds them only once the fragment view is attached.
   */
  @Override
  public void onStart()
  {
    super.onStart();
    
    // build table and info bar
    buildTable();
    updateInfoBar();
  }
  
  /**
   * Check images get their category id in getTableRow, so matching the clicked id against checkIds
   * gives back the category index.
   */
  public void onClick(View view)
  {
    // iterate over the category check ids
    for (int counter = 0; counter < checkIds.length; counter++)
    {
      // clicked view belongs to this category
      if (view.getId() == checkIds[counter])
      {
        // query selected category and play sound
        actReference.categoryIsSelected(counter);
        actReference.playClickSound();
      }
    }
  }
  
  public void buildTable()
  {
    
    int [] orderedDices;
    
    // get games ordered user dice array or an empty one
    if (actReference.firstThrowDone() &&
        actReference.getGameStatus() > MainActivity.GAME_STAT_PAUSE)
    {
      orderedDices = actReference.getOrderedDiceValues();
    }
    else
    {
      orderedDices = new int [SettingsHelper.MAX_NUMBER_OF_DICES];
    }
    
    // iterate over dice image resources
    for (int counter = 0; counter < diceImagesButtons.length; counter++)
    {
      // load image view of dice button
      View myView = actReference.findViewById(R.id.coll_content);
      ImageView myDiceImage = (ImageView)myView.findViewById(diceImagesButtons[counter]);
      
      // if view was found
      if (myDiceImage != null)
      {
        // set the view image corresponding to ordered dice value
        myDiceImage.setImageDrawable(actReference.getResources().getDrawable(
                                         diceImages[orderedDices[counter]]));
        
      }
    }

    // we need the table and its layout inflater
    TableLayout myTable = (TableLayout)actReference.findViewById(R.id.coll_table);
    LayoutInflater inflater = actReference.getLayoutInflater();
    
    // are bonus level points active?
    if (actReference.getSettingsHelper().getBonusLevelActive())
    {
      // fill own row for bonus points
      TableRow myRow = (TableRow)myTable.findViewById(R.id.tab_row_game_levelpoints);
      
      // if row does not exist yet
      if (myRow == null)
      {
        // add and init and special image
        myRow = (TableRow)inflater.inflate(R.layout.coll_row,
                                           null
                                           );
        // The fixed id lets later calls find this row, so no second bonus row is added.
        myRow.setId(R.id.tab_row_game_levelpoints);
        // Appended at the end of the table as it stands when the row is first created, after any
        // rows already present.
        myTable.addView(myRow);
        
        // set image for pictorial presentation
        ImageView myImage = (ImageView)myRow.findViewById(R.id.image_view_coll);
        if (myImage != null)
        {
          myImage.setImageDrawable(actReference.getResources().getDrawable(R.drawable.pref_bonus_level));
        }
        
        // no empty circle in the row
        ImageView myCheck = (ImageView)myRow.findViewById(R.id.coll_check);
        if (myCheck != null)
        {
          // The check image gets neither a new id nor a click listener, so this row cannot be
          // selected.
          myCheck.setImageDrawable(actReference.getResources().getDrawable(R.drawable.symb_empty));
        }
      }
      
      // only if active player is valid
      if (actReference.getActivePlayer() >= 0)
      {
        // get bonus level points of active user and point display color
        int myPoints = actReference.getGameParcel().getUserPoints(
                                                             actReference.getActivePlayer(),
                                                             SettingsHelper.LIST_OF_COLLECTABLES.length
                                                             );
        int myColor = actReference.getResources().getColor(R.color.text_orange);
        // Orange while the bonus points are zero or below, white once positive.
        if (myPoints > 0)
        {
          myColor = actReference.getResources().getColor(R.color.text_white);
        }
        
        // set points text
        TextView myDicesView = (TextView) myRow.findViewById(R.id.coll_dices);
        TextView myPointsView = (TextView) myRow.findViewById(R.id.coll_points);
        myDicesView.setTextColor(myColor);
        myPointsView.setTextColor(myColor);
        myDicesView.setText(actReference.getResources().getString(R.string.string_sum)+
            actReference.getGameParcel().getSumPoints(actReference.getActivePlayer()));
        // The plural form is requested for every count except 1, including 0.
        myPointsView.setText(myPoints+" "+actReference.getPointsString(myPoints != 1));
      }
    }
    
    // fill each row one after another if active
    for (int counter = 0; counter < SettingsHelper.LIST_OF_COLLECTABLES.length; counter++)
    {
      // is the row active?
      if (actReference.getSettingsHelper().getActiveCategories()[counter])
      {
        // get the row, fill its data and listeners
        TableRow myRow = getTableRow (myTable,
                                      inflater,
                                      counter);
        fillTableRow(myRow,
                     counter,
                     orderedDices);
      }
    }
  }
  
  /**
   * Returns without change when any info bar view is missing.
   */
  public void updateInfoBar()
  {
    // get infobar content view or explode
    ImageView playerImage = (ImageView)actReference.findViewById(R.id.image_view_coll_player);
    TextView pointsInfo = (TextView)actReference.findViewById(R.id.coll_points);
    TextView rankingInfo = (TextView)actReference.findViewById(R.id.coll_ranking);
    TextView roundInfo = (TextView)actReference.findViewById(R.id.coll_round);

    // be sure to have everything we need
    if (playerImage == null ||
        pointsInfo == null ||
        rankingInfo == null ||
        roundInfo == null)
    {
      return;
    }
    
    // set infos or nothing?
    if (actReference.getActivePlayer() < 0)
    {
      // fill with empty items to hide them
      playerImage.setImageDrawable(actReference.getResources().
                                           getDrawable(R.drawable.symb_empty));
      pointsInfo.setText(actReference.getResources().
                             getString(R.string.empty_text));
      rankingInfo.setText(actReference.getResources().
                              getString(R.string.empty_text));
      roundInfo.setText(actReference.getResources().
                            getString(R.string.empty_text));
    }
    else
    {
      // show actual values
      playerImage.setImageDrawable(actReference.getResources().
                                       getDrawable(DiceFragment.playerButtons[actReference.getActivePlayer()][DiceFragment.PLAY_BUTTON_POS_ACTIVE]));
      int userPoints = actReference.getGameParcel().getUserPoints(actReference.getActivePlayer());
      pointsInfo.setText(userPoints+" "+actReference.getPointsString(userPoints != 1));
      rankingInfo.setText(actReference.getRankingText(actReference.getActivePlayer()));
      roundInfo.setText(actReference.getRoundText());
    }
  }
  
  // fills a given (but empty) row view
  private void fillTableRow(TableRow myRow,
                                   int rowPos,
                                   int [] orderedDices)
  {
    // get image, check and point handler
    ImageView myCheckView = (ImageView)myRow.findViewById(checkIds[rowPos]);
    TextView myDicesView = (TextView)myRow.findViewById(R.id.coll_dices);
    TextView myPointsView = (TextView)myRow.findViewById(R.id.coll_points);
    
    // already marked as reached or not?
    if (actReference.getActivePlayer() < 0 ||
        actReference.getActiveUserDiceValues()[rowPos].equals(""))
    {
      // not marked so add current dices
      myCheckView.setImageDrawable(actReference.getResources().
          getDrawable(R.drawable.symb_circle));
      // For an unfilled category this is a preview: the current dice in orange, with the points
      // they would give in parentheses.
      String myDices = actReference.getSettingsHelper().getDicesString(orderedDices, rowPos);
      myDicesView.setText(myDices);
      myPointsView.setText("("+actReference.getPointsOfUserCategory(rowPos,
                                                                    myDices)+")");
      myDicesView.setTextColor(actReference.getResources().getColor(R.color.text_orange));
      myPointsView.setTextColor(actReference.getResources().getColor(R.color.text_orange));
    }
    else
    {
      // mark row, dices are given not currently thrown and set text
      myCheckView.setImageDrawable(actReference.getResources().
          getDrawable(R.drawable.symb_circle_x));
      // For a filled category, the stored dice and their points are shown in white instead of the
      // live preview.
      myDicesView.setText(actReference.getActiveUserDiceValues()[rowPos]);
      myPointsView.setText(actReference.getPointsOfUserCategory(rowPos,
          actReference.getActiveUserDiceValues()[rowPos])
          );
      myDicesView.setTextColor(actReference.getResources().getColor(R.color.text_white));
      myPointsView.setTextColor(actReference.getResources().getColor(R.color.text_white));
    }
  }
  
  // load and init a table row
  private TableRow getTableRow(TableLayout myTable,
                               LayoutInflater inflater,
                               int rowPos)
  {
    // set necessary table or explode
    if (myTable == null)
    {
      myTable = (TableLayout)actReference.findViewById(R.id.coll_table);
    }
    if (inflater == null)
    {
      inflater = actReference.getLayoutInflater();
    }
    if (myTable == null)
    {
      return null;
    }    
    
    // try to load a row with given position
    TableRow myRow = (TableRow)myTable.findViewById(rowIds[rowPos]);
    
    // if row does not exist yet
    if (myRow == null)
    {
      // add and init a new row
      myRow = (TableRow)inflater.inflate(R.layout.coll_row,
                                         null
                                         );
      // The fixed id lets the next call reuse this row instead of adding a duplicate.
      myRow.setId(rowIds[rowPos]);
      myTable.addView(myRow);
      
      // set image for pictorial presentation
      ImageView myImage = (ImageView)myRow.findViewById(R.id.image_view_coll);
      if (myImage != null)
      {
        myImage.setImageDrawable(actReference.getResources().getDrawable(imageIds[rowPos]));
      }
      
      // set id and click listener of the check image
      ImageView myCheck = (ImageView)myRow.findViewById(R.id.coll_check);
      if (myCheck != null)
      {
        // Replaces the shared layout id with the category id that onClick and fillTableRow rely
        // on.
        myCheck.setId(checkIds[rowPos]);
        myCheck.setOnClickListener(this);
        // onClick plays its own click sound, so the default one is turned off.
        myCheck.setSoundEffectsEnabled(false);
      }
    }
    
    return myRow;
  }
  
}
