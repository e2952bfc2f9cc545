// Stand-in for Forge 47 `net.minecraftforge.network.simple.SimpleChannel`: plain, only what the mod calls.
package net.minecraftforge.network.simple;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import stubhost.game.Out;

/**
 * Each message goes through its encoder and decoder. Messages to the local client run its handler;
 * messages to any other player are printed, as the console has no client for them.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            if (player == Minecraft.m_91087_().f_91074_) {
                deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            } else {
                Out.line("-> " + player.m_36316_().getName() + ": " + message);
            }
        }
    }

    /**
     * A client-to-server message from a player whose client the console does not run: the record
     * named by its simple name, its parts typed in order (a record part as its own parts, a Vec3 as
     * x y z). False if none is named so.
     */
    public boolean sendFrom(ServerPlayer sender, String type, String[] parts) throws ReflectiveOperationException {
        Class<?> record = codecs.keySet().stream().filter(c -> c.getSimpleName().equals(type)).findFirst().orElse(null);
        if (record == null) return false;
        deliver(parse(record, Arrays.asList(parts).iterator()),
                new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
        return true;
    }

    private static Object parse(Class<?> type, Iterator<String> words) throws ReflectiveOperationException {
        if (type == boolean.class) return Boolean.parseBoolean(words.next());
        if (type == int.class) return Integer.parseInt(words.next());
        if (type == float.class) return Float.parseFloat(words.next());
        if (type == Vec3.class) {
            return new Vec3(Double.parseDouble(words.next()), Double.parseDouble(words.next()), Double.parseDouble(words.next()));
        }
        if (!type.isRecord()) throw new IllegalArgumentException("a " + type.getSimpleName() + " cannot be typed");
        var components = type.getRecordComponents();
        Class<?>[] types = new Class<?>[components.length];
        Object[] values = new Object[components.length];
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            values[i] = parse(types[i], words);
        }
        var constructor = type.getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(values);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message on " + name + ": " + message);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buffer);
        // A server drops a client whose payload passes 32,767 bytes.
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER && buffer.writerIndex() > 32767) {
            throw new IllegalArgumentException("Payload may not be larger than 32767 bytes");
        }
        codec.handler().accept(codec.decoder().apply(buffer), () -> context);
    }
}
