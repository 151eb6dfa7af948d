/*
 * Renders a recorded SpO2 and pulse-rate series as a scrollable, zoomable chart. setData splits an
 * interleaved int array into three per-sample series and sizes the thumbnail scale. onDraw then
 * paints the info line, both Y axes, the thumbnail strip and the main plot, in that order.
 * onTouchEvent picks a mode from where a touch lands and then edits shared state (dataStartIndex,
 * XscaleCNT, ThumSlider, indexInArray) that the next draw reads. The main plot shows one sample
 * per XStep pixels starting at dataStartIndex, while the thumbnail maps the whole record onto the
 * plot width.
 */
package com.fennolor.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws SpO2 and pulse-rate trends with their axes, a thumbnail strip with a draggable slider, and
 * a touch-placed info line. setDM must run before setData or the first draw, because pointLT,
 * pointRB and ThumSlider are created there.
 */
public class PlayBackView extends View {
	 /**
	  * Start time of the record as "h:m:s". getIndexTime adds a sample index to it as seconds, so
	  * each sample counts as one second.
	  */
	 private String DataInfoTime;
	private DisplayMetrics dm = new DisplayMetrics();
	private Paint paint_bit = new Paint();
	private Paint paint_font = new Paint();

	/**
	 * Corners of the plot area, set by initScreen. Every axis, sample position and touch test is
	 * measured from them.
	 */
	private Point pointLT;/* 左上点 */
	private Point pointRB;/* 右下点 */
	private int margin_left;/* 外框的左边 */
	private int margin_right;/* 外框的右边 */

	/**
	 * Current gesture, chosen on ACTION_DOWN or ACTION_POINTER_DOWN. ACTION_MOVE dispatches on it,
	 * and ACTION_POINTER_UP resets it to NONE.
	 */
	private int mode = NONE;
	private static final int NONE = 0;
	private static final int ZOOM = 2;
	private static final int MOVE_INFOLINE = 3;
	private static final int MOVE_THUM = 4;
	/**
	 * Index of the first sample in the main plot. skipSpace and sildeSpace change it, and setData
	 * resets it to 0.
	 */
	private int dataStartIndex = 0;
	private int dataEndIndex;
	
	private int zoomValue = 0;

	private int Spo2Step = 0;//Y间距
	private int Spo2scaleCNT = 10;//Y刻度数
	private int Spo2ScaleMax = 100;//Spo2Y最大刻度值
	private int Spo2ScaleD_Value = 10;//Y步长

	private int PRStep = 0;//Y间距
	private int PRscaleCNT = 7;//Y刻度数=6+1
	private int PRScaleMax = 140;//显示器Y Pulse Rate最大刻度值
	private int PRScaleD_Value = 20;//Pulse Rate步长

	private int XStep = 0;//X间距
	private int XMAX = 60;
	private int XMIN = 10;
	/**
	 * Number of X intervals across the plot. XStep is the plot width divided by this, and pinch
	 * zoom moves it one step at a time within XMIN..XMAX.
	 */
	private int XscaleCNT = 30;//X刻度数
	
	private float dataPointSize = 5;//数据点粗细
	private float dataLineSize = 2;//数据线条粗细

	private String ZeroDataString = "--";
	private int ThumDataStartI = 0;
	private Rect ThumSlider;
	/**
	 * Thumbnail scale set by setData. With fewer samples than plot pixels, each sample gets
	 * ThumStep px and extractStep stays 1. Otherwise ThumStep stays 1 and one pixel stands for
	 * extractStep samples.
	 */
	private int ThumStep = 1;
	private int extractStep = 1;

	/**
	 * Raw interleaved record, three ints per sample (SpO2, pulse rate, PI in tenths), which
	 * setData splits into the three arrays below.
	 */
	private int[] data;
	private int[] spo2Data;
	private int[] PRdata;
	private int[] PIdata;
	private String SPO2;
	private String PR;
	private String PI;
	/**
	 * PI of the touched sample as a float, kept so drawDataInfo can test it for a missing value.
	 */
	private float pif;
	/**
	 * Column of the info line in XStep units from the plot's left edge. indexInArray is the
	 * matching sample index, or -1 when nothing is selected, which hides the info line.
	 */
	private int indexInfoLine = 0;
	private int indexInArray = -1;

	private int Color_SPO2 = Color.rgb(244, 0, 178);
	private int Color_PR = Color.rgb(23, 154, 23);
	private int Color_PI = Color.rgb(0, 255, 255);

	/**
	 * X where the slider drag last took a step; sildeSpace measures finger travel from here.
	 * oldZoomSpace is the finger distance at the last zoom step.
	 */
	private float oldSildeSpace = 0;
	private float oldZoomSpace = 0;

	public PlayBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The plot and thumbnail are sized from the whole display metrics, not from the view's own
	 * bounds.
	 */
	public void setDM(DisplayMetrics _dm) {
		dm = _dm;
		initScreen();
	}

	private void initScreen() {
		paint_bit.setStrokeWidth(2);
		paint_bit.setAntiAlias(true);
		paint_font.setAntiAlias(true);

		// A 60 px side margin leaves room for the Y labels. On a 1080 x 1920 screen the plot runs
		// from (60,320) to (1020,1600), the middle two thirds of the height.
		margin_left = 60;
		margin_right = dm.widthPixels - margin_left;

		pointLT = new Point(margin_left, dm.heightPixels / 6);
		pointRB = new Point(margin_right, dm.heightPixels - dm.heightPixels / 6);

		oldSildeSpace = pointLT.x;

		// The thumbnail strip runs from 30 px below the plot to the screen bottom. The slider
		// starts at the left edge and is square, as wide as the strip is tall.
		ThumSlider = new Rect();
		ThumSlider.top = pointRB.y + 30;
		ThumSlider.bottom = dm.heightPixels;

		ThumSlider.left = pointLT.x;
		ThumSlider.right = ThumSlider.left + ThumSlider.height();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The info line is painted first, so the rest draws over it. It uses XStep as left by the
		// previous drawData.
		drawDataInfo(canvas);

		drawYAxis(canvas);

		drawThumbnail(canvas, ThumDataStartI);

		drawData(canvas, dataStartIndex, zoomValue);
	}

	private void drawDataInfo(Canvas canvas) {
		// draw info of a Data
		if (indexInArray != -1) {
			// Draws a red vertical line at the selected column and pushes the time, SpO2, PR and
			// PI texts to PlayBackScroll's static fields.
			paint_font.setColor(Color.YELLOW);
			paint_font.setTextSize(38);
			String TIME = getIndexTime(indexInArray);
			paint_bit.setColor(Color.RED);
			paint_bit.setStrokeWidth(dataPointSize);
			canvas.drawLine(pointLT.x + indexInfoLine * XStep, pointLT.y,
					pointLT.x + indexInfoLine * XStep, pointRB.y, paint_bit);

			// A reading below 1 (PI at or below 0) replaces the text set by computeInfoData with
			// the "--" placeholder.
			if (spo2Data[indexInArray] < 1)
				SPO2 = ZeroDataString;
			if (PRdata[indexInArray] < 1)
				PR = ZeroDataString;
			if (pif <= 0)
				PI = ZeroDataString;
			PlayBackScroll.tvTime.setText(TIME);
			PlayBackScroll.tvSPO2.setText(SPO2);
			PlayBackScroll.tvPR.setText(PR);
			PlayBackScroll.tvPI.setText(PI);
		}

	}
	
	private void drawYAxis(Canvas canvas) {
		paint_bit.setStrokeWidth(dataLineSize);
		// SPO2 Y Axis===
		paint_bit.setColor(Color_SPO2);

		paint_font.setColor(Color_SPO2);
		paint_font.setTextAlign(Paint.Align.RIGHT);
		paint_font.setTextSize(28);

		canvas.drawLine(pointLT.x, pointLT.y, pointLT.x, pointRB.y, paint_bit);
		// Integer division. The ticks step from 100 down by 10, and only even rows are labelled
		// (100, 80, 60, 40, 20).
		Spo2Step = (pointRB.y - pointLT.y) / Spo2scaleCNT;

		// Ten ticks, each offset 10 px down, labelled from 100 at the top to 10 at row 9, so no
		// tick sits at 0. With a 1280 px tall plot, Spo2Step is 128.
		for (int i = 0, j = Spo2ScaleMax; i < Spo2scaleCNT; i++, j -= Spo2ScaleD_Value) {
			canvas.drawLine(pointLT.x, pointLT.y + Spo2Step * i + 10,
					pointLT.x + 10, pointLT.y + Spo2Step * i + 10, paint_bit);
			if (i % 2 == 0)
				canvas.drawText(String.valueOf(j), pointLT.x - 5, pointLT.y
						+ Spo2Step * i + 20, paint_font);
		}

		// PR Y Axis===
		paint_bit.setColor(Color_PR);
		paint_font.setColor(Color_PR);
		paint_font.setTextAlign(Paint.Align.LEFT);
		canvas.drawLine(pointRB.x, pointLT.y, pointRB.x, pointRB.y, paint_bit);

		// Seven ticks from 140 down to 20, every one labelled right of the right axis. With a 1280
		// px plot, 1280/7 truncates to 182.
		PRStep = (pointRB.y - pointLT.y) / PRscaleCNT;

		for (int i = 0, j = PRScaleMax; i < PRscaleCNT; i++, j -= PRScaleD_Value) {
			canvas.drawLine(pointRB.x, pointLT.y + PRStep * i + 10,
					pointRB.x - 10, pointLT.y + PRStep * i + 10, paint_bit);
			canvas.drawText(String.valueOf(j), pointRB.x + 5, pointLT.y
					+ PRStep * i + 20, paint_font);
		}

	}
	
	private void drawThumbnail(Canvas canvas, int index) {
		// Grey strip background spanning the plot width, from the slider's top to the screen
		// bottom.
		paint_bit.setColor(Color.rgb(101, 101, 101));
		canvas.drawRect(pointLT.x, ThumSlider.top, pointRB.x, dm.heightPixels,
				paint_bit);

		// Each drawn step is ThumStep pixels wide and advances extractStep samples. The loop stops
		// extractStep short of the end because it reads cnt and cnt+extractStep.
		if (spo2Data != null && spo2Data.length >= 1 && index < spo2Data.length) {
			int cnt = index;
			int newcnt = 0;
			paint_bit.setStrokeWidth(2);
			while (cnt + extractStep < spo2Data.length && pointLT.x + ThumStep * (newcnt) < pointRB.x) {
				int spo21 = spo2Data[cnt];
				int spo22 = spo2Data[cnt + extractStep];
				int pr1 = PRdata[cnt];
				int pr2 = PRdata[cnt + extractStep];

				// Both traces scale against the axis maxima (100 and 140), so each spans the
				// strip's full height.
				paint_bit.setColor(Color_SPO2);
				canvas.drawLine(pointLT.x + ThumStep * newcnt, ThumSlider.bottom
						- ThumbnailY(spo21, Spo2ScaleMax), pointLT.x
						+ ThumStep * (newcnt + 1), ThumSlider.bottom
						- ThumbnailY(spo22, Spo2ScaleMax), paint_bit);

				paint_bit.setColor(Color_PR);
				canvas.drawLine(pointLT.x + ThumStep * newcnt, ThumSlider.bottom
						- ThumbnailY(pr1, PRScaleMax), pointLT.x
						+ ThumStep * (newcnt + 1), ThumSlider.bottom
						- ThumbnailY(pr2, PRScaleMax), paint_bit);

				cnt += extractStep;
				newcnt++;
			}

			// The slider is drawn last as a translucent white square over the traces. Alpha is
			// restored so later paints stay opaque.
			paint_bit.setColor(Color.WHITE);
			paint_bit.setAlpha(160);
			canvas.drawRect(ThumSlider, paint_bit);
			paint_bit.setAlpha(255);
		}

	}

	private void drawData(Canvas canvas, int index, int zoomV) {
		//===x Axis ===
		paint_bit.setColor(Color.YELLOW);
		canvas.drawLine(pointLT.x, pointRB.y, pointRB.x, pointRB.y, paint_bit);
		paint_font.setTextSize(26);
		paint_font.setColor(Color.YELLOW);

		// Pixels per sample in the main plot. With a 960 px width, 30 intervals give 32 px, and
		// zooming to 10 gives 96 px.
		XStep = (pointRB.x - pointLT.x) / XscaleCNT;
		// x-value start
		canvas.drawText(getIndexTime(index), pointLT.x-20, pointRB.y + 25, paint_font);
		String[] startTime = getIndexTime(index).split(":");
		int j = startTime.length == 3 ? Integer.valueOf(startTime[2]) : 0;
		for (int i = 0; i < XscaleCNT + 1; i++) {
			canvas.drawLine(pointLT.x + XStep * i, pointRB.y, pointLT.x + XStep
					* i, pointRB.y - 10, paint_bit);
			j++;
			if (j == 60)
				j = 0;
		}

		//=== Draw Line ===
		if (data != null && data.length > 0) {
			int cnt = index;
			int newcnt = 0;
			int len = spo2Data.length;

			try{
				while (cnt<len-1 && pointLT.x + XStep * (newcnt + 1) <= pointRB.x) {
					// --SPO2-----------------------
					paint_bit.setColor(Color_SPO2);
					paint_bit.setStrokeWidth(dataPointSize);
					canvas.drawPoint(pointLT.x + XStep * newcnt, pointRB.y
							- ZoomY(spo2Data[cnt], Spo2ScaleMax), paint_bit);
	
					paint_bit.setStrokeWidth(dataLineSize);
					canvas.drawLine(pointLT.x + XStep * newcnt, pointRB.y
							- ZoomY(spo2Data[cnt], Spo2ScaleMax), pointLT.x
							+ XStep * (newcnt + 1), pointRB.y
							- ZoomY(spo2Data[cnt + 1], Spo2ScaleMax), paint_bit);

					// --PR-----------------------
					paint_bit.setColor(Color_PR);
					paint_bit.setStrokeWidth(dataPointSize);
					canvas.drawPoint(pointLT.x + XStep * newcnt, pointRB.y
							- ZoomY(PRdata[cnt], PRScaleMax), paint_bit);
	
					paint_bit.setStrokeWidth(dataLineSize);
					canvas.drawLine(pointLT.x + XStep * newcnt, pointRB.y
							- ZoomY(PRdata[cnt], PRScaleMax), pointLT.x
							+ XStep * (newcnt + 1), pointRB.y
							- ZoomY(PRdata[cnt + 1], PRScaleMax), paint_bit);
	
					cnt++;
					newcnt++;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				// 捕获到ArrayIndexOutOfBoundsException异常
				e.printStackTrace();
			}
			// After the loop, cnt is the last sample reached, so its points are drawn here to
			// close both traces.
			paint_bit.setColor(Color_SPO2);
			paint_bit.setStrokeWidth(dataPointSize);
			canvas.drawPoint(pointLT.x + XStep * newcnt, pointRB.y
					- ZoomY(spo2Data[cnt], Spo2ScaleMax), paint_bit);
			paint_bit.setColor(Color_PR);
			paint_bit.setStrokeWidth(dataPointSize);
			canvas.drawPoint(pointLT.x + XStep * newcnt, pointRB.y
					- ZoomY(PRdata[cnt], PRScaleMax), paint_bit);
	
			// Last plotted sample, whose time labels the right end of the axis. With XStep 32 over
			// 960 px and a long record, this is dataStartIndex + 30.
			dataEndIndex = dataStartIndex + newcnt;
			// x-value end
			canvas.drawText(getIndexTime(dataEndIndex), pointRB.x-50,
					pointRB.y + 25, paint_font);

		}
	}

	// convert data to drawing position
	private float ZoomY(int _data, int Max) {
		// Clamps to 0..Max and scales to the plot height less 10 px. With a 1280 px plot, SpO2 95
		// maps to 95 × 1270/100 = 1206.5 px above the bottom.
		if (_data < 0)
			_data = 0;
		if (_data >= Max)
			_data = Max;
		return (_data * ((float) (pointRB.y - pointLT.y - 10) / Max));
	}

	/**
	 * Same clamp as ZoomY, but scaled to the strip height, so a value at Max reaches the strip's
	 * top edge.
	 */
	private float ThumbnailY(int _data, int Max) {
		if (_data < 0)
			_data = 0;
		if (_data >= Max)
			_data = Max;
		return (_data * (((float) ThumSlider.height()) / Max));
	}

	// operator of MotionEvent
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Masking the action lets the second finger's POINTER_DOWN and POINTER_UP events reach
		// their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			oldSildeSpace = event.getX();
			// A press inside the plot selects the sample under it at once. A press in the strip
			// either grabs the slider or jumps it to the touch, and clears the selection.
			if (isInRect(event, pointLT.x, pointLT.y, pointRB.x, pointRB.y)) {
				mode = MOVE_INFOLINE;
				computeInfoData(event);
				break;
			}
			if (isInRect(event, pointLT.x, ThumSlider.top, pointRB.x,ThumSlider.bottom)) {
				if (isInRect(event, ThumSlider)) {
					mode = MOVE_THUM;
				} else {
					skipSpace(event);
				}
				indexInArray = -1;
				break;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch. oldZoomSpace is 0 when either finger lies outside
			// the plot.
			oldZoomSpace = twoPointSpace(event);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE_THUM) {
				sildeSpace(event);
				break;
			}
			if (mode == MOVE_INFOLINE) {
				computeInfoData(event);
				break;
			}
			if (mode == ZOOM) {
				ZoomBit(event);
				break;
			}
			break;
		}// switch

		// Any active gesture triggers a redraw. Returning true keeps the view receiving the rest
		// of the gesture.
		if (mode != NONE)
			invalidate();

		return true;
	}

	// is Mouse LeftKey In Rectangle
	private boolean isInRect(MotionEvent event, Rect R) {
		// Points on the edges count as inside.
		return (event.getX() < R.left || event.getX() > R.right
				|| event.getY() < R.top || event.getY() > R.bottom) ? false
				: true;
	}

	private boolean isInRect(MotionEvent event, int l, int t, int r, int b) {
		float currentX = event.getX();
		float currentY = event.getY();
		return (currentX < l || currentX > r || currentY < t || currentY > b) ? false
				: true;
	}

	private void computeInfoData(MotionEvent event) {
		// Touches outside the plot's X range leave the selection as it is.
		if (event.getX() > pointRB.x || event.getX() < pointLT.x)
			return;

		// find inner index of data by mouse point
		final float X = event.getX() - pointLT.x;
		// With XStep 32 and dataStartIndex 100, a touch 200 px into the plot picks column 6 and
		// sample 106.
		indexInArray = (int) (X / XStep) + dataStartIndex;
		if (indexInArray < spo2Data.length && indexInArray >= 0) {
			SPO2 = String.valueOf(spo2Data[indexInArray]);
			PR = String.valueOf(PRdata[indexInArray]);
			// PI is stored in tenths, so 15 displays as 1.5.
			pif = (float) PIdata[indexInArray] / 10;
			PI = String.valueOf((float) PIdata[indexInArray] / 10);
		} else {
			PI = PR = SPO2 = ZeroDataString;
			indexInArray = -1;
		}
		indexInfoLine = (int) (X / XStep);

	}

	private void skipSpace(MotionEvent event) {
		float X = event.getX();
		ThumSlider.left = (int) X;
		ThumSlider.right = (int) (X + ThumSlider.height());
		// Keeps the slider inside the plot's right edge.
		if (ThumSlider.right > pointRB.x) {
			ThumSlider.right = pointRB.x;
			ThumSlider.left = ThumSlider.right - ThumSlider.height();
		}
		// Keeps the slider from passing the thumbnail's last data column, length / extractStep ×
		// ThumStep px from the left.
		if ((spo2Data.length / extractStep * ThumStep + pointLT.x) < ThumSlider.left) {
			ThumSlider.right = spo2Data.length / extractStep * ThumStep + pointLT.x;
			ThumSlider.left = ThumSlider.right - ThumSlider.height();
		}

		// With ThumStep 3 and left 360, the view starts at sample (360-60)/3 = 100. Each thumbnail
		// step stands for extractStep samples.
		dataStartIndex =(ThumSlider.left - pointLT.x) / ThumStep * extractStep;

	}

	private void sildeSpace(MotionEvent event) {
		float currentSildeSpace = event.getX();

		// The view moves at most one thumbnail step (extractStep samples) per move event, and only
		// after the finger has travelled ThumStep px. oldSildeSpace updates only on a step, so
		// small moves add up.
		if (oldSildeSpace > currentSildeSpace) {
			float d = oldSildeSpace - currentSildeSpace;
			// Moving left stops at sample 0 or at the plot's left edge. Moving right stops near
			// the record's end or when the slider's right edge reaches the plot's.
			if (dataStartIndex > 0 && d >= ThumStep) {
				if (ThumSlider.left > pointLT.x) {
					dataStartIndex -= extractStep;
					oldSildeSpace = currentSildeSpace;

					ThumSlider.left -= ThumStep;
					ThumSlider.right = ThumSlider.height() + ThumSlider.left;
				}
			}
		} else {
			float d = currentSildeSpace - oldSildeSpace;
			if (dataStartIndex < spo2Data.length - 2 && d >= ThumStep) {
				if (ThumSlider.right < pointRB.x) {
					dataStartIndex += extractStep;
					oldSildeSpace = currentSildeSpace;

					ThumSlider.left += ThumStep;
					ThumSlider.right = ThumSlider.height() + ThumSlider.left;
				}
			}
		}
		// Resets the info line to the plot's left edge after any drag event.
		indexInfoLine = 0;
	}

	private void ZoomBit(MotionEvent event) {

		float x0 = event.getX(0);// 固定点
		float x1 = event.getX(1);// 移动点
		float y0 = event.getY(0);// 固定点
		float y1 = event.getY(1);// 移动点
		// Both fingers must be inside the plot, or the move is ignored.
		if (x0 < pointLT.x || x0 > pointRB.x || x1 < pointLT.x|| x1 > pointRB.x)
			return;
		if (y0 < pointLT.y || y0 > pointRB.y || y1 < pointLT.y || y1 > pointRB.y)
			return;

		float currentZoomSpace = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0- y1) * (y0 - y1));
		
		// Each change of more than 30 px in finger distance is one zoom step. Spreading removes an
		// interval (fewer, wider samples) down to XMIN; pinching adds one, up to XMAX.
		if (currentZoomSpace > oldZoomSpace) {
			if ((currentZoomSpace - oldZoomSpace) > 30&& XscaleCNT > XMIN) {
				magnify();
				oldZoomSpace = currentZoomSpace;
			}
		} else {
			if ((oldZoomSpace - currentZoomSpace) > 30&& XscaleCNT < XMAX) {
				shrink();
				oldZoomSpace = currentZoomSpace;
			}
		}
	}

	private void magnify() {
		XscaleCNT--;
	}

	private void shrink() {
		XscaleCNT++;
	}

	private float twoPointSpace(MotionEvent event) {
		float space = 0;

		float x0 = event.getX(0);// 固定点
		float x1 = event.getX(1);// 移动点
		float y0 = event.getY(0);// 固定点
		float y1 = event.getY(1);// 移动点
		// Same bounds test as ZoomBit. A return of 0 makes any later in-plot spread of over 30 px
		// read as a zoom-in.
		if (x0 < pointLT.x || x0 > pointRB.x || x1 < pointLT.x|| x1 > pointRB.x)
			return space;
		if (y0 < pointLT.y || y0 > pointRB.y || y1 < pointLT.y|| y1 > pointRB.y)
			return space;
		space = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));

		return space;
	}

	public void setData(int[] _data,String time) {

		DataInfoTime=time;
		// Clears all view and gesture state before taking the new record, so nothing from the
		// previous one survives.
		data = null;
		spo2Data = null;
		PRdata = null;
		PIdata = null;
		
		
		oldSildeSpace = 0;
		mode = NONE;
		XscaleCNT = 30;
		dataPointSize = 5;// 数据点粗细
		dataLineSize = 2;// 数据线条粗细
		ThumDataStartI = 0;
		ThumStep = 1;
		extractStep = 1;
		indexInfoLine = 0;
		indexInArray = -1;
		dataStartIndex = 0;
		
		
		data = _data;

		if (data != null && data.length > 0) {
			// Trailing ints that don't fill a full triple are dropped, so 10 ints give 3 samples.
			spo2Data = new int[data.length / 3];
			PRdata = new int[data.length / 3];
			PIdata = new int[data.length / 3];
			for (int i = 0; i < spo2Data.length; i++) {
				spo2Data[i] = data[i * 3 + 0];
				PRdata[i] = data[i * 3 + 1];
				PIdata[i] = data[i * 3 + 2];
			}

			 // With a 960 px plot, 300 samples give ThumStep 3. With 2400 samples s is 0, so
			 // extractStep becomes 2 and the thumbnail reads every second sample.
			 int s = (pointRB.x - pointLT.x) / spo2Data.length;
			 if(s>0)
			 ThumStep = s;
			 else
			 extractStep = spo2Data.length/(pointRB.x - pointLT.x);
		}

		// Puts the slider back at the left end, matching dataStartIndex 0.
		ThumSlider.left = pointLT.x;
		ThumSlider.right = ThumSlider.height() + ThumSlider.left;
		invalidate();
	}
	

	private String getIndexTime(int index){
		// Returns "" when there is no data, the index is out of range, or the start time is not
		// three colon-separated fields.
		String newTime="";
		if(spo2Data==null) newTime="";
		else if(index<0 || index>=spo2Data.length ) newTime="";
		else{
			String[] time=DataInfoTime.split(":");
			if(time.length!=3) 
				newTime="";
			else{
				int hour=Integer.valueOf(time[0]);
				int min=Integer.valueOf(time[1]);
				int sec=Integer.valueOf(time[2]);
				
				// Adds the index as seconds. Starting at 23:59:50, index 15 gives "24:0:5", since
				// hours do not wrap and fields are not zero-padded.
				int T=hour*60*60+min*60+sec+index;
				hour=T/3600;
				T=T%3600;
				min=T/60;
				sec=T%60;
				newTime=String.valueOf(hour)+":"+min+":"+sec;
			}
		}
		
		return newTime;
	}
}
