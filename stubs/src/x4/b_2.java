// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here), under the
// spelling its caller uses: x4.b_2. The stand-in player always initializes, so no result is ever passed.
package x4;

public enum b_2 {
}
