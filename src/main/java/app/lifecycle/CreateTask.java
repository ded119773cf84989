/*
 * Queued create event; when run, it passes the saved Bundle to the onCreate of the host's loaded
 * delegate.
 */
package app.lifecycle;

import android.os.Bundle;

final class CreateTask implements PendingTask
{
	final LifecycleHost owner;

	final Bundle savedState;

	@Override
	public final void run(LifecycleDelegate lifecycledelegate)
	{
		LifecycleHost.peekComponent(owner).onCreate(savedState);
	}

	CreateTask(LifecycleHost lifecyclehost, Bundle bundle)
	{
		owner = lifecyclehost;
		savedState = bundle;
	}
}
