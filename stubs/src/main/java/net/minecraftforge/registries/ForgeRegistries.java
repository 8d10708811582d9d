// Stand-in for Forge 47's ForgeRegistries (the host, not rebuilt here): the sound events the stand-in knows.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = Stream.of("ui.button.click", "ui.toast.challenge_complete")
            .map(path -> new SoundEvent(new ResourceLocation("minecraft", path)))
            .collect(Collectors.toMap(SoundEvent::location, Function.identity()))::get;

    private ForgeRegistries() {}
}
