/*
 * Adapts the overlay render callback to the queue: it drops the gui argument and passes graphics,
 * partial tick and screen size on to the queue's render.
 */
package com.selrirel.subtitles.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class CinematicSubtitleOverlay {
    private CinematicSubtitleOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        CinematicSubtitleQueue.get().render(Minecraft.m_91087_(), graphics, partialTick, width, height);
    }
}
