package request;

import android.widget.ImageView;

import future.ViewTarget;

/**
 * Sends the loaded result into the given ImageView.
 */
public interface ViewLoader {
    ViewTarget target(ImageView imageView);
}
