/*
 * Runs a pinball game inside a single Android activity: the lifecycle methods build a BA runtime,
 * wait for the first layout, then raise the activity_create, activity_resume and activity_pause
 * events into the underscore-prefixed handlers further down. _activity_create sets up an
 * accelerated drawing surface and touch listener, renders every game bitmap from a packed table in
 * _load_bitmap, and starts a worker thread whose _doprocess_1 loop calls the shared pinball object
 * every 16 ms. _acsf_draw paints that same pinball object's state onto the surface. Touch and
 * button handlers only flip entries in the game's keys array, so input, physics and drawing share
 * state through the static _game and _bitmaps fields.
 */
package com.zenvoza.pinball;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.gestures.Gestures;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import com.AB.ABExtDrawing.ABExtDrawing;
import com.example.pinball;

import flm.b4a.accelerview.AcceleratedCanvas;
import flm.b4a.accelerview.AcceleratedSurface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause, so it is null whenever no instance of
	 * this activity is in the foreground; most handlers below reach the per-activity fields
	 * through it.
	 */
	public static main mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a non-zero width, which keeps the polling runnable from
	 * finishing setup twice.
	 */
	static boolean afterFirstLayout;
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so _process_globals runs once per process, not once per
     * activity instance.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Holds an instance that was paused without finishing, so the next onCreate can finish it
     * instead of keeping two copies alive.
     */
    public static WeakReference<Activity> previousOne;

    public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// isFirst is static and is cleared at the end of afterFirstLayout, so only the first
		// creation in a process builds processBA and sets the device scale.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.zenvoza.pinball", "com.zenvoza.pinball.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Window features must be requested before setContentView, which is why both flag blocks
        // come ahead of creating the layout.
        if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		mostCurrent = this;
        // Drops the link to the previous activity's BA; afterFirstLayout installs a new weak
        // reference once the new layout has a size.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
	    WaitForLayout wl = new WaitForLayout();
	    // Polling starts 5 ms later because the layout has no width until Android has measured it.
	    BA.handler.postDelayed(wl, 5L);
	}
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;

			// A width of 0 means no layout pass has run yet, so the runnable reposts itself and
			// checks again every 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Pins the layout params to the measured size so later added views are placed against
			// a fixed width and height.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have been created while polling; only the current one continues.
        if (this != mostCurrent)
			return;
        activityBA = new BA(this, layout, processBA, "com.zenvoza.pinball", "com.zenvoza.pinball.main");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first so the runtime can attach to
        // this activity before the normal events.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.zenvoza.pinball.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist, and _globals must create the surface, gestures, button and
        // ad wrappers, before activity_create uses them.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can start another activity, in which case this one is no longer current
		// and must not raise resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the code still loads on API levels
        // before Honeycomb, where the method is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created lazily on the first added item, so it stays null for an activity
		// without a menu.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false when there are no items tells Android not to show a menu.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // setShowAsAction is also looked up by reflection for the same API-level
                    // reason; a failure only prints the stack trace and the item stays in the
                    // overflow menu.
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul because handler lookup uses lowercase sub
			// names such as activity_keypress.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The item title is passed as the event sender, and returning true marks the click as
			// handled.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static boolean isAnyActivityVisible() {
        // Because onPause clears mostCurrent, this reports false between a pause and the next
        // resume.
        return mostCurrent != null;
    }

/**
 * Whether the keypress and keyup handlers exist is looked up once and cached; null means not yet
 * checked.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
@Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
        // On API 18 and later, Back is consumed at once and the handler runs in a later message.
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            HandleKeyDelayed hk = new HandleKeyDelayed();
            hk.kc = keyCode;
            BA.handler.post(hk);
            return true;
        }
        else {
			// Other keys, and Back on older API levels, are handled inline so the return value can
			// decide whether Android's default handling runs.
			boolean res = new HandleKeyDelayed().runDirectly(keyCode);
			if (res)
				return true;
		}
    }
	return super.onKeyDown(keyCode, event);
}
private class HandleKeyDelayed implements Runnable {
	int kc;
	@Override
	public void run() {
		runDirectly(kc);
	}
	public boolean runDirectly(int kc) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
		// A null result, meaning no value came back, or true both mark the key as consumed.
		if (res == null || res == true) {
                return true;
            }
        else if (kc == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
	}
}
@Override
 public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (onKeyUpSubExist == null)
        onKeyUpSubExist = processBA.subExists("activity_keyup");
    // Same rule as keypress: a null or true result consumes the key-up, otherwise Android's
    // default runs.
    if (onKeyUpSubExist) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        if (res == null || res == true)
            return true;
    }
    return super.onKeyUp(keyCode, event);
}
@Override
 public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
	// Stores the new intent so later getIntent calls see it rather than the intent that first
	// started the activity.
	this.setIntent(intent);
}
 @Override
 public void onPause() {
    super.onPause();
    // _activity is null if the activity is paused before its first layout finished, and then no
    // pause event is raised.
    if (_activity == null)
        return;
    Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
    processBA.setActivityPaused(true);
    // Clearing mostCurrent here is what makes isAnyActivityVisible return false and stops
    // ResumeMessage from firing for a stale instance.
    mostCurrent = null;
    // Only an instance that is not finishing is remembered, so the next onCreate can finish it.
    if (!activityBA.activity.isFinishing())
		previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;
}

@Override
public void onDestroy() {
    super.onDestroy();
	previousOne = null;
}
@Override
 public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        // Resume is raised from a posted message instead of directly, after onResume returns.
        ResumeMessage rm = new ResumeMessage(mostCurrent);
        BA.handler.post(rm);
    }
}
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	@Override
	public void run() {
		// Skips the event if the activity paused again or another instance became current before
		// the message ran.
		if (mostCurrent == null || mostCurrent != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
		processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
	}
}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// Result callbacks are forwarded to processBA.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}
	/**
	 * Any checked exception from _process_globals is rethrown unchecked so onCreate's call path
	 * does not need to declare it.
	 */
	public static void initializeProcessGlobals() {
		if (!processGlobalsRun) {
			processGlobalsRun = true;
			try {
				_process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
public Common __c = null;
public AcceleratedSurface _surface = null;
public Threading _threading = null;
public CanvasWrapper[] _canvases = null;
public Gestures _gestures = null;
public static pinball _game = null;
public static boolean _running = false;
public static Timer _gametimer = null;
public static CanvasWrapper.BitmapWrapper[] _bitmaps = null;
public static int _lefttouchid = 0;
public static int _righttouchid = 0;
public ButtonWrapper _button1 = null;
public AdViewWrapper _adview = null;
public static String  _acsf_draw(AcceleratedCanvas _canvas) throws Exception{
// Maps an 800 by 600 virtual screen onto the real one; on a 1600 by 1200 screen both factors are
// 2. The scale stays in force for the HUD because it is set before SaveState.
_canvas.ScaleCanvas((float) (Common.PerXToCurrent(100.0F, mostCurrent.activityBA) / 800.0), (float) (Common.PerYToCurrent(100.0F, mostCurrent.activityBA) / 600.0));
_canvas.SaveState();
// The camera offset scrolls the table vertically; it is undone by RestoreState before the HUD is
// drawn.
_canvas.TranslateCanvas(0.0F, _game.cameraY);
_canvas.DrawBitmapAt(_bitmaps[1], 0, 0);
// targets that are not hit yet
for (int _x = 0; _x <= 11; _x++) {
// Column 2 equal to 0 marks a target still standing; columns 0 and 1 are its centre, and column 3
// equal to 1 draws it white instead of gray.
if (_game.itemsTable[_x][2] == 0) {
int _color;
if (_game.itemsTable[_x][3] != 1) {
_color = Colors.Gray;
 }else {
_color = Colors.White;
 }
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
// Each target is a 20 by 20 circle centred on its stored point.
_r.Initialize(_game.itemsTable[_x][0] - 10, _game.itemsTable[_x][1] - 10, _game.itemsTable[_x][0] + 10, _game.itemsTable[_x][1] + 10);
_canvas.DrawOval(_r, _color, true, 0.0F, true);
 }
 }
// left flipper (mirrored)
_canvas.TranslateCanvas(219.0F, 948.0F);
_canvas.ScaleCanvas(-1.0F, 1.0F);
// The angle is divided by about pi and multiplied by 180 to turn radians into the degrees the
// canvas expects, and negated so a positive angle turns the other way.
_canvas.RotateCanvasAround((float) (-(_game.leftFlipperAngle / 3.1415) * 180.0), 0.0F, 0.0F);
// Drawing at -156, -52 puts that point of the flipper bitmap on the pivot, which the red circle
// marks.
_canvas.DrawBitmapAt(_bitmaps[8], -156, -52);
_canvas.DrawCircle(0.0F, 0.0F, 2.0F, Colors.Red, false, 1.0F, true);
// Restoring here removes the mirror and left rotation, so the right flipper needs its own save and
// its own camera translation.
_canvas.RestoreState();
// right flipper
_canvas.SaveState();
_canvas.TranslateCanvas(0.0F, _game.cameraY);
_canvas.TranslateCanvas(538.0F, 948.0F);
_canvas.RotateCanvasAround((float) (-(_game.rightFlipperAngle / 3.1415) * 180.0), 0.0F, 0.0F);
_canvas.DrawBitmapAt(_bitmaps[8], -156, -52);
_canvas.DrawCircle(0.0F, 0.0F, 2.0F, Colors.Red, false, 1.0F, true);
_canvas.RestoreState();
_canvas.SaveState();
_canvas.TranslateCanvas(0.0F, _game.cameraY);
// Each gate, bumper and slingshot bitmap is drawn only while its game flag is set or its counter
// is positive.
if (_game.lowerLeftGateEnabled) {
_canvas.DrawBitmapAt(_bitmaps[5], 28, 897);
 }
if (_game.railGateEnabled) {
_canvas.DrawBitmapAt(_bitmaps[5], 55, 470);
 }
if (_game.rightBumper > 0) {
_canvas.DrawBitmapAt(_bitmaps[6], 490, 122);
 }
if (_game.leftBumper > 0) {
_canvas.DrawBitmapAt(_bitmaps[6], 346, 58);
 }
if (_game.rightSlingshot > 0) {
_canvas.DrawBitmapAt(_bitmaps[7], 438, 670);
 }
if (_game.leftSlingshot > 0) {
_canvas.DrawBitmapAt(_bitmaps[7], 90, 670);
 }
// balls on the lower layer
for (int _x = _game.ballCount - 1; _x >= 0; _x--) {
_game.ballstoball(_x);
if (_game.ball[0] == 0.0F) {
// The ball glow in bitmap 3 is centred near 84, so subtracting 84 centres it on the ball's
// position.
_canvas.DrawBitmapAt(_bitmaps[3], (int) (_game.ball[1] - 84.0F), (int) (_game.ball[2] - 84.0F));
 }
 }
// The plunger slides down by plungerPull from its rest row.
_canvas.DrawBitmapAt(_bitmaps[4], 698, _game.plungerPull + 842);
// Bitmap 2, the upper table layer, is drawn over the lower-layer balls and the plunger, so those
// appear underneath its walls.
_canvas.DrawBitmapAt(_bitmaps[2], 0, 0);
// balls on the upper layer
for (int _x = _game.ballCount - 1; _x >= 0; _x--) {
_game.ballstoball(_x);
if (_game.ball[0] == 1.0F) {
_canvas.DrawBitmapAt(_bitmaps[3], (int) (_game.ball[1] - 84.0F), (int) (_game.ball[2] - 84.0F));
 }
 }
// Restoring returns to the scaled-only state, so the HUD bar stays fixed at the bottom whatever
// the camera offset.
_canvas.RestoreState();
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
// The bar covers the last 40 rows of the 600-row virtual screen.
_r.Initialize(0, 560, 800, 600);
_canvas.DrawRect(_r, Colors.Black, true, 0.0F, true);
_canvas.DrawText("X", 172.0F, 595.0F, (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT), 16.0F, Colors.Yellow, AcceleratedCanvas.ALIGN_CENTER);
// The score is shown times 1000 with at least 10 integer digits and no grouping, so a score of 42
// reads 0000042000.
_canvas.DrawText("Score: " + Common.NumberFormat2(_game.score * 1000, 10, 0, 0, false), 563.0F, 595.0F, (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT), 16.0F, Colors.Yellow, AcceleratedCanvas.ALIGN_LEFT);
_canvas.DrawText(Common.NumberFormat2(_game.multiplier, 1, 0, 0, false), 148.0F, 595.0F, (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT), 16.0F, Colors.Yellow, AcceleratedCanvas.ALIGN_CENTER);
_canvas.DrawText("Balls: " + Common.NumberFormat2(_game.extraBalls, 1, 0, 0, false), 0.0F, 595.0F, (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.DEFAULT), 16.0F, Colors.Yellow, AcceleratedCanvas.ALIGN_LEFT);
return "";
}
public static String  _activity_create(boolean _firstrun) throws Exception{
Phone.PhoneWakeState _s = null;
CanvasWrapper.BitmapWrapper _b = null;
CanvasWrapper _c = null;
// The ad view was created in _globals, which runs before this handler.
mostCurrent._adview.Initialize(mostCurrent.activityBA, "Ad", "ca-app-pub-0000000000000000/0000000000");
_s = new Phone.PhoneWakeState();
_s.KeepAlive(processBA, true);
mostCurrent._surface = new AcceleratedSurface();
mostCurrent._surface.Initialize(mostCurrent.activityBA, "AcSf", true);
// Touches on the surface raise Gesture_1 events, which _gesture_1 handles.
mostCurrent._gestures.SetOnTouchListener(mostCurrent.activityBA, mostCurrent._surface.getObject(), "Gesture_1");
_b = new CanvasWrapper.BitmapWrapper();
_c = new CanvasWrapper();
// A black bitmap the size of the activity becomes the background behind the surface.
_b.InitializeMutable(Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
_c.Initialize2(_b.getObject());
_c.DrawColor(Colors.Black);
mostCurrent._activity.SetBackgroundImage(_b.getObject());
mostCurrent._activity.AddView(mostCurrent._surface.getObject(), 0, 0, Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
// init_var runs before _load_bitmap, which clears boxSizes and adds wall points on the game
// object.
_game.init_var();
_load_bitmap();
// One game step runs before the worker thread starts.
_game.run();
mostCurrent._activity.LoadLayout("pinball", mostCurrent.activityBA);
// When half the width is at least 160 dip, the 320 dip banner is centred: at width 1080 px and
// density 3, 160 dip is 480 px and the left edge is 540 - 480 = 60.
if (mostCurrent._activity.getWidth() * 0.5 >= Common.DipToCurrent(160) && mostCurrent._activity.getHeight() >= Common.DipToCurrent(50)) {
mostCurrent._activity.AddView(mostCurrent._adview.getObject(), (int) (mostCurrent._activity.getWidth() * 0.5 - Common.DipToCurrent(160)), 0, Common.DipToCurrent(320), Common.DipToCurrent(50));
 }else {
mostCurrent._activity.AddView(mostCurrent._adview.getObject(), 0, 0, Common.DipToCurrent(320), Common.DipToCurrent(50));
 }
mostCurrent._adview.LoadAd();
// The timer is a process global, so it is initialised only on the first creation and simply
// re-enabled on each resume.
if (_firstrun) {
_gametimer.Initialize(processBA, "timer1", 20L);
 }
// A new Threading object per creation; the Process prefix routes its end event to _process_ended.
mostCurrent._threading = new Threading();
_running = true;
mostCurrent._threading.Initialise(processBA, "Process");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
Phone.PhoneWakeState _s = null;
// Pausing stops the timer, the wake lock and the regular redraw, but the worker loop keeps running
// unless the user closed the activity.
_gametimer.setEnabled(false);
_s = new Phone.PhoneWakeState();
_s.ReleaseKeepAlive();
mostCurrent._surface.StopRegularDraw();
if (_userclosed) {
// Clearing _running makes _doprocess_1 leave its loop at its next check.
_running = false;
 }
return "";
}
public static String  _activity_resume() throws Exception{
Phone.PhoneWakeState _s = null;
_s = new Phone.PhoneWakeState();
_s.KeepAlive(processBA, true);
// Redraws are requested every 16 ms, matching the worker loop's sleep.
mostCurrent._surface.StartRegularDraw(mostCurrent.activityBA, 16);
// The worker is started only if it is initialised and not already running, so repeated resumes do
// not start a second loop.
if (mostCurrent._threading.IsInitialized() && Common.Not(mostCurrent._threading.getRunning())) {
mostCurrent._threading.Start(main.getObject(), "DoProcess_1", (Object[]) Common.Null);
 }
_gametimer.setEnabled(true);
return "";
}
public static String  _button1_down() throws Exception{
// Button 1 drives keys entry 10 while held; releasing it also hides the button until _timer1_tick
// shows it again.
_game.keys[10] = true;
return "";
}
public static String  _button1_up() throws Exception{
_game.keys[10] = false;
mostCurrent._button1.setVisible(false);
return "";
}
public static String  _doprocess_1() throws Exception{
main _m = null;
// game loop running on the worker thread. It holds the instance that started it, as mostCurrent
// is null while the activity is paused, and ends when that instance is destroyed, as a new
// instance starts its own loop.
_m = mostCurrent;
while (_running && !_m.isDestroyed()) {
_game.run();
_m._threading.Sleep(16);
 }
return "";
}
public static boolean  _gesture_1(Object _v,int _pointerid,int _actionid,float _x,float _y) throws Exception{
// ball resting on the plunger: any touch controls the plunger
if (_game.ball[1] > 700.0F && _game.ball[2] > 700.0F) {
if (_actionid == mostCurrent._gestures.ACTION_DOWN) {
_game.keys[32] = true;
_game.keys[97] = false;
_game.keys[39] = false;
 }
if (_actionid == mostCurrent._gestures.ACTION_UP) {
_game.keys[32] = false;
_game.keys[97] = false;
_game.keys[39] = false;
 }
return true;
 }
// A first or extra finger on the left half of the screen sets entry 97 and remembers its pointer
// id; on the right half it sets entry 39.
if (_actionid == mostCurrent._gestures.ACTION_DOWN) {
if (mostCurrent._gestures.GetX(_pointerid) < Common.PerXToCurrent(50.0F, mostCurrent.activityBA)) {
_game.keys[97] = true;
_lefttouchid = _pointerid;
 }else {
_game.keys[39] = true;
_righttouchid = _pointerid;
 }
 }
if (_actionid == mostCurrent._gestures.ACTION_POINTER_DOWN) {
if (mostCurrent._gestures.GetX(_pointerid) < Common.PerXToCurrent(50.0F, mostCurrent.activityBA)) {
_game.keys[97] = true;
_lefttouchid = _pointerid;
 }else {
_game.keys[39] = true;
_righttouchid = _pointerid;
 }
 }
if (_actionid == mostCurrent._gestures.ACTION_UP) {
// Lifting a finger clears whichever side it started on. Both ids start at 0, so before any
// assignment lifting pointer 0 clears both entries.
if (_pointerid == _lefttouchid) {
_game.keys[97] = false;
 }
if (_pointerid == _righttouchid) {
_game.keys[39] = false;
 }
 }
if (_actionid == mostCurrent._gestures.ACTION_POINTER_UP) {
if (_pointerid == _lefttouchid) {
_game.keys[97] = false;
 }
if (_pointerid == _righttouchid) {
_game.keys[39] = false;
 }
 }
return true;
}
public static String  _globals() throws Exception{
mostCurrent._surface = new AcceleratedSurface();
mostCurrent._threading = new Threading();
// Nine canvases pair with the nine bitmaps of _process_globals; _load_bitmap binds canvas i to
// bitmap i.
mostCurrent._canvases = new CanvasWrapper[9];
{
int d0 = mostCurrent._canvases.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._canvases[i0] = new CanvasWrapper();
}
}
mostCurrent._gestures = new Gestures();
mostCurrent._button1 = new ButtonWrapper();
mostCurrent._adview = new AdViewWrapper();
return "";
}
public static String  _load_bitmap() throws Exception{
// packed table: sizes, line segments and arcs, two bytes per char
final String _shapedata = "\ubc1b\ubcff\ua829\ua81a\ua81a\ub127\ub127\ub1ff\u9554\u8e66\u8e66\u9168\u9168\ua153\uaf57\u9290\u9290\u9593\u9e9b\ub1ae\u700f\u760f\u760f\u7615\u7615\u7015\u7015\u700f\u830f\u890f\u890f\u8916\u8916\u8316\u8316\u830f\u9711\u9d11\u9d11\u9d1c\u9d1c\u971c\u971c\u9711\ub1e0\u9aee\u9aee\u9aff\u25ff\u25f1\u25f1\u19ea\u19ea\u19f5\u19f5\u0df5\u0df5\u0dab\u1ca0\u1c84\u1c84\u013e\u013e\u010c\u0f0c\u0f3e\u0f3e\u2162\u2162\u2560\u2560\u1d4b\u440a\u7401\u7401\ua301\u19d4\u19dc\u19dc\u31e9\u31e9\u34e7\u34e7\u19d4\ua4d4\ua4dc\ua4dc\u8ce9\u8ce9\u89e7\u89e7\ua4d4\u29b2\u37d6\u37d6\u32d8\u32d8\u24cc\u24cc\u24b4\u24b4\u29b2\u93b2\u85d6\u85d6\u8ad8\u8ad8\u98cc\u98cc\u98b4\u98b4\u93b2\u2c4a\u3748\u3748\u302d\u3d28\u5558\u5558\u5858\u5858\u5f40\u5f3f\u7a44\u6316\u6319\u19b3\u19d4\ua4b3\ua4d4\u6f43\u6f59\u6f59\u705a\u7c61\u7e62\u7e62\u8459\ub1db\ubcdb\u963b\u19bed\u9c94\u07cd\u00af\u1bae\u0e3d=\u080d\u0700\u0080\u4b3b\u3146K\ua21b\u1a00?\u543d\u2a31`\u672d\u1448j\u775c\u07dd\u009a\u7852\u0ee4Z\u732b\u0c00\u00ff\u963b\u0c00\u00ff\u9c59\uac45\ua866\ub252\uba52\uba97\uba97\u98b8\u98b8\u98ce\uc752\uc79c\uc79c\ua4bf\ua4bf\ua4ce\u5858\u5f40\u5f40\u601f\u6f1f\u6f59\u8f1f\u8f60\u8f60\ua475\ua475\u9f7f\u9c1f\u9c5b\u9c5b\uaa6a\uaf78\uaa85\u1317\u136e\u136e\u0180\u0180\u019a\u0f9a\u0f86\u0f86\u1382\u1382\u13b7\u13b7\u18bc\u18bc\u18cf\u26cf\u26b8\u26b8\u21b3\u21b3\u2115\u2915\u302d\u302d\u3748\u3713\u3d28\u3d28\u4b44\u9ece\u0680\u0080\ub653\u0400}\ub653\u1100\\\u7e1f\u1e00\u007f\u7f1f\u1000\u007f\ua483\u0666\u008e\ua075\u0ff8,\u089a\u0780\u0082\u1fce\u0780z\u2516\u1208z\u2516\u0408z\u01a6H\u01f3V\u0242H\u028bV!V\u01594\u00a1\u035f\u025a\u026f\u0256\u035f\u00a7\u0221\u00a7\u0261\u00a7\u02a1\uc896\uc8fa\uc8fa\u2a2a\u1030\u1710\u3939\u3939\u341b";
ABExtDrawing _extdrawing = new ABExtDrawing();
ABExtDrawing.ABPaint _p = new ABExtDrawing.ABPaint();
for (int _i = 0; _i <= 1; _i++) {
for (int _j = 0; _j <= 47; _j++) {
for (int _k = 0; _k <= 31; _k++) {
// boxSizes is cleared, 2 x 48 x 32 entries, before the wall loop calls addWallPoint.
_game.boxSizes[_i][_j][_k] = 0;
 }
 }
 }
// create the bitmaps and their canvases
for (int _i = 0; _i <= 8; _i++) {
// Each size char packs width in its high byte and height in its low byte, each multiplied by 4: a
// char 0x1234 would give 72 by 208.
Common.Log("w:" + BA.NumberToString(Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_i + 297)), 8), 2)));
Common.Log("h:" + BA.NumberToString(Bit.ShiftLeft(Bit.And(Common.Asc(_shapedata.charAt(_i + 297)), 255), 2)));
_bitmaps[_i].InitializeMutable(Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_i + 297)), 8), 2), Bit.ShiftLeft(Bit.And(Common.Asc(_shapedata.charAt(_i + 297)), 255), 2));
mostCurrent._canvases[_i].Initialize2(_bitmaps[_i].getObject());
// Antialiasing is turned off on every bitmap's canvas through _disableantialiasing.
_disableantialiasing(mostCurrent._canvases[_i]);
 }
// the two table layers: straight walls and arcs, drawn from the outer glow inwards
for (int _i = 0; _i <= 1; _i++) {
CanvasWrapper _c = mostCurrent._canvases[_i + 1];
// Each shape is stroked 64 times from k = 63 down to 0, widest and faintest first, so the narrow
// bright core drawn last sits on a wide glow.
for (int _k = 63; _k >= 0; _k--) {
// Layer 0 has 70 line segments and layer 1 has 32.
int _lastsegment = (_i == 0 ? 70 : 32) - 1;
for (int _j = 0; _j <= _lastsegment; _j++) {
// Each segment takes two chars: layer 0 starts at char 0, layer 1 at char 176, so segment j of
// layer 1 reads chars 176 + 2j and 177 + 2j.
int _offset = (_i == 0 ? 0 : 176) + Bit.ShiftLeft(_j, 1);
// Coordinates unpack like the sizes: high byte times 4 for x, low byte times 4 for y.
int _x = Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_offset)), 8), 2);
int _y = Bit.ShiftLeft(Bit.And(Common.Asc(_shapedata.charAt(_offset)), 255), 2);
int _x1 = Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_offset + 1)), 8), 2);
int _y1 = Bit.ShiftLeft(Bit.And(Common.Asc(_shapedata.charAt(_offset + 1)), 255), 2);
int _color;
if (_k == 0) {
if (_i == 0) {
_color = Colors.White;
 } else {
_color = Colors.RGB(255, 255, 128);
 }
 } else if (_i == 0) {
// Layer 0 glow is blue growing toward the core: k = 63 gives blue 0, k = 1 gives 248.
_color = Colors.RGB(0, 0, Bit.ShiftLeft(63 - _k, 2));
 } else {
// Layer 1 glow is yellow whose alpha runs from 0 at k = 63 to 7 at k = 1, so it stays faint.
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 255, 255, 0);
 }
_p.Initialize();
_p.SetAntiAlias(true);
_p.SetStrokeCap(1);
_p.SetStrokeJoin(2);
_p.SetColor(_color);
// Stroke width runs from 68 at k = 63 down to 5 for the core.
_p.SetStrokeWidth(_k + 5);
_extdrawing.drawLine(_c, _x, _y, _x1, _y1, _p);
// Walls enter the collision map only on the core pass, so each one is added once, not 64 times.
if (_k == 0) {
// register the wall in the collision map
float _dx = _x1 - _x;
float _dy = _y1 - _y;
float _len = (float) Common.Sqrt(_dx * _dx + _dy * _dy);
int _nn = (int) _len;
// Points are placed one unit apart along the segment: from (0,0) to (3,4) the length is 5 and n =
// 0..5 gives (0.6n, 0.8n), truncated to ints.
for (int _n = 0; _n <= _nn; _n++) {
float _px = (float) (_x + (double) (_n * _dx) / _len);
float _py = (float) (_y + (double) (_n * _dy) / _len);
_game.addWallPoint((int) _px, (int) _py, _i);
_game.ball[0] = _px;
_game.ball[1] = _py;
 }
 }
 }
// Layer 0 has 12 arcs and layer 1 has 11, each packed in three chars.
int _lastarc = (_i == 0 ? 12 : 11) - 1;
for (int _j = 0; _j <= _lastarc; _j++) {
// Arcs of layer 0 start at char 140 and those of layer 1 at char 240.
int _offset = _j * 3 + (_i == 0 ? 140 : 240);
int _cx = Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_offset)), 8), 2);
int _cy = Bit.ShiftLeft(Bit.And(Common.Asc(_shapedata.charAt(_offset)), 255), 2);
int _radius = Bit.ShiftLeft(Bit.ShiftRight(Common.Asc(_shapedata.charAt(_offset + 1)), 8), 2);
// Angles are in steps of 0.02464 radians, so a byte value of 255 covers about 6.28 radians; the
// third char adds the sweep to the start angle.
float _angle = (float) (Bit.And(Common.Asc(_shapedata.charAt(_offset + 1)), 255) * 0.02464);
float _endangle = (float) (_angle + Common.Asc(_shapedata.charAt(_offset + 2)) * 0.02464);
int _lasty = 0;
// A last x of -1 means no previous point yet, so the first point on the arc only sets the start.
int _lastx = -1;
while (_angle <= _endangle) {
int _x1 = (int) (_cx + _radius * Common.Cos(_angle));
// The sine term is subtracted because canvas y grows downward, so increasing angles run
// counter-clockwise on screen.
int _y1 = (int) (_cy - _radius * Common.Sin(_angle));
if (_lastx >= 0) {
int _color;
if (_k == 0) {
if (_i == 0) {
_color = Colors.White;
 } else {
_color = Colors.RGB(255, 255, 128);
 }
 } else if (_i == 0) {
_color = Colors.RGB(0, 0, Bit.ShiftLeft(63 - _k, 2));
 } else {
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 4), 255, 255, 0);
 }
_p.Initialize();
_p.SetAntiAlias(true);
_p.SetStrokeCap(1);
_p.SetStrokeJoin(2);
_p.SetColor(_color);
_p.SetStrokeWidth(_k + 5);
_extdrawing.drawLine(_c, _lastx, _lasty, _x1, _y1, _p);
if (_k == 0) {
float _dx = _x1 - _lastx;
float _dy = _y1 - _lasty;
float _len = (float) Common.Sqrt(_dx * _dx + _dy * _dy);
int _nn = (int) _len;
for (int _n = 0; _n <= _nn; _n++) {
float _px = (float) (_lastx + (double) (_n * _dx) / _len);
float _py = (float) (_lasty + (double) (_n * _dy) / _len);
_game.addWallPoint((int) _px, (int) _py, _i);
_game.ball[0] = _px;
_game.ball[1] = _py;
 }
 }
 }
// Each step advances 0.125 radians, and the arc ends at the last step not past the end angle.
_angle = (float) (_angle + 0.125);
_lasty = _y1;
_lastx = _x1;
 }
 }
 }
 }
// ball
CanvasWrapper _c = mostCurrent._canvases[3];
for (int _k = 63; _k >= 0; _k--) {
int _color;
if (_k == 0) {
_color = Colors.White;
 } else {
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 255, 0, 0);
 }
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
// Every ring is centred on 84.5, which is why the draw code offsets balls by 84.
_r.Initialize(65 - _k, 65 - _k, 104 + _k, 104 + _k);
_c.DrawOval(_r.getObject(), _color, true, 0.0F);
 }
// bumper
_c = mostCurrent._canvases[6];
for (int _k = 63; _k >= 0; _k--) {
int _color;
if (_k == 0) {
_color = Colors.White;
 } else {
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 255, 255, 255);
 }
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
// Bumper rings are centred on 113 and grow by k on each side.
_r.Initialize(63 - _k, 63 - _k, 163 + _k, 163 + _k);
_c.DrawOval(_r.getObject(), _color, true, 0.0F);
 }
// slingshot
_c = mostCurrent._canvases[7];
for (int _k = 63; _k >= 0; _k--) {
// Slingshots get only the translucent white glow, with no separate white core.
int _color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 255, 255, 255);
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
_r.Initialize(63 - _k, 63 - _k, 163 + _k, 163 + _k);
_c.DrawOval(_r.getObject(), _color, true, 0.0F);
 }
// gate
_c = mostCurrent._canvases[5];
for (int _k = 63; _k >= 0; _k--) {
int _color;
if (_k == 0) {
_color = Colors.White;
 } else {
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 0, 128, 255);
 }
// The gate is a short horizontal bar from x 32 to 64 at y 32, stroked with the same glow scheme in
// light blue.
_c.DrawLine(32.0F, 32.0F, 64.0F, 32.0F, _color, _k + 5);
 }
// plunger
_c = mostCurrent._canvases[4];
for (int _k = 63; _k >= 0; _k--) {
int _color;
if (_k == 0) {
_color = Colors.White;
 } else {
_color = Colors.ARGB(Bit.ShiftRight(63 - _k, 3), 255, 0, 255);
 }
// The plunger is a vertical bar from y 32 to 160 in magenta glow.
_c.DrawLine(32.0F, 32.0F, 32.0F, 160.0F, _color, _k + 5);
 }
// flipper
_c = mostCurrent._canvases[8];
for (int _k = 63; _k >= 0; _k--) {
int _color;
if (_k == 0) {
_color = Colors.White;
 } else {
_color = Colors.RGB(Bit.ShiftLeft(63 - _k, 2), 0, Bit.ShiftLeft(63 - _k, 2));
 }
// 106 overlapping circles drawn left to right, each growing by 3/16 of a pixel per step, form the
// tapered flipper body.
for (int _m = 0; _m <= 105; _m++) {
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
int _left = _m + 32 - Bit.ShiftRight(_k, 1);
int _top = 32 - Bit.ShiftRight(_k, 1);
_r.Initialize(_left, _top, _left + 22 + Bit.ShiftRight(_m * 3, 4) + _k, _top + 22 + Bit.ShiftRight(_m * 3, 4) + _k);
_c.DrawOval(_r.getObject(), _color, true, 0.0F);
 }
 }
// turn the flipper's blue channel into alpha where green is zero
for (int _y = 0; _y <= 107; _y++) {
for (int _x = 0; _x <= 207; _x++) {
// Every pixel of the 208 by 108 region of bitmap 8 is read back and redrawn.
int _pixel = _bitmaps[8].GetPixel(_x, _y);
int _blue = Bit.And(_pixel, 255);
int _color;
// Glow pixels, where green is 0, become translucent with alpha equal to blue. Core pixels with any
// green become opaque white.
if (Bit.And(Bit.ShiftRight(_pixel, 8), 255) == 0) {
// A glow pixel with blue b becomes alpha b, red b, blue b; b = 200 gives a translucent purple at
// alpha 200.
int _alpha = Bit.ShiftLeft(_blue, 24);
_color = Bit.Or(Bit.Or(_alpha, Bit.ShiftLeft(_blue, 16)), _blue);
 } else {
_color = Colors.White;
 }
mostCurrent._canvases[8].DrawPoint(_x, _y, _color);
 }
 }
// copies of the plunger bitmap onto the table background
_c = mostCurrent._canvases[1];
CanvasWrapper.RectWrapper _r = new CanvasWrapper.RectWrapper();
// Three copies of the plunger bitmap are stamped into the layer 0 background; the two at y -60
// have their top 60 rows cut off by the canvas edge.
_r.Initialize(364, -60, 364 + _bitmaps[4].getWidth(), _bitmaps[4].getHeight() - 60);
_c.DrawBitmap(_bitmaps[4].getObject(), (Rect) Common.Null, _r.getObject());
_r.Initialize(640, -60, 640 + _bitmaps[4].getWidth(), _bitmaps[4].getHeight() - 60);
_c.DrawBitmap(_bitmaps[4].getObject(), (Rect) Common.Null, _r.getObject());
_r.Initialize(45, 946, 45 + _bitmaps[4].getWidth(), 946 + _bitmaps[4].getHeight());
_c.DrawBitmap(_bitmaps[4].getObject(), (Rect) Common.Null, _r.getObject());
return "";
}
public static String  _process_ended(boolean _success,String _errormessage) throws Exception{
// Runs when the worker thread ends and logs the success flag with the error message.
Common.Log(BA.ObjectToString(_success) + _errormessage);
return "";
}
public static String  _process_globals() throws Exception{
// _running starts true here, and _activity_create sets it true again before the worker starts.
_game = new pinball();
_running = true;
_gametimer = new Timer();
_bitmaps = new CanvasWrapper.BitmapWrapper[9];
{
int d0 = _bitmaps.length;
for (int i0 = 0;i0 < d0;i0++) {
_bitmaps[i0] = new CanvasWrapper.BitmapWrapper();
}
}
_lefttouchid = 0;
_righttouchid = 0;
return "";
}
// installs a PaintFlagsDrawFilter that clears the anti-alias flag on the native canvas
public static String  _disableantialiasing(CanvasWrapper _c) throws Exception{
Reflection _r = null;
Object _nativecanvas = null;
Object _filter = null;
_r = new Reflection();
_r.Target = _c;
// Reads the wrapper's canvas field through reflection so the filter can be set on the Android
// canvas it wraps.
_nativecanvas = _r.GetField("canvas");
_filter = _r.CreateObject2("android.graphics.PaintFlagsDrawFilter", new Object[]{1, 0}, new String[]{"java.lang.int", "java.lang.int"});
_r.Target = _nativecanvas;
_r.RunMethod4("setDrawFilter", new Object[]{_filter}, new String[]{"android.graphics.DrawFilter"});
return "";
}
public static String  _timer1_tick() throws Exception{
// Every 20 ms tick shows button 1 once the game reports game over.
if (_game.gameOver && !mostCurrent._button1.getVisible()) {
mostCurrent._button1.setVisible(true);
 }
return "";
}
}
