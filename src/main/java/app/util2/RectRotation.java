/*
 * Maps a rectangle into the coordinates of an image rotated by a number of quarter turns.
 */
package app.util2;

import android.graphics.Rect;

public class RectRotation
{
    /**
     * rot 0, 1 and 2 have their own cases, and every other value takes the default. With srcWidth
     * 100, srcHeight 50 and src (10,5,30,15), rot 1 gives (5,20,15,40), rot 2 gives (70,35,90,45)
     * and the default gives (85,10,95,30).
     */
    public static void rotate(Rect src, Rect dest, int srcWidth, int srcHeight, int rot) {
        switch (rot) {
            case 0:
                dest.set(src);
                break;
            case 1:
                dest.set(src.top, srcHeight - src.right, src.bottom, srcHeight - src.left);
                break;
            case 2:
                dest.set(srcWidth - src.right, srcHeight - src.bottom, srcWidth - src.left, srcHeight - src.top);
                break;
            default:
                dest.set(srcWidth - src.bottom, src.left, srcWidth - src.top, src.right);
        }
    }
}
