// Stand-in for the YouTube Android Player API's YouTubePlayer (not served here), under the spellings its
// caller uses: a_2 = YouTubePlayer (a(String) = cueVideo), a_2.a_3 = OnInitializedListener (p =
// onInitializationSuccess, v = onInitializationFailure), a_2.b_2 = Provider. See YouTubePlayerFragment.
package com.google.android.youtube.player;

public interface a_2 {

    /** cueVideo(videoId) */
    void a(String videoId);

    /** OnInitializedListener */
    interface a_3 {

        /** onInitializationSuccess(provider, player, wasRestored) */
        void p(b_2 provider, a_2 player, boolean wasRestored);

        /** onInitializationFailure(provider, result) */
        void v(b_2 provider, x4.b_2 result);
    }

    /** Provider */
    interface b_2 {
    }
}
