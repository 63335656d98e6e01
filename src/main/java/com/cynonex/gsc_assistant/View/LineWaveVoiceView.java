/*
 * Draws a text label followed by 22 rounded bars whose heights move left to right as amplitude
 * readings arrive. The constructor starts LineJitterTask on a thread pool. While isStart holds,
 * the task turns the latest ampValue into a height at the front of mWaveList, drops the last
 * entry, sleeps updateSpeed ms and requests a redraw. onDraw, both refreshElement methods and
 * stopRecord lock the view, so a redraw does not see the list mid-change. stopRecord ends the loop
 * and restores the flat default heights.
 */
package com.cynonex.gsc_assistant.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynonex.gsc_assistant.GSCControllers.MyRecordController;
import com.cynonex.gsc_assistant.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LineWaveVoiceView extends View implements MyRecordController.OnAmplitudeListener {

    private static final String DEFAULT_TEXT = "";

    private static final int MIN_WAVE_HEIGHT = 2;
    /**
     * Cap, in line widths, on a bar's height from amplitude; a bar's pixel height is lineWidth
     * times its list value.
     */
    private static final int MAX_WAVE_HEIGHT = 12;
    private static final int LINE_WIDTH = 9;

    /**
     * 默认长度(此长度为顶点上)
     */
    private final static int[] DEFAULT_WAVE_HEIGHT = {
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,2,2, 2, 2, 2,2
    };

    private static final int UPDATE_INTERVAL_TIME = 100;//刷新时间

    private Paint paint = new Paint();

    private int lineColor;
    private float lineWidth;
    private int textColor;
    private float textSize;
    private float maxDb;

    private int updateSpeed;

    private ExecutorService executorService = Executors.newCachedThreadPool();

    private Runnable task;
    private RectF rectRight = new RectF();
    private RectF rectLeft = new RectF();

    private String text = DEFAULT_TEXT;
    /**
     * Latest reading from the recorder; only the value present at each task tick is used, and
     * readings that arrive between ticks are lost.
     */
    private double ampValue = 0;

    private LinkedList<Integer> mWaveList = new LinkedList<>();
    public boolean isStart = false;

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性
        initView(attrs, context);
        resetView(mWaveList, DEFAULT_WAVE_HEIGHT);
        ampValue = 0.0;
        task = new LineJitterTask();
        // With ampValue 0 each tick pushes 2, so the bars stay flat until readings arrive.
        startRecord();
    }

    /**
     * 获取自定义属性
     *
     * @param attrs
     * @param context
     */
    private void initView(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        // The indices are positions in the LineWaveVoiceView styleable array and must follow its
        // attribute order.
        lineColor = typedArray.getColor(1, context.getColor(R.color.white));
        lineWidth = typedArray.getDimension(2, LINE_WIDTH);
        textSize = typedArray.getDimension(4, 42);
        textColor = typedArray.getColor(3, context.getColor(R.color.light_blue_400));
        updateSpeed = typedArray.getColor(0, UPDATE_INTERVAL_TIME);
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //中点高度
        int centerY = getHeight() / 2;

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        float textLength = paint.measureText(text);
        // Text starts at x = 0 and the bars start after it.
        canvas.drawText(text, 0, centerY - (paint.ascent()+paint.descent())/2, paint);

        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The loop count matches the 22 default heights, so the list must hold at least 22
        // entries. With lineWidth 9 and no text, bar 0 spans x 9 to 18 and bar 1 spans 27 to 36,
        // and a value of 2 makes a bar 18 px tall.
        for (int i = 0; i < 22; i++) {
            // bar i sits right of the text, one bar width apart
            rectRight.left = 0 + textLength + lineWidth * (2 * i + 1);
            rectRight.top = centerY - lineWidth * mWaveList.get(i) / 2;
            rectRight.right = 0 + textLength + lineWidth * (2 * i + 2);
            rectRight.bottom = centerY + lineWidth * mWaveList.get(i) / 2;
            //画右边矩形
            canvas.drawRoundRect(rectRight, 6, 6, paint);
        }
    }

    /**
     * 设置默认长度
     */
    private void resetView(List<Integer> waveList, int[] heights) {
        waveList.clear();
        for (int height : heights) {
            waveList.add(height);
        }
    }

    /**
     * 刷新长度集合
     */
    private synchronized void refreshElement() {
        // nextInt(5)+2 gives 2 to 6, so max is 22 to 62, with no MAX_WAVE_HEIGHT cap.
        maxDb = ((new Random().nextInt(5)) + 2);
        int max = Math.round(maxDb * 10) + 2;
        // newest height goes first, oldest is dropped from the end
        mWaveList.add(0, max);
        mWaveList.removeLast();
    }

    private synchronized void refreshElement(double db) {
        // db 7.5 gives 6+2=8; db 1 or lower gives the floor 2; db 20 gives 21, which is capped to
        // 12.
        int max = (int) (Math.max(db - 1, 0)) + 2;
        mWaveList.add(0, Math.min(max, MAX_WAVE_HEIGHT));
        mWaveList.removeLast();
    }

    /**
     * 任务Task
     */
    private class LineJitterTask implements Runnable {
        @Override
        public void run() {
            // runs until stopRecord() clears isStart
            while (isStart) {
                //刷新集合
                refreshElement(ampValue);
                //让当前线程阻塞一段时间
                try {
                    // The default of 100 ms gives about ten shifts per second.
                    Thread.sleep(updateSpeed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //重新绘制
                postInvalidate();
            }
        }
    }

    @Override
    public void OnAmplitudeUpdate(double ampValue) {
        this.ampValue = ampValue;
    }

    public synchronized void startRecord() {
        isStart = true;
        // The same task instance is submitted each time, and its loop exits once isStart is false.
        executorService.execute(task);
    }

    public synchronized void stopRecord() {
        isStart = false;
        // clear is also done inside resetView; the list is empty briefly while the lock is held,
        // and onDraw takes the lock, so it never sees that.
        mWaveList.clear();
        resetView(mWaveList, DEFAULT_WAVE_HEIGHT);
        postInvalidate();
    }

    public synchronized void setText(String text) {
        this.text = text;
        postInvalidate();
    }

    /**
     * Takes effect at the task's next sleep.
     */
    public void setUpdateSpeed(int updateSpeed) {
        this.updateSpeed = updateSpeed;
    }
}
