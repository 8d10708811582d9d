/*
 * Registers a server command tree rooted at "cinematicsubtitle" each time Forge fires its command
 * registration event. The "send" branch takes a player selector and the rest of the input, builds
 * a subtitle from it and hands it to CinematicSubtitles.send. The "clear" branch passes each
 * selected player to CinematicSubtitles.clear. Both branches sit below one requires predicate, so
 * they share the same permission gate.
 */
package com.selrirel.subtitles.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.selrirel.subtitles.CinematicSubtitlesMod;
import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.api.CinematicSubtitles;

import java.util.Collection;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CinematicSubtitlesMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CinematicSubtitleCommands {
    private CinematicSubtitleCommands() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The message argument must come last in the chain because a greedy string takes
        // everything after the selector, spaces included.
        event.getDispatcher().register(Commands.m_82127_("cinematicsubtitle")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("send")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                            String raw = StringArgumentType.getString(context, "message");
                                            // "primary|secondary": text after the first pipe becomes the second line
                                            String[] lines = raw.split("\\|", 2);
                                            // Only the first part goes through simple, so every
                                            // other field keeps simple's defaults. With the split
                                            // limit of 2, "Hi | there | you" gives "Hi" here and
                                            // "there | you" as the second line.
                                            CinematicSubtitle base = CinematicSubtitle.simple(Component.m_237113_(lines[0].trim()));
                                            // A trailing pipe, as in "Hi|", still splits into two
                                            // parts, so this copy runs with an empty second line.
                                            // The copy passes base's fields in constructor order
                                            // and replaces only the second component.
                                            CinematicSubtitle message = lines.length == 1
                                                    ? base
                                                    : new CinematicSubtitle(base.text(), Component.m_237113_(lines[1].trim()), base.importance(), base.delayTicks(), base.typingTicksPerCharacter(), base.lineDelayTicks(), base.holdTicks(), base.fadeInTicks(), base.fadeOutTicks(), base.typingSound(), base.completionSound(), base.interrupt(), base.groupId());
                                            CinematicSubtitles.send(targets, message);
                                            context.getSource().m_288197_(() -> Component.m_237113_("Sent cinematic subtitle to " + targets.size() + " player(s)."), false);
                                            // The command result is the number of selected
                                            // players.
                                            return targets.size();
                                        }))))
                .then(Commands.m_82127_("clear")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(context -> {
                                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
                                    // Unlike send, clear sends no feedback message, but it returns
                                    // the same count.
                                    targets.forEach(CinematicSubtitles::clear);
                                    return targets.size();
                                }))));
    }
}
