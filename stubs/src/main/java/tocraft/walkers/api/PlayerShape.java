// Stand-in for Walkers `tocraft.walkers.api.PlayerShape`: plain, only what the mod calls.
package tocraft.walkers.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import stubhost.game.Out;

public final class PlayerShape {
    private static final Map<UUID, LivingEntity> SHAPES = new HashMap<>();

    private PlayerShape() {}

    public static boolean updateShapes(ServerPlayer player, LivingEntity shape) {
        // A null shape removes the player's entry, so getCurrentShape then returns null.
        if (shape == null) SHAPES.remove(player.m_20148_());
        else SHAPES.put(player.m_20148_(), shape);
        Out.line(player.m_36316_().getName() + " shape: " + (shape == null ? "none" : shape.m_7755_().getString()));
        return true;
    }

    public static LivingEntity getCurrentShape(Player player) { return SHAPES.get(player.m_20148_()); }
}
