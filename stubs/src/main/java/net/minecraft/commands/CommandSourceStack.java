// Stand-in for Minecraft 1.20.1's CommandSourceStack (the host, not rebuilt here): a player running a command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer server, ServerPlayer player) {
    public boolean m_6761_(int level) {
        return player.permissionLevel() >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.sendSystemMessage(message.get());
    }
}
