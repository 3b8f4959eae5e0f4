package com.selrilia.verydice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class is responsible to store all necessary parameters needed to continue a game.
 * It derives the data base handler class.
 */
public class DatabaseHandlerVeryDice extends SQLiteOpenHelper {

  
    // app specific
    private static final String DATABASE_NAME = "com.selrilia.verydice.database";
    /**
     * Raising this value makes onUpgrade drop every table, so all saved game data is lost.
     */
    private static final int DATABASE_VERSION = 1;


    // database stuff
    private static final String TABLE_NAMEVALUE = "NameValue";
    private static final String TABLE_ARRAY_1 = "Array1dim";
    private static final String TABLE_ARRAY_2 = "Array2dim";
    
    // Name Value Table Columns names
    private static final String KEY_ID = "_id";
    private static final String KEY_VARIABLE_NAME = "VariableName";
    private static final String KEY_VALUE = "Value";
    
    // Array Table values
    private static final String KEY_DIM1 = "Dim1";
    private static final String KEY_DIM2 = "Dim2";

    // standard constructor
    public DatabaseHandlerVeryDice(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // generic simplified constructor
    public DatabaseHandlerVeryDice(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);        
    }

    /**
     * Rows are keyed only by the _id that SQLite assigns. Nothing makes a variable name, or a name
     * with its indices, unique, so adding the same name twice stores both sets of rows. All values
     * are kept as TEXT.
     */
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        // build identifier-value table        
        String CREATE_NAMEVALUE_TABLE = "CREATE TABLE " + TABLE_NAMEVALUE + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VARIABLE_NAME +
                " TEXT NOT NULL," + KEY_VALUE + " TEXT NOT NULL)";
        db.execSQL(CREATE_NAMEVALUE_TABLE);

        // build array 1dim table        
        String CREATE_ARRAY_1_TABLE = "CREATE TABLE " + TABLE_ARRAY_1 + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VARIABLE_NAME +
                " TEXT NOT NULL," + KEY_DIM1 + " INT NOT NULL," + 
                KEY_VALUE + " TEXT NOT NULL)";
        db.execSQL(CREATE_ARRAY_1_TABLE);

        // build array 2dim table        
        String CREATE_ARRAY_2_TABLE = "CREATE TABLE " + TABLE_ARRAY_2 + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VARIABLE_NAME + 
                " TEXT NOT NULL," + KEY_DIM1 + " INT NOT NULL," + KEY_DIM2 +
                " INT NOT NULL," + KEY_VALUE + " TEXT NOT NULL)";
        db.execSQL(CREATE_ARRAY_2_TABLE);
    }

    /**
     * Drops the data instead of migrating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        // drop all existing tables and create them again fresh
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAMEVALUE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRAY_1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARRAY_2);
        onCreate(db);
    }
    
    /**
     * Returns an empty table when nothing is stored. If a name occurs in several rows, the row
     * read last wins.
     */
    public Hashtable<String, String> getNameValueData() 
    {
        // take an empty table as data base
        Hashtable<String, String> nameValues = new Hashtable<String, String>();

        // query for variable name values, if data base is a readable data base
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAMEVALUE, 
                new String[] { KEY_VARIABLE_NAME,
                KEY_VALUE }, null, null, null, null, null, null);
        if (cursor != null)
        {
          cursor.moveToFirst();
          if (cursor.getCount() > 0)
          {
          // iterate over each variable entry
            do 
            {
                // store name-value pairs into the hashtable
                nameValues.put(cursor.getString(0), cursor.getString(1));
              } 
            while (cursor.moveToNext());
          }
          cursor.close();
        }
        
        // close data base and return hashtable
        db.close();
        return nameValues;
    }
    
    public static String getHashWithDefault(Hashtable<String, String>nameValues, 
            String myName, String myDefault)
    {
        // get values from hash, null means not found -> which gives the default
        String returnValue = nameValues.get(myName);
        if (returnValue != null)
        {
            return returnValue;
        }
        else
        {
            return myDefault;
        }
    }

    /**
     * Only a missing name yields the default; stored text that is not a whole number throws
     * NumberFormatException.
     */
    public static int getHashWithDefault(Hashtable<String, String>nameValues, 
            String myName, int myDefault)
    {
        // get values from hash, null means not found -> which gives the default
        String returnValue = nameValues.get(myName);
        if (returnValue != null)
        {
            // convert value into an integer
            return Integer.parseInt(returnValue);
        }
        else
        {
            return myDefault;
        }
    }
    
    /**
     * Only a missing name yields the default; stored text other than "true", in any letter case,
     * gives false.
     */
    public static boolean getHashWithDefault(Hashtable<String, String>nameValues, 
            String myName, boolean myDefault)
    {
        // get values from hash, null means not found -> which gives the default
        String returnValue = nameValues.get(myName);
        if (returnValue != null)
        {
            // convert value into a boolean
            return Boolean.parseBoolean(returnValue);
        }
        else
        {
            return myDefault;
        }
    }
    
    /**
     * The array length is the row count and each row's Dim1 is its index, so stored indices must
     * run from 0 without gaps or repeats. Rows for 0, 1, 2 give length 3, while rows for 0 and 5
     * give length 2 and index 5 throws. Returns null when no row has this name.
     */
    public int[] getIntArray(String arrayName)
    {
        int []result = null;
        
        // open a db connection and query values for given array
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ARRAY_1, new String[] { KEY_DIM1,
                KEY_VALUE }, KEY_VARIABLE_NAME + "=?",
                new String[] { String.valueOf(arrayName) }, null, null, null,
                null); 

        // we build the return array: size is adjusted on data columns
        if (cursor == null)
        {
            // we close our data base handle and return an empty array
            db.close();
            result = new int[0]; 
        }
        else
        {
            // delegate the data to into the return data array
            int returnArray[] = new int[cursor.getCount()];
            
            // we store the first field of the return array and iterate over the
            // rest of the table
              cursor.moveToFirst();
              if (cursor.getCount() > 0)
              {
                // iterate over each column entry: we can use the first value as 
                // index of out intended returnArray.
                do 
                {
                    // The value was written as text by addArray, and SQLite converts it back on
                    // getInt.
                    returnArray[cursor.getInt(0)] = cursor.getInt(1);
                } 
                while (cursor.moveToNext());
                
                // return the adjusted data array
                result = returnArray;
            }
            // close the cursor and the data base, also when no row was stored
            cursor.close();
            db.close();
        }
        
        // at the end we return the data array
        return result; 
    }
        
    /**
     * The caller supplies both dimensions, and stored indices outside them throw
     * ArrayIndexOutOfBoundsException. Cells without a row stay null, and null is returned when no
     * row has this name.
     */
    public String[][] getStringArray2(String arrayName, int dimSize1, 
            int dimSize2)
    {
        // get array to modify by analyzing query return values
        String returnValue[][] = new String[dimSize1][dimSize2];
        
        // then open the data base and query for given array 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ARRAY_2, 
                new String[] { KEY_DIM1, KEY_DIM2, KEY_VALUE},
                KEY_VARIABLE_NAME + "=?",
                new String[] { String.valueOf(arrayName) }, null, null, null,
                null); 
        
        if (cursor != null)
        {
            // we store the first field of the return array and iterate over the
            // rest of the column
              cursor.moveToFirst();
              if (cursor.getCount() > 0)
              {

                // iterate over each column entry
                do 
                {
                    // fill the return array with the table's entries
                    returnValue[cursor.getInt(0)][cursor.getInt(1)] = 
                            cursor.getString(2); 
                } while (cursor.moveToNext());
              }
              else
              {
                  // no entries stored for this array
                  cursor.close();
                  db.close();
                  return null;
              }
              cursor.close();
        } 
        
        // finally close the data base and return array
        db.close();
        return returnValue;
    }
    
    /**
     * Same sizing rule as getIntArray: the length is the row count, Dim1 is the index, and null is
     * returned when nothing is stored.
     */
    public boolean[] getBooleanArray(String arrayName)
    {
        boolean[] result = null;
      
        // open a data base and do the query
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_ARRAY_1, new String[] { KEY_DIM1,
                KEY_VALUE }, KEY_VARIABLE_NAME + "=?",
                new String[] { String.valueOf(arrayName) }, null, null, null,
                null); 

        // we build the return array: size is adjusted on the column elements
        if (cursor == null)
        {
            // close data base and return an empty array
            db.close();
            result = new boolean[0]; 
        }
        else
        {
            // create a new boolean array with according size
            boolean returnArray[] = new boolean[cursor.getCount()];
            
            // we store the first field of the return array and iterate over the
            // rest of the column
              cursor.moveToFirst();
              if (cursor.getCount() > 0)
              {

                // iterate over each column entry: use first value as index
                do 
                {
                    // Any text other than "true" reads as false.
                    returnArray[cursor.getInt(0)] = 
                            Boolean.parseBoolean(cursor.getString(1));
                } while (cursor.moveToNext());
                    
                // return boolean array
                result = returnArray;
              }
              // close the cursor and the data base, also when no row was stored
              cursor.close();
              db.close();
        } 
        
        // at end return the data array
        return result;
    }

    /**
     * One row per cell, appended to existing rows, so deleteArray2 must run first to replace an
     * array. Jagged arrays work because each inner length is used. A null cell breaks NOT NULL;
     * insert then returns -1 instead of throwing, and that cell is not stored.
     */
    public void addArray(String arrayName, String myArray[][])
    {
        // Each insert is written on its own; no transaction groups the rows of one array.
        SQLiteDatabase db = this.getWritableDatabase();
        
        // iterate over each entry we have to add to database
        for (int i=0;i<myArray.length;i++)
        {
            for (int j=0;j<myArray[i].length;j++)
            {
                // store all necessary tuple data 
                // like array name, dims and the actual value
                ContentValues values = new ContentValues();
                values.put(KEY_VARIABLE_NAME, arrayName);
                values.put(KEY_DIM1, i);
                values.put(KEY_DIM2, j);
                values.put(KEY_VALUE, myArray[i][j]);

                // insert name value pair to table
                db.insert(TABLE_ARRAY_2, null, values);
            }
        }

        // close data base connection
        db.close();
    }
    
    /**
     * Appends, so deleteArray1 must run first to replace an array of this name. Numbers go into
     * the TEXT column and getIntArray reads them back.
     */
    public void addArray(String arrayName, int myArray[])
    {
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
        
        // iterate over each entry we have to add to database
        for (int i=0;i<myArray.length;i++)        {
            // store all necessary tuple data 
            // like array name, dim and the actual value
            ContentValues values = new ContentValues();
            values.put(KEY_VARIABLE_NAME, arrayName);
            values.put(KEY_DIM1, i);
            values.put(KEY_VALUE, myArray[i]);

            // insert name value pair to table        
            db.insert(TABLE_ARRAY_1, null, values);
        }

        // close data base
        db.close();
    }
    
    /**
     * Stored as "true" or "false" so that getBooleanArray's parseBoolean restores each value.
     * Appends like the int variant.
     */
    public void addArray(String arrayName, boolean myArray[])
    {
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
        
        // iterate over each entry we have to add to database
        for (int i=0;i<myArray.length;i++)        {
            // store all necessary tuple data 
            // like array name, dim and the actual value
            ContentValues values = new ContentValues();
            values.put(KEY_VARIABLE_NAME, arrayName);
            values.put(KEY_DIM1, i);
            values.put(KEY_VALUE, String.valueOf(myArray[i]));

            // insert name value pair to table        
            db.insert(TABLE_ARRAY_1, null, values);
        }
        
        // close data base
        db.close();
     }
        
    /**
     * Removes every cell of the named two-dimension array.
     */
    public void deleteArray2(String arrayName) 
    {
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
                
        // remove array from the data base
        db.delete(TABLE_ARRAY_2, KEY_VARIABLE_NAME + " = ?",
                new String[] { arrayName });
        
        // close data base
        db.close();
    }
    
    /**
     * Removes every element of the named array from the one-dimension table, whether it was stored
     * as int or boolean values.
     */
    public void deleteArray1(String arrayName) 
    {
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
                
        // remove array from the data base
        db.delete(TABLE_ARRAY_1, KEY_VARIABLE_NAME + " = ?",
                new String[] { arrayName });
        
        // close data base
        db.close();
    }
    
    /**
     * Each element holds the name at index 0 and the value at index 1; further entries are
     * ignored. Existing rows with the same name remain, so deleteNameValue should come first.
     */
    public void addNameValues (ArrayList<String[]> myNameValues)
    {        
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();

        // iterate over each entry we have to add to data base
        for (int i=0;i<myNameValues.size();i++)
        {
            // store name-value data in current element for the tuples:
            // 1st entry of actual tuple dim is the name, second the value
            ContentValues values = new ContentValues();
            values.put(KEY_VARIABLE_NAME, myNameValues.get(i)[0]);
            values.put(KEY_VALUE, myNameValues.get(i)[1]);

            // insert name value pair to table
            db.insert(TABLE_NAMEVALUE, null, values);
        }

        // close data base connection
        db.close();
    }

    /**
     * Removes all rows with this name.
     */
    public void deleteNameValue(String variableName) {
        
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
        
        // remove the name value pair from the table
        db.delete(TABLE_NAMEVALUE, KEY_VARIABLE_NAME + " = ?",
                new String[] { variableName });
        
        // close data base
        db.close();
    }
    
    /**
     * Empties all three tables but keeps their structure.
     */
    public void deleteAllValues()
    {
        // open a data base handler
        SQLiteDatabase db = this.getWritableDatabase();
        
        // delete all entries of the data base tables
        db.delete(TABLE_NAMEVALUE, null, null);
        db.delete(TABLE_ARRAY_1, null, null);
        db.delete(TABLE_ARRAY_2, null, null);
        
        // close data base
        db.close();
    }
}
