/*
 * Cancels the normal rendering of any armor stand that carries one of five items accepted by
 * isSword, and draws that item flat instead. The item is raised 2.0 units above the stand's render
 * position, turned to face the camera and drawn at half scale. The search checks the held stack
 * first, then slots 0 to 4, and draws the first match it finds.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class KnifeArmorStand2DHandler {

    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Applied after the rotations, so the item is drawn at half size in every direction.
     */
    private static final float SCALE = 0.5F;

    private static final double Y_OFFSET = 2.0;

    private static final float ROTATION_Z = 0.0F;

    /**
     * Not read anywhere; every armor stand holding a sword is affected.
     */
    private static final boolean ONLY_INVISIBLE_ARMOR_STANDS = false;

    // Replaces armor stands holding a sword with a flat, camera-facing sword sprite
    @SubscribeEvent
    public void onRenderLiving(RenderLivingEvent.Pre event) {
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }

        if (!(event.entity instanceof EntityArmorStand)) {
            return;
        }

        EntityArmorStand stand = (EntityArmorStand) event.entity;

        // Stands with the field_70128_L flag set are left to normal rendering.
        if (stand.field_70128_L) {
            return;
        }

        ItemStack sword = findSword(stand);

        if (sword == null) {
            return;
        }

        // Cancelling the event removes the stand's own model entirely, leaving only the flat item.
        event.setCanceled(true);

        render2DItem(sword, event.x, event.y, event.z);
    }

    private ItemStack findSword(EntityArmorStand stand) {
        // Each lookup is wrapped in try/catch, so an exception in one slot moves the search on to
        // the next slot.
        try {
            ItemStack held = stand.func_70694_bm();

            if (isSword(held)) {
                return held;
            }
        } catch (Exception ignored) {
        }

        // Slots 0 to 4 are scanned in order, and the first stack isSword accepts is returned; null
        // means the stand renders normally.
        for (int i = 0; i <= 4; i++) {
            try {
                ItemStack stack = stand.func_71124_b(i);

                if (!isSword(stack)) {
                    continue;
                }

                return stack;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    private boolean isSword(ItemStack stack) {
        if (stack == null) {
            return false;
        }

        return stack.func_77973_b() == Items.field_151040_l
                || stack.func_77973_b() == Items.field_151052_q
                || stack.func_77973_b() == Items.field_151041_m
                || stack.func_77973_b() == Items.field_151010_B
                || stack.func_77973_b() == Items.field_151048_u;
    }

    /**
     * Package-visible and static, so other classes can reuse it; the matrix push here pairs with
     * the pop at the end.
     */
    static void render2DItem(ItemStack stack, double x, double y, double z) {
        GlStateManager.func_179094_E();

        GlStateManager.func_179137_b(x, y + Y_OFFSET, z);

        // Billboard towards the camera
        GlStateManager.func_179114_b(-mc.func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(mc.func_175598_ae().field_78732_j, 1.0F, 0.0F, 0.0F);

        // This shift of -1 on X happens after the billboard rotations and before scaling, so it
        // moves a full unit along the rotated X axis.
        GlStateManager.func_179109_b(-1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(ROTATION_Z, 0.0F, 0.0F, 1.0F);

        GlStateManager.func_179152_a(SCALE, SCALE, SCALE);

        GlStateManager.func_179129_p();
        GlStateManager.func_179091_B();

        GlStateManager.func_179147_l();
        // Standard alpha blending for colour; alpha is written as it comes.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

        RenderHelper.func_74519_b();

        mc.func_175599_af().func_181564_a(stack, ItemCameraTransforms.TransformType.GUI);

        RenderHelper.func_74518_a();

        // The state calls from here on restore what was set before drawing, ending with the matrix
        // pop.
        GlStateManager.func_179084_k();
        GlStateManager.func_179101_C();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }
}
