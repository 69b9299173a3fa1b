/*
 * An activity whose only behaviour is to show the alert_dialog_layout resource when it is created.
 */
package com.galrovel.plugin.android.unitypay;

import android.app.Activity;
import android.os.Bundle;

import com.android.devil.war.R;

public class MainActivity extends Activity {
	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		// Activity subclasses must call this, or the platform throws when the activity is created.
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.alert_dialog_layout );
	}
}
