// Stand-in for Minecraft 1.20.1's GuiGraphics (the host, not rebuilt here): draws into an image, and keeps
// the text of each string drawn in drawnText.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> drawnText = new ArrayList<>();
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    /** Fills the rectangle in an ARGB colour, blended over what is there. */
    public void m_280509_(int left, int top, int right, int bottom, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder string = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            string.appendCodePoint(codePoint);
            return true;
        });
        drawnText.add(string.toString());
        if (shadow) draw(string, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2);
        draw(string, x, y, color);
        return x + font.m_92724_(text);
    }

    private void draw(CharSequence text, int x, int y, int color) {
        graphics.setColor(new Color(color, true));
        int[] column = {x};
        text.codePoints().forEach(codePoint -> {
            graphics.drawString(Character.toString(codePoint), column[0], y + 8);
            column[0] += Font.WIDTH;
        });
    }
}
