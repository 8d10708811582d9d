// Stand-in for Forge 47's VanillaGuiOverlay (the host, not rebuilt here): only the hotbar.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR;

    public ResourceLocation id() {
        return new ResourceLocation("minecraft", "hotbar");
    }
}
