// Stand-in for Forge 47's ModConfig (the host, not rebuilt here): a registered config and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type {
        CLIENT
    }
}
