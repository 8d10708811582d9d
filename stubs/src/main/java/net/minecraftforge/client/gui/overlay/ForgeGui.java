// Stand-in for Forge 47's ForgeGui (the host, not rebuilt here): a frame draws the overlays in order, the
// hotbar as a blank placeholder bar.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public class ForgeGui {
    public static final List<NamedGuiOverlay> OVERLAYS = new ArrayList<>(List.of(new NamedGuiOverlay(VanillaGuiOverlay.HOTBAR.id(),
            (gui, graphics, partialTick, width, height) -> graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xFF404040))));

    /** Draws the GUI at the image's size (the GUI-scaled size of the window). */
    public void render(GuiGraphics graphics, float partialTick) {
        for (NamedGuiOverlay overlay : OVERLAYS) {
            overlay.overlay().render(this, graphics, partialTick, graphics.image.getWidth(), graphics.image.getHeight());
        }
    }
}
