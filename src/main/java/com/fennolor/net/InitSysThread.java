/*
 * Background startup step. It asks BluetoothOpertion to switch the adapter on, then polls once a
 * second until the adapter reports enabled, no adapter exists, or a 5-second Timer clears flag. It
 * then waits a further 2 seconds and sends empty message 1 to the Handler given at construction,
 * whatever the outcome.
 */
package com.fennolor.net;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.fennolor.bluetooth.BluetoothOpertion;

import java.util.Timer;
import java.util.TimerTask;

public class InitSysThread extends Thread {

    private Handler mHandler;
    private BluetoothAdapter adapter = BluetoothAdapter
            .getDefaultAdapter();
    private Timer timer;
    private TimerTask task;

    /**
     * volatile because the Timer's thread writes it while run() polls it.
     */
    private volatile boolean flag = true;

    public InitSysThread(Handler handler) {
        this.mHandler = handler;
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                flag = false;
            }
        };
    }

    public void run() {
        super.run();
        // Enables the adapter if there is one and it is off, and records whether it was on.
        BluetoothOpertion.OpenBluetooth();
        // 最多等待5秒蓝牙开启
        timer.schedule(task, 5000);
        while ((adapter != null && !adapter.isEnabled())
                && flag) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cancelling ends the Timer's thread whether or not the 5-second task has fired.
        timer.cancel();
        try {
            Thread.sleep(2000l);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessage(1);
    }

}
