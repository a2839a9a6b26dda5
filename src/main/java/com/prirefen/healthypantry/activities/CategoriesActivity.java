/*
 * Shows the list of categories in a grid. onCreate wires up the back button and the grid, then
 * starts a background task that fetches category names through NextnutrioXMLParser while a
 * blocking progress dialog is up. When the task finishes on the UI thread, the dialog closes. The
 * grid then gets a CategoriesAdapter over the names, or a toast reports an error if the parser
 * returned null.
 */
package com.prirefen.healthypantry.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.CategoriesAdapter;
import com.prirefen.healthypantry.xml.NextnutrioXMLParser;

import java.util.ArrayList;

public class CategoriesActivity extends CustomActivity{
       
    private GridView categoriesGV;
    private ImageView backButtonImageView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.categories);
            
            initiate(this);
            
            backButtonImageView = (ImageView)findViewById(R.id.backButtonImageView);
            
            // The back button only finishes this activity, returning to the screen that started
            // it.
            backButtonImageView.setOnClickListener(new View.OnClickListener() {
                    
                    public void onClick(View v) {
                            finish();
                    }
            });
            
            categoriesGV = (GridView)findViewById(R.id.categoriesGridView);
            
            // The grid stays empty until this task completes, and the task must start after
            // categoriesGV is assigned because onPostExecute writes to it.
            new getCategoriesUsingAPI().execute();
    }
    
    /**
     * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it, so
     * only those two touch views.
     */
    private class getCategoriesUsingAPI extends AsyncTask<Void, Void, ArrayList<String>>{
            
            private ProgressDialog dialog;
            
            protected void onPreExecute() {
                    this.dialog = ProgressDialog.show(CategoriesActivity.this, "", "Loading. Please wait...", true);
            }
            
            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                    NextnutrioXMLParser parser = new NextnutrioXMLParser(CategoriesActivity.this);
                    return parser.parseCategories();
            }
            
            @Override
            protected void onPostExecute(ArrayList<String> result){
                    
                    this.dialog.dismiss();
                    
                    // A null list is treated as a failed fetch; an empty list still gets an
                    // adapter and just shows an empty grid.
                    if (result != null)
                            categoriesGV.setAdapter(new CategoriesAdapter(CategoriesActivity.this, 
                                                    result));
                    else
                            showToast("Error occured. Please try again later! ");
            }
    }

}
