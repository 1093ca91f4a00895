/*
 * Draws a square microphone indicator: a filled circle, a stack of red level lines while active,
 * and the ui_ic_mic bitmap fitted inside the circle. onMeasure fixes the square size and
 * precomputes imageMatrix, which onDraw then uses to place the bitmap. active and level are read
 * under lock, and the two circle colors come from the VoiceView styled attributes.
 */
package com.dalrevo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrevo.guard.R;

public class VoiceView extends View{
	/**
	 * Held by onDraw while it reads active and level.
	 */
	public final Object lock = new Object();

	public boolean active;

	public double level;

	public int size;

	public Paint paint;

	public Bitmap micBitmap;

	public RectF bounds;

	public final Matrix imageMatrix = new Matrix();

	public int activeColor;

	public int inactiveColor;

	public VoiceView(Context context) {
        this(context, null);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VoiceView, defStyleAttr, 0);
        int N = ta.length();
        // Only attributes that have a value in the XML or style are visited. An unset color
        // therefore keeps the field default of 0, which is fully transparent, and the fallbacks
        // passed to getColor do not apply.
        for (int i=0; i<N; i++) {
            int attr = ta.getIndex(i);
            switch (attr)
            {
                case R.styleable.VoiceView_activeColor:
                	activeColor=ta.getColor(i, 0xff00ff00);
                    break;
                case R.styleable.VoiceView_inactiveColor:
                	inactiveColor=ta.getColor(i, 0xff888888);
                    break;
            }
        }
        ta.recycle();
		
		micBitmap=BitmapFactory.decodeResource(getContext().getResources(),R.drawable.ui_ic_mic);

		paint=new Paint();

		active=true;
		
		level=0.5;

      
    }
	
    @Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.TRANSPARENT);

        synchronized (lock) {
        	if(active){
                
                paint.setAntiAlias(true);
            	paint.setColor(activeColor);
            	paint.setStrokeWidth(1);
            	paint.setStyle(Paint.Style.FILL);
            	canvas.drawCircle(size/2f, size/2f, size/2f, paint);
            	
                // Each 0.02 of level adds one 20 px wide line, stacked 2 px apart upward from the
                // center. For example, level 0.5 gives 25 lines, and level 1.0 gives 50 lines that
                // reach about 100 px above the center.
                final int levelPixels = (int) (((level*100)/2));
    			
            	paint.setStrokeWidth(2);
            	paint.setColor(0xffff0000);
				for(int i=0;i<levelPixels;i++){
					canvas.drawLine(size/2f-10, size/2f-i*2, size/2f+10, size/2f-i*2, paint);
				}

        	}else{
            	paint.setColor(inactiveColor);
            	paint.setStrokeWidth(1);
            	paint.setStyle(Paint.Style.FILL);
            	canvas.drawCircle(size/2f, size/2f, size/2f, paint);
        	}
		}	
        

		// The bitmap is drawn in both states, after the circle, so it sits on top of it.
		canvas.drawBitmap(micBitmap, imageMatrix, null);

	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The larger of the two spec sizes, whatever the spec mode, becomes both the width and the
		// height.
		size = Math.max(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));

		// Runs on the first measure and whenever the size changes. imageMatrix accumulates post*
		// calls, so it is reset first and the transforms never stack.
		if (bounds == null || bounds.right != size - 5) {

			// Here bounds mainly serves as the cache key: bounds.right holds size - 5, so the
			// check above can detect a size change.
			bounds = new RectF(5, 5, size - 5, size - 5);
			imageMatrix.reset();

			// Worked example for size 200: diameter is 90, the radius of a circle inset 10 px.
			// imageSize is cos 45° × 180 ≈ 127.3, the side of the square inscribed in that circle.
			// imagePadding is 100 − 63.6 ≈ 36.4, which centers that square in the view.
			float diameter = (size-20) / 2f;
			double alpha = Math.PI / 4;

			float imageSize = (float) Math.cos(alpha) * diameter * 2;

			float imagePadding = (size-20) / 2f + 10 - imageSize / 2;

			// A bitmap larger than the square is scaled down by its longer side and centered along
			// its shorter side. A smaller bitmap is only centered and is never enlarged.
			if (micBitmap.getWidth() > imageSize
					|| micBitmap.getHeight() > imageSize) {
				if (micBitmap.getWidth() > micBitmap.getHeight()) {
					float ratio = imageSize / micBitmap.getWidth();
					imageMatrix.postScale(ratio, ratio);
					float topPadding = imagePadding
							+ (imageSize - ratio * micBitmap.getHeight()) / 2;
					imageMatrix.postTranslate(imagePadding, topPadding);
				} else {
					float ratio = imageSize / micBitmap.getHeight();
					imageMatrix.postScale(ratio, ratio);
					float leftPadding = imagePadding
							+ (imageSize - ratio * micBitmap.getWidth()) / 2;
					imageMatrix.postTranslate(leftPadding, imagePadding);
				}
				
			} else {
				float leftPadding = imagePadding
						+ (imageSize - micBitmap.getWidth()) / 2;
				float topPadding = imagePadding
						+ (imageSize - micBitmap.getHeight()) / 2;
				imageMatrix.postTranslate(leftPadding, topPadding);
			}

		}

		setMeasuredDimension(size, size);

	}


}
