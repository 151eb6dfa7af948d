/*
 * Holds one wave sample, the flag passed in as its pulse value, and a battery level, plus a static
 * Vector and flag shared by all packs.
 */
package com.fennolor.draw;

import java.util.Vector;

public class WavePack {

  public static Vector<WavePack> vector_wave = new Vector<WavePack>();
  public static boolean isGetData = false;

  public int wavedata1;
  public int wavedata2;
  public int battery = 0;
  public int _pulse = 0;

  public WavePack(int data, int flag, int battery) {
    this.wavedata1 = data;
    this._pulse = flag;
    this.battery = battery;
  }
}
