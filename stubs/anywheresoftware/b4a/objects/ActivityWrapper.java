// Stand-in for B4A's ActivityWrapper: wraps the BA's layout and loads layouts from res/layout.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String name) {
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String name) {
		// only the B4A debug shell calls this, and it never runs here
	}

	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public int getWidth() {
		return getObject().getWidth();
	}

	public int getHeight() {
		return getObject().getHeight();
	}

	/** Inflates res/layout/name.xml and binds each view with an id to the activity's field "_" + id. */
	public void LoadLayout(String name, BA ba) throws Exception {
		// B4A loads a designer layout file saved by its visual designer, while this stub looks up
		// an Android XML layout resource of that name instead.
		int id = ba.context.getResources().getIdentifier(name, "layout", ba.packageName);
		View root = LayoutInflater.from(ba.context).inflate(id, null);
		AddView(root, 0, 0, getWidth(), getHeight());
		bind(root, ba);
	}

	@SuppressWarnings("unchecked")
	private static void bind(View view, final BA ba) throws Exception {
		if (view.getId() != View.NO_ID) {
			final String entry = view.getResources().getResourceEntryName(view.getId());
			((AbsObjectWrapper<View>) ba.activity.getClass().getField("_" + entry).get(ba.activity)).setObject(view);
			// Only down and up events are raised here, and B4A buttons also raise a click event,
			// which this stub never raises.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
						ba.raiseEvent(v, entry + "_down");
					else if (event.getActionMasked() == MotionEvent.ACTION_UP)
						ba.raiseEvent(v, entry + "_up");
					return false;
				}
			});
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				bind(((ViewGroup) view).getChildAt(i), ba);
		}
	}
}
