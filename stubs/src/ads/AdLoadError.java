// Stand-in for Google Mobile Ads' LoadAdError (not served here), under the spelling its caller uses:
// ads.AdLoadError.
package ads;

public class AdLoadError {

    private final String message;

    public AdLoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
