/*
 * Binder interface for wrapped objects. asInterface turns an IBinder into an ObjectWrapper: a null
 * binder gives null, a same-process object with the matching descriptor is returned as is, and
 * anything else gets a proxy.
 */
package app.lifecycle;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper
		extends IInterface
{

	public static abstract class ObjectWrapperStub extends x3.b_2
			implements ObjectWrapper
	{

		public static ObjectWrapper asInterface(IBinder ibinder)
		{
			if (ibinder == null)
			{
				return null;
			} else
			{
				IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
				if (iinterface instanceof ObjectWrapper)
				{
					return (ObjectWrapper)iinterface;
				} else
				{
					return new ObjectWrapperProxy(ibinder);
				}
			}
		}

		public ObjectWrapperStub()
		{
			super("com.google.android.gms.dynamic.IObjectWrapper");
		}
	}

}
