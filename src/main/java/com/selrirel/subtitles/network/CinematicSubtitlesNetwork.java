/*
 * Defines the server-to-client channel and its three message kinds: show a subtitle, cancel a
 * group and clear everything. Server code calls send, cancelGroup or clear for one player, and
 * each call wraps its data in a record whose encoder writes it. On the client, the matching
 * decoder rebuilds the record and the handler passes it to CinematicSubtitlesClient on the main
 * thread. The channel knows the message types only after register has run.
 */
package com.selrirel.subtitles.network;

import com.selrirel.subtitles.CinematicSubtitlesMod;
import com.selrirel.subtitles.api.CinematicSubtitle;
import com.selrirel.subtitles.api.SubtitleImportance;
import com.selrirel.subtitles.client.CinematicSubtitlesClient;

import io.netty.handler.codec.DecoderException;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.jetbrains.annotations.Nullable;

public final class CinematicSubtitlesNetwork {
    /**
     * Both sides accept only this exact string, so a peer reporting any other version is refused
     * at connection time.
     */
    public static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(CinematicSubtitlesMod.id("main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(PROTOCOL_VERSION::equals)
            .serverAcceptedVersions(PROTOCOL_VERSION::equals)
            .simpleChannel();
    private static final AtomicBoolean REGISTERED = new AtomicBoolean();

    private CinematicSubtitlesNetwork() {}

    public static void register() {
        // compareAndSet lets only the first call register the messages, so repeated or concurrent
        // calls cannot add the same discriminators twice.
        if (!REGISTERED.compareAndSet(false, true)) return;
        // Discriminators 0, 1 and 2 identify the packet kinds on the wire and must match on both
        // sides. consumerMainThread runs each handler on the main thread.
        CHANNEL.messageBuilder(ShowPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ShowPacket::encode).decoder(ShowPacket::decode).consumerMainThread(ShowPacket::handle).add();
        CHANNEL.messageBuilder(CancelGroupPacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CancelGroupPacket::encode).decoder(CancelGroupPacket::decode).consumerMainThread(CancelGroupPacket::handle).add();
        CHANNEL.messageBuilder(ClearPacket.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClearPacket::encode).decoder(ClearPacket::decode).consumerMainThread(ClearPacket::handle).add();
    }

    public static void send(ServerPlayer player, CinematicSubtitle subtitle) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ShowPacket(subtitle));
    }

    public static void cancelGroup(ServerPlayer player, ResourceLocation groupId) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CancelGroupPacket(groupId));
    }

    public static void clear(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClearPacket());
    }

    private record ShowPacket(CinematicSubtitle subtitle) {
        private static void encode(ShowPacket packet, FriendlyByteBuf buffer) {
            CinematicSubtitle subtitle = packet.subtitle();
            // This field order is the wire format, and decode reads in exactly this order. A
            // presence flag comes before the optional second line.
            buffer.m_130083_(subtitle.text());
            buffer.writeBoolean(subtitle.subtitle() != null);
            if (subtitle.subtitle() != null) buffer.m_130083_(subtitle.subtitle());
            // Importance travels as its enum ordinal, so reordering the SubtitleImportance
            // constants changes which importance a given number means.
            buffer.m_130130_(subtitle.importance().ordinal());
            buffer.m_130130_(subtitle.delayTicks());
            buffer.m_130130_(subtitle.typingTicksPerCharacter());
            buffer.m_130130_(subtitle.lineDelayTicks());
            buffer.m_130130_(subtitle.holdTicks());
            buffer.m_130130_(subtitle.fadeInTicks());
            buffer.m_130130_(subtitle.fadeOutTicks());
            writeOptionalId(buffer, subtitle.typingSound());
            writeOptionalId(buffer, subtitle.completionSound());
            buffer.writeBoolean(subtitle.interrupt());
            writeOptionalId(buffer, subtitle.groupId());
        }

        private static ShowPacket decode(FriendlyByteBuf buffer) {
            try {
                Component text = buffer.m_130238_();
                Component secondary = buffer.readBoolean() ? buffer.m_130238_() : null;
                int ordinal = buffer.m_130242_();
                SubtitleImportance[] values = SubtitleImportance.values();
                // An ordinal outside 0 to values.length - 1 is rejected before use. For example,
                // with three constants, 3 or -1 would fail here.
                if (ordinal < 0 || ordinal >= values.length) throw new DecoderException("Unknown cinematic subtitle importance " + ordinal);
                // Java evaluates constructor arguments left to right, so these inline reads
                // consume the fields in the order encode wrote them. Reordering the arguments
                // would desynchronise the stream.
                CinematicSubtitle subtitle = new CinematicSubtitle(
                        text, secondary, values[ordinal], buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                        buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(), readOptionalId(buffer),
                        readOptionalId(buffer), buffer.readBoolean(), readOptionalId(buffer));
                // Leftover bytes mean the layout differs from encode's, so the packet is rejected
                // rather than accepted half-read.
                if (buffer.isReadable()) throw new DecoderException("Trailing bytes in cinematic subtitle packet");
                return new ShowPacket(subtitle);
            } catch (IllegalArgumentException exception) {
                throw new DecoderException("Invalid cinematic subtitle packet", exception);
            }
        }

        private static void handle(ShowPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            // The nested supplier delays touching the client class until the code is known to run
            // on the client distribution. On a dedicated server nothing runs.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CinematicSubtitlesClient.enqueue(packet.subtitle()));
        }
    }

    private record CancelGroupPacket(ResourceLocation groupId) {
        private static void encode(CancelGroupPacket packet, FriendlyByteBuf buffer) {
            buffer.m_130085_(packet.groupId());
        }

        private static CancelGroupPacket decode(FriendlyByteBuf buffer) {
            ResourceLocation groupId = buffer.m_130281_();
            if (buffer.isReadable()) throw new DecoderException("Trailing bytes in cinematic subtitle cancellation packet");
            return new CancelGroupPacket(groupId);
        }

        private static void handle(CancelGroupPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CinematicSubtitlesClient.cancelGroup(packet.groupId()));
        }
    }

    private record ClearPacket() {
        private static void encode(ClearPacket packet, FriendlyByteBuf buffer) {}

        private static ClearPacket decode(FriendlyByteBuf buffer) {
            // The packet carries no fields and its type alone signals the clear, so a non-empty
            // body is rejected.
            if (buffer.isReadable()) throw new DecoderException("Cinematic subtitle clear packet must be empty");
            return new ClearPacket();
        }

        private static void handle(ClearPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> CinematicSubtitlesClient::clear);
        }
    }

    /**
     * Writes a presence flag and then the id only when it is non-null. readOptionalId mirrors this
     * and returns null when the flag is false.
     */
    private static void writeOptionalId(FriendlyByteBuf buffer, @Nullable ResourceLocation id) {
        buffer.writeBoolean(id != null);
        if (id != null) buffer.m_130085_(id);
    }

    @Nullable
    private static ResourceLocation readOptionalId(FriendlyByteBuf buffer) {
        return buffer.readBoolean() ? buffer.m_130281_() : null;
    }
}
