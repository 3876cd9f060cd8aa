/*
 * Tracks a five-second countdown that starts when a type-2 chat message contains a reload keyword,
 * cancels those messages, and draws the remaining whole seconds in a small box near the bottom
 * centre of the screen. onChat starts the timer and suppresses chat, onRender checks the timer
 * each frame and stops it once 0.18 s or less remain, and draw paints the box and number. The
 * countdown state is static, so isReloadActive and getRemainingTime can be read from elsewhere,
 * while the lockout fields belong to each instance. Round-end and reward messages open a
 * four-second window during which no countdown can show.
 */
package com.selrilix.bedrockchat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class ReloadHud extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    private static final float TOTAL_TIME = 5.0f;

    /**
     * Shared with the static getters; set only by onChat on a reload message and cleared by
     * stop().
     */
    private static boolean active = false;

    /**
     * Rewritten by onRender on every overlay frame; true only while the box is being drawn.
     */
    public static boolean reloadHudVisible = false;

    /**
     * Time in ms of the first reload message of the current countdown; later reload messages
     * during that countdown do not move it.
     */
    private static long startTime = 0;

    /**
     * Refreshed by every stop() call, including the per-frame calls during the hide window and
     * while no player or world exists, so the 1200 ms lockout in onChat counts from the last of
     * those calls.
     */
    private long lastStopTime = 0;

    private boolean forceHide = false;

    /**
     * End of the hide window in ms; 0 means no window.
     */
    private long forceHideUntil = 0;

    /**
     * True only while more than 0.18 s remain, the same cutoff onRender uses to stop; for example,
     * 4.85 s after the start, remain is 0.15 and this returns false.
     */
    public static boolean isReloadActive() {
        if (!active) return false;

        long now = System.currentTimeMillis();
        float passed = (now - startTime) / 1000f;
        float remain = TOTAL_TIME - passed;

        return remain > 0.18f;
    }

    /**
     * Clamps at 0, so a countdown still active past five seconds reports 0 rather than a negative
     * value.
     */
    public static float getRemainingTime() {
        if (!active) return 0f;

        long now = System.currentTimeMillis();
        float passed = (now - startTime) / 1000f;
        float remain = TOTAL_TIME - passed;

        if (remain < 0f) remain = 0f;
        return remain;
    }

    /**
     * LOWEST priority with receiveCanceled means this handler still sees messages that other
     * handlers have already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onChat(ClientChatReceivedEvent e) {
        if (e.message == null) return;

        String msg = e.message.func_150260_c().replace("¶", "").toLowerCase();
        long now = System.currentTimeMillis();

        // Сообщения о конце раунда и наградах - жёсткое скрытие перезарядки
        if (msg.contains("победа за")
                || msg.contains("поражение")
                || msg.contains("вам было выдан")
                || msg.contains("монет")
                || msg.contains("монеток")
                || msg.contains("опыт")
                || msg.contains("exp")) {

            // These keywords are checked before the type filter, so a match in any message type
            // opens the hide window; the message itself is left uncancelled.
            hideCooldownHard();
            return;
        }

        if (e.type != 2) return;

        // During the hide window every type-2 message is cancelled, and each stop() call pushes
        // lastStopTime forward.
        if (now < forceHideUntil) {
            stop();
            e.setCanceled(true);
            return;
        }

        // Старт перезарядки ловим ТОЛЬКО по тексту лука
        if (isBowReloadMessage(msg)) {
            // A reload message lifts forceHide even when the lockout below then rejects it.
            forceHide = false;

            // Reload messages that arrive within 1200 ms of the last stop are swallowed without
            // starting a countdown; a stop at 10 000 ms blocks them until 11 200 ms.
            if (now - lastStopTime < 1200) {
                e.setCanceled(true);
                return;
            }

            // Only the first message starts the timer; repeated reload messages during a countdown
            // leave startTime unchanged.
            if (!active) {
                active = true;
                startTime = now;
            }

            e.setCanceled(true);
            return;
        }

        // Any other type-2 message is hidden while a countdown runs.
        if (active) e.setCanceled(true);
    }

    private boolean isBowReloadMessage(String msg) {
        if (msg == null) return false;

        return msg.contains("перезаряд")
                || msg.contains("перезарядка")
                || msg.contains("лук перезаряжается");
    }

    /**
     * Clears the countdown and opens a 4000 ms window in which both onChat and onRender keep
     * stopping it.
     */
    private void hideCooldownHard() {
        stop();
        forceHide = true;
        reloadHudVisible = false;
        forceHideUntil = System.currentTimeMillis() + 4000;
    }

    @SubscribeEvent
    public void onRender(RenderGameOverlayEvent.Post e) {
        // Runs once per frame, on the pass for the whole overlay; all other element passes are
        // ignored.
        if (e.type != RenderGameOverlayEvent.ElementType.ALL) return;
        // Without a player or world the countdown is dropped, and this also refreshes
        // lastStopTime.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            stop();
            return;
        }

        if (System.currentTimeMillis() < forceHideUntil) {
            stop();
            return;
        }

        if (!active || forceHide) {
            reloadHudVisible = false;
            return;
        }

        float remain = getRemainingTime();

        // Stops at 0.18 s left, the point where draw's fade reaches zero alpha.
        if (remain <= 0.18f) {
            stop();
            return;
        }

        reloadHudVisible = true;
        draw(remain);
    }

    private void stop() {
        active = false;
        reloadHudVisible = false;
        startTime = 0;
        lastStopTime = System.currentTimeMillis();
    }

    private void draw(float time) {
        ScaledResolution res = new ScaledResolution(mc);
        // Math.ceil shows the whole seconds still to go: 4.2 s shows 5 and 0.5 s shows 1.
        int sec = (int) Math.ceil(time);

        float alpha = 1.0f;
        // Below 0.6 s, alpha falls linearly from 1 to 0 at 0.18 s; at 0.39 s it is 0.21 / 0.42 =
        // 0.5, which gives a box alpha of 75 and a text alpha of 127.
        if (time < 0.6f) {
            alpha = (time - 0.18f) / (0.6f - 0.18f);
        }

        // At alpha 0.08 or less, roughly the last 0.21 s, nothing is drawn.
        if (alpha <= 0.08f) return;
        if (alpha > 1f) alpha = 1f;

        int textColor = safeTextColor(0x55FF55, alpha);
        if (textColor == 0xFFFFFFFF) return;

        int boxWidth = 17;
        int boxHeight = 14;

        // The 17x14 box is centred horizontally (17 / 2 = 8) and sits 67 scaled pixels above the
        // bottom edge.
        int x = res.func_78326_a() / 2 - boxWidth / 2;
        int y = res.func_78328_b() - 67;

        int a = (int) (alpha * 150.0f);
        int bg = (a << 24) | 0x000000;
        int edge = (a << 24) | 0x000000;

        func_73734_a(x, y, x + boxWidth, y + boxHeight, bg);

        // Four one-pixel strips outline the box on the left, right, top and bottom.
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

        int textX = x + boxWidth / 2 - scaledWidth / 2;
        // Positions are worked out in screen pixels and divided by textScale at the draw call,
        // because glScalef scales the coordinates passed after it; scaledHeight is 11, so textY =
        // y + 7 - 5 - 2 = y.
        int textY = y + boxHeight / 2 - scaledHeight / 2 - 2;

        // The push/pop pair keeps the scale from affecting later overlay drawing.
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

    private int safeTextColor(int rgb, float alpha) {
        // The value 0xFFFFFFFF marks a colour too faint to draw, and draw compares against it.
        if (alpha <= 0.08f) return 0xFFFFFFFF;
        if (alpha > 1f) alpha = 1f;

        int a = (int) (alpha * 255f);
        // Text alpha never goes below 16.
        if (a < 16) a = 16;

        return (a << 24) | (rgb & 0xFFFFFF);
    }
}
