// Stand-in for Forge 47's NetworkDirection (the host, not rebuilt here).
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT
}
