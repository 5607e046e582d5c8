// Stand-in for the ABExtDrawing library: lines drawn with a configurable Paint.
package com.AB.ABExtDrawing;

import android.graphics.Paint;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class ABExtDrawing {
	public void drawLine(CanvasWrapper canvas, float x, float y, float x1, float y1, ABPaint paint) {
		canvas.canvas.drawLine(x, y, x1, y1, paint.paint);
	}

	public static class ABPaint {
		Paint paint;

		public void Initialize() {
			paint = new Paint();
		}

		public void SetAntiAlias(boolean antiAlias) {
			paint.setAntiAlias(antiAlias);
		}

		public void SetStrokeCap(int cap) {
			paint.setStrokeCap(Paint.Cap.values()[cap]);
		}

		public void SetStrokeJoin(int join) {
			paint.setStrokeJoin(Paint.Join.values()[join]);
		}

		public void SetColor(int color) {
			paint.setColor(color);
		}

		public void SetStrokeWidth(float width) {
			paint.setStrokeWidth(width);
		}
	}
}
