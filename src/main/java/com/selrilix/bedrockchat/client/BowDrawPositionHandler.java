/*
 * While Items.field_151031_f is held and func_71039_bw() is true, replaces the hand pass with a
 * fixed pose: a small shift, a slight roll and a 0.9 scale. The other checks mirror
 * BetterBowAnimation's, and the drawing goes through its beginHandPass and endHandPass, so the
 * item and the overlays are still drawn.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class BowDrawPositionHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * This pose is applied between the two helper calls: translation first, then rotations about
     * X, Y and Z, then the scale.
     */
    private static final float POS_X = -0.08F;
    private static final float POS_Y = 0.08F;
    private static final float POS_Z = -0.04F;

    private static final float ROT_X = 0.0F;
    private static final float ROT_Y = 0.0F;
    private static final float ROT_Z = -0.05F;

    private static final float SCALE = 0.9F;

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        if (mc.field_71474_y == null) {
            return;
        }
        if (mc.field_71474_y.field_74320_O != 0) {
            return;
        }
        if (BetterBowAnimation.isHandHidden(mc)) {
            return;
        }
        ItemStack held =
                mc.field_71439_g.func_70694_bm();
        if (held == null) {
            return;
        }
        if (held.func_77973_b() != Items.field_151031_f) {
            return;
        }
        if (!mc.field_71439_g.func_71039_bw()) {
            return;
        }
        // Once cancelled, the normal pass draws nothing, so the helper pair below must run in
        // order.
        event.setCanceled(true);
        BetterBowAnimation.beginHandPass();
        GlStateManager.func_179109_b(POS_X, POS_Y, POS_Z);
        GlStateManager.func_179114_b(ROT_X, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(ROT_Y, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(ROT_Z, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179152_a(SCALE, SCALE, SCALE);
        BetterBowAnimation.endHandPass(mc, event.partialTicks);
    }
}
