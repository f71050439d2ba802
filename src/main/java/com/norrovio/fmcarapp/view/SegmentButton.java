/*
 * A button that paints its own gradient-filled rounded rectangle and centred black text, and keeps
 * a pressed flag of its own that replaces the View's pressed state. Every constructor except the
 * one taking a ShapeDrawable calls initState, which builds the corner-radius arrays and a
 * ShapeDrawable for the given shape type, hides the stock background and installs the button as
 * its own touch listener. Touches, or startPress/endPress called by a parent such as
 * SegmentControl, flip the flag, swap optional background resources, notify a ButtonStateListener
 * and request a redraw. onDraw then picks the normal or pressed gradient from that flag.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 多页签标签按钮自定义控件
 */
public class SegmentButton extends Button implements View.OnTouchListener {

	private ButtonStateListener stateListener;
	private ShapeDrawable shapeDrawable;

	private int normalStartColor = 0xffb7b7b7;
	private int normalEndColor = 0xff8f8f8f;

	/**
	 * Custom pressed flag read by onDraw, isPressed and onTouch; changed only through markPressed
	 * and resetPress.
	 */
	private boolean pressed = false;
	/**
	 * Background resource ids; 0 means none was set, which the has*Background checks rely on.
	 */
	private int normalBackground;
	private int pressedBackground;
	private int index;
	private int radius;
	/**
	 * Shape types passed to createShape; SHAPE_ALL and any unlisted value round all four corners,
	 * and SHAPE_CUSTOM makes initState skip building a shape.
	 */
	public static int SHAPE_TOP = 1;
	public static int SHAPE_FLAT = 2;
	public static int SHAPE_ROUND = 3;
	public static int SHAPE_SQUARE = 4;
	public static int SHAPE_ALL = 0;
	public static int SHAPE_CUSTOM = 5;

	private int shapeType;

	private int pressedStartColor = 0xff9f9f9f;
	private int pressedEndColor = 0xff767676;

	private static int DEFAULT_RADIUS = 8;

	/**
	 * Radii in RoundRectShape order, an x/y pair for each of top-left, top-right, bottom-right and
	 * bottom-left; initRadii rebuilds them from radius.
	 */
	float[] radiiAll;
	float[] radiiTop;
	float[] radiiLeft;
	float[] radiiRight;
	float[] radiiNone;

	public SegmentButton(Context context, int index) {
		super(context, null);

		this.index = index;
		initState(SHAPE_ALL);
	}

	public SegmentButton(Context context, int index, int type) {
		super(context, null);

		this.index = index;
		initState(type);
	}

	public SegmentButton(Context context, int index, ShapeDrawable shape) {
		super(context);

		this.index = index;
		shapeDrawable = shape;
	}

	public SegmentButton(Context context, int index, AttributeSet attrs) {
		super(context, attrs);

		this.index = index;
		initState(SHAPE_ALL);
	}

	public boolean hasNormalBackground(){
		return normalBackground != 0;
	}

	public boolean hasPressedBackground(){
		return pressedBackground != 0;
	}

	public void setNormalBackground(int normalBg){
		normalBackground = normalBg;
	}

	public void setNormalBackgroundAndApply(int normalBg){
		setNormalBackground(normalBg);
		applyNormalBackground();
	}

	public void applyNormalBackground(){
		setBackgroundResource(normalBackground);
	}

	public void setPressedBackgroundAndApply(int pressedBg){
		setPressedBackground(pressedBg);
		applyPressedBackground();
	}

	public void applyPressedBackground(){
		setBackgroundResource(pressedBackground);
	}

	public void setPressedBackground(int backgroundPressed){
		pressedBackground = backgroundPressed;
	}

	public void setStateListener(ButtonStateListener listener){
		stateListener = listener;
	}

	public boolean isUnpressed(){
		return !pressed;
	}

	@Override
	public boolean isPressed(){
		return pressed;
	}

	/**
	 * A new shape is built after the arrays, so the current shape type picks up the new radius.
	 */
	public void setRadius(int rad){
		radius = rad;

		initRadii();
		setShapeType(shapeType);
	}

	private void initRadii(){
		// With the default radius of 8, radiiTop is {8,8,8,8,0,0,0,0}, rounding only the two top
		// corners.
		radiiAll = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		radiiTop = new float[] {radius, radius, radius, radius, 0, 0, 0, 0};
		radiiLeft = new float[] {radius, radius, 0, 0, 0, 0, radius, radius};
		radiiRight = new float[] {0, 0, radius, radius, radius, radius, 0, 0};
		radiiNone = new float[] {0, 0, 0, 0, 0, 0, 0, 0};
	}

	public SegmentButton setNormalGradient(int start, int end){
		normalStartColor = start;
		normalEndColor = end;
		invalidate();

		return this;
	}

	public SegmentButton setPressedGradient(int start, int end){
		pressedStartColor = start;
		pressedEndColor = end;
		invalidate();

		return this;
	}

	private Shader createNormalGradient(int width, int height){
		// Vertical gradient down the middle of the button from the start colour at the top to the
		// end colour at the bottom; MIRROR only matters outside that span.
		return new LinearGradient(width / 2, 0, width / 2, height, normalStartColor, normalEndColor, Shader.TileMode.MIRROR);
	}

	private Shader createPressedGradient(int width, int height){
		return new LinearGradient(width / 2, 0, width / 2, height, pressedStartColor, pressedEndColor, Shader.TileMode.MIRROR);
	}

	/**
	 * The radius is reset and the arrays built first because createShape reads them. For
	 * SHAPE_CUSTOM no shape is made and the stock background keeps its alpha, so a background
	 * resource set by the caller shows. For every other type the stock background is made fully
	 * transparent so that only the painted shape is visible.
	 */
	private void initState(int type){
		radius = DEFAULT_RADIUS;
		initRadii();
		if(SHAPE_CUSTOM != type) {
			if(null == shapeDrawable)   {
				shapeDrawable = createShape(type);
			}
			getBackground().setAlpha(0);
		}

		setOnTouchListener(this);
	}

	public int getIndex(){
		return index;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(shapeDrawable != null){
			// The shape is inset by 2 px on every side of the view.
			shapeDrawable.setBounds(2, 2, getWidth() - 2, getHeight() - 2);
			if (!pressed)
				shapeDrawable.getPaint().setShader(createNormalGradient(getWidth() - 1, getHeight()));
			else
				shapeDrawable.getPaint().setShader(createPressedGradient(getWidth(), getHeight()));
			shapeDrawable.draw(canvas);
		}
		 
		//自画文字
		Paint mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);//居中显示
        mTextPaint.setTextSize(this.getTextSize());
        mTextPaint.setColor(Color.BLACK);
        
        Paint.FontMetrics fontMetrics= mTextPaint.getFontMetrics();  
        // Ascent is negative, so subtracting it lowers the baseline: with a height of 40 and an
        // ascent of -12 the offset is (40 + 12) / 2 = 26, which is added to getTop().
        int textAscent = getTop()+(int) ( this.getHeight() - fontMetrics.ascent)/ 2;
 
        canvas.drawText((String)this.getText(), this.getWidth()/2, textAscent, mTextPaint);
	}

	/**
	 * Sets the flag and notifies onPress; markPressed alone sets the flag without notifying.
	 */
	public void startPress(){
		markPressed();
		if(null != stateListener){
			stateListener.onPress();
		}
	}

	public void endPress(){
		resetPress();
		if(null != stateListener){
			stateListener.onRelease();
		}
	}

	/**
	 * Clears the flag and redraws without notifying; endPress adds the onRelease call.
	 */
	public void resetPress(){
		pressed = false;
		invalidate();
	}

	public void markPressed(){
		pressed = true;
		invalidate();
	}

	/**
	 * createShape stores the new drawable and type in the fields, so its return value is not
	 * needed here.
	 */
	public void setShapeType(int type){
		createShape(type);
		invalidate();
	}

	/**
	 * Records the type, then replaces shapeDrawable. SHAPE_TOP rounds the top corners; SHAPE_FLAT,
	 * SHAPE_ROUND and SHAPE_SQUARE all use zero radii; anything else rounds all corners.
	 */
	private ShapeDrawable createShape(int type){
		this.shapeType = type;
		if(type == SHAPE_TOP){
			shapeDrawable =  new ShapeDrawable(new RoundRectShape(radiiTop, null, null));
		}else if(type == SHAPE_FLAT){
			shapeDrawable =  new ShapeDrawable(new RoundRectShape(radiiNone, null, null));
		}else if(type == SHAPE_ROUND){                   
			shapeDrawable =  new ShapeDrawable(new RoundRectShape(radiiNone, null, null));
		}else if(type == SHAPE_SQUARE){                    
			shapeDrawable =  new ShapeDrawable(new RoundRectShape(radiiNone, null, null));
		}else{
			shapeDrawable =  new ShapeDrawable(new RoundRectShape(radiiAll, null, null));
		}

		return shapeDrawable;
	}

	/**
	 * DOWN acts only when not already pressed, and UP only when pressed, so repeated events do not
	 * notify twice; other actions change nothing. Returning false lets the button's own touch
	 * handling, such as clicks, still run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		//按下状态
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!pressed){

				if (hasPressedBackground()) 
					setBackgroundResource(pressedBackground);

				startPress();
			}
		}  
		//放开状态
		else if(event.getAction() == MotionEvent.ACTION_UP){
			if(pressed){
				//恢复默认背景
				if (hasNormalBackground()) 
					setBackgroundResource(normalBackground);

				endPress();
			}
		}

		return false;
	}

	//定义回调函数
	public interface ButtonStateListener{
		public void onPress();
		public void onRelease();
	}
}
