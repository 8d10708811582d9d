// Stand-in for Forge 47's RegisterGuiOverlaysEvent (the host, not rebuilt here): an overlay registered above
// another is drawn right after it.
package net.minecraftforge.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;

public class RegisterGuiOverlaysEvent {
    private final String namespace;

    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int below = ForgeGui.OVERLAYS.stream().map(NamedGuiOverlay::id).toList().indexOf(other);
        ForgeGui.OVERLAYS.add(below + 1, new NamedGuiOverlay(new ResourceLocation(namespace, id), overlay));
    }
}
