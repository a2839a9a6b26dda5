/*
 * Shows the saved product list. It reuses the product history layout, retitles it "My List" and
 * fills it from SQLiteFavoritesHandler.getProducts through ProductHistoryArrayAdapter. Tapping a
 * row opens ScanActivity with that product's UPC as the scanID extra, and the top button closes
 * the screen.
 */
package com.prirefen.healthypantry.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.database.SQLiteFavoritesHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.ProductHistoryArrayAdapter;

public class FavoritesActivity extends CustomActivity {
        
        private SQLiteFavoritesHandler dbHandler;
        private ImageView moreButtonImageView;
        private TextView title;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                
                setContentView(R.layout.product_history);
                
                initiate(this);
                
                moreButtonImageView = (ImageView)findViewById(R.id.moreButtonImageView);
                moreButtonImageView.setOnClickListener(new View.OnClickListener() {
                        
                        public void onClick(View v) {
                                finish();
                        }
                });
                
                title = (TextView)findViewById(R.id.screenTitleTextView);
                // The layout is shared with the product history screen, so the title is replaced
                // here.
                title.setText("My List");
                
                // Must be created before the adapter and the click listener below, because both
                // call getProducts on it.
                dbHandler = new SQLiteFavoritesHandler(this);
                
                ListView productHistoryListView = (ListView)findViewById(R.id.productHistoryListView);
                productHistoryListView.setAdapter(new ProductHistoryArrayAdapter(this, 
                                dbHandler.getProducts()));
                
                productHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                                // The product is found by running getProducts again and taking the
                                // tapped position. The position therefore matches only while that
                                // query returns the same rows in the same order that the list
                                // shows.
                                Intent intent = new Intent(FavoritesActivity.this, ScanActivity.class);
                                intent.putExtra("scanID", 
                                                dbHandler.getProducts().get(position).getUPCNumber());
                                startActivity(intent);
                        }
                });
        }
}
