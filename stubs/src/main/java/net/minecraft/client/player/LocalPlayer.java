// Stand-in for Minecraft 1.20.1's LocalPlayer (the host, not rebuilt here): present while logged in.
package net.minecraft.client.player;

public class LocalPlayer {}
