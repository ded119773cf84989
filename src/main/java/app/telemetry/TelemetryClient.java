/*
 * Public client for logging TelemetryData. It declares an API definition named
 * "ClientTelemetry.API" whose builder creates TelemetryServiceClient instances, and log wraps the
 * data in a SendTelemetryCall, submits it through the base class and returns the resulting Task.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.internal.TelemetryData;

import internal.TelemetryLogger;
import internal.TelemetryOptions;

import app.tasks.Task;

public final class TelemetryClient extends api.ApiClientBase<TelemetryOptions> implements TelemetryLogger {

    private static final api.ApiDefinition.ClientKey<TelemetryServiceClient> CLIENT_KEY
            = new api.ApiDefinition.ClientKey<>();

    private static final api.ApiDefinition.ClientBuilder<TelemetryServiceClient, TelemetryOptions> CLIENT_BUILDER
            = new TelemetryClientFactory();

    private static final api.ApiDefinition<TelemetryOptions> API = new api.ApiDefinition<>(
            "ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);

    public TelemetryClient(Context context, TelemetryOptions options) {
        super(context, API, options, api.ApiClientBase.Settings.DEFAULT);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        // The builder is given the service feature, false and the call, and the value built by a()
        // is passed to submit.
        com.google.android.gms.common.api.internal.c_2.a_2 builder = com.google.android.gms.common.api.internal.c_2.a();
        builder.d(features.ServiceFeatures.FEATURE);
        builder.c(false);
        builder.b(new SendTelemetryCall(data));
        return submit(builder.a());
    }

    public static final int DEFAULT_FLAGS;

    static {
        // Set once in the static initializer; SendTelemetryCall reads it.
        DEFAULT_FLAGS = 0;
    }
}
