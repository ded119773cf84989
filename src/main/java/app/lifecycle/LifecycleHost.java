package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import j3.s_2;

import java.util.LinkedList;

/**
 * Holds lifecycle calls until the delegate from loadComponent arrives, then replays them in the
 * order they were received.
 */
public abstract class LifecycleHost<T extends LifecycleDelegate>
{
	/**
	 * Shows the Play Services status message in frameLayout, with a button only when a resolution
	 * intent exists.
	 */
	public static void showPlayServicesError(FrameLayout frameLayout)
	{
		final com.google.android.gms.common.c_2 instance = com.google.android.gms.common.c_2.n();
		Context context = frameLayout.getContext();
		final int googlePlayServicesAvailable = instance.g(context);
		String errorMessage;
		final String buttonText;
		errorMessage = s_2.d(context, googlePlayServicesAvailable);
		buttonText = s_2.c(context, googlePlayServicesAvailable);
		LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		frameLayout.addView(linearLayout);

		TextView textView = new TextView(frameLayout.getContext());
		textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText(errorMessage);
		linearLayout.addView(textView);

		final Intent intent = instance.b(context, googlePlayServicesAvailable, null);
		if (intent != null)
		{
			Button button = new Button(context);
			button.setId(android.R.id.button1);
			button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			button.setText(buttonText);

			linearLayout.addView(button);
			button.setOnClickListener(new IntentClickListener(context, intent));
		}
	}

   /**
	* The callback object passed to {@link #loadComponent(DelegateCallback)}.
	*/
   private final DelegateCallback<T> delegateCallback = new HostCallback(this);


   /**
	* The underlying component instance. If {@code null}, this component hasn't loaded yet, or
	* {@link #loadComponent(DelegateCallback)} is still waiting for the delegate.
	*/
   private T component;

   /**
	* Callbacks to propagate events to {@link #component}. The list is emptied once
	* {@link #component} is ready.
	*/
   private LinkedList<PendingTask> pendingCallbacks;

   /**
	* A saved copy of {@link #onCreate(Bundle)}'s {@link Bundle}, if any. This is set to
	* {@code null} once {@link #component} is ready.
	*/
   private Bundle savedState;

   /**
	* Sets up the component, loading the delegate if necessary, and then calls the delegate's
	* {@link LifecycleDelegate#onCreate(Bundle)}.
	*/
   public void onCreate(Bundle bundle) {
	   runWhenReady(bundle, new CreateTask(this, bundle));
   }

   /**
	* Once the component is loaded (if necessary), the underlying delegate's {@link LifecycleDelegate#onResume()}
	* is called.
	*/
   public void onResume() {
	  runWhenReady(null, new ResumeTask(this));
   }

   /**
	* Called from {@link #onResume} and {@link #onCreate} to ensure that the delegate is ready, and that the
	* corresponding event is fired once the delegate is ready.
	*
	* @param bundle The saved instance state passed to {@link #onCreate(Bundle)}.
	* @param pendingTask An event that we want to fire on the delegate.
	*/
	private final void runWhenReady(Bundle bundle, PendingTask pendingTask) {
	   // Once loaded, events go straight to the component; before that they are queued in order.
	   if (component != null) {
		   pendingTask.run(component);
	   } else {
		   if (pendingCallbacks == null)
			   pendingCallbacks = new LinkedList<>();
		   pendingCallbacks.add(pendingTask);

		   if (bundle != null)
		   {
			   // Saved bundles from repeated calls are merged, with later keys overwriting earlier
			   // ones.
			   if (savedState == null) {
				   savedState = (Bundle) bundle.clone();
			   } else {
				   savedState.putAll(bundle);
			   }
		   }

		   // This is called on every event that arrives before loading completes, so loadComponent
		   // must tolerate repeated requests.
		   loadComponent(delegateCallback);
	   }
   }

   static LifecycleDelegate peekComponent(LifecycleHost host) {
	   return host.component;
   }

   static LinkedList getPendingCallbacks(LifecycleHost host) {
	   return host.pendingCallbacks;
   }

   static void setComponent(LifecycleHost host, LifecycleDelegate delegate) {
	   host.component = delegate;
   }

   /**
    * The bundle parameter is ignored.
    */
   static void clearSavedState(LifecycleHost host, Bundle bundle) {
	   host.savedState = null;
   }

   /**
	* Schedules the component to be loaded by this object. Once it's ready, {@link DelegateCallback#onLoaded(LifecycleDelegate)}
	* should be called.
	*
	* @param delegateCallback The callback to call once the delegate is loaded.
	*/
   protected abstract void loadComponent(DelegateCallback<T> delegateCallback);

   /**
	* This method does not block and will always return immediately. If needed, use a {@link DelegateCallback}
	* from {@link #loadComponent(DelegateCallback)}.
	*
	* @return null if the delegate is not loaded yet, else the delegate
	*/
   public T getComponent() {
	   return component;
   }
}
