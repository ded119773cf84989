// Stand-in for the Google Maps SDK's UiSettings (not served here), under the spelling its caller uses:
// c4.h_2, a..e(boolean) = its set...Enabled calls. The stand-in map draws no controls and always pans,
// so they change nothing.
package c4;

public class h_2 {

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void d(boolean enabled) {
    }

    public void e(boolean enabled) {
    }
}
