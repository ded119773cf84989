/*
 * ObjectWrapper for a binder, using the stub's descriptor string.
 */
package app.lifecycle;

import android.os.IBinder;

public final class ObjectWrapperProxy extends x3.a_2
		implements ObjectWrapper
{

	ObjectWrapperProxy(IBinder ibinder)
	{
		super(ibinder, "com.google.android.gms.dynamic.IObjectWrapper");
	}
}
