/*
 * Base activity that reports pause and resume to the shared AppService, picks the forward or back
 * transition from MainApp.isBackTransition, and restarts the app when it resumes in a process
 * where MainApp.init never ran.
 */
package com.tellelin.app;

import android.app.Activity;

import com.tellelin.R;

public class GenericActivity extends Activity
{
  public void onPause()
  {
	try { 
		
		super.onPause(); 
		MainApp.service.activityPause(this);
	}
	catch (Exception ex) {}
  }
  public void onResume()
  {
	try
	{
		if (MainApp.isBackTransition)
		{
			MainApp.isBackTransition = false;
			MainApp.log("transition back"); 
			overridePendingTransition(R.anim.incoming_back,R.anim.outgoing_back);
		}
		else
		{
			MainApp.log("transition forward"); 
			overridePendingTransition(R.anim.incoming_forward,R.anim.outgoing_forward);
		};
	    super.onResume();
	    MainApp.service.activityResume(this);
	    AppService.activityLastIntent=getIntent();
	}
    catch (Exception ex) { }
	if (!MainApp.app_start_clean)
	{
		MainApp.restart();
	}
  }
}
