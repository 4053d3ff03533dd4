/*
 * Glide shortcuts that load a URL into an ImageView, tied to that view's lifecycle.
 */
package image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用Glide加载图片
 */
public class ImageLoader {

    public static void loadAvatar(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadAvatarResized(String url, ImageView view, int width, int height) {
        // width and height are pixels Glide decodes to instead of the view's size.
        Glide.with(view).load(url).override(width, height).into(view);
    }

    public static void loadCoverResized(String url, ImageView view, int width, int height) {
        Glide.with(view).load(url).override(width, height).centerCrop().into(view);
    }
}
