/*
 * Carries one set of oximeter readings as plain ints: oxygen saturation, pulse rate, perfusion
 * index, wave sample, pulse flag and battery value, each with a getter and setter.
 */
package com.fennolor.create60nwBLE;

public class DataInfo {

	//血氧
	private int SPO2;
	//脉率
	private int PR;
	//灌注指数
	private int PI;
	//波形
	private int WAVE;
	//电池
	private int cellv;
	//脉冲标志
	private int pluseflag;
	
	/**
	 * Takes the pulse flag before the battery value, so callers must pass them in that order even
	 * though the fields are declared the other way round.
	 */
	public DataInfo(int SPo2,int pr,int pi,int wave,int pluseflag,int cellv){
		this.SPO2 = SPo2;
		this.PR = pr;
		this.PI = pi;
		this.WAVE = wave;
		this.cellv = cellv;
		this.pluseflag = pluseflag;
	}

	public int getCellv() {
		return cellv;
	}

	public void setCellv(int cellv) {
		this.cellv = cellv;
	}

	public int getPluseflag() {
		return pluseflag;
	}

	public void setPluseflag(int pluseflag) {
		this.pluseflag = pluseflag;
	}

	public int getSPO2() {
		return SPO2;
	}

	public void setSPO2(int sPO2) {
		SPO2 = sPO2;
	}

	public int getPR() {
		return PR;
	}

	public void setPR(int pR) {
		PR = pR;
	}

	public int getPI() {
		return PI;
	}

	public void setPI(int pI) {
		PI = pI;
	}

	public int getWAVE() {
		return WAVE;
	}

	public void setWAVE(int wAVE) {
		WAVE = wAVE;
	}
}
