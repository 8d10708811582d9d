/*
 * Renders subtitles into off-screen frames and checks the panel's geometry, visibility, animation
 * and sounds through pixels, drawn strings and printed sound lines. Game.bounds measures the
 * opaque box above the 22-pixel hotbar strip, and count tallies printed lines. Each test starts a
 * fresh session with an empty config section, under which no completion sound is printed until
 * achievementSound is enabled.
 */
package com.selrirel.subtitles.client.hud;

import static com.selrirel.subtitles.Game.*;
import static com.selrirel.subtitles.api.SubtitleImportance.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.client.CinematicSubtitlesClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {
    /**
     * The names the printed sound lines report, used below as typing and completion sounds.
     */
    static final ResourceLocation CLICK = new ResourceLocation("minecraft", "ui.button.click");
    static final ResourceLocation TOAST = new ResourceLocation("minecraft", "ui.toast.challenge_complete");

    @BeforeEach
    void newSession() throws Exception {
        reset();
    }

    private static int count(String output, String line) {
        // The -1 limit keeps trailing empty pieces, so a match at the very end still counts; split
        // treats line as a regular expression, so its dots match any character.
        return output.split(line, -1).length - 1;
    }

    @Test
    void thePanelIsCentredAboveTheHotbarAndWrapsAt217Pixels() {
        CinematicSubtitlesClient.enqueue(line("x".repeat(37), ENTRY, false));
        CLIENT.tick();
        GuiGraphics frame = frame(320, 0.0F);
        // 37 characters wrap into 36 and 1, so the wrap width admits 36 of these glyphs.
        assertEquals(List.of("x".repeat(36), "x"), frame.drawnText);
        // 216 px of text and 8 px a side; two lines and 6 px a side; the bottom 46 px above the screen's bottom
        assertEquals(List.of(44, 163, 276, 194), bounds(frame));
    }

    @Test
    void nothingIsDrawnDuringADelayWithTheGuiHiddenOrWithAScreenOpen() {
        // Delay 2 with instant typing: the first tick is still inside the delay and draws nothing,
        // and two more ticks show abc whole.
        CinematicSubtitlesClient.enqueue(new CinematicSubtitle(text("abc"), null, ENTRY, 2, 0, 0, 20, 0, 0, null, null, false));
        CLIENT.tick();
        assertEquals(List.of(), bounds(frame(427, 0.0F)));
        CLIENT.tick();
        CLIENT.tick();
        // A box 34 wide, centred on the 427-pixel frame, ending at 194 like the wrapped panel
        // above, which is 46 pixels above the frame's 240-pixel bottom.
        assertEquals(List.of(196, 173, 230, 194), bounds(frame(427, 0.0F)));
        // Neither check ticks the client, so hiding the GUI and opening a screen blank the frame
        // at render time alone.
        CLIENT.f_91066_.f_92062_ = true;
        assertEquals(List.of(), bounds(frame(427, 0.0F)));
        CLIENT.f_91066_.f_92062_ = false;
        CLIENT.f_91080_ = new Screen();
        assertEquals(List.of(), bounds(frame(427, 0.0F)));
    }

    @Test
    void theFadeSetsTheAlphaStoryLinesSlideAndCriticalLinesPulse() {
        // A STORY line with a two-tick fade-in, rendered after its first tick.
        CinematicSubtitlesClient.enqueue(new CinematicSubtitle(text("abc"), null, STORY, 0, 0, 0, 20, 2, 0, null, null, false));
        CLIENT.tick();
        GuiGraphics half = frame(427, 0.0F);
        // Three pixels lower than the settled box below, so a STORY line slides up as it fades in.
        assertEquals(List.of(196, 176, 230, 197), bounds(half));
        // The same panel pixel, shifted down with the slide, has alpha 85 here and 170 at partial
        // tick 1.0, where the two-tick fade completes.
        assertEquals(85, half.image.getRGB(197, 177) >>> 24);
        GuiGraphics full = frame(427, 1.0F);
        assertEquals(List.of(196, 173, 230, 194), bounds(full));
        assertEquals(170, full.image.getRGB(197, 174) >>> 24);
        CinematicSubtitlesClient.enqueue(line("abc", CRITICAL, false));
        CLIENT.tick();
        // The CRITICAL line suspends abc, and its colour at the panel centre differs between
        // partial ticks 0 and 1, so the pulse varies within a tick.
        assertNotEquals(frame(427, 0.0F).image.getRGB(213, 173), frame(427, 1.0F).image.getRGB(213, 173));
    }

    @Test
    void typingSoundsForNonSpacesAtMostOneATickAndTheCompletionSoundOnlyWhenAllowed() throws Exception {
        // spaced types one code point a tick with two spaces between its letters; instant types
        // all three letters at once.
        CinematicSubtitle spaced = new CinematicSubtitle(text("a  b"), null, ENTRY, 0, 1, 0, 1, 0, 0, CLICK, TOAST, false);
        CinematicSubtitle instant = new CinematicSubtitle(text("xyz"), null, ENTRY, 0, 0, 0, 1, 0, 0, CLICK, TOAST, false);
        String sounds = output(() -> {
            CinematicSubtitlesClient.enqueue(spaced);
            CinematicSubtitlesClient.enqueue(instant);
            play(20);
        });
        // Three clicks: a and b of spaced, the spaces staying silent, and only one for instant,
        // whose letters all appear in one tick.
        assertEquals(3, count(sounds, "Sound minecraft:ui.button.click volume 0.18"));
        // Both lines set TOAST, but this session's config leaves achievementSound off, so none is
        // printed.
        assertEquals(0, count(sounds, "ui.toast.challenge_complete"));
        reset("achievementSound = true");
        sounds = output(() -> {
            CinematicSubtitlesClient.enqueue(spaced);
            play(20);
        });
        // Alone, spaced gives its two clicks and, now that achievementSound is on, one completion
        // sound at volume 0.70 and pitch 1.00.
        assertEquals(2, count(sounds, "Sound minecraft:ui.button.click volume 0.18"));
        assertEquals(1, count(sounds, "Sound minecraft:ui.toast.challenge_complete volume 0.70 pitch 1.00"));
    }

    @Test
    void anUnknownSoundIsWarnedOnceAndTheLineStillPlays() {
        CinematicSubtitle line = new CinematicSubtitle(text("abc"), null, ENTRY, 0, 1, 0, 2, 0, 0, new ResourceLocation("test", "nope"), null, false);
        List<String> seen = new ArrayList<>();
        String log = output(() -> {
            CinematicSubtitlesClient.enqueue(line);
            CinematicSubtitlesClient.enqueue(line);
            seen.addAll(play(12));
        });
        // Two subtitles name the same unknown sound, yet the warning prints once and the text
        // still types through to abc.
        assertEquals(1, count(log, "Cinematic subtitle references unknown sound 'test:nope'"));
        assertTrue(seen.contains("abc"));
    }
}
