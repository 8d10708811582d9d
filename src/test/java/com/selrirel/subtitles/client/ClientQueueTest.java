/*
 * Feeds subtitles straight into the client queue, bypassing the network, and checks scheduling by
 * what each tick draws. It covers priority order, interruption with later resumption, the bounded
 * waiting queue and suspended stack, per-code-point typing phases, and the conditions that pause
 * or empty the queue. Each test begins from a fresh session with an empty config section.
 */
package com.selrirel.subtitles.client;

import static com.selrirel.subtitles.Game.*;
import static com.selrirel.subtitles.api.SubtitleImportance.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selrirel.subtitles.api.CinematicSubtitle;

import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientQueueTest {
    /**
     * What play(3) returns when nothing advances or draws.
     */
    private static final List<String> NOTHING = List.of("", "", "");

    @BeforeEach
    void newSession() throws Exception {
        reset();
    }

    /** The lines shown, in order, each once. */
    private static List<String> shown(int ticks) {
        // Dropping blanks and repeats leaves each line once, in the order it first drew; a line
        // typed over several ticks would appear as several prefixes, which is why callers use
        // instantly typed lines.
        return play(ticks).stream().filter(drawn -> !drawn.isEmpty()).distinct().toList();
    }

    private static CinematicSubtitle typed(String text, int holdTicks) {
        // One tick per code point, no delay, line delay, fades or sounds, held for the given
        // ticks.
        return new CinematicSubtitle(text(text), null, ENTRY, 0, 1, 0, holdTicks, 0, 0, null, null, false);
    }

    @Test
    void higherImportanceFirstThenFirstInFirstOut() {
        // All four are queued before any tick, so the first choice sees them all: STORY first,
        // then ENTRY in arrival order, then MINOR_DISCOVERY.
        Stream.of(line("e1", ENTRY, false), line("m", MINOR_DISCOVERY, false), line("e2", ENTRY, false), line("s", STORY, false))
                .forEach(CinematicSubtitlesClient::enqueue);
        assertEquals(List.of("s", "e1", "e2", "m"), shown(10));
    }

    @Test
    void interruptingAndCriticalLinesSuspendTheShowingOneWhichResumes() {
        CinematicSubtitlesClient.enqueue(typed("Long", 2));
        assertEquals(List.of("L", "Lo"), play(2));
        CinematicSubtitlesClient.enqueue(line("Now", MINOR_DISCOVERY, true));
        // Now is MINOR_DISCOVERY and does not outrank ENTRY, yet its interrupt flag suspends Long;
        // after Now's one tick and a blank tick Long resumes where it stopped, at Lon.
        assertEquals(List.of("Now", "", "Lon", "Long"), play(4));
        CinematicSubtitlesClient.enqueue(line("Alarm", CRITICAL, false));
        // CRITICAL suspends Long without the interrupt flag; afterwards Long returns fully typed
        // and ends after one more tick, the rest of its two-tick hold.
        assertEquals(List.of("Alarm", "", "Long", ""), play(4));
    }

    @Test
    void aFullQueueEvictsTheNewestOfTheLowestWaitingTierForAnOutrankingLine() {
        CinematicSubtitlesClient.enqueue(line("show", ENTRY, false));
        play(1);
        // m1 to m63 fill the waiting queue behind show; dropped, of the same tier, is refused,
        // entry outranks the minor lines and costs m63, and the interrupting urgent costs m62,
        // which leaves m1 to m61.
        IntStream.rangeClosed(1, 63).forEach(index -> CinematicSubtitlesClient.enqueue(line("m" + index, MINOR_DISCOVERY, false)));
        CinematicSubtitlesClient.enqueue(line("dropped", MINOR_DISCOVERY, false));
        CinematicSubtitlesClient.enqueue(line("entry", ENTRY, false));
        CinematicSubtitlesClient.enqueue(line("urgent", MINOR_DISCOVERY, true));
        assertEquals(Stream.concat(Stream.of("urgent", "entry"), IntStream.rangeClosed(1, 61).mapToObj(index -> "m" + index)).toList(),
                shown(200));
    }

    @Test
    void aFullStackOfSuspendedLinesGivesWayToAnInterruptingLineOnly() {
        CinematicSubtitlesClient.enqueue(line("story", STORY, true));
        IntStream.rangeClosed(1, 63).forEach(index -> CinematicSubtitlesClient.enqueue(line("s" + index, ENTRY, true)));
        CinematicSubtitlesClient.enqueue(line("quiet", MAJOR_DISCOVERY, false));
        CinematicSubtitlesClient.enqueue(line("loud", ENTRY, true));
        // story and then s1 to s63 each interrupt, so each suspends the line before it and the
        // stack fills; quiet, which does not interrupt, never draws, while loud takes the place of
        // s1, and the suspended lines then resume newest first, with story last.
        assertEquals(Stream.of(Stream.of("loud"), IntStream.iterate(63, index -> index >= 2, index -> index - 1).mapToObj(index -> "s" + index),
                Stream.of("story")).flatMap(lines -> lines).toList(), shown(200));
    }

    @Test
    void aLineRunsItsPhasesOneCodePointATick() {
        // One code point a tick, so the surrogate pair appears whole and the newline takes no tick
        // of its own; two repeated entries of line delay come before Yo, and the full text holds
        // five entries through hold and fade-out before the blank.
        CinematicSubtitlesClient.enqueue(new CinematicSubtitle(text("Hi\n\uD83D\uDE00"), text("Yo"), ENTRY, 0, 1, 2, 3, 0, 2, null, null, false));
        String all = "Hi/\uD83D\uDE00/Yo";
        assertEquals(List.of("H", "Hi", "Hi/\uD83D\uDE00", "Hi/\uD83D\uDE00", "Hi/\uD83D\uDE00", "Hi/\uD83D\uDE00/Y", all, all, all, all, all, ""),
                play(12));
    }

    @Test
    void nothingAdvancesWithoutAPlayerWithAScreenOpenOrWhilePaused() {
        // A screen, pausing and a missing player each freeze the line: after the three-tick spells
        // typing is still at a, and the next normal tick adds only b.
        CinematicSubtitlesClient.enqueue(typed("abc", 20));
        assertEquals(List.of("a"), play(1));
        CLIENT.f_91080_ = new Screen();
        assertEquals(NOTHING, play(3));
        CLIENT.f_91080_ = null;
        CLIENT.paused = true;
        assertEquals(NOTHING, play(3));
        CLIENT.paused = false;
        // The same player is kept and put back, so the session continues rather than starting a
        // new login.
        LocalPlayer player = CLIENT.f_91074_;
        CLIENT.f_91074_ = null;
        assertEquals(NOTHING, play(3));
        CLIENT.f_91074_ = player;
        assertEquals(List.of("ab"), play(1));
    }

    @Test
    void loginAndLogoutEmptyTheQueue() {
        CinematicSubtitlesClient.enqueue(typed("abc", 20));
        // login empties the queue even inside a running session, and logout does the same for the
        // second line.
        CLIENT.login();
        assertEquals(NOTHING, play(3));
        CinematicSubtitlesClient.enqueue(typed("abc", 20));
        CLIENT.logout();
        // A new player and level let ticks advance again after logout, so the blank ticks come
        // from the emptied queue, not from a missing player.
        CLIENT.f_91074_ = new LocalPlayer();
        CLIENT.f_91073_ = new ClientLevel();
        assertEquals(NOTHING, play(3));
    }
}
