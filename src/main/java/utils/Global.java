/*
 * Static fields that carry values between the picker, the editor and the text editor across
 * screens instead of through intents, plus dp-to-pixel helpers.
 */
package utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * State shared by the editor and the text editor, and the dp conversions they use.
 */
public class Global {

    /** Paths of the photos picked on the start screen. The first one is the main photo. */
    public static ArrayList<String> selectedImages = new ArrayList<>();

    /** Set by the text editor's done, read when its "sendfont" broadcast arrives. */
    public static boolean textReady;
    /** Set when a text layer is double tapped, so the text editor starts with its text. */
    public static boolean editingText;
    /**
     * The text being edited or just entered; the text editor's Done writes it, and it seeds the
     * field when editingText is set.
     */
    public static String textContent;

    public static boolean fontChanged, colorChanged, styleChanged, shadowChanged;

    public static int dpToPx(int dp) {
        // Uses the system resources' density, so it needs no Context, and rounds the result: 10 dp
        // at density 2.625 is 26.25, which rounds to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPixel(float dp, Context context) {
        // Unrounded and based on the given context's density: 10 dp at 2.625 gives 26.25.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
