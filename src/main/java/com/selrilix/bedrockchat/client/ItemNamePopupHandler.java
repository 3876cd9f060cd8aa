/*
 * Replaces the game's own held-item name with a custom timed popup. At the end of each client tick
 * it compares the held stack and hotbar slot with a cached key and slot. On a change it stores the
 * display name and an end time 1700 ms ahead. The overlay handler then draws that text centred 64
 * pixels above the bottom of the scaled screen on a translucent dark box, fading it over the last
 * 350 ms. Both handlers zero the vanilla highlight fields through reflection each time, and both
 * stop the popup while any of four other popup classes reports itself visible.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

/**
 * Extends Gui only for the inherited func_73734_a helper that drawPopupBackground calls.
 */
public class ItemNamePopupHandler extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * True from showItemNow until stopPopup or reset clears it; the overlay draws nothing while
     * false.
     */
    private boolean active = false;

    /**
     * Static, so other classes can read it without an instance; true only while a popup is active
     * and not yet expired.
     */
    public static boolean itemPopupVisible = false;

    private String text = "";

    /**
     * Wall-clock end time in milliseconds, or 0 when idle.
     */
    private long popupEndTime = 0L;

    /**
     * With these values the text stays fully opaque for 1350 ms, then fades during the final 350
     * ms.
     */
    private static final long POPUP_TIME_MS = 1700L;
    private static final long FADE_TIME_MS = 350L;

    /**
     * Cache of the previous tick's stack key and slot; an empty key means an empty hand, and -1
     * means no slot recorded yet.
     */
    private String lastHeldKey = "";
    private int lastHeldSlot = -1;
    /**
     * False after reset, so the first tick afterwards only records the held item and shows
     * nothing.
     */
    private boolean ready = false;

    /**
     * Each field is tried under two names in order; if neither exists it stays null, and
     * clearVanillaItemName skips it.
     */
    private Field remainingHighlightTicksField =
            findField(GuiIngame.class, "remainingHighlightTicks", "field_92017_k");

    private Field highlightingItemStackField =
            findField(GuiIngame.class, "highlightingItemStack", "field_92016_l");

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // reset() also clears ready, so when both references return, the current item is cached
        // silently instead of popping up.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            reset();
            return;
        }

        clearVanillaItemName();

        // The cache is still refreshed, so an item switched to while another popup shows is not
        // announced after that popup ends.
        if (shouldHideBecauseOtherPopup()) {
            stopPopup();
            updateHeldCache();
            return;
        }

        checkHeldItemChange();
    }

    private void checkHeldItemChange() {
        ItemStack held = mc.field_71439_g.func_70694_bm();
        int slot = mc.field_71439_g.field_71071_by.field_70461_c;

        // The first tick after joining only records the current item without showing it
        if (!ready) {
            ready = true;
            updateHeldCache();
            return;
        }

        // An empty hand clears the key, so taking any item back, even the same one, counts as a
        // change.
        if (held == null) {
            lastHeldKey = "";
            lastHeldSlot = slot;
            return;
        }

        String key = getStackKey(held);

        // A slot change alone is enough: moving to another slot that holds an identical stack
        // still shows the name.
        if (!key.equals(lastHeldKey) || slot != lastHeldSlot) {
            showItemNow(held);
        }

        lastHeldKey = key;
        lastHeldSlot = slot;
    }

    /**
     * Each call restarts the 1700 ms timer and replaces the text, so quick switching shows only
     * the latest name.
     */
    private void showItemNow(ItemStack stack) {
        if (stack == null) {
            return;
        }

        if (shouldHideBecauseOtherPopup()) {
            return;
        }

        String name = stack.func_82833_r();

        // Blank names show nothing and leave any current popup running.
        if (name == null || name.trim().isEmpty()) {
            return;
        }

        text = name;
        active = true;
        itemPopupVisible = true;
        popupEndTime = System.currentTimeMillis() + POPUP_TIME_MS;
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Only the ALL post event is handled, so drawing happens once per overlay pass instead of
        // once per HUD element.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            stopPopup();
            return;
        }

        clearVanillaItemName();

        if (shouldHideBecauseOtherPopup()) {
            stopPopup();
            return;
        }

        if (!active) {
            itemPopupVisible = false;
            return;
        }

        long now = System.currentTimeMillis();
        // Example: end time 10000 and now 9800 give 200 ms left, which is inside the fade window.
        long timeLeft = popupEndTime - now;

        if (timeLeft <= 0L) {
            stopPopup();
            return;
        }

        itemPopupVisible = true;

        drawPopup(timeLeft);
    }

    private void drawPopup(long timeLeft) {
        ScaledResolution res = new ScaledResolution(mc);

        FontRenderer fr = mc.field_71466_p;

        int width = fr.func_78256_a(text);
        // Integer centring: a width of 100 on a scaled width of 427 gives x = 327 / 2 = 163.
        int x = (res.func_78326_a() - width) / 2;
        int y = res.func_78328_b() - 64;

        float alphaFactor = 1.0F;

        // Fade out during the last part of the display time
        if (timeLeft < FADE_TIME_MS) {
            // Example: 175 ms left gives 0.5, so the text alpha becomes 127.
            alphaFactor = timeLeft / (float) FADE_TIME_MS;
        }

        if (alphaFactor < 0F) {
            alphaFactor = 0F;
        }

        if (alphaFactor > 1F) {
            alphaFactor = 1F;
        }

        // At least 4, as FontRenderer draws lower alpha fully opaque.
        int alpha = Math.max(4, (int) (alphaFactor * 255));

        // Alpha goes in the top byte over white RGB; alpha 127 gives 0x7FFFFFFF.
        int textColor = (alpha << 24) | 0xFFFFFF;

        GL11.glPushMatrix();
        // Depth testing is off so the translucent box and text composite over the HUD, and it is
        // turned back on after drawing.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // The background is drawn first so the text lands on top of it.
        drawPopupBackground(x, y, width, alphaFactor);

        fr.func_175063_a(text, x, y, textColor);

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glPopMatrix();
    }

    /**
     * Unlike reset, this keeps ready and the held-item cache, so only a new change starts another
     * popup.
     */
    private void stopPopup() {
        active = false;
        itemPopupVisible = false;
        text = "";
        popupEndTime = 0L;
    }

    private void reset() {
        active = false;
        itemPopupVisible = false;
        text = "";
        popupEndTime = 0L;
        ready = false;
        lastHeldKey = "";
        lastHeldSlot = -1;
    }

    private void updateHeldCache() {
        if (mc.field_71439_g == null) {
            return;
        }

        ItemStack held = mc.field_71439_g.func_70694_bm();
        lastHeldSlot = mc.field_71439_g.field_71071_by.field_70461_c;

        if (held == null) {
            lastHeldKey = "";
        } else {
            lastHeldKey = getStackKey(held);
        }
    }

    // Identifies a stack by registry name, damage value and display name
    private String getStackKey(ItemStack stack) {
        // Example: an item id X with damage 3 and name Y gives "X|3|Y", so renaming a stack or
        // changing its damage counts as a different item.
        if (stack == null) {
            return "";
        }

        String itemId = "";

        // If the registry lookup throws, the item's own toString is used as the id instead.
        try {
            Object obj = Item.field_150901_e.func_177774_c(stack.func_77973_b());
            if (obj != null) {
                itemId = obj.toString();
            }
        } catch (Exception ignored) {
            itemId = stack.func_77973_b().toString();
        }

        String name = "";

        if (stack.func_82833_r() != null) {
            name = stack.func_82833_r();
        }

        return itemId + "|" + stack.func_77960_j() + "|" + name;
    }

    // Reads the visibility flags of other HUD popups by reflection
    private boolean shouldHideBecauseOtherPopup() {
        // A missing class or field reads as false, so handlers that are not loaded never block
        // this popup.
        if (isStaticBooleanTrue("com.selrilix.bedrockchat.client.RewardPopupHandler", "rewardPopupVisible")) {
            return true;
        }

        if (isStaticBooleanTrue("com.selrilix.bedrockchat.client.RewardPopupHandler2", "rewardPopupVisible")) {
            return true;
        }

        if (isStaticBooleanTrue("com.selrilix.bedrockchat.client.ReloadHud", "reloadHudVisible")) {
            return true;
        }

        if (isStaticBooleanTrue("com.selrilix.bedrockchat.client.ReloadHud2", "reloadHudVisible")) {
            return true;
        }

        return false;
    }

    /**
     * Reads a static field by passing null to get; any exception or non-Boolean value gives false.
     */
    private boolean isStaticBooleanTrue(String className, String fieldName) {
        try {
            Class clazz = Class.forName(className);

            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);

            Object value = field.get(null);

            if (!(value instanceof Boolean)) {
                return false;
            }

            return ((Boolean) value).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    // Suppresses the vanilla held-item name shown above the hotbar
    private void clearVanillaItemName() {
        if (mc.field_71456_v == null) {
            return;
        }

        if (remainingHighlightTicksField != null) {
            try {
                // Zeroing the tick count and nulling the stack each tick and frame keeps the
                // vanilla name from drawing; failures are ignored.
                remainingHighlightTicksField.setInt(mc.field_71456_v, 0);
            } catch (Exception ignored) {
            }
        }

        if (highlightingItemStackField != null) {
            try {
                highlightingItemStackField.set(mc.field_71456_v, null);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Example: x=163, y=176, width 100 give a box from 159,173 to 267,187, 2-pixel side strips
     * outside it, and 1-pixel top and bottom strips reaching 1 pixel past each side.
     */
    private void drawPopupBackground(int x, int y, int textWidth, float alphaFactor) {
        int left   = 4;
        int right  = 4;
        int top    = 3;
        int bottom = 3;

        int sideEdge = 2;
        int topEdge  = 1;

        int bgAlpha   = 146;
        int edgeAlpha = 146;

        int textHeight = 8;

        // Both alphas scale with the fade, so 146 at factor 0.5 becomes 73, over black RGB.
        int bgColor   = ((int) (alphaFactor * bgAlpha) << 24) | 0x000000;
        int edgeColor = ((int) (alphaFactor * edgeAlpha) << 24) | 0x000000;

        int bgX1 = x - left;
        int bgY1 = y - top;
        int bgX2 = x + textWidth + right;
        int bgY2 = y + textHeight + bottom;

        func_73734_a(bgX1, bgY1, bgX2, bgY2, bgColor);

        func_73734_a(bgX1 - sideEdge, bgY1, bgX1, bgY2, edgeColor);
        func_73734_a(bgX2, bgY1, bgX2 + sideEdge, bgY2, edgeColor);

        func_73734_a(bgX1 - 1, bgY1 - topEdge, bgX2 + 1, bgY1, edgeColor);
        func_73734_a(bgX1 - 1, bgY2, bgX2 + 1, bgY2 + topEdge, edgeColor);
    }

    // Returns the first declared field found under any of the given names, or null
    private Field findField(Class clazz, String... names) {
        // Names are tried in order and the first declared field found wins.
        for (String name : names) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception ignored) {
            }
        }

        return null;
    }
}
