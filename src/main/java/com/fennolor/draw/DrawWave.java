/*
 * A custom View that draws a sweeping waveform from the circular buffer data2draw. Each slot holds
 * one sample drawn at x = stepx * index, and -1 marks an empty slot. addData writes at arraycnt
 * and wraps to 0, so new samples overwrite old ones from left to right. onDraw then paints a bar
 * in the background colour just behind the write position. onSizeChanged sizes the buffer to the
 * view width and computes the vertical scale. BackGround.dm must be set before any sizing happens.
 */
package com.fennolor.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fennolor.create60nwBLE.R;

public class DrawWave extends View {
	protected int [] data2draw;
	private float stepx = 2f;
	/**
	 * A sample of 128 maps to 70% of the view height above the bottom edge.
	 */
	private final int ySpo2Max = 128;
	private float width = 0, height = 0;
	private float zoomSpo2 = 0;
	
	protected volatile int arraycnt = 0;

	private Paint paint;
	
	public DrawWave(Context context) {
		super(context);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f);
		
		// Only this constructor sizes the buffer at once; views inflated from XML get their buffer
		// in onSizeChanged.
		this.initScreen();
	}
	
	public DrawWave(Context context, AttributeSet attrs) {
		super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
	}

	public DrawWave(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.YELLOW);
		paint.setStrokeWidth(BackGround.dm.density);
		for(int i = 0; i < data2draw.length - 1; i++){
			int temp1 = data2draw[i];
			int temp2 = data2draw[i+1];
			// Segments that touch a -1 slot are skipped, so empty slots show as gaps.
			if(temp1 != -1 && temp2 != -1){
				canvas.drawLine(stepx*i, gethPx(temp1), stepx*(i+1), gethPx(temp2), paint);
			}
		}
		// Erase bar just behind the current write position
		paint.setColor(getResources().getColor(R.color.wavebackground));
		paint.setStrokeWidth(stepx * 3);
		// With arraycnt 10 and stepx 3, the bar sits at x = 27, over the slot written last.
		canvas.drawLine(arraycnt * stepx - stepx, 0, arraycnt * stepx - stepx, height, paint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With density 2, stepx is 3 px, so a 1080 px wide view gets 360 slots.
		stepx = 1 + BackGround.dm.density;
		data2draw = new int[(int) (w / stepx)];
		arraycnt = 0;
		width = BackGround.fPXgetMMforX(w);
		height = h;
		// With a height of 400 px, zoomSpo2 is 280 / 128 = 2.1875 px per unit.
		zoomSpo2 = (height * 0.7f) / ySpo2Max;
		for(int i = 0; i < data2draw.length; i++){
			data2draw[i] = -1;
		}
	}
	
	/**
	 * Updates only the scale; the buffer and write index stay as they are.
	 */
	public void setWandH(int w, int h){
		width = BackGround.fPXgetMMforX(w);
		height = h;
		zoomSpo2 = (height * 0.7f) / ySpo2Max;
	}
	
	/**
	 * Sizes the buffer to the full screen width rather than the view width, and leaves arraycnt
	 * unchanged.
	 */
	protected void initScreen(){
		stepx = 1 + BackGround.dm.density;
		data2draw = new int[(int) (BackGround.dm.widthPixels / stepx)];
		for(int i = 0; i < data2draw.length; i++){
			data2draw[i] = -1;
		}
	}

	
	private float gethPx(int data)
	{
		// Worked example: at height 400, a sample of 64 sits at y = 400 - 2.1875 * 64 = 260; a
		// sample of 0 sits on the bottom edge.
		return height - (zoomSpo2 * data);
	}

	public float getStepx() {
		return stepx;
	}

	/**
	 * Takes a whole-pixel step, resizes the buffer to screen width and clears it.
	 */
	public void setStepx(int stepx) {
		this.stepx = stepx;
		data2draw = new int[(int) (BackGround.dm.widthPixels / stepx)];
		cleanWaveData();
	}
	
	public void addData(int data)
	{
		data2draw[arraycnt] = data;
		// The modulo wraps the index back to 0 after the last slot, and postInvalidate lets a
		// worker thread call this method.
		arraycnt = (arraycnt + 1) % data2draw.length;
		postInvalidate();
	}
	
	public void cleanWaveData()
	{
		arraycnt = 0;
		for(int i=0; i<data2draw.length; i++)
		{
			data2draw[i] = -1;
		}
		postInvalidate();
	}
	
}
