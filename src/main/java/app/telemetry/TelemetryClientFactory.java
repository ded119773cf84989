/*
 * Client builder registered with the API definition; buildClient creates a TelemetryServiceClient
 * from the given context, looper and config.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import apiinternal.ConnectionFailureListener;
import apiinternal.ConnectionListener;

import internal.ClientConfig;
import internal.TelemetryOptions;

final class TelemetryClientFactory extends api.ApiDefinition.ClientBuilder {
    TelemetryClientFactory() { }

    @Override
    public final api.ApiDefinition.Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
                                 ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        // The options argument arrives as Object and is cast to TelemetryOptions, so any other
        // type fails with ClassCastException.
        return new TelemetryServiceClient(context, looper, config, (TelemetryOptions) options, connectionListener, failureListener);
    }
}
