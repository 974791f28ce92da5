package com.tandong.sa.eventbus;

/**
 * Stand-in for the com.tandong.sa bundle's event bus: hands on to de.greenrobot:eventbus, which
 * delivers posted events to the subscribers' onEventMainThread methods.
 */
public class EventBus {

	public static de.greenrobot.event.EventBus getDefault() {
		return de.greenrobot.event.EventBus.getDefault();
	}
}
