/*
 * Shared static store that AnalyseDataNW fills with decoded parameters, wave samples and device
 * info; init() returns every field and list to its empty state.
 */
package com.fennolor.pc60nw;

import java.util.ArrayList;
import java.util.List;

public class DataType {

	public static String rDeviceName = "";
	public static String rSoftVer = "";
	public static String rHardwareVer = "";
	/**
	 * -1 is the value init() restores.
	 */
	public static int rBattery = -1;
	public static boolean isEnablePARA = false;
	public static boolean isEnableWAVE = false;
	
	public static List<WaveData> SPO2DATA_WAVE = new ArrayList<WaveData>();
	
	public static void cleanSPO2WAVE(){
		if(SPO2DATA_WAVE!=null)
			SPO2DATA_WAVE.clear();
	}
	
	public static List<PARA> PARALIST = new ArrayList<PARA>();
	public static void cleanSPO2PRAR(){
		if(PARALIST!=null)
			PARALIST.clear();
	}
	public static void init(){
		rDeviceName = "";
		isEnablePARA = false;
		isEnableWAVE = false;
		rSoftVer = "";
		rHardwareVer="";
		rBattery = -1;
		cleanSPO2WAVE();
		cleanSPO2PRAR();
	}
	public static class WaveData{
		
		/**
		 * data is a 7-bit sample, and flag is 1 when the source byte's top bit was set, else 0.
		 */
		public int data;
		public int flag;
	}
	/* 一次参数信息 */
	public static class PARA{
		
		public int spo2;
		public int pr;
		public float pi;
		public int lead;
		public int battery = 0;
		public int grade = 0;
	}
}
