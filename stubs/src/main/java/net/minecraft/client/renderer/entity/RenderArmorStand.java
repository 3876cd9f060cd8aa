// Stand-in for the game's RenderArmorStand: draws an armor stand.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.util.ResourceLocation;

public class RenderArmorStand extends RendererLivingEntity<EntityArmorStand> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/armorstand/wood.png");

    public RenderArmorStand(RenderManager renderManager) {
        // There is no armor-stand model or held-item layer here, unlike the game.
        super(renderManager, new ModelBase());
    }

    @Override
    protected ResourceLocation func_110775_a(EntityArmorStand entity) {
        return TEXTURE;
    }
}
