// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (the host, not rebuilt here): the game's encodings over a
// netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = source.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }

    public FriendlyByteBuf m_130083_(Component component) {
        return writeUtf(Component.Serializer.m_130703_(component));
    }

    public Component m_130238_() {
        return Component.Serializer.fromJson(readUtf());
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    /**
     * Splits without validating; the game's ResourceLocation throws ResourceLocationException on
     * invalid characters.
     */
    public ResourceLocation m_130281_() {
        String[] parts = readUtf().split(":", 2);
        return parts.length == 1 ? new ResourceLocation("minecraft", parts[0]) : new ResourceLocation(parts[0], parts[1]);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    private FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /**
     * No length cap here; the game's readUtf throws DecoderException when the declared length
     * exceeds its maximum.
     */
    private String readUtf() {
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
