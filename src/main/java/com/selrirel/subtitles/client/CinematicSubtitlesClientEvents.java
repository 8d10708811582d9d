/*
 * Drives the subtitle queue from client events on the Forge bus. It advances the queue once per
 * client tick and empties it when the player logs in to or out of a server, so leftover subtitles
 * are dropped at each connection change.
 */
package com.selrirel.subtitles.client;

import com.selrirel.subtitles.CinematicSubtitlesMod;
import com.selrirel.subtitles.client.hud.CinematicSubtitleQueue;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CinematicSubtitlesMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CinematicSubtitlesClientEvents {
    private CinematicSubtitlesClientEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used, so the queue advances once per tick instead of twice, after
        // the game's own tick work.
        if (event.phase == TickEvent.Phase.END) {
            CinematicSubtitleQueue.get().tick(Minecraft.m_91087_());
        }
    }

    @SubscribeEvent
    public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        CinematicSubtitleQueue.get().clear();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CinematicSubtitleQueue.get().clear();
    }
}
