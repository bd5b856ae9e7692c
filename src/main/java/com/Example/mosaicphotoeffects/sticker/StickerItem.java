/*
 * Plain data for StickerView: the text and index are fixed at creation, while StickerView writes x
 * and y when it adds the item and on every drag.
 */
package com.Example.mosaicphotoeffects.sticker;

import utils.TextLayer;

/**
 * One text layer on the StickerView: its text, the index it was added with, the TextLayer that
 * holds its alpha, and the centre it is drawn around.
 */
public class StickerItem {

    final TextLayer layer;
    private final String textContent;
    private final int index;
    /**
     * Text centre in view pixels: x is the horizontal centre, because the paint aligns to CENTER,
     * and y is the text baseline.
     */
    float x, y;

    StickerItem(TextLayer layer, String textContent, int index) {
        this.layer = layer;
        this.textContent = textContent;
        this.index = index;
    }

    public String getTextContent() {
        return textContent;
    }

    public int getIndex() {
        return index;
    }
}
