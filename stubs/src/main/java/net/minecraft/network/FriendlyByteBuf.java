// Stand-in for Minecraft's FriendlyByteBuf: Minecraft's wire encodings over a netty byte buffer.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;

    /**
     * Minecraft's FriendlyByteBuf is itself a netty ByteBuf; this stub is not one and offers only
     * the reads and writes below.
     */
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte read;
        do {
            read = source.readByte();
            value |= (read & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((read & 0x80) != 0);
        return value;
    }

    /** Writes the string as a varint byte count and UTF-8; a string longer than maxLength characters fails. */
    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        if (string.length() > maxLength) {
            // Minecraft throws netty's EncoderException for a string that is too long; this stub
            // throws IllegalArgumentException.
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        final byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public FriendlyByteBuf writeUtf(String string) {
        return writeUtf(string, MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        final int byteCount = readVarInt();
        if (byteCount > maxLength * 3 || byteCount < 0) {
            // Minecraft throws netty's DecoderException for a length it does not allow; this stub
            // throws IllegalStateException.
            throw new IllegalStateException("The received encoded string buffer length is not allowed (" + byteCount + " > " + maxLength * 3 + ")");
        }
        final byte[] bytes = new byte[byteCount];
        source.readBytes(bytes);
        final String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeFloat(float value) {
        source.writeFloat(value);
        return this;
    }

    public float readFloat() {
        return source.readFloat();
    }

    public FriendlyByteBuf writeDouble(double value) {
        source.writeDouble(value);
        return this;
    }

    public double readDouble() {
        return source.readDouble();
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }
}
