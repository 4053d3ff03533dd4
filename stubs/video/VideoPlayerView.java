/*
 * Stand-in for the teaching screen's video player, a renderer that is not rebuilt here: it keeps the
 * source and a cover image, and only tracks the player state (5 playing, 6 and 7 ended). play() puts
 * it in 5; nothing is decoded or drawn.
 */
package video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class VideoPlayerView extends FrameLayout {

    public int currentState;
    public ImageView coverImageView;
    public String url;
    public String title;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImageView = new ImageView(context);
        coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public void play() {
        currentState = 5;
    }
}
