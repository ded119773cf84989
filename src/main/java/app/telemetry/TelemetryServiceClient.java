/*
 * Connection client for the telemetry service that overrides superclass hooks with fixed values.
 * It turns a bound IBinder into a ClientTelemetryService, supplies the options as a Bundle, and
 * returns the descriptor and action strings, a constant int and the feature list.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import apiinternal.ConnectionFailureListener;
import apiinternal.ConnectionListener;

import internal.ClientConfig;
import internal.TelemetryOptions;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {

    private final TelemetryOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientConfig config,
                                  TelemetryOptions telemetryOptions, ConnectionListener connectionListener,
                                  ConnectionFailureListener failureListener) {
        super(context, looper, 270, config, connectionListener, failureListener);
        options = telemetryOptions;
    }

    @Override
    protected final IInterface s(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns a local implementation when the binder lives in the same
        // process; otherwise a new ClientTelemetryService wraps the binder. The lookup uses the
        // same descriptor string that E returns.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof ClientTelemetryService ?
                (ClientTelemetryService) localInterface : new ClientTelemetryService(iBinder);
    }

    @Override
    protected final Bundle A() {
        // Built from the options held since construction.
        return options.toBundle();
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int l() {
        return 203400000;
    }

    @Override
    public final Feature[] v() {
        return features.ServiceFeatures.ALL_FEATURES;
    }
}
