// Stand-in for Minecraft 1.20.1's SoundManager (the host, not rebuilt here): the speaker prints one line a sound.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public void m_120367_(SimpleSoundInstance sound) {
        System.out.printf(Locale.ROOT, "Sound %s volume %.2f pitch %.2f%n", sound.sound().location(), sound.volume(), sound.pitch());
    }
}
