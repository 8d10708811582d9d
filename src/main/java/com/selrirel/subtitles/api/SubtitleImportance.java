/*
 * Importance levels, each with a fixed priority from 0 to 4 in declaration order, plus a lenient
 * parser for text values.
 */
package com.selrirel.subtitles.api;

import java.util.Locale;

public enum SubtitleImportance {
    MINOR_DISCOVERY(0),
    ENTRY(1),
    MAJOR_DISCOVERY(2),
    STORY(3),
    CRITICAL(4);

    private final int priority;

    SubtitleImportance(int priority) {
        this.priority = priority;
    }

    public int priority() {
        return priority;
    }

    /**
     * Null or blank input gives ENTRY. Other input is trimmed, upper-cased and matched with
     * aliases, so " major " becomes MAJOR_DISCOVERY. Unknown names throw, with the original value
     * in the message.
     */
    public static SubtitleImportance parse(String value) {
        if (value == null || value.isBlank()) {
            return ENTRY;
        }
        String normalized = value.trim().toUpperCase(Locale.ROOT);
        normalized = switch (normalized) {
            case "MINOR" -> "MINOR_DISCOVERY";
            case "MAJOR" -> "MAJOR_DISCOVERY";
            case "ARCHIVE_ENTRY" -> "ENTRY";
            case "SYSTEM" -> "CRITICAL";
            default -> normalized;
        };

        try {
            return valueOf(normalized);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("Unknown cinematic subtitle importance: " + value, exception);
        }
    }
}
