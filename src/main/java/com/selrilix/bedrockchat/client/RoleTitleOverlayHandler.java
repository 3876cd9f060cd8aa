/*
 * Replaces the server's role title with a larger custom title drawn by this handler. The
 * constructor finds the title, subtitle and timer fields of GuiIngame by reflection. At the end of
 * each client tick, and again before the text overlay, checkVanillaRoleTitle reads those fields,
 * strips formatting and matches role keywords. It then records the role with a display deadline
 * and blanks the vanilla fields. onRenderOverlay draws the stored role with an icon on each side
 * and a subtitle below, fading in and out through getAlpha until the deadline passes. Leaving the
 * world resets all role state.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

public class RoleTitleOverlayHandler extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * A single 32x8 atlas holds four 8x8 icons side by side; the ICON_* values pick the column.
     */
    private static final ResourceLocation HUD_ICONS =
            new ResourceLocation("bedrockchat", "textures/gui/mm_hud_icons.png");

    private static final int ICON_SIZE = 8;
    private static final int ICON_TEXTURE_WIDTH = 32;
    private static final int ICON_TEXTURE_HEIGHT = 8;

    private static final int ICON_TIME = 0;
    private static final int ICON_INNOCENT = 1;
    private static final int ICON_DETECTIVE = 2;
    private static final int ICON_MURDERER = 3;

    private static final int ROLE_NONE = 0;
    private static final int ROLE_CITIZEN = 1;
    private static final int ROLE_DETECTIVE = 2;
    private static final int ROLE_MANIAC = 3;

    /**
     * Each of these stays null if neither name resolves. In that case every reader returns an
     * empty string and every writer does nothing.
     */
    private Field titleField;
    private Field subTitleField;
    private Field timerField;

    /**
     * The role being shown now; ROLE_NONE means nothing is drawn.
     */
    private int currentRole = ROLE_NONE;

    /**
     * startTime marks when the current role first appeared and drives the fade-in; showUntil is
     * the deadline, pushed forward on each detection.
     */
    private long startTime = 0L;
    private long showUntil = 0L;

    private static final long SHOW_TIME_MS = 3600L;
    private static final long FADE_IN_MS = 350L;
    private static final long FADE_OUT_MS = 600L;

    public RoleTitleOverlayHandler() {
        // Vanilla title fields, looked up by dev name first, then by SRG name
        titleField = findField(
                GuiIngame.class,
                "displayedTitle",
                "field_175201_x"
        );

        subTitleField = findField(
                GuiIngame.class,
                "displayedSubTitle",
                "field_175200_y"
        );

        timerField = findField(
                GuiIngame.class,
                "titlesTimer",
                "field_175195_w"
        );
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // The event fires for both tick phases; only END runs the check, so it happens once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            currentRole = ROLE_NONE;
            startTime = 0L;
            showUntil = 0L;
            return;
        }

        checkVanillaRoleTitle();
    }

    /**
     * HIGHEST priority runs the check ahead of other Pre handlers for the text element, so a title
     * set since the last tick is picked up in the same frame.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderTextPre(RenderGameOverlayEvent.Pre event) {
        if (event.type != RenderGameOverlayEvent.ElementType.TEXT) {
            return;
        }

        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }

        checkVanillaRoleTitle();
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }

        if (currentRole == ROLE_NONE) {
            return;
        }

        long now = System.currentTimeMillis();

        // Expiry is handled here, so the role clears on the first frame past showUntil.
        if (now > showUntil) {
            currentRole = ROLE_NONE;
            startTime = 0L;
            showUntil = 0L;
            return;
        }

        float alpha = getAlpha(now);

        // Very faint frames are skipped entirely rather than drawn almost invisible.
        if (alpha <= 0.05F) {
            return;
        }

        drawCustomRoleTitle(currentRole, alpha);
    }

    private void checkVanillaRoleTitle() {
        if (mc.field_71456_v == null) {
            return;
        }

        String title = strip(getString(titleField));
        String subtitle = strip(getString(subTitleField));

        // Lowercasing with Locale.ROOT keeps keyword matching independent of the user's locale.
        String cleanTitle = title.toLowerCase(Locale.ROOT);
        String cleanSub = subtitle.toLowerCase(Locale.ROOT);
        String all = cleanTitle + " " + cleanSub;

        int detectedRole = detectRole(cleanTitle, cleanSub, all);

        // Once the vanilla title has been blanked, later checks see empty strings and return here.
        // showUntil keeps its last value, so the role plays out its full time.
        if (detectedRole == ROLE_NONE) {
            return;
        }

        long now = System.currentTimeMillis();

        // startTime resets only when the role changes. A repeated title for the same role extends
        // the deadline without replaying the fade-in.
        if (currentRole != detectedRole) {
            startTime = now;
        }

        currentRole = detectedRole;
        showUntil = now + SHOW_TIME_MS;

        clearVanillaTitle();
    }

    /**
     * Groups are tested in citizen, detective, maniac order, so text that matches several groups
     * takes the first. Short stems are checked against the title alone, longer phrases against the
     * joined text.
     */
    private int detectRole(String title, String subtitle, String all) {
        if (
                title.contains("мирн") ||
                        all.contains("мирный житель") ||
                        all.contains("оставайтесь живым") ||
                        all.contains("оставайтесь жив")
        ) {
            return ROLE_CITIZEN;
        }

        if (
                title.contains("детектив") ||
                        all.contains("роль: детектив") ||
                        all.contains("найдите и застрелите") ||
                        all.contains("найди и застрели")
        ) {
            return ROLE_DETECTIVE;
        }

        if (
                title.contains("убийц") ||
                        title.contains("маньяк") ||
                        all.contains("роль: убийца") ||
                        all.contains("убейте всех") ||
                        all.contains("уничтожь всех")
        ) {
            return ROLE_MANIAC;
        }

        return ROLE_NONE;
    }

    private float getAlpha(long now) {
        // A startTime of 0 means no fade-in is being tracked, so the role is drawn at full
        // opacity.
        if (startTime <= 0L) {
            return 1.0F;
        }

        float alpha = 1.0F;

        long age = now - startTime;
        long left = showUntil - now;

        // Both fades pass through easeOut and the smaller result wins. At an age of 175 ms the
        // fade-in ratio is 0.5, eased to 1 - 0.5 * 0.5 = 0.75; with 300 ms left the fade-out is
        // also 0.75.
        if (age < FADE_IN_MS) {
            alpha = (float) age / (float) FADE_IN_MS;
            alpha = easeOut(alpha);
        }

        if (left < FADE_OUT_MS) {
            float out = (float) left / (float) FADE_OUT_MS;
            out = easeOut(out);

            if (out < alpha) {
                alpha = out;
            }
        }

        if (alpha < 0.0F) alpha = 0.0F;
        if (alpha > 1.0F) alpha = 1.0F;

        return alpha;
    }

    private float easeOut(float x) {
        if (x < 0.0F) x = 0.0F;
        if (x > 1.0F) x = 1.0F;

        // Quadratic ease-out: it rises quickly and then slows, mapping 0 to 0 and 1 to 1.
        return 1.0F - (1.0F - x) * (1.0F - x);
    }

    private void drawCustomRoleTitle(int role, float alpha) {
        String title;
        String subtitle;
        int color;
        int icon;

        if (role == ROLE_CITIZEN) {
            title = "Гражданин";
            subtitle = "Останьтесь в живых";
            color = 0x55FF55;
            icon = ICON_INNOCENT;
        } else if (role == ROLE_DETECTIVE) {
            title = "Детектив";
            subtitle = "Найди и застрели убийцу";
            color = 0x55FFFF;
            icon = ICON_DETECTIVE;
        } else if (role == ROLE_MANIAC) {
            title = "Маньяк";
            subtitle = "Уничтожь всех игроков";
            color = 0xFF5555;
            icon = ICON_MURDERER;
        } else {
            return;
        }

        ScaledResolution res = new ScaledResolution(mc);
        int centerY = res.func_78328_b() / 2;

        // The title sits 32 units above the screen center and the subtitle 22 below it, in
        // unscaled units that each draw then divides by its own scale.
        drawBigTitleWithIcons(title, icon, color, centerY - 32, alpha);
        drawSubtitle(subtitle, centerY + 22, alpha);
    }

    private void drawBigTitleWithIcons(String text, int icon, int color, int screenY, float alpha) {
        FontRenderer fr = mc.field_71466_p;
        ScaledResolution res = new ScaledResolution(mc);

        float scale = 4.0F;

        // The bold prefix is included in the measured width, so centering accounts for the wider
        // bold glyphs.
        String roleText = "§l" + text;
        int textWidth = fr.func_78256_a(roleText);

        int gap = 6;
        // The width covers both icons, both gaps and the text; with a text width of 50 it is 8 + 6
        // + 50 + 6 + 8 = 78.
        int totalWidth = ICON_SIZE + gap + textWidth + gap + ICON_SIZE;

        // Positions are computed in the 4x space: a scaled width of 480 becomes 120, so x = (120 -
        // 78) / 2 = 21. screenY is divided by 4 as well.
        int x = (int) ((res.func_78326_a() / scale - totalWidth) / 2.0F);
        int y = (int) (screenY / scale);

        int textColor = safeColor(color, alpha);

        // A 0 from safeColor means the color is too faint, so the method returns before any matrix
        // push or state change.
        if (textColor == 0) {
            return;
        }

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, scale);

        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

        // Both icons are drawn one unit lower than the text.
        drawHudIcon(icon, x, y + 1, alpha);
        fr.func_175063_a(roleText, x + ICON_SIZE + gap, y, textColor);

        drawHudIcon(
                icon,
                x + ICON_SIZE + gap + textWidth + gap,
                y + 1,
                alpha
        );

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();

        GL11.glPopMatrix();
    }

    private void drawSubtitle(String text, int screenY, float alpha) {
        FontRenderer fr = mc.field_71466_p;
        ScaledResolution res = new ScaledResolution(mc);

        float scale = 2.0F;

        // The subtitle is drawn at 2x, always in white, with the same alpha as the title.
        int textWidth = fr.func_78256_a(text);
        int x = (int) ((res.func_78326_a() / scale - textWidth) / 2.0F);
        int y = (int) (screenY / scale);

        int textColor = safeColor(0xFFFFFF, alpha);

        if (textColor == 0) {
            return;
        }

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, scale);
        // The title left blending off, and the faded text needs it.
        GlStateManager.func_179147_l();

        fr.func_175063_a(text, x, y, textColor);

        GlStateManager.func_179084_k();
        GL11.glPopMatrix();
    }

    private void drawHudIcon(int icon, int x, int y, float alpha) {
        // The atlas is bound on each call because the text drawn between the two icons uses a
        // different texture.
        mc.func_110434_K().func_110577_a(HUD_ICONS);

        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

        // This is the column offset in the atlas. ICON_DETECTIVE gives u = 16, which the 32x8 size
        // passed below maps to the third icon.
        int u = icon * ICON_SIZE;

        func_146110_a(
                x,
                y,
                u,
                0.0F,
                ICON_SIZE,
                ICON_SIZE,
                ICON_TEXTURE_WIDTH,
                ICON_TEXTURE_HEIGHT
        );

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    // Returns 0 when the color would be too transparent to draw; -1 would be opaque white
    private int safeColor(int rgb, float alpha) {
        if (alpha <= 0.06F) {
            return 0;
        }

        if (alpha > 1.0F) {
            alpha = 1.0F;
        }

        // Alphas between 0.06 and about 0.0627 would give values below 16, for example 0.061 * 255
        // = 15, so they are raised to 16.
        int a = (int) (alpha * 255.0F);

        if (a < 16) {
            a = 16;
        }

        // Only the low 24 bits of rgb are kept, so any alpha already in the input is replaced.
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Blanking the strings and zeroing the timer through reflection means the next check finds
     * empty text. The zero timer also ends the vanilla title display.
     */
    private void clearVanillaTitle() {
        setString(titleField, "");
        setString(subTitleField, "");

        if (timerField != null) {
            try {
                timerField.setInt(mc.field_71456_v, 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Every failure path returns an empty string, so callers never receive null.
     */
    private String getString(Field field) {
        if (field == null) {
            return "";
        }

        try {
            Object value = field.get(mc.field_71456_v);

            if (value == null) {
                return "";
            }

            return value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void setString(Field field, String value) {
        if (field == null) {
            return;
        }

        try {
            field.set(mc.field_71456_v, value);
        } catch (Exception ignored) {
        }
    }

    private String strip(String s) {
        if (s == null) {
            return "";
        }

        return EnumChatFormatting.func_110646_a(s).trim();
    }

    /**
     * Tries each name in turn and returns the first field that resolves, or null if none do.
     */
    private Field findField(Class clazz, String... names) {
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
