/*
 * Turns action-bar reward messages into a short popup centered near the bottom of the screen.
 * onChat matches a message that carries two plus-prefixed numbers, hides the message, stores the
 * numbers in lastCoins and lastExp, pauses ReloadHud2 and starts a two-second timer.
 * onRenderOverlay draws the popup each frame and fades it over the last 700 ms. stopPopup ends the
 * popup when the timer runs out or the world or player is gone, and resumes ReloadHud2.
 * rewardPopupVisible tracks whether the popup is on screen.
 */
package com.selrilix.bedrockchat.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class RewardPopupHandler2 extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * True from a matched message until stopPopup runs; it gates drawing and decides whether
     * stopPopup resumes ReloadHud2.
     */
    private boolean active = false;

    private String text = "";

    /**
     * Wall-clock deadline in milliseconds; each new match sets it to now plus POPUP_TIME_MS, so
     * back-to-back rewards restart the full two seconds.
     */
    private long popupEndTime = 0L;

    private final static long POPUP_TIME_MS = 2000L;
    private final static long FADE_TIME_MS = 700L;

    public static int lastCoins = 0;
    public static int lastExp = 0;

    public static boolean rewardPopupVisible = false;

    // Action bar reward message: first number is coins, second is experience
    private final Pattern rewardPattern = Pattern.compile("\\+(\\d+).*?\\+(\\d+)");

    @SubscribeEvent
    public void onChat(ClientChatReceivedEvent e) {

        if (e.message == null) return;
        // Only message type 2 is inspected; all other chat passes through untouched.
        if (e.type != 2) return;

        String msg = e.message.func_150260_c();
        Matcher m = rewardPattern.matcher(msg);

        if (!m.find()) return;

        // Cancelling keeps the vanilla action-bar line from showing alongside the popup.
        e.setCanceled(true);

        String coins = m.group(1);
        String exp   = m.group(2);

        // Digit runs too long for an int fail to parse and are stored as 0.
        lastCoins = parseIntSafe(coins);
        lastExp   = parseIntSafe(exp);

        text = "+" + coins + " монеток | +" + exp + " EXP";

        ReloadHud2.pauseReload();
        active = true;
        rewardPopupVisible = true;

        popupEndTime = System.currentTimeMillis() + POPUP_TIME_MS;
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {

        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            stopPopup();
            return;
        }
        if (!active) {
            rewardPopupVisible = false;
            return;
        }

        long now = System.currentTimeMillis();
        long timeLeft = popupEndTime - now;

        // The end of the popup is detected here rather than in onChat, so it is noticed only while
        // frames are being rendered.
        if (timeLeft <= 0L) {
            stopPopup();
            return;
        }

        rewardPopupVisible = true;

        ScaledResolution res = new ScaledResolution(mc);
        FontRenderer fr = mc.field_71466_p;

        int width;
        int x;
        int y;

        float scale = 1.0F;

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, scale);

        width = fr.func_78256_a(text);

        // Centers horizontally: with a scaled width of 427 and a text width of 100, x = (427 -
        // 100) / 2 = 163; y sits 64 units above the bottom edge.
        x = (int) ((res.func_78326_a() / scale - width) / 2F);
        y = (int) (res.func_78328_b() / scale - 64);

        float alphaFactor = 1.0F;

        // Fades linearly over the last 700 ms: with 350 ms left the factor is 0.5, which gives a
        // text alpha of 127 and a box alpha of (int)(0.5 * 145) = 72.
        if (timeLeft < FADE_TIME_MS) {
            alphaFactor = (float) timeLeft / (float) FADE_TIME_MS;
        }

        if (alphaFactor < 0F) alphaFactor = 0F;
        if (alphaFactor > 1F) alphaFactor = 1F;

        // At least 4, as FontRenderer draws lower alpha fully opaque.
        int alpha = Math.max(4, (int) (alphaFactor * 255F));

        // 0xFFFF fills only the green and blue channels, so the numbers draw cyan while the
        // separator draws gray.
        int textColor        = (alpha << 24) | 0xFFFF;
        int grayColor        = (alpha << 24) | 0xAAAAAA;
        int bgColor          = ((int)(alphaFactor * 145F) << 24) | 0x000000;
        int borderColor      = ((int)(alphaFactor * 145F) << 24) | 0x000000;

        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // The background reaches 6 units left of the text and 8 units right of it, and spans from
        // 3 above y to 11 below it.
        func_73734_a(x - 6, y - 3, x + width + 8, y + 11, bgColor);

        int sideSize = 2;
        func_73734_a(x - 6 - sideSize, y - 3, x - 6, y + 11, borderColor);
        func_73734_a(x + width + 8, y - 3, x + width + 8 + sideSize, y + 11, borderColor);

        // The top and bottom lines stop one unit short of the side bars' outer edges, which leaves
        // notched corners; border and background share one color.
        func_73734_a(x - 6 - sideSize + 1, y - 4, x + width + 8 + sideSize - 1, y - 3, borderColor);
        func_73734_a(x - 6 - sideSize + 1, y + 11, x + width + 8 + sideSize - 1, y + 12, borderColor);

        // These parts are rebuilt from the parsed numbers. Their combined width equals that of
        // text whenever those numbers print exactly as the matched digits.
        String coinPart = "+" + lastCoins + " монеток ";
        String sep = "|";
        String expPart = " +" + lastExp + " EXP";

        // xx advances by each part's width so the three colored pieces sit flush on one line.
        int xx = x;

        fr.func_175063_a(coinPart, xx, y, textColor);
        xx += fr.func_78256_a(coinPart);

        fr.func_175063_a(sep, xx, y, grayColor);
        xx += fr.func_78256_a(sep);

        fr.func_175063_a(expPart, xx, y, textColor);

        GL11.glEnable(GL11.GL_DEPTH_TEST);

        GL11.glPopMatrix();
    }

    private void stopPopup() {
        // Resumes only when a popup was active, so further calls after the popup has ended trigger
        // no extra resume.
        if (active) ReloadHud2.resumeReload();
        active = false;
        rewardPopupVisible = false;
    }

    private int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception ignored) {
            return 0;
        }
    }
}
