// Stand-in for Minecraft 1.20.1's Font (the host, not rebuilt here): every code point 6 px wide, lines 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int WIDTH = 6;

    public int m_92724_(FormattedCharSequence text) {
        int[] width = {0};
        text.m_13731_((index, style, codePoint) -> {
            width[0] += WIDTH;
            return true;
        });
        return width[0];
    }

    /**
     * Splits at line breaks and at spaces (the space at a wrap is dropped) into lines no wider than width;
     * a word longer than a line is split inside.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        int perLine = Math.max(1, width / WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                if (line != null && length(line) + 1 + length(word) <= perLine) {
                    line += " " + word;
                    continue;
                }
                if (line != null) lines.add(FormattedCharSequence.forward(line));
                while (length(word) > perLine) {
                    int cut = word.offsetByCodePoints(0, perLine);
                    lines.add(FormattedCharSequence.forward(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line = word;
            }
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }

    private static int length(String text) {
        return text.codePointCount(0, text.length());
    }
}
