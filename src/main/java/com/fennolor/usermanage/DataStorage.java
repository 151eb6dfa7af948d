/*
 * Writes measurement records to timestamped files inside a per-user folder under an app directory
 * on external storage. createandopen_datafile builds a ".SPD" file name from getTime, makes sure
 * the main and user folders exist through createmaindir and getusername, and opens the file for
 * writing through openDataFile, which keeps the stream in fos (or in fis when opened read-only).
 * The insertdata overloads append ints or raw bytes to fos and do nothing while no file is open,
 * and closeDataFile closes both streams. getusername reads the login name from MainActivity on
 * each call and sets UserData_FileDir, which openDataFile relies on.
 */
package com.fennolor.usermanage;

import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Time;
import android.util.Log;

import com.fennolor.create60nwBLE.MainActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataStorage{
	private String username = null;
	private FileOutputStream fos;
	private FileInputStream fis;
	private File UserData_FileDir;
	private Time time;
	/**
	 * Static and overwritten by every getTime call, so all instances share the last timestamp
	 * taken.
	 */
	private static int year,month,day,hour,minute,second;
	/**
	 * Set by createandopen_datafile to a name shaped like "YYYY-MM-DD HH__MM_SS.SPD"; it names the
	 * file that fos currently writes to.
	 */
	public String FileNameOfTime;
	/**
	 * Ends with a slash, so create_dir can append a relative path directly.
	 */
	public static String AppPath = Environment.getExternalStorageDirectory().toString()+"/PC-60NW/";

	
	public DataStorage(){
		time = new Time("GMT=8");
	}
	
	/**
	 * The Handler is not kept; this behaves like the no-argument constructor.
	 */
	public DataStorage(Handler m_Handler){
		time = new Time("GMT=8");
	}
	
	public boolean isHavdExternalStorage(){
		return Environment.getExternalStorageDirectory().toString() == null ? false : true;
	}
	
	/**
	 * Builds "year-MM-DD HH__MM_SS" with every field after the year padded to two digits; e.g.
	 * hour 7, minute 5, second 30 gives "07__05_30".
	 */
	private String getTime(){
		String SecondetoReturn;
		String Houretoreturn;
		String Minuretoreturn;
		String Monthtoreturn;
		String Daytorereturn;
		time.setToNow();
		// 东八区: the date fields advance with the hour
		time.set(time.toMillis(true) + 8 * 3600 * 1000L);
		year = time.year;
		// Time.month counts from 0, so January becomes 1 and is then padded to "01".
		month = time.month + 1;
		day = time.monthDay;
		hour = time.hour;
		minute = time.minute;
		second = time.second;
		Monthtoreturn = String.valueOf(month);
		Daytorereturn = String.valueOf(day);
		Houretoreturn = String.valueOf(hour);
		Minuretoreturn = String.valueOf(minute);
		SecondetoReturn = String.valueOf(second);
		if(month < 10)
			Monthtoreturn = "0" + String.valueOf(month);
		if(day < 10)
			Daytorereturn = "0" + String.valueOf(day);
		if(hour < 10)
			Houretoreturn = "0" + String.valueOf(hour);
		if(minute < 10)
			Minuretoreturn = "0" + String.valueOf(minute);
		if(second < 10)
			SecondetoReturn = "0" + String.valueOf(second);
		
		// This local variable hides the time field for the rest of the method.
		String time = String.valueOf(year) + "-" + Monthtoreturn + "-" + Daytorereturn + " "
				+ Houretoreturn + "__" + Minuretoreturn + "_" + SecondetoReturn;
		return time;
	}
	
	/**
	 * An empty name is skipped because it would only resolve to AppPath itself; a null name throws
	 * NullPointerException at equals.
	 */
	public static void create_userdir(String username)
	{
		if(username.equals("") != true)
		{
			create_dir("/" + username + "/");
		}
		
	}
	
	/**
	 * The argument is a path relative to AppPath, and mkdir creates only the last level, so
	 * AppPath must already exist (see createmaindir); nothing happens if storage is not mounted.
	 */
	public static void create_dir(String username)
	{
		File dir;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))// SD 检查是否存在
		{
			dir = new File(AppPath + username);
			if (dir.exists() != true) // 如果此目录不存在
			{
				dir.mkdir();
			}
		}
		
		 
	}
	//判断软件主目录是否存在
	public static boolean createmaindir()
	{
		// Returns true if the folder already exists or mkdir succeeds, and false only when
		// creation fails.
		File dir = new File(AppPath);
		if(dir.exists() != true)
		{
			if(dir.mkdir() != true)
				return false;
			else 
				return true;
		}
		return true;
	}
	

	/***
	 * 
	 *  创建文件并打开
	 */
	public void createandopen_datafile(){
		// The name is computed before the mount check, so FileNameOfTime changes even when nothing
		// is written.
		FileNameOfTime = getTime() + ".SPD";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))// SD 检查是否存在
			{
				// getusername runs only when the main folder is present, and it also creates the
				// user folder and sets UserData_FileDir, which the File below needs.
				if (createmaindir() && getusername()/*判断主目录和用户目录是否存在*/) { // 先创建user的文件夹
					File DataFileName = new File(UserData_FileDir,
							FileNameOfTime.trim());					
					try {
						if (DataFileName.exists() != true){
							DataFileName.createNewFile();
						}							
					} catch (IOException e) {
						e.printStackTrace();
						Log.v("servicetag", e.getMessage());
					} 
					
				}
				try {					
					// Runs even when the block above was skipped; openDataFile checks the user
					// again and returns null without opening anything if there is none.
					openDataFile(FileNameOfTime, 1);
				} catch (FileNotFoundException e) {
					Log.v("servicetag", e.getMessage());
					e.printStackTrace();
				}	
			}
	}
	/***
	 *    mode : 0  为只读
	 *           1  为可写   
	 * @param filename
	 * @param mode
	 * @return
	 * @throws FileNotFoundException
	 */
	public File openDataFile(String filename, int mode)			/*mode  0为只读   1 为可写*/ 
			throws FileNotFoundException {
		// Mode 0 fills fis; any other value fills fos through a FileOutputStream without append,
		// so an existing file of that name is truncated.
		File DataFileName = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) && getusername()/*返回用户名是否存在*/) {
			if (mode == 0)
				fis = new FileInputStream(UserData_FileDir + "/" + filename);
			else
				fos = new FileOutputStream(UserData_FileDir + "/" + filename);
			DataFileName = new File(UserData_FileDir + "/" + filename);

		}
		return DataFileName;
	}
	
	/**
	 * The stream fields keep their references after closing, so insertdata still finds fos
	 * non-null and its later writes end in a caught IOException.
	 */
	public void closeDataFile(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				if(fos != null)
					fos.close();
				if(fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
	}
	
	/**
	 * Writes RRcout*3 ints as 4-byte big-endian values; e.g. RRcout 2 writes tempdata[0..5], 24
	 * bytes, so the array must hold at least that many entries.
	 */
	public void insertdata(int[] tempdata,int RRcout){
		//插入波形数据
		DataOutputStream dos = null;
		if(fos != null)
			dos = new DataOutputStream(fos);
		else
			return ;
		try {
			for(int i = 0; i<RRcout*3;i++)
				dos.writeInt(tempdata[i]);
			dos.flush();
		} catch (IOException e) {
			try {
				// Closing the DataOutputStream also closes the fos beneath it.
				dos.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends one 4-byte big-endian int; nothing is written while fos is null.
	 */
	public void insertdata(int param){
		DataOutputStream dos = null;
		
		if(fos != null)
			dos = new DataOutputStream(fos); 
	
		if(dos != null)
		{
			try {
				dos.writeInt(param);
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}	
	

	
	/**
	 * Appends a 2-byte record: spo2 first, then pr.
	 */
	public void insertdata(byte spo2, byte pr){
				byte[] buf = new byte[2];
				buf[0]= spo2;
				buf[1]= pr;
				if(fos != null){
					try {
						fos.flush();
						fos.write(buf);
					} catch (IOException e) {
						e.printStackTrace();
					}                 
				}
	}
	
	/**
	 * Writes the array unchanged, so the caller decides the record layout.
	 */
	public void insertdata(byte[] appointspo2pr) {
		if(fos != null){
			try {
				fos.flush();
				fos.write(appointspo2pr);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns whether a login name exists; on success it also creates the user folder if needed
	 * and points UserData_FileDir at it, and on null it leaves UserData_FileDir as it was.
	 */
	public boolean getusername() {

		// Overwrites any value given to setUsername.
		username = MainActivity.getuserlogname();
		if (username != null) {
			File dir = new File(AppPath + "/" + username + "/");
			if (dir.exists() != true) // 如果此目录不存在
				dir.mkdir();
			UserData_FileDir = new File(AppPath, "/" + username + "/");
			return true;
		} else
			return false;
	}
	public boolean getSDCardAvailable(){
		File path = Environment.getExternalStorageDirectory();// 取得sdcard文件路径
		StatFs statfs = new StatFs(path.toString());// 取出磁盘剩余的大小

		long blockSize = statfs.getBlockSize();
		long blockCount = statfs.getAvailableBlocks(); // 取出还有多少可用的块
		// E.g. 5120 free blocks of 4096 bytes is 20 MB, so this returns true; integer division
		// truncates, so 10.9 MB counts as 10.
		long availMemory = (blockCount * blockSize)/1024/1024; // (size)可用磁盘的大小
		if(availMemory>=10)//可用内存大于10M
			return true;
			else 
				return false;
	}
	public void setUsername(String username){
		this.username = username;
	}
	/**
	 * Null until openDataFile has opened a file in a write mode.
	 */
	public OutputStream getFos(){
		return fos;
	}
	public InputStream getFis(){
		return fis;
	}
}
