/*
 * Draws a row of dots through the vertical middle of a TextView, plus one slider dot in a second
 * colour that moves along the row. The constructor reads the attributes, and move turns page
 * progress into a pixel offset and redraws.
 */
package com.telvalin.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.telvalin.R;

/**
 * viewpage自定义指示器
 * 
 */
public class ViewPageIndicator extends TextView {
	/** 位置 0：居中 1：左 2：右 */
	private int layout_position;
	/** 背景色 */
	private int bg_color;
	/** 滑动条颜色 */
	private int slider_color;
	/** 圆点半径 */
	private float radius;
	/** 圆点偏移尺寸 */
	private float offset;
	private int num = 5;
	private Paint bgPaint, sliderPaint;


	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
			
		// Colours must be read before initPaint copies them into the paints.
		initAttributes(context, attrs);
		initPaint();
	}

	public void move(float fraction, int page) {
		// Dots sit three radii apart, so radius 15, page 1 and fraction 0.5 give 67.5, halfway
		// between the second and third dots.
		this.offset = (fraction + page) * 3 * radius;
		invalidate();
	}
	
	/** 设置总数 */
	public void setNum(int num){
		this.num = num;
	}

	private void initPaint() {
		bgPaint = new Paint();
		bgPaint.setColor(bg_color);

		sliderPaint = new Paint();
		sliderPaint.setColor(slider_color);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ViewPageIndicator);
		this.radius = typedArray.getDimension(R.styleable.ViewPageIndicator_dotRadius, 15);
		this.layout_position = typedArray.getInt(R.styleable.ViewPageIndicator_xPosition, 0);
		this.bg_color = typedArray.getColor(R.styleable.ViewPageIndicator_dotsColor, 0xFFFFFFFF);
		this.slider_color = typedArray.getColor(R.styleable.ViewPageIndicator_sliderColor, Color.parseColor("#46469a"));
		this.num = typedArray.getInteger(R.styleable.ViewPageIndicator_total, 5);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		int x = getWidth();
		int y = getHeight() / 2;

		switch (layout_position) {
		case 0:
			// Centres the row: width 300, radius 15 and five dots give a first centre at 60 and a
			// last at 240.
			x = (int) (x / 2 - (num - 1) * 1.5 * radius);
			break;
		case 1:
			x = (int) (1.5 * radius);
			break;
		case 2:
			// Right alignment: width 300, radius 15 and five dots start at 90, which leaves one
			// radius between the last dot and the edge.
			x -= (num * 3 - 1) * radius;
			break;
		}
		//背景
		for (int i = 0; i < num; i++) {
			canvas.drawCircle(x + i * radius * 3, y, radius, bgPaint);
		}
		//滑动条
		canvas.drawCircle(x + offset, y, radius, sliderPaint);
	}
}
