/*
 * Remote call that sends one TelemetryData through the telemetry service client and then completes
 * the paired TaskCompletionSource with null.
 */
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import app.tasks.TaskCompletionSource;

import apiinternal.RemoteCall;

public final class SendTelemetryCall implements RemoteCall {
    public final TelemetryData data;

    public SendTelemetryCall(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object telemetryServiceClient, Object taskCompletionSource) {
        TelemetryServiceClient client = (TelemetryServiceClient) telemetryServiceClient;
        // Both arguments arrive as Object, so passing any other types throws ClassCastException.
        TaskCompletionSource<Void> completionSource = (TaskCompletionSource<Void>) taskCompletionSource;
        int flags = TelemetryClient.DEFAULT_FLAGS;
        ClientTelemetryService clientTelemetryService = (ClientTelemetryService) client.D();
        TelemetryData data = this.data;
        clientTelemetryService.sendTelemetry(data);
        // This line is reached only if sendTelemetry returns without throwing, so a send that
        // throws leaves the task unset here.
        completionSource.setResult(null);
    }
}
