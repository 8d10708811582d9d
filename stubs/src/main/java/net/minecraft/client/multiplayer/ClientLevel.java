// Stand-in for Minecraft 1.20.1's ClientLevel (the host, not rebuilt here): present while logged in.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
