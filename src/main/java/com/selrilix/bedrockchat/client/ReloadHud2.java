/*
 * Runs a four-second countdown that starts when a type-2 chat message contains "метание", cancels
 * other type-2 messages while it runs, and draws the remaining whole seconds in the same kind of
 * box as ReloadHud. All state is static, so pauseReload and resumeReload can freeze and continue
 * the countdown from outside. onRender stops drawing while paused and ends the countdown once no
 * time remains. A new start message restarts the timer from full, and there is no lockout or hide
 * window.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ReloadHud2 extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    private static final float TOTAL_TIME = 4.0f;
    private static boolean active = false;
    /**
     * Pausing takes effect only while a countdown is active, and resumeReload later adds the
     * paused interval to startTime.
     */
    private static boolean paused = false;

    public static boolean reloadHudVisible = false;

    private static long startTime = 0;
    private static long pauseStart = 0;

    // ===== ПАУЗА =====
    public static void pauseReload() {
        // Does nothing when no countdown runs or one is already paused, so repeated calls keep the
        // first pauseStart.
        if (!active || paused) return;

        paused = true;
        reloadHudVisible = false;
        pauseStart = System.currentTimeMillis();
    }

    public static void resumeReload() {
        if (!active || !paused) return;

        // Moving startTime by the paused length keeps the remaining time: start at 0, pause at
        // 1000 and resume at 3000 give a startTime of 2000, so at 3000 ms one second has passed
        // and 3 s remain.
        long diff = System.currentTimeMillis() - pauseStart;
        startTime += diff;

        paused = false;
    }

    /**
     * Leaves startTime and pauseStart as they are; the next start message overwrites startTime.
     */
    private static void stopReload() {
        active = false;
        paused = false;
        reloadHudVisible = false;
    }

    /**
     * Default priority without receiveCanceled, so messages that other handlers have already
     * cancelled never reach this method.
     */
    @SubscribeEvent
    public void onChat(ClientChatReceivedEvent e) {
        if (e.message == null) return;
        // Only type-2 messages are examined at all.
        if (e.type != 2) return;

        String msg = e.message.func_150260_c()
                .replace("¶", "")
                .toLowerCase();

        // Restarts from the full four seconds even if a countdown is running or paused.
        if (msg.contains("метание")) {
            active = true;
            paused = false;
            reloadHudVisible = true;
            startTime = System.currentTimeMillis();
            e.setCanceled(true);
            return;
        }

        if (active) {
            // A message with both "монет" and "оп" passes through uncancelled during a countdown.
            if (msg.contains("монет") && msg.contains("оп")) return;
            e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post e) {
        if (e.type != RenderGameOverlayEvent.ElementType.ALL) return;
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            stopReload();
            return;
        }

        if (!active) {
            reloadHudVisible = false;
            return;
        }

        if (paused) {
            reloadHudVisible = false;
            return;
        }

        long now = System.currentTimeMillis();
        float passed = (now - startTime) / 1000f;
        float remain = TOTAL_TIME - passed;

        // Stops at zero, later than ReloadHud's 0.18 s; draw already skips roughly the last 0.21
        // s, so reloadHudVisible stays true for those frames while nothing shows.
        if (remain <= 0f) {
            stopReload();
            return;
        }

        reloadHudVisible = true;
        draw(remain);
    }

    private void draw(float time) {
        ScaledResolution res = new ScaledResolution(mc);
        // Rounds up, so 3.1 s shows 4.
        int sec = (int) Math.ceil(time);

        float alpha = 1.0f;
        if (time < 0.6f) {
            // Same fade as ReloadHud: at 0.3 s alpha is 0.12 / 0.42 ≈ 0.29, which gives a box
            // alpha of 41.
            alpha = (time - 0.18f) / (0.6f - 0.18f);
        }

        // Если уже почти невидимо, вырубаем отрисовку.
        if (alpha <= 0.08f) return;
        if (alpha > 1f) alpha = 1f;

        int textColor = safeTextColor(0x55FF55, alpha);
        if (textColor == 0xFFFFFFFF) return; // слишком прозрачно — не рисуем

        int boxWidth = 17;
        int boxHeight = 14;

        int x = res.func_78326_a() / 2 - boxWidth / 2;
        int y = res.func_78328_b() - 67;

        // Box alpha tops out at 145 here, the value RewardPopupHandler uses for its matching empty
        // box.
        int a = (int) (alpha * 145.0f);
        int bg = (a << 24) | 0x000000;
        int edge = (a << 24) | 0x000000;

        func_73734_a(x, y, x + boxWidth, y + boxHeight, bg);

        // One-pixel outline strips on all four sides.
        func_73734_a(x - 1, y, x, y + boxHeight, edge);
        func_73734_a(x + boxWidth, y, x + boxWidth + 1, y + boxHeight, edge);
        func_73734_a(x, y - 1, x + boxWidth, y, edge);
        func_73734_a(x, y + boxHeight, x + boxWidth, y + boxHeight + 1, edge);

        String text = "§l" + sec;
        float textScale = 1.45f;

        int textWidth = mc.field_71466_p.func_78256_a(text);
        int textHeight = 8;

        int scaledWidth = (int) (textWidth * textScale);
        int scaledHeight = (int) (textHeight * textScale);

        // Coordinates are divided by textScale at the draw call, because glScalef scales them.
        int textX = x + boxWidth / 2 - scaledWidth / 2;
        int textY = y + boxHeight / 2 - scaledHeight / 2 - 2; // чуть выше

        GL11.glPushMatrix();
        GL11.glScalef(textScale, textScale, 1f);

        mc.field_71466_p.func_175063_a(
                text,
                textX / textScale,
                textY / textScale,
                textColor
        );

        GL11.glPopMatrix();
    }

    // Цвет с альфой (минимум 16); если альфа крошечная — возвращает -1, и текст не рисуется
    private int safeTextColor(int rgb, float alpha) {
        if (alpha <= 0.08f) return 0xFFFFFFFF;
        if (alpha > 1f) alpha = 1f;

        int a = (int) (alpha * 255f);
        if (a < 16) a = 16;

        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
