/*
 * Checks a server for a newer app build on a background thread and turns the result into UI
 * actions on _checkUpHandler. The constructor shows a checking dialog. run() calls
 * UpdateVersion.isupdate() and posts what 1 (no answer), 2 (same version) or 3 (new version,
 * details in a Bundle). Confirming the dialog starts a downFile thread, which stores the saved
 * path in the shared fileaddress before posting what 4 (no address) or 5 (result in arg1), so the
 * handler reads the path only after it is set.
 */
package com.fennolor.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fennolor.create60nwBLE.R;
import com.fennolor.create60nwBLE.WellCome;

import java.io.File;

public class UpdateThread extends Thread {

	private Context context;
	private UpdateVersion update;
	private UpdateVersion.FileVersion filev;
	private ProgressDialog updatePro;
	private ProgressDialog downPro;
	private String fileaddress;


	/**
	 * Must run on a thread with a Looper, usually the UI thread: the field initializer creates
	 * _checkUpHandler there, and the progress dialog is created and shown here before start().
	 */
	public UpdateThread(Context _context) {
		this.context = _context;
		String msg = _context.getResources().getString(R.string.update_checking);	
		update = new UpdateVersion(_context);
		updatePro = new ProgressDialog(_context);
		updatePro.setMessage(msg);
		updatePro.show();
		updatePro.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void run() {
		
		super.run();
		
		// Blocks on the network request; null means the XML could not be fetched or held no entry.
		filev = update.isupdate();
		if(filev==null)
			_checkUpHandler.sendEmptyMessage(1);
		else{
			
			if(filev.isIsnew())
			{		
				
				Message msg = new Message();
				Bundle b = new Bundle();
				msg.what = 3;
				b.putString("version",filev.getVersion());
				b.putString("size", filev.getSize());
				b.putString("address", filev.getDownaddress());
				b.putString("name", filev.getName());
				b.putString("updatamsg", filev.getUpdatamsg());
				b.putString("updatamsg_en", filev.getUpdatamsg_en());
					
				msg.setData(b);				
				_checkUpHandler.sendMessage(msg);
				
			}
			else{
				_checkUpHandler.sendEmptyMessage(2);
			}
		}
			
		updatePro.dismiss();
		updatePro = null;
		update = null;
		filev = null;
	}
	
	
	private void makeToastMsg(int id){
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Handler() binds to the Looper of the constructing thread, so every case below runs there and
	 * may touch dialogs and toasts.
	 */
	private Handler _checkUpHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch(msg.what){
			case 1:
				makeToastMsg(R.string.update_connectservererr);
				break;
			case 2:
				makeToastMsg(R.string.update_new);
				break;
			case 3:
				Bundle b = msg.getData();
				updateDialog(b);			
				break;
			case 4:
				makeToastMsg(R.string.update_down_err);
				downPro.dismiss();
				downPro = null;
				break;
			case 5:
				// arg1 is InitNet.downFile's result: -1 error, 0 saved (open the installer on
				// fileaddress), 1 file already present; any other value only closes the progress
				// dialog.
				int i = msg.arg1;
				if(i==-1)
					makeToastMsg(R.string.update_down_err);
				else if(i==0)
				{

					Intent intent = new Intent(Intent.ACTION_VIEW);

					intent.setDataAndType(Uri.fromFile(new File(fileaddress)),  "application/vnd.android.package-archive");	       
					context.startActivity(intent);
				}
				else if(i==1)
					makeToastMsg(R.string.update_down_fileexits);			
				
				downPro.dismiss();
				downPro = null;
				break;
			}
		}
		
	};
	
    private void updateDialog(final Bundle b){
    	
    	AlertDialog.Builder updatedialog = new AlertDialog.Builder(context);
    	final String ver = b.getString("version");
    	final String address = b.getString("address");
    	String msg ;
    	// Only the exact code "CN" selects updatamsg; every other language gets updatamsg_en.
    	if(WellCome.SYSTEMLanguage.equals("CN"))
    		msg = b.getString("updatamsg");
    	else
    		msg = b.getString("updatamsg_en");
    	final String promsg = context.getResources().getString(R.string.update_down_ing);
    	
    	updatedialog.setTitle(R.string.update_title);
    	updatedialog.setMessage(msg);
    	updatedialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
	
				downPro = new ProgressDialog(context);
				downPro.setMessage(promsg);
				downPro.setCancelable(true);
				downFile df = new downFile(context,address,_checkUpHandler);
				// The saved name is name + version + ".apk", e.g. name "app" and version "2.1"
				// give "app2.1.apk".
				df.setFilename(b.getString("name")+ver+"."+"apk");
				df.start();
				downPro.show();
			}
    		
    	});
    	
    	updatedialog.setNegativeButton(R.string.dialog_cancel, null);
    	
    	updatedialog.create().show();
    }

    
    public class downFile extends Thread{
    	
    	private InitNet net ;
    	private String downaddr;
    	private Handler mHandler;
    	private String filename;
    	public downFile(Context _context, String address,Handler _handler){
    		downaddr = address;
    		mHandler = _handler;
    		net = new InitNet();
    	}
    	public void run(){
    		
    		super.run();
    		if(downaddr==null||downaddr.equals(""))
    		{
    			// A null or empty address never reaches the network; what 4 closes the progress
    			// dialog with an error toast.
    			mHandler.sendEmptyMessage(4);
    		}
    		else{
    			int i = net.downFile(downaddr,filename);
    			// Set before the message is sent so that case 5 reads this download's path.
    			fileaddress = net.getFileaddress();
    			Message msg = new Message();
    			msg.what = 5;
    			msg.arg1 = i;
    			mHandler.sendMessage(msg);
    			net = null;
    		}   			
    	}
    	
    	public void setFilename(String name){
    		filename = name;
    	}
    }
}
