/*
 * Registers the subtitle overlay on the mod bus, on the client only, using the mod id as the
 * overlay name.
 */
package com.selrirel.subtitles.client;

import com.selrirel.subtitles.CinematicSubtitlesMod;
import com.selrirel.subtitles.client.hud.CinematicSubtitleOverlay;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CinematicSubtitlesMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CinematicSubtitlesClientModEvents {
    private CinematicSubtitlesClientModEvents() {
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Registered above the hotbar, so it is drawn after it.
        event.registerAbove(
                VanillaGuiOverlay.HOTBAR.id(),
                CinematicSubtitlesMod.MOD_ID,
                CinematicSubtitleOverlay::render
        );
    }
}
