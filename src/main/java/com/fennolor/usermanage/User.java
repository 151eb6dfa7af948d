/*
 * Holds one row of the user table; the no-argument constructor marks unset strings as empty and
 * unset numbers as -1.
 */
package com.fennolor.usermanage;

public class User {

	public String Name ;
	public String Passwd;
	public float  Height;
	public float  Weight; 
	public String Age;
	public int Sex;
	/**
	 * Value 1 marks the default user, as written by SetDefaultUser and read by GetDefaultUser.
	 */
	public int Default;
	
	public User(){
		Name = "";
		Passwd = "";
		Height = -1.0f;
		Weight = -1.0f;
		Age = "";
		Sex = -1;
		Default = 0;
	}
	
	public User(String Username , String password , float height, float weight, String age, int sex , int isdefault) {
		Name = Username;
		Passwd = password;
		Height = height;
		Weight = weight;
		Age = age;
		Sex = sex;
		Default = isdefault;
	}
}
