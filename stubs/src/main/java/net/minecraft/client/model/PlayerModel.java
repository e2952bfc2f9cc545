// Stand-in for Minecraft 1.20.1 `net.minecraft.client.model.PlayerModel`: plain, only what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike the game's, this model takes no baked root part or slim-arms flag.
 */
public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = root.m_171324_("head");
    public final ModelPart f_102811_ = root.m_171324_("right_arm");
    public final ModelPart f_102812_ = root.m_171324_("left_arm");
    public final ModelPart f_102813_ = root.m_171324_("right_leg");
    public final ModelPart f_102814_ = root.m_171324_("left_leg");
    public final ModelPart f_103375_ = root.m_171324_("right_sleeve");
}
