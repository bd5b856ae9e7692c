/*
 * Mutable holder that StickerView reads on every draw; setAlpha changes how the layer's item looks
 * at the next redraw, and 255 (fully opaque) is the default.
 */
package utils;

/**
 * One text layer: its content and its alpha, 0..255.
 */
public class TextLayer {

    private String textContent;
    private int alpha = 255;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
