/*
 * Checks, in one test, what loading the mod through the shared Game fixture leaves in place: the
 * mod instance, one client config, a network channel with three message ids whose registration can
 * safely run twice, an overlay placed after the hotbar, a working server command and the
 * namespaced id helper. It relies on Game's static initializer having already run the loader, so
 * nothing here loads the mod itself.
 */
package com.selrirel.subtitles;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.selrirel.subtitles.config.CinematicSubtitlesConfig;
import com.selrirel.subtitles.network.CinematicSubtitlesNetwork;

import java.util.List;
import java.util.Set;

import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loadingConstructsTheModAndRegistersConfigChannelCommandsAndOverlay() {
        assertInstanceOf(CinematicSubtitlesMod.class, Game.MOD);
        // Comparing the whole list means any extra registered config, or another type or file
        // name, fails the test.
        assertEquals(List.of(new ModConfig(ModConfig.Type.CLIENT, CinematicSubtitlesConfig.CLIENT_SPEC, "cinematic_subtitles-client.toml")),
                ModLoadingContext.get().configs);
        // Ids 0, 1 and 2 are the only messages on the main channel; PacketTest sends show payloads
        // as id 0 and clear payloads as id 2.
        assertEquals(Set.of(0, 1, 2), NetworkRegistry.CHANNELS.get(CinematicSubtitlesMod.id("main")).messages.keySet());
        // The channel refuses a taken message id, so a second registration must add nothing.
        assertDoesNotThrow(CinematicSubtitlesNetwork::register);
        // List order matters: the subtitle overlay must come after the hotbar entry.
        assertEquals(List.of("minecraft:hotbar", "cinematic_subtitles:cinematic_subtitles"),
                ForgeGui.OVERLAYS.stream().map(NamedGuiOverlay::id).map(Object::toString).toList());
        // Dev holds permission 4, so the command parses and runs; the result counts the targeted
        // players, here only @s.
        assertEquals(1, Game.SERVER.runCommand(Game.DEV, "cinematicsubtitle clear @s"));
        assertEquals("cinematic_subtitles:intro", CinematicSubtitlesMod.id("intro").toString());
    }
}
