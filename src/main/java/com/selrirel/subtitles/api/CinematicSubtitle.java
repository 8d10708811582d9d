/*
 * Immutable description of one cinematic subtitle: its text, optional second line, importance,
 * timings in ticks, optional sounds, interrupt flag and optional group. The compact constructor
 * checks both components against size limits and clamps every timing field into a fixed range.
 * Because of this, every instance holds bounded values, including those built by simple or
 * withGroup.
 */
package com.selrirel.subtitles.api;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record CinematicSubtitle(
        Component text,
        @Nullable Component subtitle,
        SubtitleImportance importance,
        int delayTicks,
        int typingTicksPerCharacter,
        int lineDelayTicks,
        int holdTicks,
        int fadeInTicks,
        int fadeOutTicks,
        @Nullable ResourceLocation typingSound,
        @Nullable ResourceLocation completionSound,
        boolean interrupt,
        @Nullable ResourceLocation groupId
) {
    /**
     * Limits on code points in the rendered string and on characters in the serialized form; going
     * over either makes construction throw.
     */
    public static final int MAX_VISIBLE_CODE_POINTS = 4096;
    public static final int MAX_SERIALIZED_COMPONENT_CHARS = 16 * 1024;

    public CinematicSubtitle(
            Component text,
            @Nullable Component subtitle,
            SubtitleImportance importance,
            int delayTicks,
            int typingTicksPerCharacter,
            int lineDelayTicks,
            int holdTicks,
            int fadeInTicks,
            int fadeOutTicks,
            @Nullable ResourceLocation typingSound,
            @Nullable ResourceLocation completionSound,
            boolean interrupt
    ) {
        // Passes null as groupId, so subtitles built this way belong to no group.
        this(text, subtitle, importance, delayTicks, typingTicksPerCharacter, lineDelayTicks,
                holdTicks, fadeInTicks, fadeOutTicks, typingSound, completionSound, interrupt, null);
    }

    public CinematicSubtitle {
        // Null text throws NullPointerException, while oversized text or subtitle throws
        // IllegalArgumentException.
        text = validateComponent(Objects.requireNonNull(text, "text"), "text");
        if (subtitle != null) {
            subtitle = validateComponent(subtitle, "subtitle");
        }
        importance = Objects.requireNonNull(importance, "importance");
        // Out-of-range values are clamped, not rejected: a delayTicks of -5 becomes 0, and 100000
        // becomes 72000, which is one hour at 20 ticks per second.
        delayTicks = clamp(delayTicks, 0, 20 * 60 * 60);
        typingTicksPerCharacter = clamp(typingTicksPerCharacter, 0, 100);
        lineDelayTicks = clamp(lineDelayTicks, 0, 1200);
        // holdTicks has a floor of 1, while the other timings may be 0.
        holdTicks = clamp(holdTicks, 1, 20 * 60 * 60);
        fadeInTicks = clamp(fadeInTicks, 0, 1200);
        fadeOutTicks = clamp(fadeOutTicks, 0, 1200);
    }

    /**
     * Defaults are ENTRY importance, no delay, one tick per character, a 4-tick line delay, a
     * 60-tick hold, fades of 5 and 10 ticks, the vanilla click and challenge-complete sounds, no
     * interrupt and no group.
     */
    public static CinematicSubtitle simple(Component text) {
        return new CinematicSubtitle(
                text,
                null,
                SubtitleImportance.ENTRY,
                0,
                1,
                4,
                60,
                5,
                10,
                new ResourceLocation("minecraft", "ui.button.click"),
                new ResourceLocation("minecraft", "ui.toast.challenge_complete"),
                false
        );
    }

    /**
     * Copies every field and sets the group; a null groupId throws instead of clearing the group.
     */
    public CinematicSubtitle withGroup(ResourceLocation groupId) {
        return new CinematicSubtitle(
                text,
                subtitle,
                importance,
                delayTicks,
                typingTicksPerCharacter,
                lineDelayTicks,
                holdTicks,
                fadeInTicks,
                fadeOutTicks,
                typingSound,
                completionSound,
                interrupt,
                Objects.requireNonNull(groupId, "groupId")
        );
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Component validateComponent(Component component, String field) {
        String visibleText = component.getString();
        // Counts code points, not chars, so a surrogate pair counts once against the limit.
        int visibleCharacters = visibleText.codePointCount(0, visibleText.length());
        if (visibleCharacters > MAX_VISIBLE_CODE_POINTS) {
            throw new IllegalArgumentException(
                    "Cinematic subtitle " + field + " exceeds " + MAX_VISIBLE_CODE_POINTS + " visible characters"
            );
        }

        String serialized = Component.Serializer.m_130703_(component);
        if (serialized.length() > MAX_SERIALIZED_COMPONENT_CHARS) {
            throw new IllegalArgumentException(
                    "Cinematic subtitle " + field + " exceeds " + MAX_SERIALIZED_COMPONENT_CHARS
                            + " serialized characters"
            );
        }
        return component;
    }
}
