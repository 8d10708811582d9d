/*
 * Builds the client configuration spec once, in the static initialiser, and registers it with
 * Forge under a fixed TOML file name when register is called. The Client instance and the spec
 * come from the same builder pass, so each value field in Client is tied to the entry that the
 * spec loads from that file. Other code reads settings through the public value fields on CLIENT.
 */
package com.selrirel.subtitles.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

public final class CinematicSubtitlesConfig {
    public static final Client CLIENT;
    public static final ForgeConfigSpec CLIENT_SPEC;

    static {
        // configure runs the Client constructor against the builder and returns the populated
        // Client and the finished spec together as a pair.
        Pair<Client, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();
    }

    private CinematicSubtitlesConfig() {}

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "cinematic_subtitles-client.toml");
    }

    public static final class Client {
        public final ForgeConfigSpec.BooleanValue enabled;
        public final ForgeConfigSpec.BooleanValue instantText;
        public final ForgeConfigSpec.BooleanValue reduceAnimations;
        public final ForgeConfigSpec.BooleanValue typingSounds;
        public final ForgeConfigSpec.BooleanValue achievementSound;
        public final ForgeConfigSpec.DoubleValue typingSpeedMultiplier;
        public final ForgeConfigSpec.DoubleValue holdDurationMultiplier;

        /**
         * Every definition sits between push and pop, so all keys live under a "subtitles"
         * section. A key defined after pop would land at the top level of the file instead.
         */
        private Client(ForgeConfigSpec.Builder builder) {
            builder.push("subtitles");
            enabled = builder.comment("Show cinematic typewriter subtitles.").define("enabled", true);
            instantText = builder.comment("Accessibility: reveal complete messages immediately.").define("instantText", false);
            reduceAnimations = builder.comment("Accessibility: minimize fades and dramatic movement.").define("reduceAnimations", false);
            typingSounds = builder.comment("Play per-character typewriter sounds.").define("typingSounds", true);
            achievementSound = builder.comment("Play the authored completion/achievement sound when a subtitle finishes. Off by default.").define("achievementSound", false);
            // Both multipliers default to 1.0. Typing speed is bounded to 0.1 through 10 and hold
            // duration to 0.25 through 5.
            typingSpeedMultiplier = builder.comment("Typing speed multiplier. Larger values reveal text faster.").defineInRange("typingSpeedMultiplier", 1.0D, 0.1D, 10.0D);
            holdDurationMultiplier = builder.comment("How long completed messages remain visible.").defineInRange("holdDurationMultiplier", 1.0D, 0.25D, 5.0D);
            builder.pop();
        }
    }
}
