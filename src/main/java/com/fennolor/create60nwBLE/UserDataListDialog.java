/*
 * Shows a single-choice alert dialog that lists the files of one directory, newest first, and
 * records which file the user picked. checkFilePath scans the directory given to the constructor
 * or to setFilePath and fills two parallel arrays of names and absolute paths. showDialog runs
 * that scan itself, preselects the first entry and attaches the confirm listener, which must be
 * set beforehand with setPositiveListener. That listener then reads the pick through
 * getChooseFile. destory leaves the builder null, so rebuild must run before showDialog is used
 * again.
 */
package com.fennolor.create60nwBLE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class UserDataListDialog {
	private String FilePath; 
	/**
	 * Index into fileName of the current pick; showDialog resets it to 0 each time it shows.
	 */
	private  int selectID = 0; 
	/**
	 * Holds only the bare file name, never the absolute path from filePath.
	 */
	private  String choiceFile; 
	
	/**
	 * fileName and filePath share indices, so the same index names the same file; only a
	 * successful checkFilePath overwrites them.
	 */
	private String []fileName; 
	private String []filePath;
	private AlertDialog.Builder dataDialog;
	private Context context;
	private List<String> delPath;
	
	public UserDataListDialog(Context mContext) 
	{
		context = mContext;
		dataDialog = new AlertDialog.Builder(context);
		delPath = new ArrayList<String>();
	}
	
	public UserDataListDialog(Context mContext,String filePath)
	{
		this(mContext);
		FilePath = filePath;
	}
	
	public void showDialog(boolean isMenu)
	{
		if(checkFilePath())
		{
			// Resetting here keeps an earlier pick from carrying over, so confirming without a tap
			// returns the newest file.
			selectID = 0; 
			choiceFile = fileName[selectID]; 
			dataDialog.setTitle(R.string.click_to_replay); 
			// When isMenu is false, no item list is added here and confirm reports the preselected
			// first file.
			if(isMenu)
			{
				dataDialog.setSingleChoiceItems(fileName, 0,  
				    new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {  
					            selectID = which;                    
					           choiceFile = fileName[selectID];        
					   } 
				});  
			}
			// A null PositiveListener makes the confirm button just close the dialog.
			dataDialog.setPositiveButton(R.string.dialog_confirm, PositiveListener); 
			dataDialog.setNegativeButton(R.string.dialog_cancel, null);
			dataDialog.show();  
		}
	}
	
	private DialogInterface.OnClickListener PositiveListener;
	public void setPositiveListener(DialogInterface.OnClickListener PositiveListener) 
	{
		this.PositiveListener = PositiveListener;
	}
	
	public List<String> getDelFile()
	{
		return delPath;
	}
	
	public String getChooseFile()
	{
		// With no recorded pick this falls back to the newest name, which needs fileName filled by
		// an earlier successful scan.
		if(choiceFile == null || choiceFile.equals(""))
		{
			choiceFile = fileName[0]; 
			return choiceFile;  
		}
		return choiceFile;  
	}
	
	public int getFileListSize()
	{
		// Returns 0 before any successful scan.
		return fileName != null ? fileName.length : 0;
	}
	
	public String getFirstFileName()
	{
		return (fileName != null && fileName.length > 0) ? fileName[0] : null;
	}
	
	// Sorts files newest first
	class LastModifiedFileComparator implements Comparator
	{   
		public int compare(Object o1, Object o2) 
		{       
			File file1 = (File)o1;     
			File file2 = (File)o2;       
			// Worked example: file1 modified at 1000 ms and file2 at 3000 ms gives -2000, so the
			// method returns 1 and file2 sorts first.
			long comparation = file1.lastModified() - 
					file2.lastModified();  
			return comparation < 0 ? 1 : (comparation > 0 ? -1 : 0);   
		}   
	}
	
	/**
	 * Returns true only for a non-empty path to an existing directory whose listFiles yields at
	 * least one entry, subdirectories included; on every false path the arrays are left as they
	 * were.
	 */
	public boolean checkFilePath()
	{
		boolean isHasFile = true;
		if(FilePath!=null&&!FilePath.equals(""))  
		{  
			File file = new File(FilePath);  
			if(file.exists()&&file.isDirectory())  
			{  
				File[] filelist = file.listFiles();
				if(filelist == null || filelist.length < 1){
					isHasFile = false;
				}else{
					Arrays.sort(filelist, new LastModifiedFileComparator());
					fileName = new String [filelist.length];  
					filePath = new String [fileName.length];  
					for(int i=0;i<fileName.length;i++)  
					{  
						fileName[i] = filelist[i].getName();
						filePath[i] = filelist[i].getAbsolutePath();
					}  
				}
			}  
			else
			{
				isHasFile = false;
			}
		}
		else
		{
			isHasFile = false;
		}
		return isHasFile;
	}
	
	public void setFilePath(String FilePath)
	{
		this.FilePath = FilePath;
	}
	
	/**
	 * After this call showDialog needs rebuild, and getChooseFile needs a fresh checkFilePath.
	 */
	public void destory()
	{
		dataDialog = null;
		delPath = null;
		filePath = null;
		fileName = null;
	}
	public void rebuild()
	{
		dataDialog = new AlertDialog.Builder(context);
		delPath = new ArrayList<String>();
	}
}
