/*
 * Two-state slide switch drawn from background and slider bitmaps. onTouch records the finger
 * position and pressed flag, decides checked on release or cancel, and notifies the listener only
 * on a change. onDraw picks the background from currentX against half the background width, and
 * places the slider under the finger while pressed or at a fixed bound otherwise. setState lets
 * callers set checked and currentX together without touching the listener.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.CheckChangeListener;
import com.norrovio.fmcarapp.application.YouwoApplication;

public class MyButton extends View implements View.OnTouchListener {
	private static final String TAG = "MyButton";
	private Bitmap onBackground; // 开关打开时背景图片
	private Bitmap offBackground;// 开关关闭时背景图片
	private Bitmap slider; // 开关滑动块图片

	private Bitmap offSlider;
	private Bitmap onSlider;

	private Rect leftBounds; // 滑动块在左边时的位置
	private Rect rightBounds; // 滑动块在右边时侯的位置

	private boolean checked = false; // 是否选中，即滑动块是否在右边
	private boolean pressed = false; // 是否按下，即手指是否在该View控件上
	private float downX;// 手指初次触碰按钮时的x坐标
	private float currentX; // 手指当前触碰按钮时的x坐标

	private CheckChangeListener listener; // 监听状态改变事件
	private boolean hasListener = false; // 是否设置了状态改变的监听器

	public MyButton(Context context) {
		super(context);
		init();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public boolean isChecked() {
		return checked;
	}

	private void init() {
		Logger.debug(TAG, "YouwoApplication.screenWidth"+YouwoApplication.screenWidth);
		if(YouwoApplication.screenWidth<700){
			// 屏幕宽度小于700时使用小尺寸图片
			 onBackground = BitmapFactory.decodeResource(getResources(),
						R.drawable.mybutton_on_bg480);
				offBackground = BitmapFactory.decodeResource(getResources(),
						R.drawable.mybutton_off_bg480);
				onSlider = BitmapFactory.decodeResource(getResources(),
						R.drawable.mybutton_on480);
				offSlider = BitmapFactory.decodeResource(getResources(),
						R.drawable.mybutton_off480);
		}else{
			onBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.mybutton_on_bg);
			offBackground = BitmapFactory.decodeResource(getResources(),
					R.drawable.mybutton_off_bg);
			onSlider = BitmapFactory.decodeResource(getResources(),
					R.drawable.mybutton_on);
			offSlider = BitmapFactory.decodeResource(getResources(),
					R.drawable.mybutton_off);
		}
		// The switch starts on the off slider. Both bounds use its size, and rightBounds ends at
		// the background's right edge: with a 100 px background and a 40 px slider, its left is
		// 60.
		slider = offSlider;
		Log.i(TAG, "slip_btn.getHeight()" + slider.getHeight() + "bg_on"
				+ onBackground.getHeight());
		leftBounds = new Rect(0, 0, slider.getWidth(), slider.getHeight());
		rightBounds = new Rect(offBackground.getWidth() - slider.getWidth(), 0,
				offBackground.getWidth(), slider.getHeight());
		// The view listens to its own touches, so all gesture handling happens in onTouch.
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		// The background follows currentX, not checked. With a 100 px background, currentX 49
		// draws the off image and 50 draws the on image. Until a touch or setState, currentX is 0,
		// so the off image shows.
		if (currentX < onBackground.getWidth() / 2) // 滑动到左边
		{
			canvas.drawBitmap(offBackground, matrix, paint); // 画开关关闭时的背景
			slider = offSlider;
		} else
			// 滑动到右边
		{
			canvas.drawBitmap(onBackground, matrix, paint); // 画开关打开时的背景
			slider = onSlider;
		}
		float newLeft;
		if (pressed) // 如果是按下状态(开关状态不定)
		{
			// While pressed, the slider is centred on the finger: currentX 70 with a 40 px slider
			// gives a left of 50, before clamping.
			if (currentX >= onBackground.getWidth())
				newLeft = onBackground.getWidth() - (slider.getWidth() / 2); // 滑块在右边
			else
				newLeft = currentX - (slider.getWidth() / 2); // 根据current左右移动
		} else
		// 如果是释放状态(开关状态已定)
		{
			if (checked) // 是打开状态
				newLeft = rightBounds.left; // 滑块在右边
			else
				newLeft = leftBounds.left; // 滑块在左边
		}
		// Keeps the slider inside the background. For 100 px and 40 px, the left stays within 0 to
		// 60.
		if (newLeft < 0)
			newLeft = 0;
		else if (newLeft > onBackground.getWidth() - slider.getWidth())
			newLeft = onBackground.getWidth() - slider.getWidth();
		canvas.drawBitmap(slider, newLeft, 0, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			// A press outside the background's width or height returns false and changes no state,
			// so nothing is redrawn.
			if (event.getX() > onBackground.getWidth()
					|| event.getY() > onBackground.getHeight())
				return false;
			pressed = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.debug(TAG, "event.getX()"+event.getX()+"bg_on.getWidth()"+onBackground.getWidth()/2);
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_UP: // 放开
			Logger.debug(TAG, "松开");
			pressed = false;
			boolean lastChecked = checked;
			if (event.getX() >=(onBackground.getWidth() / 2)) 
			{
				// 如果在右半边则认为打开
				checked = true;
			} else 
			{
				// 如果在左半边则认为关闭
				checked = false;
			}
			// The listener fires only after setListener and only when release flips the state.
			// Releasing on the same side it started is silent.
			if (hasListener && lastChecked != checked) 
			{
				listener.onCheckChanged(checked,this);
			}
			break;
		case MotionEvent.ACTION_CANCEL: // 滑出控件、
			pressed = false;
			boolean lastChecked2 = checked;
			// On cancel, the last recorded currentX decides the state, because the cancel event's
			// own coordinates are not read.
			if (currentX >=(onBackground.getWidth() / 2)) // 如果在右半边则认为打开
				checked = true;
			else // 如果在左半边则认为关闭
				checked = false;
			if (hasListener && lastChecked2 != checked) {
				listener.onCheckChanged(checked,this);
			}
			break;
		default:
			break;
		}
		// Every handled event triggers a redraw and is reported as consumed.
		invalidate();
		return true;
	}

	/**
	 * 根据checked显示按钮状态
	 * 
	 * @param checked
	 */
	public void setState(String checked) {
		if (checked.equals("0")) // 未选中就显示向左滑块
		{
			this.checked = false;
			// The 2 px offset from the integer midpoint makes onDraw pick the matching background.
			// A 100 px width gives 48 for off and 52 for on. Other strings leave the state
			// unchanged but still redraw.
			currentX = onBackground.getWidth() / 2 -2 ;
		} else if (checked.equals("1")) // 选中就显示向右滑块
		{
			this.checked = true;
			currentX = onBackground.getWidth() / 2 +2;;
		}
		invalidate();
	}

	/**
	 * 设置状态改变事件监听器
	 * 
	 * @param l
	 */
	public void setListener(CheckChangeListener l) {
		hasListener = true;
		listener = l;
	}

}
