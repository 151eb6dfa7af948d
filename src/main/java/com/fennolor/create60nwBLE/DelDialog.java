/*
 * Full-screen activity that lists the files in the logged-in user's data directory, lets the user
 * tick some or all of them, and deletes the ticked files after a confirmation prompt. Adapter
 * positions map back to files because the name list and the File array are filled in the same
 * order. Each close path shown goes through Finish. Finish returns three flags: whether deletion
 * succeeded, whether select-all was on, and whether the file named by the drawFilename extra was
 * removed.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fennolor.usermanage.DataStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DelDialog extends Activity {

	private TextView dialogTitle;
	private Button bt_Confirm, bt_Cancel;
	private CheckBox bt_Select; 
	
	private ListView listView;
	private List<String> mFileName;
	private MyAdapter adapter;
	private MyOnClickListener OnClickListener;
	/**
	 * Adapter positions captured when Confirm is pressed; each is used as an index into Datafiles.
	 */
	private List<Integer> ClickableList;
	
	private String UserDataPath;
	private File Datafile;
	private File[] Datafiles;

	//操作是否成功
	private boolean isSuccess = false;
	//是否删除了当前绘图的文件
	private boolean isDrawNewFile = false;
	//页面选择框选择全部状态
	private boolean isReCallMain = false;
	
	/**
	 * Holds a bare file name despite its name, since deletion compares it with File.getName().
	 */
	private String cDrawFilePath;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.del_activity);
		OnClickListener = new MyOnClickListener();
		listView = (ListView)findViewById(R.id.del_listView);
		bt_Confirm = (Button)findViewById(R.id.del_bt_confirm);
		bt_Select = (CheckBox)findViewById(R.id.del_selectall);
		bt_Cancel = (Button)findViewById(R.id.del_bt_cancel);
		dialogTitle = (TextView)findViewById(R.id.del_title);
		dialogTitle.setText(R.string.dialog_title);
		bt_Confirm.setOnClickListener(OnClickListener);
		bt_Select.setOnClickListener(OnClickListener);
		bt_Cancel.setOnClickListener(OnClickListener);
		cDrawFilePath = getIntent().getExtras().getString("drawFilename");
		initData();
		adapter = new MyAdapter(DelDialog.this , mFileName);
		listView.setAdapter(adapter);
	}

	//列出当前用户目录下的文件
	private void initData() { 
		mFileName = new ArrayList<String>();
		// No separator is added between AppPath and the user name, so AppPath must end with one
		// for this to name the user's subdirectory.
		String CurrentUsername = MainActivity.getuserlogname();
		UserDataPath = DataStorage.AppPath+CurrentUsername;
		Datafile = new File(UserDataPath);
		Datafiles = Datafile.listFiles();
		for (File mCurrentFile : Datafiles) { 
			mFileName.add(mCurrentFile.getName());
		}
	}
	
	//删除操作
	private void onConfirmOper() {
		// With nothing ticked, Confirm closes the screen straight away and no file is deleted.
		if( ClickableList == null || ClickableList.size() < 1){
			Finish();
		}else{
			AlertDialog.Builder delDialog = new AlertDialog.Builder(this);
			delDialog.setTitle(R.string.dialog_title); 
			delDialog.setMessage(R.string.deldialog_msg);
			delDialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					try { 
						File delFile;
						for(int i = 0 ; i < ClickableList.size() ; i++){
						    delFile = Datafiles[ClickableList.get(i)];
							if(delFile.exists()){
								// Checked before deleting, so the caller is told that the file it
								// was drawing is gone.
								if(delFile.getName().equals(cDrawFilePath)){
									//返回文件是当前绘图的文件
									isDrawNewFile = true;
								}
								delFile.delete();
							}
						}
						isSuccess = true; 
					} catch (Exception e) {
						e.printStackTrace();
						isSuccess = false;
					} finally{
						// Runs whether or not the loop threw, so the screen always closes with the
						// flags as they were set.
						Finish(); 
					}
				}
			});
			// A null listener just dismisses the prompt; the ticks stay and the screen stays open.
			delDialog.setNegativeButton(R.string.dialog_cancel, null);
			delDialog.show();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//返回
	public void Finish(){
		Intent recalled = getIntent();
		recalled.putExtra("status", isSuccess);
		recalled.putExtra("isReCallMain", isReCallMain);
		recalled.putExtra("isDrawNewFile", isDrawNewFile);
		// The result code is the layout resource id, not RESULT_OK, so the caller must match on
		// that value.
		setResult(R.layout.del_activity,recalled);
		finish(); 
	}
	
	//按钮监听器
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.del_selectall:
				CheckBox cb = ((CheckBox) v);
				if (cb.isChecked()) {
					adapter.selectALL();
					isReCallMain = true;
				}else{
					adapter.selectUncheck();
					isReCallMain = false;
				}
				break;
			case R.id.del_bt_confirm:
				ClickableList = adapter.getChecked();
				onConfirmOper();
				break;
			case R.id.del_bt_cancel:
				// Cancel clears all three flags, so the caller sees no change even if select-all
				// was ticked.
				isSuccess = false;
				isReCallMain = false;
				isDrawNewFile = false;
				Finish();
				break;
			default:
				break;
			}
		}
	} 
}
