// Stand-in for Minecraft 1.20.1's integrated server (the host, not rebuilt here): a player list and the
// command dispatcher.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starting the server has the commands registered. */
    public MinecraftServer() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerPlayer join(String name, int permissionLevel, @Nullable Connection connection) {
        ServerPlayer player = new ServerPlayer(name, permissionLevel, connection);
        players.add(player);
        return player;
    }

    /** Runs a command line (a leading / is optional) as the player; a failure is printed for that player. */
    public int runCommand(ServerPlayer player, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, new CommandSourceStack(this, player));
        } catch (CommandSyntaxException exception) {
            player.sendSystemMessage(Component.m_237113_(exception.getMessage()));
            return 0;
        }
    }
}
