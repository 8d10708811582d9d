// Stand-in for Minecraft 1.20.1's Options (the host, not rebuilt here): f_92062_ is "GUI hidden" (F1).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
