/*
 * Runs the app's background scheduling on a Handler: each job is a delayed Message whose bundle
 * holds an action name, and handleMessage sends it back to the matching method. A sync loop checks
 * the network type and, once the interval for that network has passed, refreshes the module index
 * on a low-priority thread and re-syncs changed modules. A second loop refreshes network state
 * every 10 s. Activities report resume and pause here; this keeps a count of visible activities
 * and a back stack, and pauses both loops when the count stays at zero. All state lives in static
 * fields shared with MainApp and the activities.
 */
package com.tellelin.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tellelin.data.JsonStore;
import com.tellelin.gui.synchro.SynchroRecord;
import com.tellelin.gui.synchro.SynchroStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppService extends Handler
{
	public static GoogleAnalyticsTracker tracker;
	/**
	 * Resumes minus pauses; activityShutdown pauses background work only when this is zero at
	 * check time.
	 */
	public static int activityLaunched=0;

	@Override
	public void handleMessage(Message msg)
	{
		MainApp.log("Appservice1");
        // Action names match those passed to launch; a name with no matching branch is ignored.
        String action=msg.getData().getString("action");
        if (action.equals("activity_shutdown")) activityShutdown();
        if (action.equals("sync_job")) syncJob();
        if (action.equals("sync_job_init")) syncJobInit();
        if (action.equals("network_check")) networkStateCheck();
        // Clearing the flag lets mapRasterInvalidate schedule again; until then its requests are
        // dropped.
        if (action.equals("map_invalidate")) mapInvalidatePending=false;
	}



	// background services scheduler
	public static boolean 	syncEnabled=false;
	/**
	 * Time in ms of the last index run; 0 means the loop has not started yet, which syncJob uses
	 * to seed it.
	 */
	public static long 		syncTimeLast=0;
    public static boolean	netCheckEnabled=false;
    public static boolean	netConnected=false;
    public static boolean	netRoaming=false;
    /**
     * Holds "none", "wifi" or "mobile", as set by networkStateCheckForce.
     */
    public static String	netAvailable="none";
	public static boolean 	locEnabled=false;
	public static boolean 	locForced=false;
	public static boolean   locProviderGps=false;
	public static boolean   locProviderNet=false;
	public static String	locProviderBest="";
	public static boolean	mapInvalidateEnabled=false;
	public static boolean	mapInvalidatePending=false;
	public static boolean	mapInvalidateDrawEnabled=false;
	public static boolean	mapInvalidateDrawPending=false;

	/**
	 * Only clears the enabled flags: a job already queued still runs, but the loops reschedule
	 * themselves only while their flag is set.
	 */
	public void backgroundSvcPause()
	{
		MainApp.log("backgroundSvc PAUSE");
		syncPause(); 
		netCheckPause(); 
	}
	public void backgroundSvcResume()
	{
		MainApp.log("backgroundSvc RESUME");
		syncResume(); 
		netCheckResume(); 
	}
	
	public void syncPause()
	{
		if (syncEnabled) syncEnabled=false;
	}	
	public void syncResume()
	{
		// Acting only when paused keeps a single loop, since every activity resume calls this.
		if (!syncEnabled)
		{
			syncEnabled=true;
			// A job queued before the pause would start a second polling loop.
			removeMessages("sync_job".hashCode());
			syncJob();
		};
	}
	/**
	 * Picks the sync interval from the current network: 60 s on wifi, 240 s on mobile, 480 s when
	 * roaming on either, and 0 (no index run) otherwise. Later calls recheck every 10 s while sync
	 * is enabled.
	 */
	public void syncJob()
	{
		MainApp.log("syncJob");
		long tms=1;
		long tmn=new Date().getTime();
		long tmd=0;
										// NET requested
		networkStateCheckForce();
		if (netConnected)
		{
			if (netAvailable.equals("wifi")) { tmd=60000; }
			else if (netAvailable.equals("mobile")) { tmd=240000; }
			if (tmd!=0)
			{
				if (netRoaming) tmd=480000;
			}
		};
		if (syncTimeLast==0) 
		{
			// Back-dates the last run by interval plus 1 ms so the check 4 s later finds it
			// elapsed and indexes at once; e.g. on wifi at t, syncTimeLast=t-60001 and at t+4000
			// the gap is 64001 ≥ 60000. This first relaunch happens even when sync is disabled.
			syncTimeLast=tmn-tmd-tms;
			this.launch("sync_job",4000);
		}
		else
		{
			if ((tmd!=0)&&((tmn-syncTimeLast)>=tmd))
			{
				syncTimeLast=tmn;
				// The index does network and file work, so it runs off the handler thread; it then
				// updates modules on that same thread because it passes false.
				Thread td=new Thread(new Runnable() { public void run() { syncJobIndex(false); } });
				td.setPriority(Thread.MIN_PRIORITY);
				td.start();
											// relaunch
				if (syncEnabled) this.launch("sync_job",10000);
			}
			else
			{
				if (syncEnabled) this.launch("sync_job",10000);
			};
		};
	}
	public static HashMap syncJobUpdateMod=null;
	/**
	 * Without network it only logs; before the first init it starts init, which calls back here.
	 * Otherwise it maps the old records by module, syncs the store, and collects each module whose
	 * data file is missing, that was absent before, or whose checksum changed. If the store was
	 * not available beforehand, every module counts as new. An exception ends the pass and is only
	 * logged.
	 */
	public void syncJobIndex(boolean async)
	{
		MainApp.log("syncJobIndex");
												// no connexion
		if (!netConnected) 
		{
			MainApp.log("sync INDEX NO NET");
		}
		else
		{ 
			MainApp.log("sync INDEX async: "+async);
			if (!MainApp.sync_init) syncJobInit();
			else
			{
				SynchroRecord synchroRec,synchroRecOld;
				SynchroStore synchroStore;
				HashMap mod_old=new HashMap();
				HashMap mod_new=new HashMap();
				List<SynchroRecord> synchroList;
				int s,i;
				try
				{
					synchroStore=new SynchroStore();
					if(synchroStore.available())
					{
						synchroList=synchroStore.load();
						for(s=synchroList.size(),i=0;i<s;i++)
						{
							synchroRec=synchroList.get(i);
							mod_old.put(synchroRec.module,synchroRec);
						};
					};
					synchroStore.sync();
					synchroList=synchroStore.load();
					for(s=synchroList.size(),i=0;i<s;i++)
					{
						synchroRec=synchroList.get(i);
						// The || order makes the cast and checksum comparison run only when an old
						// record exists.
						if (!MainApp.fileExist(synchroRec.module+"_data") || !mod_old.containsKey(synchroRec.module) || !(synchroRecOld=(SynchroRecord)mod_old.get(synchroRec.module)).checksum.equals(synchroRec.checksum))
						{
							mod_new.put(synchroRec.module,synchroRec);
							MainApp.log("module to sync "+synchroRec.module+" "+synchroRec.timestamp+" "+synchroRec.date_pub+" "+synchroRec.checksum);
						};
					};
			        if (mod_new.size()>0) syncJobUpdate(async,mod_new);
				}
				catch(Exception ex) { MainApp.log("syncJobIndex ERROR "+ex.getMessage());	}
			};
		};
	}
	/**
	 * Hands the map over through the static syncJobUpdateMod, which syncJobUpdateThreaded reads;
	 * async chooses a new low-priority thread or the caller's thread.
	 */
	public void syncJobUpdate(boolean async,HashMap mod)
	{
		MainApp.log("syncJobUpdate");
		syncJobUpdateMod=mod;
		if (async)
		{
			Thread td=new Thread(new Runnable() { public void run() { syncJobUpdateThreaded(); } });
			td.setPriority(Thread.MIN_PRIORITY);
			td.start();
		}
		else syncJobUpdateThreaded();
	}
	public void syncJobUpdateThreaded()
	{
		MainApp.log("syncJobUpdateThreaded START");
			HashMap mod=syncJobUpdateMod;
			// Modules sync one by one; a failure is logged and the remaining modules still run.
			for (Object module : mod.keySet())
			{
				try { new JsonStore((String)module).sync(); }
				catch(Exception ex) { MainApp.log("syncJobUpdate ERROR "+module+" "+ex.getMessage()); }
			};
		MainApp.log("syncJobUpdateThreaded STOP");
	}
	
	public void syncJobInit()
	{
		MainApp.log("syncJobInit");
		Thread td=new Thread(new Runnable() { public void run() { syncJobInitThreaded(); } });
		td.setPriority(Thread.MIN_PRIORITY);
		td.start();
	}
	/**
	 * sync_init is set before the index call so that syncJobIndex takes the update path instead of
	 * starting another init.
	 */
	public void syncJobInitThreaded()
	{
		MainApp.log("syncJobInitThreaded START");
										// INIT LAYERS,ALERTS,...
	    MainApp.sync_init=true;
	    syncJobInitHome();
	    syncJobInitLayer();
	    syncJobInitTraficAlert();
												// UPDATE INDEX
		syncJobIndex(false);
											// close synchro activity
		if (MainApp.synchroActivity!=null) 
		{
			MainApp.synchroActivity.finish();
			MainApp.synchroActivity=null;
		};
		if (MainApp.sync_splash) MainApp.sync_splash=false;
		MainApp.log("syncJobInitThreaded STOP");
	}
	public void syncJobInitHome()
	{
		MainApp.log("syncJobInitHome START");
        
		MainApp.log("syncJobInitHome STOP");
	}
	public void syncJobInitLayer()
	{
		MainApp.log("syncJobInitLayer START");
        
		MainApp.log("syncJobInitLayer STOP");
	}
	public void syncJobInitTraficAlert()
	{
	}
	
	// NETWORK CHECK
	public void netCheckPause()
	{
		if (netCheckEnabled) netCheckEnabled=false;
	}	
	public void netCheckResume()
	{
		if (!netCheckEnabled)
		{
			netCheckEnabled=true;
			// Dropping a queued check avoids running two 10 s loops side by side.
			removeMessages("network_check".hashCode());
			networkStateCheck();
		};
	}
	
	/**
	 * Refreshes network flags, then reschedules itself every 10 s while the check is enabled.
	 */
	public void networkStateCheck()
	{
		MainApp.log("Appservice1 networkStateCheck");
	    networkStateCheckForce(); 
		memStateCheck(); 
        if (netCheckEnabled) this.launch("network_check",10000);
	}
	public void memStateCheck()
	{
		Debug.MemoryInfo dbm=new Debug.MemoryInfo();
		Debug.getMemoryInfo(dbm);	
	}
	/**
	 * No active network means not connected; roaming counts only when connected, and netAvailable
	 * stays "none" for connected types other than wifi and mobile.
	 */
	public void networkStateCheckForce()
	{
		MainApp.log("networkStateCheckForce");
		ConnectivityManager cm=(ConnectivityManager)MainApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
		netConnected=(ni!=null && ni.isConnected());
		netRoaming=netConnected && ni.isRoaming();
		netAvailable="none";
		if (netConnected && ni.getType()==ConnectivityManager.TYPE_WIFI) netAvailable="wifi";
		if (netConnected && ni.getType()==ConnectivityManager.TYPE_MOBILE) netAvailable="mobile";
	}	
		
		
    /**
     * The shutdown check waits 1.5 s so the next activity's resume can raise the count first;
     * switching screens then leaves background work running.
     */
    public void activityPause(Activity act)
    {
    	activityLaunched-=1;
    	MainApp.log("activityPause "+activityLaunched);
        launch("activity_shutdown",1500);
    }
    /**
     * Resumes background work, then pushes the activity unless its class equals the top entry. An
     * empty stack accepts only the one named home class, so any other first screen is not tracked.
     */
    public void activityResume(Activity act)
    {
    	activityLaunched+=1;
    	MainApp.log("activityResume "+activityLaunched);
                                            // background services pause/resume
        backgroundSvcResume();
		String actName=activityShortName(act);
												// new activity launched
		int s=activityStack.size();
		if (s==0 && (actName.equals("com.aquiveo.gui.home.HomeActivity"))) { activityStack.add(act); }
		else
		{
			if (s>0)
			{
				String actNameLast=activityShortName(activityStack.get(s-1));
				if (!(actName.equals(actNameLast))) activityStack.add(act);
			};
		};
		MainApp.log("activityResume "+activityShortName(act));
    }
    public void activityShutdown()
    {
    	MainApp.log("activityShutdown "+activityLaunched);
    	if (activityLaunched==0)
        {										// background services pause/resume
    		backgroundSvcPause();
        };
    }

	public String activityShortName(Activity act)
	{
	    String na=act.getComponentName().getClassName();
	    return na;
	}
	public String activityShortNameLastPart(Activity act)
	{
	    String[] na=activityShortName(act).split("\\.");
	    // Text after the last dot; a name without dots comes back whole.
	    return na[na.length-1];
	}
  	public String activityHumanName(Activity act)
    {
  		MainApp.log("activityHumanName");
	    String n=activityShortName(act);
	    // Maps a few known class names to short labels and any other to "---".
	    return n.equals("com.tellelin.gui.home.HomeActivity")?"accueil":n.equals("com.tellelin.gui.start.NetWaitActivity")?"app_net":n.equals("com.tellelin.gui.start.SplashActivity")?"app_splash":n.equals("com.tellelin.gui.start.SynchroActivity")?"app_synchro":n.equals("com.tellelin.gui.start.WelcomeActivity")?"app_bienvenue":"---";
    }
  	public static List<Activity> activityStack = new ArrayList<Activity>();
	public static Intent activityLastIntent=null;

  	public void activityStackList()
    {
		int i,s=activityStack.size();
		MainApp.log("--------------------------------------------");
		for(i=0;i<s;i++) MainApp.log("-- activity "+i+" "+activityShortName(activityStack.get(i)));
		MainApp.log("--------------------------------------------");
  	}
  	/**
  	 * Finishes tracked activities from top to bottom except one named class; the list itself is
  	 * left as it is.
  	 */
  	public void activityStackKill()
  	{
  		Activity act;
  		int i,s=activityStack.size();
  		for(i=s-1;i>=0;i--) 
  		{
  			act=activityStack.get(i);
  			if (!activityShortName(act).equals("es.prodevelop.gvsig.mini.activities.Map")) act.finish();
  		};
  	}
    public Activity activityLast()
    {
    	return activityLast(1);
    }
    /**
     * depth 1 is the top entry, 2 the one below it; null when the stack is empty.
     */
    public Activity activityLast(int depth)
    {
    	Activity act=null;
		int s=activityStack.size();
		if (s>0) act=activityStack.get(s-depth);
		return act;
    }
    /**
     * Drops the top two entries and starts a new instance of the class under the top; its resume
     * pushes it back, and isBackTransition gives it the back animation. With fewer than two
     * entries the app quits.
     */
    public void activityBack()
    {
    	Activity act_from,act_to;
    	int s=activityStack.size();
    	MainApp.isBackTransition=true;
    	if (s<2) { MainApp.log("*** ACTIVITY STACK END ***"); MainApp.quit(); }
    	else
    	{
    		act_from=activityStack.get(s-1);
    		act_to=activityStack.get(s-2);
    		// Removing index s-1 first keeps index s-2 valid for the second removal.
    		activityStack.remove(s-1); activityStack.remove(s-2);
			Intent intent=new Intent(act_from, act_to.getClass());
			act_from.startActivity(intent);
    	};
    }
    /**
     * Debounces map invalidation: while one is pending, calls are ignored until its message clears
     * the flag after 1 s or 2 s.
     */
    public void mapRasterInvalidate(boolean shortdelay)
    {
    	if (mapInvalidateEnabled && !mapInvalidatePending)
    	{
    		mapInvalidatePending=true;
    		if (shortdelay) launch("map_invalidate",1000);
    		else launch("map_invalidate",2000);
    	};
    }
    /**
     * Queues the action on this handler's looper after delay ms.
     */
    public void launch(String action,long delay)
    {
    	MainApp.log("launch!");
		Message m=new Message();
		// what identifies the action, so that a pending job can be removed.
		m.what=action.hashCode();
		Bundle data=new Bundle();
		data.putString("action",action);
		m.setData(data);
	    sendMessageDelayed(m,delay);
    }
}
