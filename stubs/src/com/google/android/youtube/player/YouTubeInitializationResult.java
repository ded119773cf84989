// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served here). The
// stand-in player always initializes, so no result is ever passed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
