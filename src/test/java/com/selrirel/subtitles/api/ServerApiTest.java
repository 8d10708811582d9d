/*
 * Drives the server-side CinematicSubtitles API against Dev's client and reads back what each tick
 * draws and which sounds are printed. Each test starts from a fresh session with achievementSound
 * enabled, so completion sounds are heard. The tests check that every field of a sent subtitle
 * shapes the client's timing, colour and sounds, that null arguments are refused with the
 * argument's name, and that cancelGroup and clear remove lines that are showing, suspended by an
 * interrupt, or waiting.
 */
package com.selrirel.subtitles.api;

import static com.selrirel.subtitles.Game.*;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerApiTest {
    /**
     * Lines sent without withGroup are outside this group and must survive cancelGroup.
     */
    private static final ResourceLocation GROUP = new ResourceLocation("test", "scene");

    @BeforeEach
    void newSession() throws Exception {
        reset("achievementSound = true");
    }

    @Test
    void everyFieldOfASentSubtitleReachesTheClient() {
        // Wait is already showing when the interrupting STORY line arrives, so it is suspended
        // and, as the last entry below shows, resumes only after Alpha/Beta is gone.
        CinematicSubtitles.send(DEV, new CinematicSubtitle(text("Wait"), null, SubtitleImportance.MINOR_DISCOVERY, 0, 0, 0, 20, 0, 0, null, null, false));
        play(1);
        CinematicSubtitle full = new CinematicSubtitle(text("Alpha"), text("Beta"), SubtitleImportance.STORY, 1, 2, 3, 4, 0, 1,
                new ResourceLocation("minecraft", "ui.button.click"), new ResourceLocation("minecraft", "ui.toast.challenge_complete"),
                true, GROUP);
        List<String> seen = new ArrayList<>();
        String sounds = output(() -> {
            CinematicSubtitles.send(DEV, full);
            seen.addAll(play(12));
            // STORY's accent 0x68D5C5 at alpha 235, drawn over the panel's background, on the top rule
            assertEquals(0xF864CBBC, frame(427, 0.0F).image.getRGB(213, 161));
            seen.addAll(play(16));
        });
        // The 28 entries follow the timings 1, 2, 3, 4, 0, 1: each code point of Alpha and Beta is
        // drawn for two ticks, Alpha rests three more ticks before Beta starts, and after
        // Alpha/Beta ends a blank tick precedes the resumed Wait.
        assertEquals(List.of("", "", "A", "A", "Al", "Al", "Alp", "Alp", "Alph", "Alph", "Alpha", "Alpha", "Alpha", "Alpha", "Alpha",
                "Alpha/B", "Alpha/B", "Alpha/Be", "Alpha/Be", "Alpha/Bet", "Alpha/Bet", "Alpha/Beta", "Alpha/Beta", "Alpha/Beta",
                "Alpha/Beta", "Alpha/Beta", "", "Wait"), seen);
        // Nine clicks, one for each of the nine characters in Alpha and Beta; the -1 limit keeps
        // trailing empty pieces, so a match at the very end of the output still counts.
        assertEquals(9, sounds.split("Sound minecraft:ui.button.click volume 0.18", -1).length - 1);
        // The completion sound plays once for the whole subtitle, and only because this session
        // enabled achievementSound.
        assertEquals(1, sounds.split("Sound minecraft:ui.toast.challenge_complete volume 0.70", -1).length - 1);
    }

    @Test
    void sendToPlayersReachesEachClientAndNullArgumentsThrow() {
        // Alex has no client connection here, yet sending to both still reaches Dev, whose client
        // shows Both by the twentieth tick.
        CinematicSubtitles.send(List.of(ALEX, DEV), CinematicSubtitle.simple(text("Both")));
        assertEquals("Both", play(20).get(19));
        CinematicSubtitle subtitle = CinematicSubtitle.simple(text("x"));
        assertEquals("player", assertThrows(NullPointerException.class, () -> CinematicSubtitles.send((ServerPlayer) null, subtitle)).getMessage());
        assertEquals("subtitle", assertThrows(NullPointerException.class, () -> CinematicSubtitles.send(DEV, null)).getMessage());
        assertEquals("players", assertThrows(NullPointerException.class,
                () -> CinematicSubtitles.send((Collection<ServerPlayer>) null, subtitle)).getMessage());
        // An empty collection returns before the subtitle is checked, so a null subtitle passes
        // without throwing.
        assertDoesNotThrow(() -> CinematicSubtitles.send(List.of(), null));
        assertEquals("groupId", assertThrows(NullPointerException.class, () -> CinematicSubtitles.cancelGroup(DEV, null)).getMessage());
        assertEquals("player", assertThrows(NullPointerException.class, () -> CinematicSubtitles.cancelGroup(null, GROUP)).getMessage());
        assertEquals("player", assertThrows(NullPointerException.class, () -> CinematicSubtitles.clear(null)).getMessage());
    }

    @Test
    void cancelGroupRemovesTheGroupShowingSuspendedAndWaiting() {
        // After one tick One is showing; Two interrupts and suspends it, Three waits, and all
        // three share the group, so cancelGroup must reach each of those states.
        CinematicSubtitles.send(DEV, line("One", SubtitleImportance.ENTRY, false).withGroup(GROUP));
        play(1);
        CinematicSubtitles.send(DEV, line("Two", SubtitleImportance.ENTRY, true).withGroup(GROUP));
        CinematicSubtitles.send(DEV, line("Three", SubtitleImportance.ENTRY, false).withGroup(GROUP));
        CinematicSubtitles.send(DEV, line("Keep", SubtitleImportance.ENTRY, false));
        CinematicSubtitles.cancelGroup(DEV, GROUP);
        // Only blank ticks and Keep may appear, so no grouped line comes back within 20 ticks.
        assertEquals(Set.of("", "Keep"), Set.copyOf(play(20)));
    }

    @Test
    void clearRemovesShowingSuspendedAndWaitingLines() {
        CinematicSubtitles.send(DEV, line("One", SubtitleImportance.ENTRY, false));
        play(1);
        CinematicSubtitles.send(DEV, line("Two", SubtitleImportance.ENTRY, true));
        CinematicSubtitles.send(DEV, line("Three", SubtitleImportance.ENTRY, false));
        // The same three states as the group test, with no group: clear must leave each of the
        // next 20 ticks blank.
        CinematicSubtitles.clear(DEV);
        assertTrue(play(20).stream().allMatch(String::isEmpty));
    }
}
