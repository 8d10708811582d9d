// Stand-in for Minecraft 1.20.1's Connection (the host, not rebuilt here): the local client's end of a
// player's connection. A packet that fails is logged and dropped, as the game drops a broken connection.
package net.minecraft.network;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;

import org.slf4j.Logger;

public class Connection {
    private static final Logger LOGGER = LogUtils.getLogger();

    public void receive(ResourceLocation channel, FriendlyByteBuf buffer) {
        try {
            NetworkRegistry.CHANNELS.get(channel).receive(buffer);
        } catch (RuntimeException exception) {
            LOGGER.error("Dropped a packet on channel {}", channel, exception);
        }
    }
}
