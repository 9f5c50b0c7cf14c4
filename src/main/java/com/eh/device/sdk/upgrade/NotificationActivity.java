package com.eh.device.sdk.upgrade;

import android.app.Activity;
import android.os.Bundle;

/**
 * Finishes itself immediately after being created.
 * */
public class NotificationActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing inside onCreate closes the activity before it shows any UI.
		finish();
	}	

}
