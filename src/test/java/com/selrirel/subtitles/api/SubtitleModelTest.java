package com.selrirel.subtitles.api;

import static com.selrirel.subtitles.Game.text;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class SubtitleModelTest {
    private static List<Integer> timings(CinematicSubtitle subtitle) {
        return List.of(subtitle.delayTicks(), subtitle.typingTicksPerCharacter(), subtitle.lineDelayTicks(), subtitle.holdTicks(),
                subtitle.fadeInTicks(), subtitle.fadeOutTicks());
    }

    @Test
    void timingsAreClampedAndHoldLastsAtLeastOneTick() {
        int most = Integer.MAX_VALUE;
        assertEquals(List.of(0, 0, 0, 1, 0, 0), timings(new CinematicSubtitle(text("x"), null, SubtitleImportance.ENTRY, -5, -5, -5, 0, -5, -5, null, null, false)));
        assertEquals(List.of(72000, 100, 1200, 72000, 1200, 1200),
                timings(new CinematicSubtitle(text("x"), null, SubtitleImportance.ENTRY, most, most, most, most, most, most, null, null, false)));
        assertEquals("text", assertThrows(NullPointerException.class,
                () -> new CinematicSubtitle(null, null, SubtitleImportance.ENTRY, 0, 0, 0, 0, 0, 0, null, null, false)).getMessage());
        assertEquals("importance", assertThrows(NullPointerException.class,
                () -> new CinematicSubtitle(text("x"), null, null, 0, 0, 0, 0, 0, 0, null, null, false)).getMessage());
    }

    @Test
    void textOverEitherLimitThrows() {
        assertDoesNotThrow(() -> CinematicSubtitle.simple(text("a".repeat(4096))));
        assertDoesNotThrow(() -> CinematicSubtitle.simple(text("\uD83D\uDE00".repeat(4096))));
        assertEquals("Cinematic subtitle text exceeds 4096 visible characters",
                assertThrows(IllegalArgumentException.class, () -> CinematicSubtitle.simple(text("a".repeat(4097)))).getMessage());
        // Each control character takes six characters of JSON.
        Component escaped = text("\u0001".repeat(3000));
        assertEquals("Cinematic subtitle subtitle exceeds 16384 serialized characters", assertThrows(IllegalArgumentException.class,
                () -> new CinematicSubtitle(text("x"), escaped, SubtitleImportance.ENTRY, 0, 0, 0, 0, 0, 0, null, null, false)).getMessage());
    }

    @Test
    void simpleDefaultsAndWithGroup() {
        Component text = text("Hi");
        ResourceLocation group = new ResourceLocation("test", "scene");
        CinematicSubtitle expected = new CinematicSubtitle(text, null, SubtitleImportance.ENTRY, 0, 1, 4, 60, 5, 10,
                new ResourceLocation("minecraft", "ui.button.click"), new ResourceLocation("minecraft", "ui.toast.challenge_complete"), false);
        assertEquals(expected, CinematicSubtitle.simple(text));
        assertEquals(new CinematicSubtitle(text, null, SubtitleImportance.ENTRY, 0, 1, 4, 60, 5, 10, expected.typingSound(),
                expected.completionSound(), false, group), expected.withGroup(group));
        assertEquals("groupId", assertThrows(NullPointerException.class, () -> expected.withGroup(null)).getMessage());
    }

    @Test
    void importanceParsesNamesAndAliases() {
        assertEquals(List.of(SubtitleImportance.MAJOR_DISCOVERY, SubtitleImportance.MINOR_DISCOVERY, SubtitleImportance.ENTRY,
                        SubtitleImportance.CRITICAL, SubtitleImportance.STORY, SubtitleImportance.ENTRY, SubtitleImportance.ENTRY),
                java.util.stream.Stream.of(" major ", "Minor", "archive_entry", "SYSTEM", "story", null, " \t").map(SubtitleImportance::parse).toList());
        assertEquals("Unknown cinematic subtitle importance:  loud ",
                assertThrows(IllegalArgumentException.class, () -> SubtitleImportance.parse(" loud ")).getMessage());
    }
}
