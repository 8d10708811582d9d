/*
 * Mod entry point that registers the config and then the network channel when constructed, and
 * offers a helper for resource locations in the mod's namespace.
 */
package com.selrirel.subtitles;

import com.mojang.logging.LogUtils;
import com.selrirel.subtitles.config.CinematicSubtitlesConfig;
import com.selrirel.subtitles.network.CinematicSubtitlesNetwork;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(CinematicSubtitlesMod.MOD_ID)
public final class CinematicSubtitlesMod {
    public static final String MOD_ID = "cinematic_subtitles";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CinematicSubtitlesMod() {
        CinematicSubtitlesConfig.register();
        CinematicSubtitlesNetwork.register();
    }

    /**
     * For example, id("intro") gives cinematic_subtitles:intro.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MOD_ID, path);
    }
}
