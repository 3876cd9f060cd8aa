/*
 * Before the text overlay is drawn each frame, reads the in-game GUI's current title and subtitle
 * through reflection, strips their formatting, and if the joined lowercase text contains the stem
 * "побед" writes the replacement into the title field. Both Field handles are looked up once per
 * instance by trying each given name in order. A missing title field turns the handler off, and a
 * missing subtitle field only leaves the subtitle out of the check.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Replaces the server's victory title with a gold "ПОБЕДА!"; the subtitle stays.
 */
public class VictoryTitleReplaceHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Null when neither name exists, and then onRenderText returns at once.
     */
    private Field titleField =
            findField(GuiIngame.class, "displayedTitle", "field_175201_x");

    private Field subTitleField =
            findField(GuiIngame.class, "displayedSubTitle", "field_175200_y");

    @SubscribeEvent
    public void onRenderText(RenderGameOverlayEvent.Pre event) {
        if (event.type != RenderGameOverlayEvent.ElementType.TEXT) return;
        if (mc.field_71456_v == null || titleField == null) return;

        try {
            Object title = titleField.get(mc.field_71456_v);
            Object subTitle = subTitleField == null ? null : subTitleField.get(mc.field_71456_v);

            // The space keeps the two parts apart, so "по" + "беда" becomes "по беда" and does not
            // match.
            String all = (strip(title) + " " + strip(subTitle)).toLowerCase(Locale.ROOT);

            if (all.contains("побед")) {
                // Lowercased, "ПОБЕДА!" becomes "победа!", which still matches, so the same value
                // is written again on each later frame.
                titleField.set(mc.field_71456_v, "§6§lПОБЕДА!");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Null becomes "" so the joined text never contains "null"; otherwise codes are removed and
     * the result trimmed.
     */
    private String strip(Object s) {
        if (s == null) return "";

        return EnumChatFormatting.func_110646_a(s.toString()).trim();
    }

    /**
     * Returns the first of the class's own declared fields that matches a name, made accessible;
     * any failed lookup moves on to the next name, and null means none matched.
     */
    private Field findField(Class<?> clazz, String... names) {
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
