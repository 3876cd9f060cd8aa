/*
 * Shows a short popup naming the selected particle, centered horizontally near the bottom of the
 * screen. show() stores the name and start time in static fields, so calling it again restarts the
 * timer. onRender draws the box after the TEXT overlay pass for 1200 ms and fades it over the last
 * 250 ms.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ParticleSelectPopup extends Gui {

    private static final Minecraft mc = Minecraft.func_71410_x();

    private static boolean active = false;
    private static String particleName = "";
    private static long startTime = 0;

    private static final long SHOW_TIME_MS = 1200L;
    private static final long FADE_TIME_MS = 250L;

    public static void show(String name) {
        particleName = name;
        startTime = System.currentTimeMillis();
        active = true;
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.TEXT) return;
        if (!active) return;
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        long now = System.currentTimeMillis();
        long passed = now - startTime;

        // Expiry is checked only while rendering, so active is cleared on the first frame after
        // the time is up.
        if (passed >= SHOW_TIME_MS) {
            active = false;
            return;
        }

        float alpha = 1.0F;

        // The fade is linear over the last 250 ms, so at 1100 ms alpha = (1200 - 1100) / 250 =
        // 0.4; below 0.05, after about 1187 ms, nothing is drawn.
        if (passed > SHOW_TIME_MS - FADE_TIME_MS) {
            alpha = (SHOW_TIME_MS - passed) / (float) FADE_TIME_MS;
        }

        if (alpha <= 0.05F) return;

        drawPopup(alpha);
    }

    private void drawPopup(float alpha) {
        ScaledResolution res = new ScaledResolution(mc);

        String text = "§e" + particleName;
        int textWidth = mc.field_71466_p.func_78256_a(text);

        int paddingX = 14;

        int width = textWidth + paddingX * 2;
        int height = 18;

        // The box is centered horizontally with its top 88 scaled pixels above the bottom of the
        // screen.
        int x = res.func_78326_a() / 2 - width / 2;
        int y = res.func_78328_b() - 88;

        // Background and border share the same translucency, at most 144 of 255; at alpha 0.4 that
        // is 57.
        int bgAlpha = (int) (alpha * 144);
        int borderAlpha = (int) (alpha * 144);

        int bgColor = (bgAlpha << 24) | 0x000000;
        int borderColor = (borderAlpha << 24) | 0x000000;

        func_73734_a(x, y, x + width, y + height, bgColor);

        // Обводка
        func_73734_a(x - 1, y, x, y + height, borderColor);
        func_73734_a(x + width, y, x + width + 1, y + height, borderColor);
        func_73734_a(x, y - 1, x + width, y, borderColor);
        func_73734_a(x, y + height, x + width, y + height + 1, borderColor);

        // Текст
        int textX = x + width / 2 - textWidth / 2;
        int textY = y + height / 2 - 4;

        int textColor = applyAlpha(0xFFFF55, alpha);

        mc.field_71466_p.func_175063_a(text, textX, textY, textColor);
    }

    /**
     * Packs alpha into the top byte of an RGB colour, clamped to 0..255; alpha 0.4 gives 102.
     */
    private int applyAlpha(int rgb, float alpha) {
        int a = (int) (alpha * 255);

        if (a < 0) a = 0;
        if (a > 255) a = 255;

        return (a << 24) | rgb;
    }
}
