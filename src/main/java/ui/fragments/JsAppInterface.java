package ui.fragments;

import com.seltevex.MainActivity;

/**
 * The JavaScript bridge the interactive map page sees as "JSAppInter". The app's code calls none of its methods
 * and the page's calls are unknown, so it offers none.
 */
public class JsAppInterface {

    /**
     * Holds no state, so the page gets an object with no methods.
     */
    public JsAppInterface(MainActivity activity) {
    }
}
