/*
 * Lists the files in the logged-in user's data folder (DataStorage.AppPath plus the login name)
 * under cleaned-up display names. A tap returns the chosen file's name to the calling activity in
 * the RECORD_DATAFILE extra and closes the screen. A long press first stores that file's path in
 * delString, and the context menu opened by the same press then asks for confirmation and deletes
 * the file. Datafiles and mFileName are parallel, so list position i stands for Datafiles[i].
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fennolor.usermanage.DataStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Replaydatalist extends Activity 
{
	String UserDataPath;
	private ListView mListView;

	List<String>  mFileName;
	File Datafile;
	/**
	 * Kept in step with mFileName by the loop in onCreate, so a list id indexes this array
	 * directly.
	 */
	File Datafiles[];
	private ArrayAdapter<String> mAdapter;
	
	public static String RECORD_DATAFILE = "record_datafile";
 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.list_layout);

		String CurrentUsername = MainActivity.getuserlogname();
		UserDataPath = DataStorage.AppPath+CurrentUsername; 
		Datafile = new File(UserDataPath);
		Datafiles = Datafile.listFiles();
		// listFiles returns null when the path is not a readable directory; an empty array then
		// gives an empty list.
		if(Datafiles == null)
			Datafiles = new File[0];
		mFileName = new ArrayList<String>();
		
		// 显示名：去掉扩展名，下划线换成冒号
		for(File mCurrentFile : Datafiles)
		{
			// "__" is replaced before "_", so "x__y.SPD" becomes "x:y" rather than "x::y", and
			// "a_b.data" becomes "a:b".
			mFileName.add(mCurrentFile.getName().replace(".SPD", "").replace(".data", "").replace("__", ":").replace("_", ":"));
		}
		
	
		 
		// 创建一个数组适配器
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mFileName);
		
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setAdapter(mAdapter);
	 
		mListView.setOnItemClickListener(mFileClickListener);
		
		// 注册上下文菜单
		this.registerForContextMenu(mListView);
		mListView.setOnItemLongClickListener(mFileLongClickListener);
	}
	
	private AdapterView.OnItemClickListener mFileClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			
			 
			// With an ArrayAdapter the id equals the position, which matches the index into
			// Datafiles.
			File  mFile = Datafiles[(int)id];
			 
			Log.v("servicetag", pos+" id "+id+" path "+mFile.getName());
			 
			
			Intent intent = new Intent();
			// Only the bare file name is sent back, without the folder path.
			intent.putExtra(RECORD_DATAFILE, mFile.getName());
			setResult(RESULT_OK, intent);
			
			// Finishing right after setResult hands RESULT_OK and the intent back to the activity
			// that started this one.
			finish();
		}
	 
	};
 
	// 长按记下的文件路径，供上下文菜单删除
	private String delString = "";
	
	private AdapterView.OnItemLongClickListener mFileLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) 
		{
			File mFile = Datafiles[(int)id];
			delString = mFile.getPath();
			// Returning false leaves the long press unconsumed, so the registered context menu
			// still opens, with delString already set.
			return false;
		}
	};
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Group 0, item ID 1, order 1; this is the only menu item.
		menu.add(0, 1, 1, R.string.playback_menu_del);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		// Any chosen item deletes the path saved by the last long press, since the menu has a
		// single entry.
		delFile(delString);

		return super.onContextItemSelected(item);
	}
	
	private void delFile(String path)
	{
		// An empty path means no long press has been recorded yet.
		if(path != null && !path.equals(""))
		{
			final File delfile = new File(path);
			if(!delfile.exists())
			{
				Toast.makeText(Replaydatalist.this, R.string.delerrnoexist, Toast.LENGTH_SHORT).show();
			}
			else 
			{
				final  AlertDialog.Builder delDialog = new AlertDialog.Builder(Replaydatalist.this);
				delDialog.setTitle(R.string.dialog_title);
				delDialog.setMessage(R.string.deldialog_msg);
				delDialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						delfile.delete();
						// The screen closes without setResult, so the caller receives
						// RESULT_CANCELED rather than a file name.
						Replaydatalist.this.finish();
						Toast.makeText(Replaydatalist.this, R.string.delsuccess, Toast.LENGTH_SHORT).show();
					}
				});
				
				// A null listener just dismisses the dialog and leaves the file in place.
				delDialog.setNegativeButton(R.string.dialog_cancel, null);
				delDialog.show();
			}

		}

	}
	 
	
}
