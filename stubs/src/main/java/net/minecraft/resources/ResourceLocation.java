// Stand-in for Minecraft 1.20.1's ResourceLocation (the host, not rebuilt here): a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
