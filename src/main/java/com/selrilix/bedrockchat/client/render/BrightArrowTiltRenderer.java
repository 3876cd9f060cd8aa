/*
 * Wraps the vanilla arrow renderer: before each draw it sets the lightmap to full brightness and,
 * for a moving arrow, overwrites the arrow's pitch from its velocity so the inherited draw uses
 * that angle.
 */
package com.selrilix.bedrockchat.client.render;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.projectile.EntityArrow;

/**
 * Draws arrows at full light, pitched along their flight while they move.
 */
public class BrightArrowTiltRenderer extends RenderArrow {

    public BrightArrowTiltRenderer(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityArrow arrow, double x, double y, double z, float yaw, float partialTicks) {
        // Full block and sky light, as BrightEntityLayer uses.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);

        double horizontal = Math.sqrt(arrow.field_70159_w * arrow.field_70159_w
                + arrow.field_70179_y * arrow.field_70179_y);

        // A still arrow keeps its own pitch. Motion 0.6, 0.5, 0.8 gives horizontal 1.0 and
        // atan2(0.5, 1.0) = 26.57 degrees.
        if (horizontal > 0.0D || arrow.field_70181_x != 0.0D) {
            float pitch = (float) Math.toDegrees(Math.atan2(arrow.field_70181_x, horizontal));
            arrow.field_70125_A = pitch;
            // Setting the previous pitch too makes the partialTicks blend yield exactly this
            // angle.
            arrow.field_70127_C = pitch;
        }

        super.func_76986_a(arrow, x, y, z, yaw, partialTicks);
    }
}
