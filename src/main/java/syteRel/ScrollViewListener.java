/*
 * Callback for scroll changes: it receives the ScrollViewExt plus its new x and y offsets and the
 * previous ones.
 */
package syteRel;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollView,
    int x, int y, int oldx, int oldy);

}
