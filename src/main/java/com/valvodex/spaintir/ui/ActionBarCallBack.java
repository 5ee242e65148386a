/*
 * Base ActionMode callback that inflates getMenu's resource when the mode is created and sets
 * titleText as the title on each prepare; subclasses override getMenu or assign titleText and
 * supply onActionItemClicked.
 */
package com.valvodex.spaintir.ui;

import android.view.ActionMode;
import android.view.Menu;

import com.valvodex.spaintir.R;

public abstract class ActionBarCallBack implements ActionMode.Callback {

    protected String titleText = "Actions";

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(getMenu(), menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(titleText);
        // Returning false reports that the menu itself was not changed.
        return false;
    }

    public int getMenu(){
        return R.menu.contextual_servicios;
    }
}
