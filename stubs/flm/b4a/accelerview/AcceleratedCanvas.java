// Stand-in for the AcceleratedSurface library's canvas: transforms and drawing on the view's android.graphics.Canvas.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.graphics.Paint;

import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class AcceleratedCanvas {
	public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1;
	private final Canvas canvas;

	public AcceleratedCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	private static Paint paint(int color, boolean filled, float strokeWidth, boolean antiAlias) {
		Paint p = CanvasWrapper.paint(color, filled, strokeWidth);
		p.setAntiAlias(antiAlias);
		return p;
	}

	public void ScaleCanvas(float x, float y) {
		canvas.scale(x, y);
	}

	public void TranslateCanvas(float x, float y) {
		canvas.translate(x, y);
	}

	public void RotateCanvasAround(float degrees, float x, float y) {
		canvas.rotate(degrees, x, y);
	}

	public void SaveState() {
		canvas.save();
	}

	public void RestoreState() {
		canvas.restore();
	}

	public void DrawBitmapAt(CanvasWrapper.BitmapWrapper bitmap, float x, float y) {
		canvas.drawBitmap(bitmap.getObject(), x, y, null);
	}

	public void DrawOval(CanvasWrapper.RectWrapper rect, int color, boolean filled, float strokeWidth, boolean antiAlias) {
		canvas.drawOval(rect.getObject().left, rect.getObject().top, rect.getObject().right, rect.getObject().bottom, paint(color, filled, strokeWidth, antiAlias));
	}

	public void DrawRect(CanvasWrapper.RectWrapper rect, int color, boolean filled, float strokeWidth, boolean antiAlias) {
		canvas.drawRect(rect.getObject(), paint(color, filled, strokeWidth, antiAlias));
	}

	public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth, boolean antiAlias) {
		canvas.drawCircle(x, y, radius, paint(color, filled, strokeWidth, antiAlias));
	}

	public void DrawText(String text, float x, float y, TypefaceWrapper typeface, float size, int color, int align) {
		Paint p = paint(color, true, 0, true);
		p.setTypeface(typeface.getObject());
		p.setTextSize(size);
		p.setTextAlign(Paint.Align.values()[align]);
		canvas.drawText(text, x, y, p);
	}
}
