// Stand-in for Minecraft 1.20.1 `net.minecraft.client.model.geom.ModelLayers`: plain, only what the mod calls.
package net.minecraft.client.model.geom;

public final class ModelLayers {
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation("player");

    private ModelLayers() {}
}
