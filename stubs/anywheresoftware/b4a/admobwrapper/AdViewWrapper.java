// Plain stand-in for the AdMob banner: there is no ad network here, so the slot is an empty view that loads nothing.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
	public void Initialize(BA ba, String eventName, String adUnitId) {
		setObject(new View(ba.context));
	}

	public void LoadAd() {
	}
}
