/*
 * Loads a response into an ImageView and returns Ion's ImageViewFuture.
 */
package request;

import android.widget.ImageView;

import com.koushikdutta.ion.future.ImageViewFuture;

public interface ViewLoader {
    ImageViewFuture target(ImageView imageView);
}
