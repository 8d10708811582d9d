/*
 * Rewrites the client config file between ticks and checks how each option changes the queue, the
 * timing, the animation and the sounds. TWO_LINES types abcd then ef at one tick per code point,
 * holds two ticks and has no delay, fades or sounds, so any change in the drawn sequence comes
 * from the config. Each test starts a fresh session with an empty config section.
 */
package com.selrirel.subtitles.config;

import static com.selrirel.subtitles.Game.*;
import static com.selrirel.subtitles.api.SubtitleImportance.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.client.CinematicSubtitlesClient;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientConfigTest {
    private static final CinematicSubtitle TWO_LINES = new CinematicSubtitle(text("abcd"), text("ef"), ENTRY, 0, 1, 0, 2, 0, 0, null, null, false);

    @BeforeEach
    void newSession() throws Exception {
        reset();
    }

    @Test
    void disabledEmptiesTheQueueAndDropsNewLines() throws Exception {
        CinematicSubtitlesClient.enqueue(TWO_LINES);
        play(1);
        // Disabling empties the queue while TWO_LINES is mid-typing, and the line enqueued while
        // disabled is dropped, so re-enabling brings neither back.
        config("enabled = false");
        play(1);
        CinematicSubtitlesClient.enqueue(TWO_LINES);
        config("enabled = true");
        assertEquals(List.of("", "", ""), play(3));
    }

    @Test
    void instantTextAndTheMultipliersChangeTheTimingAndOutOfRangeKeepsTheDefault() throws Exception {
        config("instantText = true");
        CinematicSubtitlesClient.enqueue(TWO_LINES);
        // instantText draws both lines on the first tick, and the two-tick hold ends on the third.
        assertEquals(List.of("abcd/ef", "abcd/ef", ""), play(3));
        config("typingSpeedMultiplier = 2.0", "holdDurationMultiplier = 2.0");
        CinematicSubtitlesClient.enqueue(TWO_LINES);
        // Typing speed 2.0 types two code points a tick, and hold 2.0 turns the two-tick hold into
        // four entries.
        assertEquals(List.of("ab", "abcd", "abcd/ef", "abcd/ef", "abcd/ef", "abcd/ef", ""), play(7));
        config("typingSpeedMultiplier = 50", "holdDurationMultiplier = 0.1");
        CinematicSubtitlesClient.enqueue(TWO_LINES);
        // 50 and 0.1 are out of range, so both multipliers keep their defaults: one code point a
        // tick and a two-tick hold.
        assertEquals(List.of("a", "ab", "abc", "abcd", "abcd/e", "abcd/ef", "abcd/ef", ""), play(8));
    }

    @Test
    void reduceAnimationsDropsFadeSlideAndPulseAndTypingSoundsCanBeTurnedOff() throws Exception {
        config("reduceAnimations = true", "typingSounds = false");
        ResourceLocation click = new ResourceLocation("minecraft", "ui.button.click");
        CinematicSubtitlesClient.enqueue(new CinematicSubtitle(text("abc"), null, STORY, 0, 0, 0, 20, 2, 0, click, null, false));
        // typingSounds off leaves nothing printed even though click is set.
        assertEquals("", output(CLIENT::tick));
        GuiGraphics frame = frame(427, 0.0F);
        // With reduceAnimations the STORY line sits at its settled position with alpha 170 on the
        // first frame despite its two-tick fade-in, unlike the sliding, half-faded frame in
        // HudTest.
        assertEquals(List.of(196, 173, 230, 194), bounds(frame));
        assertEquals(170, frame.image.getRGB(197, 174) >>> 24);
        CinematicSubtitlesClient.enqueue(line("abc", CRITICAL, false));
        CLIENT.tick();
        // The CRITICAL line draws the same pixel at both partial ticks, so there is no pulse.
        assertEquals(frame(427, 0.0F).image.getRGB(213, 173), frame(427, 1.0F).image.getRGB(213, 173));
    }
}
