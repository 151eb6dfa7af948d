/*
 * Reads the installed versionName once at construction, compares it by exact string equality in
 * checkVersion, and keeps a first-run flag in the private "share" preferences.
 */
package com.fennolor.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本管理
 * */
public class VersionManager {
	
	private String version;
	private PackageInfo info;
	private PackageManager packageManager;
	
	private SharedPreferences spf;
	
	public VersionManager(Context context){
		packageManager = context.getPackageManager();
		try {
			info = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Stays null if the package lookup throws; the error is only logged.
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	public String getVersion(){
		return version;
	}
	
	public boolean checkVersion(String _version){
		String v = getVersion();
        if(v.equals(_version))
        	return true;
        else 
        	return false;
	}
	
	/*
	 * 判断是否是第一次运行
	 */
	public boolean isFirstRun(){
		
		// Defaults to true when the key is absent; the first call stores false, so only the first
		// call ever returns true.
		boolean isFiresRun = spf.getBoolean("isFirstRun", true);
		SharedPreferences.Editor ed = spf.edit();
		
		if(isFiresRun)
		{	
		    ed.putBoolean("isFirstRun", false);
		    ed.commit();
		    return true;
		}

		return isFiresRun;
		
	}
}
