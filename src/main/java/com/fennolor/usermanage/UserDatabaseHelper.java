/*
 * Keeps user accounts in a single SQLite table in AppDataBase.db, which is created and seeded with
 * one default user on first open. Most methods open a database through getWritableDatabase or
 * getReadableDatabase, run one query or change keyed by Name or by the _Default flag, and close it
 * before returning; queryalluser instead hands back an open cursor. Rows are read by column
 * position, 0 for _ID up to 7 for _Default, following the column order in CreateUserTable. At most
 * one row is expected to carry _Default 1, and SetDefaultUser moves that flag.
 */
package com.fennolor.usermanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * onUpgrade is empty, so raising this number leaves the table unchanged.
	 */
	private static final int VERSION = 1;
	private static String UserDB_Name = "AppDataBase.db";
	private static String UserTB_Name = "UserTBL";
	/**
	 * Name has no unique constraint, and the column order here fixes the indexes 1 to 7 used by
	 * the readers below.
	 */
	private static String CreateUserTable = "create table " + UserTB_Name + "(_ID integer primary key autoincrement,Name text," +
																				 "Passwd text,Height float," +
		        																 "Weight float,Age text,Sex integer,_Default integer)";
	/**
	 * Assigned only in onCreate, so Close acts only on the database passed to onCreate.
	 */
	private SQLiteDatabase DB;
	public UserDatabaseHelper(Context context){
		super(context, UserDB_Name, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		DB = db;
		// The seeded row has _Default 1, so GetDefaultUser finds a user on a new install.
		String InsertTemp = "INSERT INTO " + UserTB_Name + "( Name , Passwd , Height , Weight , Age , Sex , _Default)" + 
				"values('SystemUser','123456',170,68,'1980-1-1',-1,1)";
		// The table must exist before the seed row is inserted.
		db.execSQL(CreateUserTable);
		db.execSQL(InsertTemp);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * A null user is ignored. Inserting an existing name adds a second row, after which SearchUser
	 * returns null for that name because it requires exactly one match.
	 */
	public void InsertUser(User mUser){
		if(mUser != null)
		{
			SQLiteDatabase db = getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("Name", mUser.Name);
			values.put("Passwd", mUser.Passwd);
			values.put("Height", mUser.Height);
			values.put("Weight", mUser.Weight);
			values.put("Age", mUser.Age);
			values.put("Sex", mUser.Sex);
			values.put("_Default", mUser.Default);
			
			db.insertOrThrow(UserTB_Name, null, values);
			db.close();
		}
	}
	
	/**
	 * Null Passwd, 0 Height or Weight and -1 Age mean keep the stored value, while Sex and
	 * _Default are always written; e.g. ("a", null, 0f, 65f, -1, 1, 0) changes only Weight, Sex
	 * and _Default.
	 */
	public void UpgradeUser(String Name , String Passwd , float Height , float Weight , int Age , int Sex , int Default)
	{
		if(Name == null || Name.trim().equals(""))
			return;
		ContentValues values = new ContentValues();
		if(Passwd != null)
			values.put("Passwd", Passwd);
		if(Height != 0f)
			values.put("Height", Height);
		if(Weight != 0f)
			values.put("Weight", Weight);
		if(Age != -1)
			values.put("Age", Age);
		values.put("Sex", Sex);
		values.put("_Default", Default);
		
		SQLiteDatabase db = getWritableDatabase();
		// Updates every row with this name.
		db.update(UserTB_Name, values, "Name = ?", new String[] {Name});
		db.close();
		return;
	}
	//删除用户
	public void DeleteUser(String Name) {
		// The default flag is not moved, so deleting the default user leaves none marked.
		SQLiteDatabase db = getWritableDatabase();
		db.delete(UserTB_Name, "Name = ?" , new String[]{Name} );
		db.close();
	}
	//搜索用户
	public User SearchUser(String Username)
	{
		User mUser = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(UserTB_Name, null, "Name = ?", new String[] {Username}, null, null, null);
		// Null is returned unless exactly one row matches.
		if(c == null || c.getCount() != 1)
		{
			if(c != null)
				c.close();
			db.close();
			return mUser;
		}
		// Moves from before the first row onto the single match.
		c.moveToNext();
		mUser = new User();
		mUser.Name = c.getString(1);
		mUser.Passwd = c.getString(2);
		mUser.Height = c.getFloat(3);
		mUser.Weight = c.getFloat(4);
		mUser.Age = c.getString(5);
		mUser.Sex = c.getInt(6);
		mUser.Default = c.getInt(7);
		c.close();
		db.close();
		
		return mUser;
	}
	//获得默认用户
	public User GetDefaultUser()
	{
		User mUser = null;
		SQLiteDatabase db = getReadableDatabase();
		// Returns null when no row, or more than one row, has _Default 1.
		Cursor c = db.query(UserTB_Name, null, "_Default = ?", new String[] {"1"}, null, null, null);
		if(c == null)
		{
			db.close();
			return mUser;
		}
		else if(c.getCount() != 1)
		{
			c.close();
			db.close();
			return mUser;
		}
		
		c.moveToNext();
		mUser = new User();
		mUser.Name = c.getString(1);
		mUser.Passwd = c.getString(2);
		mUser.Height = c.getFloat(3);
		mUser.Weight = c.getFloat(4);
		mUser.Age = c.getString(5);
		mUser.Sex = c.getInt(6);
		mUser.Default = c.getInt(7);
		c.close();
		db.close();
		
		return mUser;
	}
	//设置默认用户
	public boolean SetDefaultUser(String DefultUserName) {
		// Fails when more than one row is already default or the target name does not match
		// exactly one row; otherwise it clears the current default and then flags the target, so
		// choosing the current default clears it and sets it again.
		SQLiteDatabase db = getReadableDatabase();
		Cursor c;
		c = db.query(UserTB_Name, null, "_Default = ?", new String[] {"1"}, null, null, null);
		Cursor Dc = db.query(UserTB_Name, null, "Name = ?", new String[] {DefultUserName}, null, null, null);
		if(c == null)
		{
			return false;
		}
		else if(c.getCount() > 1)
		{
			c.close();
			Dc.close();
			db.close();
			return false;
		}
		if(Dc == null)
		{
			return false;
		}
		else if(Dc.getCount() != 1)
		{
			c.close();
			Dc.close();
			db.close();
			return false;
		}
		
		c.moveToNext();
		Dc.moveToNext();
		
		if(c.getCount() == 1)
		{
			ContentValues values = new ContentValues();
			// Copies the old row's other columns back unchanged, so only _Default actually
			// changes.
			values.put("Name", c.getString(1));
			values.put("Passwd", c.getString(2));
			values.put("Height", c.getFloat(3));
			values.put("Weight", c.getFloat(4));
			values.put("Age", c.getString(5));
			values.put("Sex", c.getInt(6));
			values.put("_Default", 0);
			
			db.update(UserTB_Name, values, "_Default = ?", new String[] {"1"});
		}
		ContentValues DefaultUserValues = new ContentValues();
		DefaultUserValues.put("Name", Dc.getString(1));
		DefaultUserValues.put("Passwd", Dc.getString(2));
		DefaultUserValues.put("Height", Dc.getFloat(3));
		DefaultUserValues.put("Weight", Dc.getFloat(4));
		DefaultUserValues.put("Age", Dc.getString(5));
		DefaultUserValues.put("Sex", Dc.getInt(6));
		DefaultUserValues.put("_Default", 1);
		
		db.update(UserTB_Name, DefaultUserValues, "Name = ?", new String[] {DefultUserName});
		
		c.close();
		Dc.close();
		
		db.close();
		
		return true;
	}
	
	//检查用户是否存在
	public boolean CheckUserExsit(String Username) {
		SQLiteDatabase db = getReadableDatabase();
		// True for one or more matching rows.
		Cursor c = db.query(UserTB_Name, null, "Name = ?" , new String[] {Username} , null , null , null);
		if(c == null)
		{
			db.close();
			return false;
		}
		else if(c.getCount() == 0)
		{
			c.close();
			db.close();
			return false;
		}
		
		c.close();
		db.close();
		return true;
	}
	
	//获得所有用户
	public String[] getUser() {
		// Returns null rather than an empty array when the table is empty.
		String[] userList = null;
		String Name;
		int count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(UserTB_Name, null, null, null, null, null, null);
		count = c.getCount();
		if(count > 0)
		{
			userList = new String[count];
			c.moveToFirst();
			for(int i = 0;i < count;i++)
			{
				// Looks the column up by name instead of by position.
				Name = c.getString(c.getColumnIndex("Name"));
				userList[i] = Name;
				c.moveToNext();
			}
		}
		c.close();
		db.close();
		return userList;
	}

	public boolean CheckUserLoginRight(String name, String pwd) {

		SQLiteDatabase db = getReadableDatabase();
		// When several rows share the name, only the first row's password is compared.
		Cursor c = db.query(UserTB_Name, null, "Name = ?" , new String[] {name} , null , null , null);
		if(c == null)
		{
			db.close();
			return false;
		}
		else if(c.getCount() == 0)
		{
			c.close();
			db.close();
			return false;
		}
		c.moveToNext();
		if(c.getString(2).equals(pwd))
		{
			c.close();
			db.close();
			return true;
		}
		else
		{
			c.close();
			db.close();
			return false;
		}
	}

	/**
	 * The cursor and its database stay open, so the caller must close the cursor.
	 */
	public Cursor queryalluser(){
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query(UserTB_Name,null,null,null,null,null,null);
		return c;
	}
	/**
	 * Databases opened by the other methods are already closed by those methods.
	 */
	public void Close() {
		if(DB != null)
			DB.close();
	}
}
