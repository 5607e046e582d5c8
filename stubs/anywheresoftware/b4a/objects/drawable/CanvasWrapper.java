// Stand-in for B4A's CanvasWrapper, with its RectWrapper and BitmapWrapper: drawing on an android.graphics.Canvas.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	public Canvas canvas;

	public static Paint paint(int color, boolean filled, float strokeWidth) {
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
		p.setStrokeWidth(strokeWidth);
		return p;
	}

	public void Initialize2(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
	}

	public void DrawColor(int color) {
		canvas.drawColor(color);
	}

	public void DrawOval(Rect rect, int color, boolean filled, float strokeWidth) {
		canvas.drawOval(rect.left, rect.top, rect.right, rect.bottom, paint(color, filled, strokeWidth));
	}

	public void DrawLine(float x, float y, float x1, float y1, int color, float strokeWidth) {
		canvas.drawLine(x, y, x1, y1, paint(color, false, strokeWidth));
	}

	public void DrawPoint(float x, float y, int color) {
		canvas.drawPoint(x, y, paint(color, true, 1));
	}

	public void DrawBitmap(Bitmap bitmap, Rect source, Rect destination) {
		canvas.drawBitmap(bitmap, source, destination, null);
	}

	public static class RectWrapper extends AbsObjectWrapper<Rect> {
		public void Initialize(int left, int top, int right, int bottom) {
			setObject(new Rect(left, top, right, bottom));
		}
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void InitializeMutable(int width, int height) {
			setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		}

		public int GetPixel(int x, int y) {
			return getObject().getPixel(x, y);
		}

		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}
	}
}
