/*
 * Holds the app's fixed strings and codes: Bluetooth device names, database, table and column
 * names, ready-made SQL create-table statements, and integer message and data-type codes. The
 * create statements are field initializers that concatenate the name fields. They are therefore
 * built once per instance, in declaration order, from the names as they stand at construction.
 * Most members are plain getters and setters. The main directory name is the one static mutable
 * field and is shared by all code.
 */
package com.fennolor.create60nwBLE;

/**
 * Each instance carries its own copies of the non-static fields, so a setter called on one
 * instance is not seen through another.
 */
public class ConstantValue {

	/**
	 * Static but not final, so setMaindirname on any instance changes the value everywhere; it
	 * begins and ends with a slash.
	 */
	public static String maindirname = "/PC-60NW/";

	/**
	 * Of the three device names, only this one has a setter; the -1 variant and the old name can
	 * only be read through their getters.
	 */
	private String bluetoothDeviceName = "PC-60NW";

	private String bluetoothDeviceName_1 = "PC-60NW-1";

	private String bluetoothDeviceName_old = "creative wireless";

	private int version = 1;

	private String databasename = "userdata";
	 
	/**
	 * The Bluetooth table and column names carry no padding, so the Bluetooth create statement
	 * inserts its own spaces around them.
	 */
	private String bluetoothDevicetable = "bluetooth";

	private String bluetooth_col_name = "bluetoothname";
	private String bluetooth_col_address = "address";

	/**
	 * User-info and user-data table and column names are padded with a space on each side so they
	 * can be joined straight into SQL text without separators; the getters return this padded
	 * form.
	 */
	private String userinfotablename = " userinfotable ";

	private String uicol_username = " username ";
	private String uicol_userpasswd = " passwd ";
	private String uicol_usersex = " sex ";
	private String uicol_userage = " age ";
	private String uicol_userheight = " userheight ";
	private String uicol_userweight = " userweight ";
	private String uicol_mdefault = " mdefault ";

	/**
	 * Unpadded, unlike its neighbours, and equal to the id primary-key column that every create
	 * statement in this class declares.
	 */
	private String uicol_userid = "id";

	/**
	 * Values stored in the sex column, which the user-table statement declares as varchar(10).
	 */
	private String usersexman = "MAN";
	private String usersexwoman = "WOMAN";

	/**
	 * Text values for the mdefault column, which the user-table statement declares as bool.
	 */
	private String userdefYES = "YES";
	private String userdefNO = "NO";

	private String userdatatablename = " userdatatable ";

	private String udcol_userid = "id";
	private String udcol_username = " username ";
	private String udcol_filename = " filename ";
	private String udcol_filepath = " filepath ";
	private String udcol_inserttime = " inserttime ";

	/**
	 * Carries the .db extension, unlike databasename, which has none.
	 */
	private String SDCardDataBaseName = "userdata.db";

	/**
	 * Pressure and temperature names are padded the same way; the TEMP table name and its TEMP
	 * column are the identical string " TEMP ".
	 */
	private String SDCardDataBaseTableName_PRESSURE = " pressure ";

	private String SDCardDataBaseTable_PRESSURE_index_USERNAME = " username ";
	private String SDCardDataBaseTable_PRESSURE_index_SYS = " SYS ";
	private String SDCardDataBaseTable_PRESSURE_index_DIA = " DIA ";
	private String SDCardDataBaseTable_PRESSURE_index_TIME = " TIME ";

	private String SDCardDataBaseTableName_TEMP = " TEMP ";

	private String SDCardDataBaseTable_TEMP_index_USERNAME = " username ";
	private String SDCardDataBaseTable_TEMP_index_TEMP = " TEMP ";
	private String SDCardDataBaseTable_TEMP_index_TIME = " TIME ";

	public String getBluetoothDeviceName_1() {
		return bluetoothDeviceName_1;
	}
	public String getBluetoothDevicetable() {
		return bluetoothDevicetable;
	}

	public void setBluetoothDevicetable(String bluetoothDevicetable) {
		this.bluetoothDevicetable = bluetoothDevicetable;
	}

	public String getBluetooth_col_name() {
		return bluetooth_col_name;
	}

	public void setBluetooth_col_name(String bluetooth_col_name) {
		this.bluetooth_col_name = bluetooth_col_name;
	}

	public String getBluetooth_col_address() {
		return bluetooth_col_address;
	}

	public void setBluetooth_col_address(String bluetooth_col_address) {
		this.bluetooth_col_address = bluetooth_col_address;
	}

	public String getCreatebluetoothdevicetable() {
		return createbluetoothdevicetable;
	}

	/**
	 * Replaces the whole statement; later changes to the Bluetooth table or column names are not
	 * reflected in it unless it is set again.
	 */
	public void setCreatebluetoothdevicetable(String createbluetoothdevicetable) {
		this.createbluetoothdevicetable = createbluetoothdevicetable;
	}

	public String getSDCardDataBaseTableName_PRESSURE() {
		return SDCardDataBaseTableName_PRESSURE;
	}

	/**
	 * Renaming the table here leaves createSDCardpressuretable unchanged, because that statement
	 * was concatenated from the old value at construction.
	 */
	public void setSDCardDataBaseTableName_PRESSURE(
			String sDCardDataBaseTableName_PRESSURE) {
		SDCardDataBaseTableName_PRESSURE = sDCardDataBaseTableName_PRESSURE;
	}

	public String getSDCardDataBaseTable_PRESSURE_index_SYS() {
		return SDCardDataBaseTable_PRESSURE_index_SYS;
	}

	public void setSDCardDataBaseTable_PRESSURE_index_SYS(
			String sDCardDataBaseTable_PRESSURE_index_SYS) {
		SDCardDataBaseTable_PRESSURE_index_SYS = sDCardDataBaseTable_PRESSURE_index_SYS;
	}

	public String getSDCardDataBaseTable_PRESSURE_index_DIA() {
		return SDCardDataBaseTable_PRESSURE_index_DIA;
	}

	public void setSDCardDataBaseTable_PRESSURE_index_DIA(
			String sDCardDataBaseTable_PRESSURE_index_DIA) {
		SDCardDataBaseTable_PRESSURE_index_DIA = sDCardDataBaseTable_PRESSURE_index_DIA;
	}

	public String getSDCardDataBaseTable_PRESSURE_index_TIME() {
		return SDCardDataBaseTable_PRESSURE_index_TIME;
	}

	public void setSDCardDataBaseTable_PRESSURE_index_TIME(
			String sDCardDataBaseTable_PRESSURE_index_TIME) {
		SDCardDataBaseTable_PRESSURE_index_TIME = sDCardDataBaseTable_PRESSURE_index_TIME;
	}

	public String getSDCardDataBaseTableName_TEMP() {
		return SDCardDataBaseTableName_TEMP;
	}

	public void setSDCardDataBaseTableName_TEMP(String sDCardDataBaseTableName_TEMP) {
		SDCardDataBaseTableName_TEMP = sDCardDataBaseTableName_TEMP;
	}

	public String getSDCardDataBaseTable_TEMP_index_TEMP() {
		return SDCardDataBaseTable_TEMP_index_TEMP;
	}

	public void setSDCardDataBaseTable_TEMP_index_TEMP(
			String sDCardDataBaseTable_TEMP_index_TEMP) {
		SDCardDataBaseTable_TEMP_index_TEMP = sDCardDataBaseTable_TEMP_index_TEMP;
	}

	public String getSDCardDataBaseTable_TEMP_index_TIME() {
		return SDCardDataBaseTable_TEMP_index_TIME;
	}

	public void setSDCardDataBaseTable_TEMP_index_TIME(
			String sDCardDataBaseTable_TEMP_index_TIME) {
		SDCardDataBaseTable_TEMP_index_TIME = sDCardDataBaseTable_TEMP_index_TIME;
	}

	public String getSDCardDataBaseTable_PRESSURE_index_USERNAME() {
		return SDCardDataBaseTable_PRESSURE_index_USERNAME;
	}

	public void setSDCardDataBaseTable_PRESSURE_index_USERNAME(
			String sDCardDataBaseTable_PRESSURE_index_USERNAME) {
		SDCardDataBaseTable_PRESSURE_index_USERNAME = sDCardDataBaseTable_PRESSURE_index_USERNAME;
	}

	public String getSDCardDataBaseTable_TEMP_index_USERNAME() {
		return SDCardDataBaseTable_TEMP_index_USERNAME;
	}

	public void setSDCardDataBaseTable_TEMP_index_USERNAME(
			String sDCardDataBaseTable_TEMP_index_USERNAME) {
		SDCardDataBaseTable_TEMP_index_USERNAME = sDCardDataBaseTable_TEMP_index_USERNAME;
	}

	public String getCreateSDCardpressuretable() {
		return createSDCardpressuretable;
	}

	public void setCreateSDCardpressuretable(String createpressuretable) {
		createSDCardpressuretable = createpressuretable;
	}

	public String getCreateSDCardtemptable() {
		return createSDCardtemptable;
	}

	public void setCreateSDCardtemptable(String createtemptable) {
		createSDCardtemptable = createtemptable;
	}

	public String getSDCardDataBaseName() {
		return SDCardDataBaseName;
	}

	public void setSDCardDataBaseName(String sDCardDataBaseName) {
		SDCardDataBaseName = sDCardDataBaseName;
	}

	/**
	 * Built at construction from the padded fields above, which must stay declared earlier: a
	 * simple-name reference before declaration does not compile, and a this. reference reads null.
	 * With the defaults it reads "create table  pressure (id integer primary key autoincrement,
	 * username varchar(32), SYS varchar(32), DIA varchar(32), TIME varchar(50))"; the padding
	 * supplies every space between name and type.
	 */
	private String createSDCardpressuretable = "create table "
			+ this.SDCardDataBaseTableName_PRESSURE
			+ "(id integer primary key autoincrement, "
			+ SDCardDataBaseTable_PRESSURE_index_USERNAME + "varchar(32),"
			+ SDCardDataBaseTable_PRESSURE_index_SYS + "varchar(32),"
			+ SDCardDataBaseTable_PRESSURE_index_DIA + "varchar(32),"
			+ SDCardDataBaseTable_PRESSURE_index_TIME + "varchar(50))";

	/**
	 * Same pattern as the pressure statement, giving "create table  TEMP (id integer primary key
	 * autoincrement,  username varchar(32), TEMP varchar(4), TIME varchar(50))" with the defaults;
	 * the TEMP column is declared only four characters wide.
	 */
	private String createSDCardtemptable = "create table "
			+ this.SDCardDataBaseTableName_TEMP
			+ "(id integer primary key autoincrement, "
			+ SDCardDataBaseTable_TEMP_index_USERNAME + "varchar(32),"
			+ SDCardDataBaseTable_TEMP_index_TEMP + "varchar(4),"
			+ SDCardDataBaseTable_TEMP_index_TIME + "varchar(50))";

	/**
	 * Because these names are unpadded, the literals supply the spaces; with the defaults the
	 * result is "create table bluetooth(id integer primary key autoincrement, bluetoothname
	 * varchar(32), address varchar(50))".
	 */
	private String createbluetoothdevicetable = "create table "
			+ this.bluetoothDevicetable
			+ "(id integer primary key autoincrement, "
			+ this.bluetooth_col_name
			+ " varchar(32), "
			+ this.bluetooth_col_address + " varchar(50))";

	/**
	 * Holds the user-info create statement despite its getter-like name; getCreateusertable()
	 * reads it and the one-argument getCreateusertable replaces it. Columns appear as username,
	 * passwd, userheight, userweight, age, sex, mdefault, which differs from the order in which
	 * the uicol fields are declared.
	 */
	private String getCreateusertable = "create table "
			+ this.userinfotablename + "(id integer primary key autoincrement, "
			+ this.uicol_username + "varchar(32)," + this.uicol_userpasswd
			+ "varchar(32)," + this.uicol_userheight + "float(5),"
			+ this.uicol_userweight + "float(5)," + this.uicol_userage
			+ "int," + this.uicol_usersex + "varchar(10),"
			+ this.uicol_mdefault + "bool)";

	/**
	 * User-data statement: the id column plus username, filename, filepath and inserttime, with
	 * both file columns declared 100 characters wide.
	 */
	private String createudtable = "create table " + this.userdatatablename
			+ "(id integer primary key autoincrement, " + this.udcol_username
			+ "varchar(32)," + this.udcol_filename + "varchar(100),"
			+ this.udcol_filepath + "varchar(100)," + this.udcol_inserttime
			+ "varchar(50))";

	// Error Handle control
	public final static int UPDATAPROGRESSUPDATE = 1;
	/**
	 * These four progress and error codes, 1 to 4, overlap no other code in this class.
	 */
	public final static int UPDATAPROGRESSMSG = 2;
	public final static int UPDATACONNECTSERVICEERR = 3;
	public final static int UPDATASENDSERVICERR = 4;

	// Service Data Type
	public final static int UPDATA_DATATYPE_START = 0x00010000;
	/**
	 * The data-type codes run consecutively from 0x1001 to 0x1006; the start code stands apart at
	 * 0x00010000 (65536), so it cannot be confused with any of them.
	 */
	public final static int UPDATA_DATATYPE_PRESSURE = 0x1001;
	public final static int UPDATA_DATATYPE_SPO2 = 0x1002;
	public final static int UPDATA_DATATYPE_TEMP = 0x1003;
	public final static int UPDATA_DATATYPE_PR = 0x1004;

	public final static int UPDATA_DATATYPE_CANCEL = 0x1005;
	public final static int UPDATA_DATATYPE_OVER = 0x1006;

	/**
	 * MSG_ codes are 0x40 to 0x43 plus 0x48, leaving gaps that the SERVICE_ codes below partly
	 * fill.
	 */
	public final static int MSG_QUERY_VERSION = 0x40;
	public final static int MSG_CONTROL_SLAVE_ON = 0x41;
	public final static int MSG_CONTROL_SLAVE_OFF = 0x42;
	public final static int MSG_CONTROL_WAVE_ON = 0x43;
	public final static int MSG_TIMER = 0x48;

	/**
	 * The first two SERVICE_ codes equal MSG_QUERY_VERSION and MSG_CONTROL_SLAVE_ON (0x40 and
	 * 0x41), so one switch cannot list both groups as case labels, since duplicate labels do not
	 * compile.
	 */
	public final static int SERVICE_READING_DEVICE = 0x40;
	public final static int SERVICE_READ_DEVICE_FAIL = 0x41;
	public final static int SERVICE_CREATE_DATA_FILE = 0x44;
	public final static int SERVICE_BLUETOOTHSTATUSCHANGE = 0x45;

	public final static int SERVICE_SDCARD_NO = 0x47;

	public final static int SERVICE_DATA_SAVE_OVER = 0x49;

	public final static int SERVICE_MAIN_MSG = 0x50;
	public final static int SERVICE_MAIN_DRAW_STOP = 0x52;

	// Service
	public final static String ServiceIP = "192.168.168.40";
	public final static int ServicePORT = 5000;

	/**
	 * Measurement keys without padding, so "SYS" here and " SYS " in the pressure columns are
	 * different strings and compare unequal.
	 */
	private String SYS = "SYS";
	private String DIA = "DIA";
	private String SPO2 = "SPO2";
	private String PULSE = "PULSE";
	private String PI = "PI";
	private String TIME = "TIME";
	private String TEMP = "TEMP";

	private String ITEM = "item";

	public String getITEM() {
		return ITEM;
	}

	public void setITEM(String iTEM) {
		ITEM = iTEM;
	}

	public String getSYS() {
		return SYS;
	}

	public void setSYS(String sYS) {
		SYS = sYS;
	}

	public String getDIA() {
		return DIA;
	}

	public void setDIA(String dIA) {
		DIA = dIA;
	}

	public String getSPO2() {
		return SPO2;
	}

	public void setSPO2(String sPO2) {
		SPO2 = sPO2;
	}

	public String getPULSE() {
		return PULSE;
	}

	public void setPULSE(String pULSE) {
		PULSE = pULSE;
	}

	public String getPI() {
		return PI;
	}

	public void setPI(String pI) {
		PI = pI;
	}

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public String getTEMP() {
		return TEMP;
	}

	public void setTEMP(String tEMP) {
		TEMP = tEMP;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDatabasename(String databasename) {
		this.databasename = databasename;
	}

	public void setUserinfotablename(String userinfotablename) {
		this.userinfotablename = userinfotablename;
	}

	public void setUicol_username(String uicol_username) {
		this.uicol_username = uicol_username;
	}

	public void setUicol_userpasswd(String uicol_userpasswd) {
		this.uicol_userpasswd = uicol_userpasswd;
	}

	public void setUicol_usersex(String uicol_usersex) {
		this.uicol_usersex = uicol_usersex;
	}

	public void setUicol_userage(String uicol_userage) {
		this.uicol_userage = uicol_userage;
	}

	public void setUicol_userheight(String uicol_userheight) {
		this.uicol_userheight = uicol_userheight;
	}

	public void setUicol_userweight(String uicol_userweight) {
		this.uicol_userweight = uicol_userweight;
	}

	public void setUicol_mdefault(String uicol_mdefault) {
		this.uicol_mdefault = uicol_mdefault;
	}

	public void setUserdatatablename(String userdatatablename) {
		this.userdatatablename = userdatatablename;
	}

	public void setUdcol_username(String udcol_username) {
		this.udcol_username = udcol_username;
	}

	public void setUdcol_filename(String udcol_filename) {
		this.udcol_filename = udcol_filename;
	}

	public void setUdcol_filepath(String udcol_filepath) {
		this.udcol_filepath = udcol_filepath;
	}

	public void setUdcol_inserttime(String udcol_inserttime) {
		this.udcol_inserttime = udcol_inserttime;
	}


	/**
	 * Overload of the no-argument getter; it stores its argument as the user-table statement
	 * instead of returning anything.
	 */
	public void getCreateusertable(String createuitable) {
		this.getCreateusertable = createuitable;
	}

	public void setCreateudtable(String createudtable) {
		this.createudtable = createudtable;
	}

	/**
	 * Instance method that writes the static field, so the new name is seen by every instance and
	 * by direct reads of maindirname.
	 */
	public void setMaindirname(String _maindirname) {
		maindirname = _maindirname;
	}

	public String getDatabasename() {
		return databasename;
	}

	public String getUserinfotablename() {
		return userinfotablename;
	}

	public String getUicol_username() {
		return uicol_username;
	}

	public String getUicol_userpasswd() {
		return uicol_userpasswd;
	}

	public String getUicol_usersex() {
		return uicol_usersex;
	}

	public String getUicol_userage() {
		return uicol_userage;
	}

	public String getUicol_userheight() {
		return uicol_userheight;
	}

	public String getUicol_userweight() {
		return uicol_userweight;
	}

	public String getUicol_mdefault() {
		return uicol_mdefault;
	}

	public String getUserdatatablename() {
		return userdatatablename;
	}

	public String getUdcol_username() {
		return udcol_username;
	}

	public String getUdcol_filename() {
		return udcol_filename;
	}

	public String getUdcol_filepath() {
		return udcol_filepath;
	}

	public String getUdcol_inserttime() {
		return udcol_inserttime;
	}

	public String getCreateusertable() {
		return getCreateusertable;
	}

	public String getCreateudtable() {
		return createudtable;
	}

	public String getMaindirname() {
		return maindirname;
	}

	public String getUsersexman() {
		return usersexman;
	}

	public void setUsersexman(String usersexman) {
		this.usersexman = usersexman;
	}

	public String getUsersexwoman() {
		return usersexwoman;
	}

	public void setUsersexwoman(String usersexwoman) {
		this.usersexwoman = usersexwoman;
	}

	public String getUserdefYES() {
		return userdefYES;
	}

	public void setUserdefYES(String userdefYES) {
		this.userdefYES = userdefYES;
	}

	public String getUserdefNO() {
		return userdefNO;
	}

	public void setUserdefNO(String userdefNO) {
		this.userdefNO = userdefNO;
	}

	public String getUicol_userid() {
		return uicol_userid;
	}

	public void setUicol_userid(String uicol_userid) {
		this.uicol_userid = uicol_userid;
	}

	public String getUdcol_userid() {
		return udcol_userid;
	}

	public void setUdcol_userid(String udcol_userid) {
		this.udcol_userid = udcol_userid;
	}
	
	public String getBluetoothDeviceName() {
		return bluetoothDeviceName;
	}

	public void setBluetoothDeviceName(String bluetoothDeviceName) {
		this.bluetoothDeviceName = bluetoothDeviceName;
	}
	
	public String getBluetoothDeviceName_old() {
		return bluetoothDeviceName_old;
	}
}
