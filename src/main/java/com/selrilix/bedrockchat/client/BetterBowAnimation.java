/*
 * Plays a short downward dip of the held item after an ArrowLooseEvent for mc.field_71439_g, on
 * the client-side world only and when field_74320_O is 0. onArrowLoose starts a run by setting
 * animating and the start time. Each RenderHandEvent, onRenderHand turns the elapsed time into an
 * offset, cancels the normal hand pass and redraws it through beginHandPass and endHandPass with
 * that offset applied. These static helpers are shared with BowDrawPositionHandler, which calls
 * them in the same begin-then-end order.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class BetterBowAnimation {

    private final Minecraft mc = Minecraft.func_71410_x();

    private boolean animating = false;
    private long animationStartTime = 0L;

    /**
     * The hand sinks to -0.35 over DOWN_TIME_MS and comes back over RETURN_TIME_MS, so one run
     * lasts 355 ms.
     */
    private static final float MAX_OFFSET = -0.35F;
    private static final long DOWN_TIME_MS = 175L;
    private static final long RETURN_TIME_MS = 180L;

    @SubscribeEvent
    public void onArrowLoose(ArrowLooseEvent event) {
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        if (event.entityPlayer == null) {
            return;
        }
        if (!event.entityPlayer.field_70170_p.field_72995_K) {
            return;
        }
        if (event.entityPlayer != mc.field_71439_g) {
            return;
        }
        // A new release during a run resets the clock, so a quick second shot starts a fresh dip.
        if (mc.field_71474_y != null
                && mc.field_71474_y.field_74320_O == 0) {
            animating = true;
            animationStartTime = System.currentTimeMillis();
        }
    }

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (!animating) {
            return;
        }
        // A state that would make the redraw wrong ends the run; a hidden hand only skips the
        // frame, and the clock keeps running meanwhile.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            animating = false;
            return;
        }
        if (mc.field_71474_y == null) {
            animating = false;
            return;
        }
        if (mc.field_71474_y.field_74320_O != 0) {
            animating = false;
            return;
        }
        if (isHandHidden(mc)) {
            return;
        }
        ItemStack held =
                mc.field_71439_g.func_70694_bm();
        if (held == null
                || held.func_77973_b() != Items.field_151031_f) {
            animating = false;
            return;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - animationStartTime;
        float offset;
        // Example: at 87.5 ms, progress 0.5 eases to 0.75, giving offset -0.2625.
        if (elapsed <= DOWN_TIME_MS) {
            float progress =
                    (float) elapsed / (float) DOWN_TIME_MS;
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            if (progress > 1.0F) {
                progress = 1.0F;
            }
            progress = easeOut(progress);
            offset = MAX_OFFSET * progress;
        } else {
            long totalTime = DOWN_TIME_MS + RETURN_TIME_MS;
            if (elapsed > totalTime) {
                animating = false;
                animationStartTime = 0L;
                return;
            }
            // On the way back, 265 ms gives progress 0.5, eased to 0.75, so offset = -0.35 * 0.25
            // = -0.0875.
            float progress =
                    (float) (elapsed - DOWN_TIME_MS) /
                            (float) RETURN_TIME_MS;
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            if (progress > 1.0F) {
                progress = 1.0F;
            }
            progress = easeOut(progress);
            offset = MAX_OFFSET * (1.0F - progress);
        }
        // After cancelling, nothing else draws the hand this frame, so both helpers must run.
        event.setCanceled(true);
        beginHandPass();
        // The forward push and the tilt both grow with the dip: at offset -0.2625, zPush is 0.315
        // and tilt is -10.5.
        float zPush = Math.abs(offset) * 1.2F;
        float tilt = offset * 40.0F;
        GlStateManager.func_179109_b(0.0F, offset, zPush);
        GlStateManager.func_179114_b(tilt, 1.0F, 0.0F, 0.0F);
        endHandPass(mc, event.partialTicks);
    }

    /**
     * The game draws no hand with the HUD hidden, while sleeping or while spectating.
     */
    static boolean isHandHidden(Minecraft mc) {
        return mc.field_71474_y.field_74319_N || mc.field_71439_g.func_70608_bn() || mc.field_71439_g.func_175149_v();
    }

    /**
     * Cancelling the hand pass skips its depth clear and camera-free view, so they are done here
     * before the matrix is pushed for the caller's transforms.
     */
    static void beginHandPass() {
        GlStateManager.func_179086_m(GL11.GL_DEPTH_BUFFER_BIT);
        GlStateManager.func_179096_D();
        GlStateManager.func_179094_E();
    }

    /**
     * Draws the held item with the lightmap on, pops the matrix and draws the screen overlays, as
     * the cancelled pass would have.
     */
    static void endHandPass(Minecraft mc, float partialTicks) {
        mc.field_71460_t.func_180436_i();
        mc.func_175597_ag()
                .func_78440_a(partialTicks);
        mc.field_71460_t.func_175072_h();
        // This pop pairs with the push in beginHandPass, so the caller's transforms reach only the
        // item drawn before it.
        GlStateManager.func_179121_F();
        mc.func_175597_ag().func_78447_b(partialTicks);
    }

    /**
     * Quadratic ease-out: 0 maps to 0, 1 to 1 and 0.5 to 0.75, so movement is fast at first and
     * slows near the end.
     */
    private float easeOut(float x) {
        return 1.0F - ((1.0F - x) * (1.0F - x));
    }
}
