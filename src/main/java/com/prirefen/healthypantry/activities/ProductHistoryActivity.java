/*
 * Shows the locally stored product history in a list. Tapping a row opens ScanActivity for that
 * product's UPC number, and the more button just closes the screen.
 */
package com.prirefen.healthypantry.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.database.SQLiteProductHistoryHandler;
import com.prirefen.healthypantry.framework.CustomActivity;
import com.prirefen.healthypantry.framework.adapters.ProductHistoryArrayAdapter;

public class ProductHistoryActivity extends CustomActivity
{
	private ImageView						moreButtonImageView;
	private SQLiteProductHistoryHandler dbHandler;
	
	// ACTIVITY METHODS
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.product_history);
				
		initiate(this);
		
		moreButtonImageView = (ImageView) findViewById(R.id.moreButtonImageView);

		moreButtonImageView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// The handler is kept in a field because the item click listener queries it again.
		this.dbHandler = new SQLiteProductHistoryHandler(this);
		ListView productHistoryListView = (ListView)findViewById(R.id.productHistoryListView);
		productHistoryListView.setAdapter(new ProductHistoryArrayAdapter(this, dbHandler.getProducts()));
		
		productHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(ProductHistoryActivity.this, ScanActivity.class);
				// On each tap the products are read again from the handler, and the tapped
				// position picks the one whose UPC is sent to ScanActivity as "scanID".
				intent.putExtra("scanID", dbHandler.getProducts().get(position).getUPCNumber());
				startActivity(intent);
			}
		});
	}
}
