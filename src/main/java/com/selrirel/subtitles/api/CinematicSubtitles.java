/*
 * Server-side entry point for other code: each method null-checks its arguments, then hands them
 * with the player to the network layer.
 */
package com.selrirel.subtitles.api;

import com.selrirel.subtitles.network.CinematicSubtitlesNetwork;

import java.util.Collection;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class CinematicSubtitles {
    private CinematicSubtitles() {
    }

    public static void send(ServerPlayer player, CinematicSubtitle subtitle) {
        CinematicSubtitlesNetwork.send(
                Objects.requireNonNull(player, "player"),
                Objects.requireNonNull(subtitle, "subtitle")
        );
    }

    /**
     * Sends the same subtitle to each player in turn, and an empty collection sends nothing. A
     * null element or null subtitle throws at that element, after the earlier players have already
     * been sent to.
     */
    public static void send(Collection<ServerPlayer> players, CinematicSubtitle subtitle) {
        Objects.requireNonNull(players, "players").forEach(player -> send(player, subtitle));
    }

    public static void cancelGroup(ServerPlayer player, ResourceLocation groupId) {
        CinematicSubtitlesNetwork.cancelGroup(
                Objects.requireNonNull(player, "player"),
                Objects.requireNonNull(groupId, "groupId")
        );
    }

    public static void clear(ServerPlayer player) {
        CinematicSubtitlesNetwork.clear(Objects.requireNonNull(player, "player"));
    }
}
