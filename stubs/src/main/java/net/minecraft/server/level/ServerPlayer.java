// Stand-in for Minecraft 1.20.1's ServerPlayer (the host, not rebuilt here): a name, a permission level and,
// for the local player, the connection to the client in this process.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public record ServerPlayer(String name, int permissionLevel, @Nullable Connection connection) {
    public void sendSystemMessage(Component message) {
        System.out.println("[" + name + "] " + message.getString());
    }
}
