/*
 * Holds process-wide state as static fields: the application context, the AppService scheduler,
 * start-up flags, a key-value map for screen state, and helpers for display, keyboard, files and
 * formatting. onCreate fills context, package info, the map and the service before any activity
 * runs. init is called with the splash activity and marks the start as clean, which
 * GenericActivity checks to decide on a restart. Start-up reads a stored version number to choose
 * between the welcome screen and a network check, and quit or restart end the process.
 */
package com.tellelin.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tellelin.R;
import com.tellelin.data.VarStore;
import com.tellelin.gui.start.SplashActivity;
import com.tellelin.gui.start.WelcomeActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MainApp extends Application
{
	public static Context 		context;
    public static String        density;
    public static Double     	densityFactor;
	public static Activity 		splashActivity;
	public static Activity 		synchroActivity;
	public static AppService 	service;
	/**
	 * False in a new process until init runs; GenericActivity restarts the app whenever it finds
	 * it false.
	 */
	public static boolean		app_start_clean=false;
    public static boolean		app_start_restarting=false;
	public static boolean		app_start_finish=false;
	public static boolean       app_init=false;
	public static boolean      	location_init=false;
    public static boolean		redirect_home=false;
    public static String		redirect_activity="";
	public static HashMap 					globalParam;
	public static VarStore 					storedVar;
    public static String 					sync_urlbase="http://media.example/";
    public static String 					sync_urlbasePic="http://media.example/dynamic/thumb/";
    public static boolean					sync_splash=false;
    public static boolean					sync_init=false;
    public static boolean					sync_init_trafic_alert=false;
    public static boolean					sync_atmo_mode_prev=true;
    public static boolean					sync_bike_mode_bike=true;
    public static boolean                   isHoneycomb=false;
    public static boolean					isBackTransition=false;
	public static void						log(String msg) { Log.i("OPENMOTION",msg); }
    public static DisplayImageOptions 		options()
	{
    	DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.build();
		return options;
	}
	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersion()
	{
        int v=0;
        try { v=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode; }
        catch (PackageManager.NameNotFoundException ex) { }
        return v;
    }
    private static final int REQUEST_CODE=0;
    private static final int NOTIFICATION_ID=0;
	
	@Override
	public void onCreate()
	{
		MainApp.log("app create ==========>");
	    super.onCreate();
		// Any release string starting with "3." sets the flag.
		if (Build.VERSION.RELEASE.startsWith("3.")) { MainApp.isHoneycomb=true; }
	    context=getApplicationContext();
	    try { info=context.getPackageManager().getPackageInfo(context.getPackageName(),0); }
		catch(PackageManager.NameNotFoundException ex) { MainApp.log(ex.getMessage()); }
	    storedVar=new VarStore();
	    globalParam=new HashMap();
	    service=new AppService();
	}
	/**
	 * Returns the three-letter code only for English, French or German; any other language gives
	 * an empty string.
	 */
	public static String local()
	{
		String locale=context.getResources().getConfiguration().locale.getISO3Language();
		MainApp.log("language detected : "+locale);
		String locale_output="";
		if (locale.equals("eng")) locale_output="eng";
		if (locale.equals("fra")) locale_output="fra";
		if (locale.equals("deu")) locale_output="deu";
		if (locale_output.equals("")) locale_output="";
		return locale_output;
	}
	public static void init(Activity act)
	{
		app_start_clean=true;
		splashActivity=act;
    	DisplayMetrics dm=new DisplayMetrics();
    	act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	// e.g. 240 dpi gives 1.5; a dpi value not listed below leaves density as it was.
    	densityFactor=dm.densityDpi/160.0;
    	if (dm.densityDpi==DisplayMetrics.DENSITY_XHIGH) density="xhigh";
    	if (dm.densityDpi==DisplayMetrics.DENSITY_HIGH) density="high";
    	if (dm.densityDpi==DisplayMetrics.DENSITY_MEDIUM) density="medium";
    	if (dm.densityDpi==161) density="medium";
    	if (dm.densityDpi==DisplayMetrics.DENSITY_LOW) density="low";
    	MainApp.service.networkStateCheckForce();
	};
	/**
	 * Finishes the splash activity and ends the process with status 0; failures are only logged.
	 */
	public static void quit()
	{
		try
		{
			if (splashActivity!=null) splashActivity.finish();
			java.lang.System.runFinalizersOnExit(true);
			java.lang.System.exit(0);
		}
		catch(Exception ex) { MainApp.log("QUIT ERROR "+ex.getMessage()); }
	}
    /**
     * The flag keeps it to one alarm; the alarm opens the splash activity 1 s after the process
     * exits.
     */
    public static void restart()
    {
        if (!app_start_restarting)
        {
            app_start_restarting=true;
            Intent restartIntent=new Intent(context, SplashActivity.class);
            restartIntent.setAction(Intent.ACTION_MAIN);
            PendingIntent contentIntent=PendingIntent.getActivity(context,REQUEST_CODE,restartIntent,0);
            AlarmManager mgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC,System.currentTimeMillis()+1000,contentIntent);
            quit();
        };
    }
	/**
	 * Stored version 0 means none: the welcome screen is started and false returned. Otherwise the
	 * result is whether a network is connected right now.
	 */
	public static boolean ready()
	{
		int ver=versionLoad();
		boolean ok=false;
        if (ver==0)
        {
        	MainApp.log("WELCOME");
    		Intent intent=new Intent(splashActivity,WelcomeActivity.class);
    		splashActivity.startActivity(intent);
        }
        else
        {
			MainApp.service.networkStateCheckForce();
		    ok=AppService.netConnected;
		};
		return ok;
	}
	public static PackageInfo info;
	/**
	 * Write errors are ignored, so versionLoad can keep returning 0.
	 */
	public static void versionStore()
	{
	    try
	    {
		    FileOutputStream fos=context.openFileOutput("version",Context.MODE_PRIVATE);
			ObjectOutputStream oos=new ObjectOutputStream(fos);
			// The whole int, which versionLoad reads back.
			oos.writeInt(info.versionCode);
			oos.flush();
			oos.close();            
		}
	    catch(FileNotFoundException e) {}
	    catch(IOException e) { }
	}
	/**
	 * Returns 0 when the file is missing or unreadable.
	 */
	public static int versionLoad()
	{
	    int ver=0;
	    try
	    {
			FileInputStream fis=context.openFileInput("version");
			ObjectInputStream ois=new ObjectInputStream(fis);
			ver=ois.readInt();
			ois.close();
		}
	    catch(FileNotFoundException e) {}
	    catch(IOException e) { }
	    return ver;
	}
	/**
	 * Deletes every private file except the version file and one named file; this also removes
	 * module data files, which syncJobIndex then treats as missing.
	 */
	public static void versionUpgrade(int verfrom)
	{
		MainApp.log("APP UPGRADE START from "+verfrom+" to "+info.versionCode);
		String[] filelist=context.fileList();
		if (filelist!=null)
		{
			for(int i=0;i<filelist.length;i++)
			{
				if (!filelist[i].equals("version") && !filelist[i].equals("ACRA-INSTALLATION"))
				{
					try { context.deleteFile(filelist[i]); }
					catch (Exception ex) {}
				};
			};
		};
		MainApp.log("APP UPGRADE STOP");
	}
    /**
     * Saves the first visible position and the first child's top offset (0 with no children) under
     * name+"_lvscroll".
     */
    public static void listViewScrollSave(ListView lv,String name)
    {
        View v=lv.getChildAt(0);
        paramSet(name+"_lvscroll",new int[]{lv.getFirstVisiblePosition(),(v==null)?0:v.getTop()});
    }
    public static void listViewScrollRestore(ListView lv,String name)
    {
        // With nothing saved this restores position 0 at offset 0.
        int[] scroll=(int[]) paramGet(name+"_lvscroll",new int[2]);
        lv.setSelectionFromTop(scroll[0],scroll[1]);
    }
    public static void listViewScrollReset(String name)
    {
        paramDel(name+"_lvscroll");
    }
	public static void keyboardHide(TextView txt)
	{  
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txt.getWindowToken(),0);
	};
	public static void keyboardHideActivity(Activity act)
	{  
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	};
	public static void keyboardHideView(View viw)
	{
		InputMethodManager imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(viw.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	};
	/**
	 * A key stored with a null value returns null, not the default.
	 */
	public static Object paramGet(String key,Object defaultVal)
	{
		return globalParam.containsKey(key)?globalParam.get(key):defaultVal;
	}
	public static void paramSet(String key,Object val)
	{
		globalParam.put(key,val);
	}
	public static void paramDel(String key)
	{
		if(globalParam.containsKey(key)) globalParam.remove(key);
	}
	public static boolean paramExist(String key)
	{
		return globalParam.containsKey(key);
	}

	/**
	 * Seconds round to the nearest minute, with half a minute rounding up, and hours are whole.
	 * e.g. 45 gives "45 s"; 125 gives 2 mn plus 5 s and so "02 mn"; 3700 gives 61 mn plus 40 s,
	 * rounds to 62, and becomes "01h02".
	 */
	public static String timeDurationText(long time)
	{
		long sec=0,mn=0,h=0;
		if (time<60) return String.format("%02d",time)+" s";
		else
		{
			sec=time;
			for(;sec>59;sec-=60) { mn++; };
			if (sec>29) mn++;
			if (mn<60) return String.format("%02d",mn)+" mn";
			else
			{
				for(;mn>59;mn-=60) { h++; };
				return String.format("%02d",h)+"h"+String.format("%02d",mn);
			}
		}
	}
	/**
	 * e.g. 1500 gives "1.5 km" and 999 gives "999 m"; String.format uses the default locale for
	 * the decimal mark.
	 */
	public static String distanceText(long len)
	{
		if (len>=1000) return String.format("%.01f",len/1000f)+" km";
		else return len+" m";
	}

    /**
     * Each call loads the typeface from the assets fonts folder and also stores it in globalParam
     * under the font name.
     */
    public static Typeface getFontFace(String font)
    {
        Typeface tf=null;
        MainApp.log("font ==> "+font);
        if (tf==null) {
        	MainApp.log("font NULL 2 ==> "+font);
            tf=Typeface.createFromAsset(context.getAssets(),"fonts/"+font);
            MainApp.paramSet(font,tf);
        };
        return tf;
    }

	/**
	 * Opens and closes the private file; any open error counts as absent.
	 */
	public static boolean fileExist(String path)
	{
		boolean ok=true;
	    try { context.openFileInput(path).close(); }
	    catch(FileNotFoundException e) { ok=false; }
	    catch(IOException e) { ok=false; }
	    return ok;
	}

	/**
	 * Shows a toast with the custom layout; timeout goes to Toast.setDuration, and errors are only
	 * logged.
	 */
	public static void toast(String msg,int timeout)
	{
		try
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout=inflater.inflate(R.layout.openmotion_custom_toast,null);
			TextView text=(TextView)layout.findViewById(R.id.toastText);
			text.setText(msg);
			Toast t=new Toast(context);
			t.setDuration(timeout);
			t.setView(layout);
			t.show();
		}
		catch (Exception ex) { MainApp.log("error toast"); }
	}
}
