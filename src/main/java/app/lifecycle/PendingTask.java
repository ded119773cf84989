/*
 * A lifecycle event held until a host's delegate has loaded.
 */
package app.lifecycle;

interface PendingTask
{

	void run(LifecycleDelegate lifecycledelegate);
}
