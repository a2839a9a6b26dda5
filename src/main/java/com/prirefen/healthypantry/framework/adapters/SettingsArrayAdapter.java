/*
 * Shows one row per setting label, each with a toggle tied by its position to a stored on/off
 * setting: position 0 to showing product images, position 1 to tracking history. Each row reads
 * the current state from SQLiteSettingsHandler when it is built and writes the new state back on
 * every tap. The order of the items array must therefore match these positions. Rows at any other
 * position get a toggle that neither loads nor saves a setting.
 */
package com.prirefen.healthypantry.framework.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.database.SQLiteSettingsHandler;

public class SettingsArrayAdapter extends ArrayAdapter<String> {

    private SQLiteSettingsHandler dbHandler;
    private Activity context;
    private String[] items;

    public SettingsArrayAdapter(Activity context, String[] items) {
        super(context, R.layout.settings_listview_row, items);

        // A single handler is shared by the listeners of every row this adapter builds.
        dbHandler = new SQLiteSettingsHandler(context);

        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View row = inflater.inflate(R.layout.settings_listview_row, null, true);

        TextView settingTextView = (TextView)row.findViewById(R.id.settingTextView);
        settingTextView.setText(items[position]);

        ToggleButton button = (ToggleButton)row.findViewById(R.id.settingToggleButton);
        // Clearing the text and both captions keeps the toggle from showing on and off labels when
        // its checked state changes.
        button.setText(null);
        button.setTextOn(null);
        button.setTextOff(null);

        // Only a true stored state changes the toggle; a false state leaves the checked state from
        // the freshly inflated layout.
        if (position == 0) {
            if (dbHandler.getShowProductImageState()) {
                button.setChecked(true);
            }
        }
        else if (position == 1) {
            if (dbHandler.getTrackHistoryState()) {
                button.setChecked(true);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final position is captured, so each listener knows which setting its row
                // controls. By the time onClick runs, isChecked already holds the new state, so
                // checked means enable.
                if (position == 0) {
                    if (((ToggleButton)view).isChecked()) {
                        dbHandler.enableShowProductImage();
                    }
                    else {
                        dbHandler.disableShowProductImage();
                    }
                }
                else if (position == 1) {
                    if (((ToggleButton)view).isChecked()) {
                        dbHandler.enableTrackHistory();
                    }
                    else {
                        dbHandler.disableTrackHistory();
                    }
                }
            }
        });

        return row;
    }
}
