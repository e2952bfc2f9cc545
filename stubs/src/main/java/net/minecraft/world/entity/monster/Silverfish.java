// Stand-in for Minecraft 1.20.1 `net.minecraft.world.entity.monster.Silverfish`: plain, only what the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Silverfish extends Monster {
    public Silverfish(EntityType<? extends Silverfish> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_33551_() {
        // Starts empty, unlike Minecraft, which builds on the shared monster attributes.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 8).m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22281_, 1);
    }
}
