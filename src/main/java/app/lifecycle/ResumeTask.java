/*
 * Queued resume event; when run, it calls onResume on the host's loaded delegate.
 */
package app.lifecycle;

final class ResumeTask implements PendingTask
{
	final LifecycleHost owner;

	@Override
	public final void run(LifecycleDelegate lifecycledelegate)
	{
		LifecycleHost.peekComponent(owner).onResume();
	}

	ResumeTask(LifecycleHost lifecyclehost)
	{
		owner = lifecyclehost;
	}
}
