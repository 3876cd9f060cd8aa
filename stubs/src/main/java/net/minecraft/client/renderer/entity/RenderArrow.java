// Stand-in for the game's RenderArrow: drawing an arrow prints its position, pitch and light.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class RenderArrow extends Render<EntityArrow> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/arrow.png");

    public RenderArrow(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityArrow arrow, double x, double y, double z, float yaw, float partialTicks) {
        func_110777_b(arrow);
        float pitch = arrow.field_70127_C + (arrow.field_70125_A - arrow.field_70127_C) * partialTicks;
        // This prints world coordinates rather than drawing at the given camera-relative x, y and
        // z as the game does.
        System.out.println("[arrow] " + GL11.num(arrow.field_70165_t) + " " + GL11.num(arrow.field_70163_u) + " "
                + GL11.num(arrow.field_70161_v) + " pitch=" + GL11.num(pitch)
                + " light=" + (int) OpenGlHelper.lastBrightnessX);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityArrow entity) {
        return TEXTURE;
    }
}
