// Stand-in for Minecraft 1.20.1's FormattedCharSink (the host, not rebuilt here).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int index, Style style, int codePoint);
}
