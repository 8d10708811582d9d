// Stand-in for Minecraft 1.20.1's Style (the host, not rebuilt here): text is drawn unstyled.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {}
}
