/*
 * Turns the start countdown title into chat lines. On each text overlay render it reads the title
 * and subtitle by reflection. When their combined lowercase text contains the start phrase, it
 * takes the first number, prints it once per value, blanks the title fields and cancels the event.
 * lastSecond and lastPrintTime keep repeated frames showing the same number from flooding chat.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class StartTitleToChatHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    private Field titleField;
    private Field subTitleField;
    private Field timerField;

    /**
     * -1 never equals a parsed number, so the first countdown value is always printed.
     */
    private int lastSecond = -1;
    private long lastPrintTime = 0L;

    private static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)");

    public StartTitleToChatHandler() {

        titleField = findField(GuiIngame.class,
                "displayedTitle",
                "field_175201_x");

        subTitleField = findField(GuiIngame.class,
                "displayedSubTitle",
                "field_175200_y");

        timerField = findField(GuiIngame.class,
                "titlesTimer",
                "field_175195_w");
    }

    @SubscribeEvent
    public void onRender(
            RenderGameOverlayEvent.Pre event) {

        if (event.type != RenderGameOverlayEvent.ElementType.TEXT)
            return;

        if (mc.field_71439_g == null || mc.field_71441_e == null)
            return;

        if (mc.field_71456_v == null)
            return;

        String title =
                getString(titleField);

        String subTitle =
                getString(subTitleField);

        String cleanTitle =
                clean(title);

        String cleanSubTitle =
                clean(subTitle);

        String all =
                (cleanTitle + " " + cleanSubTitle)
                        .toLowerCase();

        // проверяем, что это отсчёт до начала игры

        boolean isStartMessage =
                all.contains("до начала игры")
                        || all.contains("до начала");

        // A title without the phrase is left alone and the event is not cancelled.
        if (!isStartMessage) {
            return;
        }

        int sec =
                extractSecond(cleanSubTitle);

        // The subtitle is searched first; the title is only a fallback when the subtitle has no
        // digits.
        if (sec == -1) {

            sec =
                    extractSecond(cleanTitle);
        }
    
        if (sec != -1) {

            printStartMessage(sec);
        }

        // Clearing and cancelling happen even when no number was found, so a matching title is
        // still suppressed.
        clearTitle();

        event.setCanceled(true);
    }

    private void printStartMessage(int sec) {

        long now =
                System.currentTimeMillis();

        // A repeat is dropped only when it is the same number within 900 ms, while a new number
        // prints at once. Example: 5 at t=0 prints, 5 at t=500 is skipped, 4 at t=600 prints, and
        // 4 again at t=1600 prints.
        if (sec == lastSecond &&
                now - lastPrintTime < 900L) {

            return;
        }

        lastSecond = sec;
        lastPrintTime = now;

        // The § codes color the bullet, the text and the number separately.
        chat("§7• §fИгра начнется через §a"
                + sec);
    }

    /**
     * Returns the first run of digits as an int. Returns -1 for null text, for no digits, or for a
     * run too large for int, which makes parseInt throw.
     */
    private int extractSecond(String text) {

        if (text == null)
            return -1;

        Matcher m =
                NUMBER_PATTERN.matcher(text);

        if (m.find()) {

            try {

                return Integer.parseInt(
                        m.group(1));

            } catch (Exception ignored) {

                return -1;
            }
        }

        return -1;
    }

    /**
     * Blanks both title strings and zeroes the timer field when it was found; reflection errors
     * are ignored.
     */
    private void clearTitle() {

        setString(titleField, "");
        setString(subTitleField, "");

        if (timerField != null) {

            try {

                timerField.setInt(
                        mc.field_71456_v,
                        0);

            } catch (Exception ignored) {}
        }
    }

    private String getString(Field field) {

        if (field == null)
            return "";

        try {

            Object value =
                    field.get(mc.field_71456_v);

            if (value == null)
                return "";

            return value.toString();

        } catch (Exception ignored) {}

        return "";
    }

    private void setString(
            Field field,
            String value) {

        if (field == null)
            return;

        try {

            field.set(
                    mc.field_71456_v,
                    value);

        } catch (Exception ignored) {}
    }

    private String clean(String s) {

        if (s == null)
            return "";

        return EnumChatFormatting
                .func_110646_a(s)
                .trim();
    }

    private Field findField(
            Class<?> clazz,
            String... names) {

        for (String name : names) {

            try {

                Field field =
                        clazz.getDeclaredField(name);

                field.setAccessible(true);

                return field;

            } catch (Exception ignored) {}
        }

        return null;
    }

    /**
     * Adds the text as a ChatComponentText through the object returned by func_146158_b, and does
     * nothing while mc.field_71456_v is null.
     */
    private void chat(String text) {

        if (mc.field_71456_v == null)
            return;

        mc.field_71456_v
                .func_146158_b()
                .func_146227_a(
                        new ChatComponentText(text));
    }
}
