package app.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * The images of an article's HTML body: an empty drawable at once, the picture from its URL once it is loaded,
 * as wide as the text; the text is then set again so that it makes room for it.
 */
public class HtmlImageGetter implements Html.ImageGetter {
	private final Context context;
	private final TextView textView;

	public HtmlImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Returned empty at once; the bitmap is added at level 1 and selected only when it
		// arrives.
		final LevelListDrawable drawable = new LevelListDrawable();
		Ion.with(context).load(source).asBitmap().setCallback(new FutureCallback<Bitmap>() {
			@Override
			public void onCompleted(Exception e, Bitmap bitmap) {
				// A failed load leaves the empty drawable in place.
				if (bitmap == null) {
					return;
				}
				// Before layout the view's width is 0, so the bitmap's own width is used.
				int width = textView.getWidth() > 0 ? textView.getWidth() : bitmap.getWidth();
				drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
				// The height keeps the aspect ratio: a 400x300 bitmap in an 800 px wide view
				// becomes 800x600.
				drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
				drawable.setLevel(1);
				// Setting the same text again makes the view lay out the new bounds.
				textView.setText(textView.getText());
			}
		});
		return drawable;
	}
}
