/*
 * An ImageView that sets its measured height from its given width. It uses a fixed width-to-height
 * ratio taken from the first AutoAdjustHeightImageView styleable attribute. When that ratio is 0,
 * it uses the pixel size of the bitmap present at construction instead. The ratio can be changed
 * later through setAspectRatio, but the bitmap size is read only once, in the constructor.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvavia.jmsmk.R;

public class AutoAdjustHeightImageView extends ImageView {
    private double aspectRatio;
    private int imageWidth;
    private int imageHeight;
    public AutoAdjustHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoAdjustHeightImageView);
        aspectRatio = ta.getFloat(0, 0);
        if(aspectRatio == 0){
            getImageSize();
        }
        ta.recycle();
    }
    private void getImageSize(){
        Drawable drawable = getDrawable();
        if(drawable == null){
            return;
        }
        // The drawable must be a BitmapDrawable; any other drawable type throws ClassCastException
        // here.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap b = bd.getBitmap();
        imageWidth = b.getWidth();
        imageHeight = b.getHeight();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if(aspectRatio == 0){
            if(imageWidth != 0){
                // Example: width 300 with a 400x200 bitmap gives 300*200/400 = 150. With no
                // drawable, imageWidth stays 0 and the height stays 0.
                height = width * imageHeight/ imageWidth;
            }
        }else{
            // Example: ratio 1.5 and width 300 give a height of 200.
            height = (int) (width / aspectRatio);
        }
        setMeasuredDimension(width,height);
    }
    public double getAspectRatio() {
        return aspectRatio;
    }
    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
