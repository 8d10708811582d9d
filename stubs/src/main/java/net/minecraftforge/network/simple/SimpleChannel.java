// Stand-in for Forge 47's SimpleChannel (the host, not rebuilt here): writes a message's id as a VarInt and
// the message with its encoder; the client side reads the id, decodes and runs the consumer.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    public final Map<Integer, MessageBuilder<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        // The direction is ignored, so a message is handled whichever side it arrives on, unlike
        // Forge, which rejects it on the wrong side.
        return new MessageBuilder<>(type, id);
    }

    /** A player with no client in this process receives nothing. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        ServerPlayer player = target.player();
        if (player.connection() == null) return;
        MessageBuilder<?> builder = messages.values().stream().filter(registered -> registered.type == message.getClass()).findFirst().orElseThrow();
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(builder.id);
        builder.encode(message, buffer);
        player.connection().receive(name, buffer);
    }

    public void receive(FriendlyByteBuf buffer) {
        int id = buffer.m_130242_();
        MessageBuilder<?> builder = messages.get(id);
        if (builder == null) throw new IllegalArgumentException("Unknown message id " + id + " on " + name);
        builder.handle(buffer);
    }

    public final class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id) {
            this.type = type;
            this.id = id;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (messages.putIfAbsent(id, this) != null) throw new IllegalStateException("Message id " + id + " is taken on " + name);
        }

        private void encode(Object message, FriendlyByteBuf buffer) {
            encoder.accept(type.cast(message), buffer);
        }

        private void handle(FriendlyByteBuf buffer) {
            M message = decoder.apply(buffer);
            NetworkEvent.Context context = new NetworkEvent.Context();
            // Runs the consumer at once on the calling thread with an empty context, whereas
            // Forge's consumerMainThread queues it on the main thread and marks the packet
            // handled.
            consumer.accept(message, () -> context);
        }
    }
}
