/*
 * Contract for loading an image from any source object into an ImageView.
 */
package app.image;

import android.widget.ImageView;

public interface ImageDisplayer {
    void display(ImageView imageView, Object source);
}
