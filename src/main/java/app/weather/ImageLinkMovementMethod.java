/*
 * Turns a tap on a link inside a TextView into opening ImageActivity, passing the link's URL as
 * the image and the link's visible text as its caption. Taps that miss a link, and all touch
 * actions other than lifting the finger, get the usual LinkMovementMethod handling.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.apps.articles.ImageActivity;

public class ImageLinkMovementMethod extends LinkMovementMethod{
    /**
     * getInstance returns this single shared instance to every caller.
     */
    private static ImageLinkMovementMethod instance = new ImageLinkMovementMethod();
    
    public static ImageLinkMovementMethod getInstance(Context context) {
        return instance;
    }
    
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, so removing the padding and adding the
            // scroll gives coordinates in the text layout, from which the line and then the
            // character offset are found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            
            // Only the first span at that offset is used, and returning true consumes the tap so
            // the default handler does not also open the URL.
            if (link.length != 0){
                final URLSpan span = link[0];
                String url = span.getURL();
                Context context = widget.getContext();
                Intent intent = new Intent(context, ImageActivity.class);
                intent.putExtra("ARTICLE_IMAGE", url);
                intent.putExtra("ARTICLE_IMAGE_TEXT", buffer.subSequence(buffer.getSpanStart(span), buffer.getSpanEnd(span)).toString());
                context.startActivity(intent);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
    
}
