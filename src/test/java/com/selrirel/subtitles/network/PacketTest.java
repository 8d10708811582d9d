/*
 * Writes raw payloads on the main channel, id 0 to show a subtitle and id 2 to clear, and hands
 * them to Dev's connection as the client receives them, capturing what is logged and drawn. One
 * well-formed packet shows Stay; each malformed one must be refused with its own logged message
 * and must leave Stay showing through its 20-tick hold.
 */
package com.selrirel.subtitles.network;

import static com.selrirel.subtitles.Game.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selrirel.subtitles.CinematicSubtitlesMod;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketTest {
    @BeforeEach
    void newSession() throws Exception {
        reset();
    }

    /** Hands message id and payload to the local client's side of Dev's connection; gives what is logged. */
    private static String deliver(int id, Consumer<FriendlyByteBuf> payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        // The message id goes first, ahead of the payload.
        buffer.m_130130_(id);
        payload.accept(buffer);
        return output(() -> DEV.connection().receive(CinematicSubtitlesMod.id("main"), buffer));
    }

    /** A show packet: no second line, no delay, instant typing, a 20-tick hold, no fades, sounds or group. */
    private static Consumer<FriendlyByteBuf> show(String text, int importance) {
        return buffer -> {
            // The order the decoder expects: text, a false flag for the absent second line, the
            // importance, then six timings in the constructor's order: delay, typing, line delay,
            // hold, fade-in, fade-out.
            buffer.m_130083_(text(text)).writeBoolean(false).m_130130_(importance);
            for (int timing : new int[] {0, 0, 0, 20, 0, 0}) buffer.m_130130_(timing);
            // Four false flags end the payload, with nothing after them.
            buffer.writeBoolean(false).writeBoolean(false).writeBoolean(false).writeBoolean(false);
        };
    }

    @Test
    void decodingRefusesMalformedPackets() {
        // A well-formed packet logs nothing, and Stay draws on the next tick.
        assertEquals("", deliver(0, show("Stay", 4)));
        assertEquals("Stay", play(1).get(0));
        // Importance 5 is not a known tier, so decoding stops with this message.
        assertTrue(deliver(0, show("Bad", 5)).contains("Unknown cinematic subtitle importance 5"));
        // One extra byte after an otherwise valid payload is refused, not ignored.
        assertTrue(deliver(0, show("Bad", 1).andThen(buffer -> buffer.writeBoolean(true))).contains("Trailing bytes in cinematic subtitle packet"));
        // The 4096 visible-character limit also holds when a subtitle is decoded.
        assertTrue(deliver(0, show("x".repeat(4097), 1)).contains("exceeds 4096 visible characters"));
        // A clear packet must carry no payload; a single byte makes it invalid.
        assertTrue(deliver(2, buffer -> buffer.writeBoolean(false)).contains("Cinematic subtitle clear packet must be empty"));
        // Stay is the only line drawn through the rest of its hold, so no refused packet shows a
        // line or clears the queue.
        assertEquals(java.util.Set.of("Stay"), java.util.Set.copyOf(play(19)));
    }
}
