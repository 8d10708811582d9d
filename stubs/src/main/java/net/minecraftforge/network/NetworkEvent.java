// Stand-in for Forge 47's NetworkEvent (the host, not rebuilt here): the context a consumer is given.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {}
}
