// Stand-in for Firebase Remote Config's settings (not served here), under the spelling its caller uses:
// config.RemoteConfigSettings, new Builder().setMinimumFetchInterval(seconds).build(). The stand-in
// fetches on every call, so the interval is not kept.
package config;

public class RemoteConfigSettings {

    RemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchInterval(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
