package com.CalvoVik.TesteInteligencia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

/**
 * Shows "Glyph" for every horizontal and vertical alignment pair, with a crosshair at each anchor
 * point.
 */
public class TextDrawing extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new TextDrawingView(this));
	}

	private static class TextDrawingView extends View {
		private static final String s = "Glyph";

		private Paint bkgPaint = new Paint();
		private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint crosshairPaint = new Paint();

		private int textColor = Color.BLACK;
		private int bkgColor = 0xffdddddd;
		private int lineColor = Color.BLUE;
		private float lineStrokeSize = 3.0f;

		private float fontScaleFactor = .08f;
		private float crosshairScaleFactor = .05f;

		/**
		 * Three columns for LEFT, CENTER and RIGHT; four rows for TextVertAlign.
		 */
		public final int numTextColumns = Paint.Align.values().length;
		public int numTextRows = TextVertAlign.values().length;

		private float crosshairSize = 10;

		public TextDrawingView(Context context) {
			super(context);

			bkgPaint.setColor(bkgColor);
			textPaint.setColor(textColor);

			crosshairPaint.setColor(lineColor);
			crosshairPaint.setStrokeWidth(lineStrokeSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawPaint(bkgPaint);
			float w = (float) getWidth();
			float h = (float) getHeight();

			// Both sizes follow the shorter side. For example, 480x800 gives a crosshair of 24 and
			// text of 38.4.
			crosshairSize = (w < h) ? (crosshairScaleFactor * w) : (crosshairScaleFactor * h);
			float textSize = (w < h) ? (w * fontScaleFactor) : (h * fontScaleFactor);
			textPaint.setTextSize(textSize);

			// Leaves two crosshair sizes of margin on each side. For 480 wide: (480-96)/2 = 192,
			// so x is 48, 240 and 432.
			float colWidth = (w - 4 * crosshairSize) / (numTextColumns - 1);
			// Rows are evenly spaced with a gap above and below. For 800 tall: 160, 320, 480 and
			// 640.
			float lineSep = (h - 0) / (numTextRows + 1);

			float x = 2 * crosshairSize;
			for (Paint.Align ha : Paint.Align.values()) {
				float y = lineSep;
				for (TextVertAlign va : TextVertAlign.values()) {
					drawHvAlignedText(canvas, x, y, s, textPaint, ha, va);
					drawCrosshairs(canvas, x, y);

					y += lineSep;
				}
				x += colWidth;
			}
		}

		/**
		 * Draw the specified text with the specified paint such that the
		 * alignment point on its bounding box (specified by the horizontal and
		 * vertical alignment parameters) is placed at position (x,y)
		 */
		private static void drawHvAlignedText(Canvas canvas, float x, float y, String s, Paint p,
				Paint.Align horizAlign, TextVertAlign vertAlign) {

			/** Set the desired horizontal alignment on the paint */
			p.setTextAlign(horizAlign);

			Rect r = new Rect();

			/** Measure the bounding box for this text */
			p.getTextBounds(s, 0, s.length(), r);

			/**
			 * Now use the top/bottom info to vertically align the bounding box
			 * with the origin
			 */
			float adjustedX = x;
			float adjustedY = y;
			switch (vertAlign) {
			case Top:
				// r.top is negative above the baseline. For example, with top=-30 and bottom=8,
				// the text is drawn at y+30 so the box top touches y.
				adjustedY = y - r.top;
				break;
			case Middle:
				// With the same box (height 38), this gives y+30-19 = y+11. r.height()/2 is
				// integer division.
				adjustedY = y - r.top - r.height() / 2;
				break;
			case Bottom:
				// Equals y - r.bottom, so with bottom=8 the box bottom sits on y.
				adjustedY = y -  (r.height()+r.top);
				break;
			case Baseline:
			// Baseline leaves y unchanged, so the baseline passes through the anchor.
			default:
				break;
			}

			/** Draw the text at the adjusted coordinates */
			canvas.drawText(s, adjustedX, adjustedY, p);

		}

		/**
		 * Draw crosshairs centered on the specified coordinate, using the
		 * current crossharSize and crossHairPaint.
		 */
		private void drawCrosshairs(Canvas canvas, float x, float y) {
			/** Draw vertical line from the top to the bottom */

			canvas.drawLine(x, y - crosshairSize, x, y + crosshairSize, crosshairPaint);
			// Horizontal arm of the crosshair.
			canvas.drawLine(x - crosshairSize, y, x + crosshairSize, y, crosshairPaint);
		}

	}

	public enum TextVertAlign {
		Top, Middle, Baseline, Bottom
	};

}
