/*
 * Progress bar that paints a text label over itself. Each setProgress call rebuilds the label from
 * the new value and getMax() before passing the value to ProgressBar, so any redraw that call
 * causes already sees the new text. onDraw then draws the bar and centres the label on top. A
 * progress of -1 gives a blank label.
 */
package com.garravel.XListView.XListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/***
 * 自定义loading显示
 */
public class MyProgressnull extends ProgressBar {
    // 画笔
    Paint mPaint;
    private int max;
    // 要显示的进度文本
    String text;

    public MyProgressnull(Context context) {
        super(context);
        initText();
    }

    public MyProgressnull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initText();
    }

    public MyProgressnull(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);// 在setText()之后调用
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取要显示的字符区域
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // 设置要显示的位置
        int x = (getWidth() / 2);
        // Vertical centring: the bounds' centerY is negative because glyphs sit above the
        // baseline, so subtracting it lowers the baseline. With a height of 40 and a centerY of
        // -8, y is 28.
        int y = getHeight() / 2 - rect.centerY();
        mPaint.setTextSize(30);//设置字体大小
        mPaint.setTextAlign(Paint.Align.CENTER);//设置文字居中
        canvas.drawText(text, x, y, mPaint);// 进度值显示

    }

    // 初始化
    private void initText() {
        // Created in every constructor, before onDraw can run, because onDraw uses the paint
        // without a null check.
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#00000000"));
    }

    // 按当前进度设置text内容
    private void setText() {
        setText(getProgress());
    }

    // 设置text内容
    private void setText(int progress) {
        // Integer math, multiply first. With progress 45 and max 200, percent = 4500 / 200 = 22 and
        // text is "22/200". A max of 0 throws ArithmeticException here, even for -1.
        int percent = (progress * 100) / this.getMax();
        // this.getMax()：得到的是setMax()中设定的最大值
        if (progress == -1)// 当为-1时，不显示进度
            text = " ";
        else
            text = String.valueOf(percent) + "/" + this.getMax();// text内容

    }
}
