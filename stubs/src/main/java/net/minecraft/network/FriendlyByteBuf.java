// Stand-in for Minecraft 1.20.1 `net.minecraft.network.FriendlyByteBuf`: plain, only what the mod calls.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Wraps a ByteBuf, where the game's class extends it.
 */
public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public FriendlyByteBuf writeInt(int value) { buf.writeInt(value); return this; }
    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeBoolean(boolean value) { buf.writeBoolean(value); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeFloat(float value) { buf.writeFloat(value); return this; }
    public float readFloat() { return buf.readFloat(); }
    public FriendlyByteBuf writeDouble(double value) { buf.writeDouble(value); return this; }
    public double readDouble() { return buf.readDouble(); }
    public int writerIndex() { return buf.writerIndex(); }

    /**
     * Prefixes the length as a plain int; the game's writes a VarInt and rejects strings over
     * 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String text) { return m_130087_(text.getBytes(StandardCharsets.UTF_8)); }
    public String m_130277_() { return new String(m_130052_(), StandardCharsets.UTF_8); }

    public FriendlyByteBuf m_130087_(byte[] bytes) {
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public byte[] m_130052_() {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /**
     * Three ints; the game's packs the position into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        buf.writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
        return this;
    }

    public BlockPos m_130135_() { return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()); }

    /** The stand-in sends the item and count; tags stay on the server. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        buf.writeInt(stack.m_41613_());
        if (!stack.m_41619_()) m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        return this;
    }

    public ItemStack m_130267_() {
        int count = buf.readInt();
        return count == 0 ? ItemStack.f_41583_ : new ItemStack(ForgeRegistries.ITEMS.getValue(m_130281_()), count);
    }
}
