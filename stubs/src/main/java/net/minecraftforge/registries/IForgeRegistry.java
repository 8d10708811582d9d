// Stand-in for Forge 47's IForgeRegistry (the host, not rebuilt here).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface IForgeRegistry<V> {
    V getValue(ResourceLocation key);
}
