/*
 * Builds the ShapeDrawables used for popover backgrounds: a rounded rectangle body and a
 * triangular arrow pointing up or down. Each is filled with the given color using anti-aliased,
 * dithered paint.
 */
package com.fenritor.ui.popover;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.fenritor.util.DeviceUtil;

import java.util.Arrays;

public class PopoverUtils {
	
    public static ShapeDrawable formatPopoverBackground(Context ctx, int bgColor) {
        ShapeDrawable sdBackground = new ShapeDrawable();
        float[] outerR = new float[8];

        // The eight radii give an x and a y radius for each of the four corners, all 5dp.
        Arrays.fill(outerR, DeviceUtil.convertDp2Px(ctx, 5));
        RoundRectShape rrsShape = new RoundRectShape(outerR, null, null);
        
        sdBackground.setShape(rrsShape);
        // The drawable reports this 3dp padding, so a view using it as its background insets its
        // content.
        int padding = DeviceUtil.convertDp2Px(ctx, 3);
        sdBackground.setPadding(padding, padding, padding, padding);
        
        Paint paint = sdBackground.getPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);        
        paint.setColor(bgColor);
        
        return sdBackground;
        
    }
    
    public static ShapeDrawable formatArrowUpDownPopoverBackground(int bgColor, boolean isShowArrowUp) {
        ShapeDrawable sdBackground = new ShapeDrawable();
        float[] outerR = new float[8];
        Arrays.fill(outerR, 5);
        Path shapePath = new Path();
        // The triangle is drawn in a 40 by 60 unit space: the up arrow has its tip at (20,0) and
        // its base along y=60, and the down arrow is its mirror image.
        if(isShowArrowUp) {
            shapePath.moveTo(0, 60);
            shapePath.lineTo(20, 0);
            shapePath.lineTo(40, 60);
            shapePath.lineTo(0, 60);    
        } else{
            shapePath.moveTo(0, 0);
            shapePath.lineTo(20, 60);
            shapePath.lineTo(40, 0);
            shapePath.lineTo(0, 0);            
        }
        // PathShape scales the 40 by 60 path to the drawable's bounds when it is drawn.
        PathShape rrsShape = new PathShape(shapePath, 40, 60);
        
        sdBackground.setShape(rrsShape);
        
        Paint paint = sdBackground.getPaint();
        paint.setAntiAlias(true);
        paint.setDither(true);        
        paint.setColor(bgColor);
        
        return sdBackground;
        
    }
}
