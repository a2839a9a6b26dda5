/*
 * Shows the member screen by loading its layout and passing the activity to the shared
 * CustomActivity setup; it does nothing more.
 */
package com.prirefen.healthypantry.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;

public class MemberActivity extends CustomActivity
{
	private TextView textViewLoginHelp;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.member);
		
		initiate(this);
	}
}
