// Stand-in for the Threading library: runs a sub on a new thread and raises "<eventName>_ended" when it ends.
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.BA;

public class Threading {
	private BA ba;
	private String eventName;
	private Thread thread;

	public void Initialise(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName + "_ended";
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public boolean getRunning() {
		return thread != null && thread.isAlive();
	}

	public void Sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
	}

	/**
	 * The target argument is ignored here: the sub is looked up only by name among the subs loaded
	 * into the shared BA, whereas the Threading library runs the sub of the module passed as
	 * target.
	 */
	public void Start(Object target, final String subName, final Object[] args) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = true;
				String error = "";
				try {
					ba.raiseEvent2(null, true, subName, true, args);
				} catch (RuntimeException e) {
					success = false;
					error = String.valueOf(e);
				}
				final boolean s = success;
				final String m = error;
				BA.handler.post(new Runnable() {
					@Override
					public void run() {
						ba.raiseEvent2(null, true, eventName, false, s, m);
					}
				});
			}
		});
		thread.start();
	}
}
