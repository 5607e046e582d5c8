// Stand-in for the Gestures library: raises a sub with each touch's pointer id, action and position.
package anywheresoftware.b4a.agraham.gestures;

import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.BA;

public class Gestures {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN, ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN, ACTION_POINTER_UP = MotionEvent.ACTION_POINTER_UP;
	private MotionEvent event;

	public void SetOnTouchListener(final BA ba, View view, final String subName) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				event = e;
				int i = e.getActionIndex();
				return Boolean.TRUE.equals(ba.raiseEvent(v, subName, v, e.getPointerId(i), e.getActionMasked(), e.getX(i), e.getY(i)));
			}
		});
	}

	public float GetX(int pointerId) {
		return event.getX(event.findPointerIndex(pointerId));
	}
}
