// Stand-in for the AcceleratedSurface library: a View whose onDraw raises "<eventName>_draw", redrawn every few ms.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.view.View;

import anywheresoftware.b4a.BA;

public class AcceleratedSurface implements Runnable {
	private View view;
	private long interval;

	/**
	 * The hardware flag is ignored in this stub, so the view keeps the window's default
	 * acceleration; the AcceleratedSurface library uses it to choose hardware or software drawing.
	 */
	public void Initialize(final BA ba, final String eventName, boolean hardware) {
		view = new View(ba.context) {
			@Override
			protected void onDraw(Canvas canvas) {
				ba.raiseEvent(this, eventName + "_draw", new AcceleratedCanvas(canvas));
			}
		};
	}

	public View getObject() {
		return view;
	}

	public void StartRegularDraw(BA ba, long interval) {
		this.interval = interval;
		StopRegularDraw();
		BA.handler.post(this);
	}

	public void StopRegularDraw() {
		BA.handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		view.invalidate();
		BA.handler.postDelayed(this, interval);
	}
}
