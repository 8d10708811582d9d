/*
 * Client-side facade that forwards enqueue, group cancellation and clear calls to the queue
 * returned by CinematicSubtitleQueue.get(), so callers need not reach the queue themselves.
 */
package com.selrirel.subtitles.client;

import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.client.hud.CinematicSubtitleQueue;

import net.minecraft.resources.ResourceLocation;

public final class CinematicSubtitlesClient {
    private CinematicSubtitlesClient() {
    }

    public static void enqueue(CinematicSubtitle subtitle) {
        CinematicSubtitleQueue.get().enqueue(subtitle);
    }

    public static void cancelGroup(ResourceLocation groupId) {
        CinematicSubtitleQueue.get().cancelGroup(groupId);
    }

    public static void clear() {
        CinematicSubtitleQueue.get().clear();
    }
}
