/*
 * Renders a string into an x by y ARGB_8888 bitmap, copies its pixels into buffer and returns the
 * laid-out text height. The font first shrinks so the first line fits in scale_to_max_width. Text
 * then wraps at the smallest of wordwrapwidth, scale_to_max_width and x. buffer needs at least x*y
 * entries.
 */
package com.quaravik.wwlibandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text Utility
 */
public class wwTextUtil {
	/**
	 * Constructor - not instantiable
	 */
	private wwTextUtil() {
		throw new AssertionError();
	}
	

	/**
	 * Returns Actual Pixel Height used by Text
	 * buffer = texture data
	 * text = string to render
	 * x, y = size of image rect
	 * alignment = 0 for left, 1 for center, 2 for right
	 * wordwrapwidth = max width of text
	 * color = component values (0 to 1)
	 */
	static public int CreateTextTexture( int[] buffer, String s, int x, int y, int alignment, int wordwrapwidth, int scale_to_max_width, int textsize, float r, float g, float b, int boldtext  ) {
		
		Bitmap bitmap = Bitmap.createBitmap( x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(Color.TRANSPARENT);
		
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize( textsize );
		textPaint.setAntiAlias(true);
		// b is passed as red and r as blue, so the channels in buffer are swapped relative to the
		// parameters.
		textPaint.setARGB(0xff, (int) (b * 255.0), (int) (g * 255.0), (int) (r * 255.0) );
		if ( boldtext == 1 )
			textPaint.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD) );
		
		Layout.Alignment layout_align = Layout.Alignment.ALIGN_NORMAL;
		if( alignment == 1 )
		{
			layout_align = Layout.Alignment.ALIGN_CENTER;
		}
		else if ( alignment == 2 )
		{
			layout_align = Layout.Alignment.ALIGN_OPPOSITE;
		}
		
		// Scaling happens only when scale_to_max_width is at most x. The huge layout width
		// measures the first line unwrapped. For example, a 400 px line with a limit of 203 gives
		// per = 0.5, so size 32 becomes 16.
		if ( scale_to_max_width <= x )
		{
			StaticLayout sl = new StaticLayout(s, textPaint,   9999999 , layout_align, 1.0f, 1.0f, false);
			float max_width = sl.getLineWidth(0);
			if ( max_width > scale_to_max_width - 3 )
			{
				float per = ((float) scale_to_max_width - 3) / max_width;
				textPaint.setTextSize( (int)(textsize * per) );
			}
		}
		
		int usewidth = wordwrapwidth;
		if ( usewidth > scale_to_max_width )
			usewidth = scale_to_max_width;
		
		if ( usewidth > x )
			usewidth = x;
		StaticLayout sl = new StaticLayout(s, textPaint,   usewidth , layout_align, 1.0f, 1.0f, false);
		int actualheight = sl.getHeight();
		
		sl.draw(canvas);
		
		// The stride is x and all y rows are copied; text taller than y is clipped, but the
		// returned height is the full layout height.
		bitmap.getPixels( buffer, 0, x, 0, 0, x, y );

		// Frees the bitmap's pixel memory at once, since only buffer is kept.
		bitmap.recycle();
		return actualheight;
	}
	
}
