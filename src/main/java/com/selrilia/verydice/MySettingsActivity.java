package com.selrilia.verydice;

import android.app.Activity;
import android.os.Bundle;

/**
 * Settings screen started by MainActivity for a result; it only hosts MySettingsFragment, which
 * writes the preferences that MainActivity reads back on return.
 */
public class MySettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MySettingsFragment()).commit();
        }
    }
}
