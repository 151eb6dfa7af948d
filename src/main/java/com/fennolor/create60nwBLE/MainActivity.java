/*
 * Shows live pulse-oximeter readings from a Bluetooth LE device: a wave view, SpO2, pulse rate,
 * perfusion index, a battery icon and a pulse icon. Device, analyser, wave-view and demo events
 * all arrive as Messages on one ActivityHandler, which updates the widgets on the main thread. A
 * connect-success message starts analysis, the save thread and the draw thread, and a connect-fail
 * message stops and clears them. The measure button toggles pause and resume, and the pair of
 * isPause and the connection state decides whether the menu buttons may act. Demo mode posts the
 * same connect and disconnect messages, so it shares the device's UI path.
 */
package com.fennolor.create60nwBLE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.bluetooth.MyBluetoooth;
import com.fennolor.bluetooth.ReceBLE;
import com.fennolor.bluetooth.RecvDataPC60NW;
import com.fennolor.bluetooth.SaveDataToFile;
import com.fennolor.draw.DrawThreadPC60NW;
import com.fennolor.draw.PlayBackScroll;
import com.fennolor.net.Share;
import com.fennolor.net.ShareActivity;
import com.fennolor.usermanage.DataStorage;
import com.fennolor.usermanage.User;
import com.fennolor.usermanage.UserDatabaseHelper;

/*
 * 主界面的类
 * 处理主界面的一些信息 如：显示数据，按键响应
 * */
public class MainActivity extends Activity
{
	
	/** 标记蓝牙连接状态 */ 
	public static boolean bBluetoothStatus = false;
	
	public static final int MESS_TOASTSTR = 2;
	
	/**
	 * Pulse icon messages: showPulse posts PULSE_OFF 50 ms after showing the icon, so each
	 * PULSE_ON makes the icon flash briefly.
	 */
	public static final int RECEIVEMSG_PULSE_OFF = 277;
	public static final int RECEIVEMSG_PULSE_ON = 278;
	
	/**
	 * Private self-posted message that toggles the battery icon every 500 ms while the level is 0.
	 * Removing it from the queue is the only way the blink stops.
	 */
	private static final int BATTERY_ZERO = 769;

/**
 * Created in onCreate before initWidget, because initWidget hands it to the wave view. It is also
 * handed to the Bluetooth helper, the analyser and the demo generator.
 */
private ActivityHandler mActivityHandler; // for the message queue
	
	private String sTextViewTypeface = "fonts/DroidSans-Bold.ttf";  //  数值的字库
	private TextView
		tv_pr_data = null,					/* 显示脉率 */
		tv_spo2_data = null,				/* 显示血氧 */
		tv_pi_data = null,					/* 显示灌注值 */
		tv_spo2_2text = null,				//SP02竖着代码
		tv_msg 				= null;			/* 显示提示信息，如 请点击开始检测，请连接设备*/
		
	private ImageView 
		BlueToothImage=null,/* 显示蓝牙图标 */
		BatteryImg = null,/* 显示电池状态图标 */
		SPO2Head 			= null;			/* 显示脉率 */
	
	/** 波形视图 */
	private static DrawThreadPC60NW drawview = null; 
	/**
	 * Thread running drawview. While it is non-null, a repeated connect-success message does not
	 * start a second draw thread. The connect-fail handler and Quit set it back to null.
	 */
	private Thread dodraw = null;
	private static DisplayMetrics dm = new DisplayMetrics();                       
	/**
	 * Kept so that a connect-fail message arriving while the dialog is still showing does not open
	 * a second one.
	 */
	private AlertDialog dialogBluetooth;  //蓝牙连接失败对话框
	
	protected Button
		btStartOrStopMeasure = null, //	开始测量按钮
		btUserM = null,					//	用户管理
		btDataM = null,  				//数据管理
		btAbout = null,
		bt_share =null;						//菜单栏

	/* 标题的内容 */
	private static TextView mTitle ;  /* 显示 账户名称*/
	
	//标题部分的显示信息
	private static String  User ;  //标题中用户名前的文字
	
	/** 没有登录 */
	private static String UserName = "No Login" ;  //没有登录显示 
	/** 进入演示模式 */
	public static boolean isDemo = false;
	/** demo TextView */
	private TextView tvDemo;
	
	/** 用于演示数据 */
	private DemoMode demoClass;
	/** 动态存储数据 */
	private SaveDataToFile saveThread = null;
		
	
	/** 各种状态时电池显示的状况 */
	private int[] batArray ;
	
	public static final int REQUEST_REPLAY_RECORD  =  1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	 {
		 // Order matters: the handler must exist before initWidget, and initWidget must assign
		 // mTitle before setuserlogname writes to it.
		 super.onCreate(savedInstanceState);
		 
		//设置屏幕常亮
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,							//	flags
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//	mask
		
		setContentView(R.layout.mainlayout);
		//把该activity加入栈中
		WellCome.activityManger.pushActivity(this);
		mActivityHandler = new ActivityHandler();
		
		DataStorage.createmaindir();  //如果主目录不存在，则创建目录
		initWidget();
		
		
		//在进入系统时 查询用户库中是否有标志为1的用户，有则根据用户创建文件夹
		UserDatabaseHelper UserDBHelper = new UserDatabaseHelper(MainActivity.this);
		// GetDefaultUser returns null when no user is flagged. UserName then stays "No Login" and
		// the readouts keep their layout text.
		User user = UserDBHelper.GetDefaultUser();
		if(user!=null){
			setuserlogname(user.Name);
			DataStorage.create_userdir(user.Name);		 		
			//主界面初始化数值
			tv_pr_data.setText(R.string.main_zero_data);
			tv_spo2_data.setText(R.string.main_zero_data);
			tv_pi_data.setText(R.string.main_zero_pidata);
		}
		 // bthOper is assigned only here, after initWidget. The click handlers and
		 // setBluetoothStatus read it, so they rely on onCreate having finished.
		 bthOper = MyBluetoooth.getMyBlu(this);
		 bthOper.setHandler(mActivityHandler);
	 }
	 
	 	 
	/*
	 * 初始化控件
	 */
	private void initWidget()
	{			
		// 波形视图
		drawview = (DrawThreadPC60NW)findViewById(R.id.main_view_60); 
		drawview.setmHandler(mActivityHandler);
		
		//电池显示图标
		batArray = new int[]{
				R.drawable.battery_0,
				R.drawable.battery_1,
				R.drawable.battery_2,
				R.drawable.battery_3,
		};
		// Title prefix. The title reads prefix plus UserName, for example the prefix followed by
		// "No Login" before anyone logs in.
		User= getResources().getString(R.string.main_title_userText);
		tv_pr_data 		= (TextView)findViewById(R.id.mainActivity_PRdata);
		//血氧值
		tv_spo2_data 		= (TextView)findViewById(R.id.mainActivity_spo2data);
		tv_spo2_2text		=	(TextView)findViewById(R.id.mainActivity_2_text);
			
		tv_pi_data 		= (TextView)findViewById(R.id.mainActivity_pidata);
		tvDemo = (TextView)findViewById(R.id.main_text_demo);
		tv_msg	= (TextView)findViewById(R.id.mainActivity_msg);
		
		
		btStartOrStopMeasure = (Button)findViewById(R.id.main_menu_measure);
		btUserM		= (Button)findViewById(R.id.main_menu_usermanage);
		btDataM	= (Button)findViewById(R.id.main_menu_datamanage);
		btAbout = (Button)findViewById(R.id.main_menu_about);
		bt_share = (Button)findViewById(R.id.main_menu_share);
		
		
		
		//添加按键响应事件，测量、用户管理、数据管理、关于、分享
		btStartOrStopMeasure.setOnClickListener(Bt_ClickListener);	
		btUserM.setOnClickListener(Bt_ClickListener);
		btDataM.setOnClickListener(Bt_ClickListener);
		btAbout.setOnClickListener(Bt_ClickListener);
		bt_share.setOnClickListener(Bt_ClickListener);
		
		btStartOrStopMeasure.setOnLongClickListener(null);
		
		// The vertical SpO2 label is hidden only when the language is "CN".
		if(WellCome.getLanguage().equals("CN")){
			tv_spo2_2text.setVisibility(View.GONE);
		}else{
			tv_spo2_2text.setVisibility(View.VISIBLE);
		}
		
		//设置数据的字体
		tv_pr_data.setTypeface(Typeface.createFromAsset(getAssets(), sTextViewTypeface));
		tv_spo2_data.setTypeface(Typeface.createFromAsset(getAssets(), sTextViewTypeface));
		tv_pi_data.setTypeface(Typeface.createFromAsset(getAssets(), sTextViewTypeface));
	
		// A long press on the SpO2 readout opens the context menu that enters or leaves demo mode.
		registerForContextMenu(tv_spo2_data); 
		
		
		//信号灯
		SPO2Head = (ImageView)findViewById(R.id.mainActivity_headImg);
		BlueToothImage = (ImageView)findViewById(R.id.mainActivity_bluetooth);
		BatteryImg = (ImageView)findViewById(R.id.mainActivity_batteryImg);
		// Stays hidden until the first non-zero battery level arrives.
		BatteryImg.setVisibility(View.GONE);
		mTitle = (TextView)findViewById(R.id.title_right_text);
		mTitle.setText(User + UserName);
		
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are layout resource IDs, and only the share result is handled. It deletes
		// the screenshot and clears isShowShare so another share can start.
		switch(requestCode)
		{
			case R.layout.share_layout:
				Share.delShareIMG();//删除图片
				isShowShare = false;
				break;
		}
	}

	/*
	 * 设置按键响应函数 血氧仪 
	 * 进入菜单界面
	 */
	private android.view.View.OnClickListener Bt_ClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int _id = v.getId();
			switch(_id)
			{
			case R.id.main_menu_measure:
			{
				//	开始测量
				StartorStopExamine();
			}
				break;
				
			case R.id.main_menu_usermanage:
			{
				//	用户管理
				if(bthOper.isConnected() && isPause == false)  //		检测中不允许操作
				{
					Toast.makeText(MainActivity.this,
							R.string.PleaseStopExamineFirst,
							Toast.LENGTH_SHORT).show();
					break;
				}
				AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this); 
				b.setTitle(R.string.main_menu_user);
				b.setIcon(R.drawable.savepower_help_press_icon);
		
				b.setItems(	new String[]{getResources().getString(R.string.mainmenutext_changeuser)
						,getResources().getString(R.string.mainmenutext_adduser)},  
						new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int which)
							{
								// Item 0 is "change user" and item 1 is "add user", matching the
								// order of the array above.
								if(which == 0 )
								{
									//切换用户
									Login login = new Login(MainActivity.this);
									login.showDialog();
								}
								else
								{
									//添加用户								
									Intent user_add_intent = new Intent();
									user_add_intent.setClass(
											MainActivity.this,
											AdduserActivity.class);
									startActivityForResult(user_add_intent,R.layout.adduser);									
								}
							}					
						})               
						.show();  
			}
				break;
			case R.id.main_menu_datamanage:
				//	数据管理
				if(bthOper.isConnected() && isPause == false)  //		检测中不允许操作
				{
					Toast.makeText(MainActivity.this,
							R.string.PleaseStopExamineFirst,
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				ClearActivity();
				// Records live under AppPath plus the user name, for example AppPath followed by
				// "No Login" when nobody is logged in.
				String path = DataStorage.AppPath+getuserlogname();
				dataDialog = new UserDataListDialog(MainActivity.this, path);
				// When checkFilePath is false, only the "no record" toast is shown.
				if (dataDialog.checkFilePath())
				{
					dataDialog.setPositiveListener(new SingleChoiceListener());					
					dataDialog.showDialog(true);
				}
				else
					Toast.makeText(MainActivity.this, R.string.no_record,Toast.LENGTH_SHORT)
						.show();					
			
				break;
			case R.id.main_menu_about:
			{
				if(bthOper.isConnected() && isPause == false)  //		检测中不允许操作
				{
					Toast.makeText(MainActivity.this,
							R.string.PleaseStopExamineFirst,
							Toast.LENGTH_SHORT).show();
					break;
				}
				//	关于
				if(isDemo)
				{
					outDemo();
				}
				ClearActivity();
				
				Intent about_intent = new Intent();
				about_intent.setClass(MainActivity.this, About.class);
				startActivityForResult(about_intent,R.layout.about);
			}
				break;
			case R.id.main_menu_share:
			{
				// Sharing needs a connected, unpaused measurement. isShowShare, set by shareTh,
				// keeps a second capture thread from starting, though both branches show the same
				// toast.
				if(bthOper.isConnected()&&isPause == false){
					if(!isShowShare){
						Toast.makeText(MainActivity.this,R.string.share_prepare,Toast.LENGTH_SHORT).show();
						new shareTh().start();
					}else{
						Toast.makeText(MainActivity.this,R.string.share_prepare,Toast.LENGTH_SHORT).show();
					}
				}
				else
					Toast.makeText(MainActivity.this,R.string.main_share_err,Toast.LENGTH_SHORT).show();
				
			}
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * isShowShare is true from the start of shareTh until the share result returns. isPause is
	 * true only while a connected measurement is paused by the measure button.
	 */
	private boolean isShowShare = false;
	private boolean isPause = false;
	/** 
	 * 检测按钮事件
	 */
	private void StartorStopExamine()
	{		
		// Does nothing in demo mode. Without a connection it starts discovery, and the outcome
		// comes back as a BLUMSG message. With a connection it toggles pause.
		if(!isDemo)
		{
			if(!bthOper.isConnected())
			{
				bthOper.startDiscovery();
			}
			else
			{
				if(!isPause)
				{
					// The pause sequence resets the button, stops the battery blink, clears the
					// readouts, then pauses analysis, the wave and saving.
					changeBT(false);
					
					BatteryImg.setVisibility(View.INVISIBLE);
					mActivityHandler.removeMessages(BATTERY_ZERO);
					ClearActivity();
					ReceBLE.pauseAnalyse();
					drawview.Pause();
					drawview.cleanWaveData();
					// saveThread is created by BLUMSG_CONSUCCESS and cleared by BLUMSG_CONFAIL, so it
					// is non-null whenever the connection is up.
					saveThread.Pause();
					isPause = true;
				}
				else
				{
					// Resume reverses the pause: button label, flag, analysis, wave, then saving.
					changeBT(true);
					isPause = false;
					ReceBLE.continueAnalyse();
					drawview.Continue();
					saveThread.Continue();
				}			
			}
		}
	}
	
	/**
	 * 更新界面数据
	 * @param spo2  血氧
	 * @param PR	  脉率
	 * @param pi	  灌注值
	 */
	
	private void updata_Myactivity(String spo2,String PR,String pi)
	{
		// Without a connection, and outside demo, all three readouts show the no-data text.
		// Otherwise setTVtext maps "0" to no-data, and a perfusion of 0f, formatted as "0.0", is
		// mapped here.
		if(!isDemo && !bthOper.isConnected())
		{
			tv_pr_data.setText(R.string.main_no_data);	
			tv_spo2_data.setText(R.string.main_no_data);		
			tv_pi_data.setText(R.string.main_no_data);
		}
		else
		{
			setTVtext(tv_pr_data, PR);
			setTVtext(tv_spo2_data, spo2);
			if(pi.equals("0.0"))
			{
				pi = getResources().getString(R.string.main_no_data);
			}
			setTVtext(tv_pi_data, pi);			
		}
	}	
	
	
	
	/**
	 * 电池的动画效果
	 * @param cellv 电量
	 */
	private void updateBattery(int cellv)
	{
		// MSG_NOBATTERY hides the icon. 0 starts a 500 ms blink. Any other value indexes batArray,
		// so it must be 1 to 3 here.
		if(cellv == RecvDataPC60NW.MSG_NOBATTERY )
		{
			BatteryImg.setVisibility(View.INVISIBLE);
		}	
		else if(cellv == 0)
		{
			// The check keeps repeated zero-level reports from restarting the blink or queuing
			// several timers.
			if(!mActivityHandler.hasMessages(BATTERY_ZERO))
			{
				BatteryImg.setImageResource(batArray[0]);
				mActivityHandler.sendEmptyMessageDelayed(BATTERY_ZERO,500);
			}
		}
		else
		{
			// Re-shows an icon hidden by the blink or by a pause, then stops any blink.
			if(!BatteryImg.isShown())
				BatteryImg.setVisibility(View.VISIBLE);
			BatteryImg.setImageResource(batArray[cellv]);
			mActivityHandler.removeMessages(BATTERY_ZERO);
		}
	}
	
	
	/**
	 * 设置数据信息
	 */
	private void setTVtext(TextView tv,String msg){
		// Null or empty text leaves the previous value on screen, and "0" is shown as the no-data
		// string.
		if(tv!=null&&msg!=null&&!msg.equals(""))
		{
			if(msg.equals("0")){
				tv.setText(getResources().getString(R.string.main_no_data));
			}else{
				tv.setText(msg);
			}
		}
	}
	
	/**
	 * 进入演示模式
	 */
	private void inDemo()
	{
		if(!isDemo)
		{
			if(bthOper.isConnected())  //	检测中不能进入演示模式
			{
				Toast.makeText(MainActivity.this,
						R.string.PleaseStopExamineFirst,
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Demo reuses the connect-success path (BLUMSG_CONSUCCESS). isDemo is set before the
			// handler runs it, so the wave, analysis and save threads start as for a device.
			mActivityHandler.sendEmptyMessage(MyBluetoooth.BLUMSG_CONSUCCESS);
			isDemo = true;
			// The demo generator posts its readings to the same handler as a real device.
			demoClass = new DemoMode(mActivityHandler);
			demoClass.start();
			tvDemo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 离开演示模式
	 */
	private void outDemo()
	{
		if(isDemo)
		{
			// Leaving demo runs the disconnect path (BLUMSG_CONFAIL). By the time it is handled,
			// isDemo is false, so ClearActivity really clears the screen.
			mActivityHandler.sendEmptyMessage(MyBluetoooth.BLUMSG_CONFAIL);
			// The generator is stopped after the disconnect message is queued but before it is
			// handled.
			isDemo = false;
			demoClass.Stop();
			demoClass = null;
			tvDemo.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// The menu is cleared first, so when measuring it stays empty and only the toast appears.
		// Item ID 1 is the one onContextItemSelected acts on.
		menu.clear();
		if(bthOper.isConnected() && isPause == false)  //		检测中不允许操作
		{
			Toast.makeText(MainActivity.this,
					R.string.PleaseStopExamineFirst,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if(!isDemo)
			menu.add(0, 1, 1, R.string.main_menu_demo_in);
		else
			menu.add(0, 1, 1, R.string.main_menu_demo_out);		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		// Item 1 toggles demo mode in whichever direction the menu label offered.
		if(item.getItemId() == 1)
		{
			if(isDemo)
			{
				outDemo();
			}	
			else
			{
				inDemo();
			}		
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 清空界面显示
	 */
	protected void ClearActivity()
	{
		// Does nothing in demo, so demo readouts are not wiped. Otherwise it resets the readouts
		// and the wave and refreshes the Bluetooth icon.
		if(!isDemo)
		{
			tv_pr_data.setText(R.string.main_zero_data);
			tv_spo2_data.setText(R.string.main_zero_data);
			tv_pi_data.setText(R.string.main_zero_pidata);
			BatteryImg.setVisibility(View.INVISIBLE);
			drawview.cleanWaveData();
			drawview.Pause();
			setBluetoothStatus();
		}
	}
	
	class ActivityHandler extends Handler
	{   
		@Override
		public void handleMessage(Message msg)
		{			
			switch (msg.what)
			{	
				/**	没有数据 */
				case RecvDataPC60NW.RECEIVEMSG_SPO2LEADOFF:
					// The "0" values become the no-data text through setTVtext while connected or
					// in demo.
					updata_Myactivity("0", "0", "0");
					changeBT(false);
					BatteryImg.setVisibility(View.INVISIBLE);
					mActivityHandler.removeMessages(BATTERY_ZERO);
					drawview.cleanWaveData();
					tv_msg.setVisibility(View.VISIBLE);
					break;
				/**	血氧、脉率、灌注值数据 */
				case RecvDataPC60NW.RECEIVEMSG_UPDATASPO2:
					// A reading carries the keys spo2, pr and pi. It is stored as three ints in
					// that order, with pi scaled by 10, so pi 1.5 is saved as 15.
					Bundle data = msg.getData();
					int spo2 = data.getInt("spo2");
					int pr = data.getInt("pr");
					Float pi = data.getFloat("pi");
					if(saveThread != null)
					{
						saveThread.addData(spo2);
						saveThread.addData(pr);
						saveThread.addData((int)(pi*10));
						tv_msg.setVisibility(View.INVISIBLE);
					}										
					updata_Myactivity(spo2 + "",pr + "",pi+"");
					break;
				
				/**	显示Toast消息 */
				case 80:
					// arg1 is a string resource ID.
					Toast.makeText(MainActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
					break;
				case BATTERY_ZERO:
					// Toggles visibility and reposts itself every 500 ms. Lead-off, pause, a
					// non-zero level and the connect-fail handler each remove it.
					if(BatteryImg.isShown())
					{
						BatteryImg.setVisibility(View.INVISIBLE);
					}
					else
					{
						BatteryImg.setVisibility(View.VISIBLE);
					}
					mActivityHandler.sendEmptyMessageDelayed(BATTERY_ZERO,500);
					break;
				/**	电量 */
				case RecvDataPC60NW.RECEIVEMSG_UPDATABATTERY:
					// arg1 holds the battery level, or MSG_NOBATTERY to hide the icon.
					int cellv =  msg.arg1;				
					updateBattery(cellv);
					break;
				case RECEIVEMSG_PULSE_OFF:
					//隐藏脉搏图标
					SPO2Head.setVisibility(View.GONE);
					break;
				case RECEIVEMSG_PULSE_ON:
					showPulse();
					break;
				/**	连接断开或失败 */
				case MyBluetoooth.BLUMSG_CONFAIL:
					// Connect-fail, which is also posted by outDemo, shows the retry dialog unless
					// one is already showing. It then tears down analysis, saving and drawing and
					// disables sharing.
					if( (dialogBluetooth == null || !dialogBluetooth.isShowing()) )
					{
						showConnectDialog();
					}
					mActivityHandler.removeMessages(BATTERY_ZERO);
					ClearActivity();
					ReceBLE.stopAnalyse();
					// Clearing dodraw and saveThread lets the next BLUMSG_CONSUCCESS start fresh
					// threads.
					dodraw=null;
					bBluetoothStatus = false;
					bt_share.setEnabled(false);
					if(saveThread != null)
					{
						saveThread.Stop();
						saveThread = null;
					}
					bt_share.setBackgroundResource(R.drawable.share_disable); 
					bthOper.setConnected(false);
					drawview.cleanWaveData();
					drawview.Stop();
					changeBT(false);
					tv_msg.setVisibility(View.INVISIBLE);
					break;
				/**	连接成功 */
				case MyBluetoooth.BLUMSG_CONSUCCESS:
					// Connect-success, which is also posted by inDemo, starts analysis on this
					// handler and creates a save thread only if none exists.
					ReceBLE.startAnaly(mActivityHandler);
					if(saveThread == null)
					{
						saveThread = new SaveDataToFile();
						saveThread.start();
					}
					
					// The null check keeps a repeated BLUMSG_CONSUCCESS from starting a second draw
					// thread.
					if(dodraw == null)
					{
						drawview.cleanWaveData();
						// The view is cleaned and started before it is wrapped in the new thread.
						drawview.start();
						dodraw = new Thread(drawview);
						dodraw.start();
						dodraw.setName("drawView");
					}
					// Public static flag other classes can read for the connection state.
					bBluetoothStatus = true;
					bt_share.setEnabled(true);
					bt_share.setBackgroundResource(R.drawable.main_menu);
					Toast.makeText(MainActivity.this,R.string.ConnectSuccess, Toast.LENGTH_SHORT).show();
					changeBT(true);
					
					tv_msg.setVisibility(View.INVISIBLE);
					break;
				/**	正在连接 */
				case MyBluetoooth.BLUMSG_CONNECTING:
					Tost(Toast.LENGTH_SHORT,R.string.blu_connecting_n);
					break;
				default:
					break;
			}
		}
	}
	
	
	//用于数据列表对话框
	private UserDataListDialog dataDialog;  
	private class SingleChoiceListener implements DialogInterface.OnClickListener
	{
		/**
		 * The positive button of the record list opens playback with the chosen file passed as the
		 * "filepath" extra.
		 */
		public void onClick(DialogInterface dialog, int which)
		{
				//波形回放
				String FilePath = dataDialog.getChooseFile(); 
				
				Intent playback = new Intent();
				playback.setClass(
						MainActivity.this,
						PlayBackScroll.class);
				playback.putExtra("filepath", FilePath);
				startActivity(playback);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never finishes the activity directly. It asks through the quit dialog instead.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Quit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/*
	 * 显示退出对话框并结束进程
	 * */
	private void Quit()
	{
		AlertDialog.Builder quit = new AlertDialog.Builder(this);		
		quit.setTitle(R.string.dialog_title);
		quit.setMessage(R.string.quitdilog_msg);
		quit.setIcon(R.drawable.login_error_icon);
		quit.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener()
		{			
			// Confirm leaves demo, stops drawing, analysis and Bluetooth, then ends the whole
			// process with System.exit.
			public void onClick(DialogInterface dialog, int which)
			{				
				if(isDemo)
				{
					outDemo();
				}
				
				if(drawview != null )
				{
					drawview.Stop();
					drawview = null;
				}
				dodraw=null;
				ReceBLE.stopAnalyse();
				if(bthOper != null )
				{
					bthOper.closeBlu();
					bthOper = null;
				}
				dodraw=null;
				System.exit(0);
			}
		});
		quit.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		quit.create().show();
	}


	/*
	 * 改变蓝牙状态的提示
	 * */
	private void changeBT(boolean bBl)
	{
		// Refreshes the Bluetooth icon first. true shows the stop label and icon, and false shows
		// the start label and icon.
		setBluetoothStatus();
		if(bBl)
		{
			btStartOrStopMeasure.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.stopmeasure),
					null,
					null);
			btStartOrStopMeasure.setText(R.string.mainmenutext_stoptest);
		}
		else
		{
			btStartOrStopMeasure.setText(R.string.starttest);
			btStartOrStopMeasure.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(R.drawable.startmeasure),
					null,
					null);
		}
	}
	
	
	/**
	 * 显示主界面脉率的状况
	 */
	private void showPulse()
	{
		SPO2Head.setVisibility(View.VISIBLE);
		// The thread sleeps 50 ms and then posts PULSE_OFF, so the handler hides the icon on the
		// main thread.
		Thread showPulse = new Thread("showPulse"){

			@Override
			public void run()
			{
				super.run();
				
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mActivityHandler.sendEmptyMessage(RECEIVEMSG_PULSE_OFF);
			}			
		}; 
		showPulse.start();
	}

	
	/**
	 * 显示连接失败对话框
	 */
	private void showConnectDialog()
	{
		// Confirm retries discovery and cancel shows a toast. A touch outside cannot dismiss the
		// dialog.
		AlertDialog.Builder btDialog = new AlertDialog.Builder(this);
		btDialog.setTitle(R.string.dialog_title);
		btDialog.setIcon(R.drawable.savepower_help_press_icon);
		btDialog.setMessage(R.string.ConnectFail);
		btDialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() 
		{				
			public void onClick(DialogInterface dialog, int which)
			{				
				//取消操作					
				Toast.makeText(MainActivity.this, 
						R.string.bluetoothcancel,
						Toast.LENGTH_LONG).show();
				return ;
			}
		});
		
		btDialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {			
			
			public void onClick(DialogInterface dialog, int which) 
			{
				bthOper.startDiscovery();									
			}
		});
		
		dialogBluetooth = btDialog.create();
		dialogBluetooth.setCanceledOnTouchOutside(false);
		dialogBluetooth.show();
	}
	
	public static boolean isLogin()
	{
		// Login is detected by comparing against the "No Login" sentinel, so a user with that
		// exact name counts as not logged in.
		return !UserName.equals("No Login");
	}
	
	/**
	 * 获取用户账号
	 * @return 用户账号
	 */
	public static String getuserlogname(){
		return UserName;
	}
	
	/**
	 * 设置用户的账号
	 * @param name 用户账号
	 */
	public static void setuserlogname(String name){
		// Writes the static mTitle, so a MainActivity must have run initWidget first.
		UserName = name;
		mTitle.setText(User + UserName);
	}
	
	/**
	 * 设置蓝牙链接的状态
	 */
	private void setBluetoothStatus()
	{
		// Demo mode also shows the connected icon. The disconnected branch additionally hides the
		// battery icon.
		if(bthOper.isConnected() || isDemo)
		{
			BlueToothImage.setImageResource(R.drawable.bluetooth_ok1);
		}
		else
		{
			BlueToothImage.setImageResource(R.drawable.bluetooth_no1);
			BatteryImg.setVisibility(View.GONE);
		}
	}
	
	private MyBluetoooth bthOper;
	/**
	 * Duration comes first and the string resource second, the reverse of Toast.makeText.
	 */
	public void Tost(int t,int msg){
		Toast.makeText(this, msg, t).show();
	}
	
	/**
	 * 生成分享的界面
	 */
	class shareTh extends Thread{
		/**
		 * Marks sharing in progress, then spins until the wave view reports the end of a screen or
		 * the connected device name is "creative wireless". It pauses the wave, saves a screenshot
		 * under AppPath, resumes the wave, and opens ShareActivity with the image path. The result
		 * is handled in onActivityResult.
		 */
		public void run() {
			super.run();	
			isShowShare = true;
			while(!drawview.isEndScreen() && !MyBluetoooth.connectedName.equals("creative wireless")){
			}
			drawview.Pause();
			String url = Share.getScreenHot(MainActivity.this, DataStorage.AppPath);			
			drawview.Continue();
		
			Intent share = new Intent(MainActivity.this,ShareActivity.class);
			share.putExtra("imgPath", url);
			startActivityForResult(share, R.layout.share_layout);
		}
	}
}
