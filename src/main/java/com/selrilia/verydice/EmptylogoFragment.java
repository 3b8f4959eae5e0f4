package com.selrilia.verydice;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Left pane of the two-pane layout while no game runs: it only shows the logo.
 */
public class EmptylogoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emptylogo_fragment, container, false);
    }
}
