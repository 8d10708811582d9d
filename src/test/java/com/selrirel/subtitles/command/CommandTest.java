/*
 * Runs the cinematicsubtitle command as Dev, an operator, and as Alex, who lacks permission, and
 * checks return values, printed feedback and what Dev's client draws. send takes targets and text,
 * where the first pipe separates the first line from the second; clear removes lines without
 * printing feedback.
 */
package com.selrirel.subtitles.command;

import static com.selrirel.subtitles.Game.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest {
    @BeforeEach
    void newSession() throws Exception {
        reset();
    }

    @Test
    void sendReachesEveryTargetAndReportsTheCount() {
        // Return value and feedback both count the two players matched by @a; a leading slash is
        // accepted.
        String out = output(() -> assertEquals(2, SERVER.runCommand(DEV, "/cinematicsubtitle send @a Hello|World")));
        assertEquals("[Dev] Sent cinematic subtitle to 2 player(s).", out.strip());
        // By the thirtieth tick the two halves are drawn as two lines.
        assertEquals("Hello/World", play(30).get(29));
    }

    @Test
    void sendSplitsAtTheFirstPipeOnly() {
        // Only the first pipe splits, so b|c stays together as the second line.
        SERVER.runCommand(DEV, "cinematicsubtitle send @s a|b|c");
        // The spaces around solo are dropped, and with no pipe there is no second line.
        SERVER.runCommand(DEV, "cinematicsubtitle send Dev  solo ");
        List<String> seen = play(200);
        assertTrue(seen.contains("a/b|c"));
        assertTrue(seen.contains("solo") && seen.stream().noneMatch(drawn -> drawn.startsWith("solo/")));
    }

    @Test
    void sendIsRefusedToNonOperatorsAndUnknownPlayers() {
        // At permission 0 Alex cannot use the command, so the parse error is the reply, 0 is
        // returned and nothing is sent.
        assertEquals("[Alex] Unknown or incomplete command: cinematicsubtitle send @a hi",
                output(() -> assertEquals(0, SERVER.runCommand(ALEX, "cinematicsubtitle send @a hi"))).strip());
        // A name matching no player fails to resolve and returns 0.
        assertEquals("[Dev] No player was found",
                output(() -> assertEquals(0, SERVER.runCommand(DEV, "cinematicsubtitle send Nobody hi"))).strip());
        assertTrue(play(20).stream().allMatch(String::isEmpty));
    }

    @Test
    void clearRemovesTheShowingAndWaitingLinesSilently() {
        SERVER.runCommand(DEV, "cinematicsubtitle send @a First");
        SERVER.runCommand(DEV, "cinematicsubtitle send @a Second");
        // After eight ticks First is still typing, at Fir, and Second is waiting.
        assertEquals("Fir", play(8).get(7));
        // clear prints nothing and returns the count of @a, two.
        assertEquals("", output(() -> assertEquals(2, SERVER.runCommand(DEV, "cinematicsubtitle clear @a"))));
        assertTrue(play(200).stream().allMatch(String::isEmpty));
    }
}
