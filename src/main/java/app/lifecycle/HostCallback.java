/*
 * Receives a LifecycleHost's loaded delegate, stores it, then runs each queued PendingTask in
 * queue order before emptying the queue and dropping the saved Bundle.
 */
package app.lifecycle;

import java.util.Iterator;
import java.util.LinkedList;

final class HostCallback implements DelegateCallback
{
	final LifecycleHost owner;


	@Override
	public final void onLoaded(LifecycleDelegate lifecycledelegate)
	{
		// Set first, so calls through runWhenReady made during the replay reach the delegate
		// directly.
		LifecycleHost.setComponent(owner, lifecycledelegate);
		LinkedList linkedlist = LifecycleHost.getPendingCallbacks(owner);
		LinkedList linkedlist1 = LifecycleHost.getPendingCallbacks(owner);
		Iterator iterator = linkedlist.iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			((PendingTask)iterator.next()).run(LifecycleHost.peekComponent(owner));
		} while (true);
		linkedlist1.clear();
		LifecycleHost.clearSavedState(owner, null);
	}

	HostCallback(LifecycleHost lifecyclehost)
	{
		owner = lifecyclehost;
	}
}
