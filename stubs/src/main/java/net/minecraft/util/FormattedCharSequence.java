// Stand-in for Minecraft 1.20.1's FormattedCharSequence (the host, not rebuilt here): code points handed
// to a sink until it returns false.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true;

    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence forward(String text) {
        return sink -> {
            for (int index = 0; index < text.length(); index = text.offsetByCodePoints(index, 1)) {
                if (!sink.m_6411_(index, Style.EMPTY, text.codePointAt(index))) return false;
            }
            return true;
        };
    }
}
