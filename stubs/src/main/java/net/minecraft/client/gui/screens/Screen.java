// Stand-in for Minecraft 1.20.1's Screen (the host, not rebuilt here): an open menu.
package net.minecraft.client.gui.screens;

public class Screen {}
