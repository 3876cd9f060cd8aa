/*
 * Hides selected on-screen text on the client. Chat events of type 2 are cancelled when their
 * plain lowercase text matches a phrase in shouldHide. The title and subtitle are read by
 * reflection from the GuiIngame instance in mc.field_71456_v and blanked when they match. That
 * title check runs before the text overlay renders and again at the end of every client tick, and
 * both paths share the three Field handles found when the handler is built.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ScreenTextFilterHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Each handle is resolved once at construction. It is null when none of the listed names
     * exists, and getString and setString then treat it as an empty or ignored field.
     */
    private Field titleField =
            findField(GuiIngame.class,
                    "displayedTitle",
                    "field_175201_x");

    private Field subTitleField =
            findField(GuiIngame.class,
                    "displayedSubTitle",
                    "field_175200_y");

    private Field timerField =
            findField(GuiIngame.class,
                    "titlesTimer",
                    "field_175195_w");

    /**
     * LOWEST priority makes this handler run after handlers of higher priority on the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onChat(ClientChatReceivedEvent event) {

        if (event.message == null)
            return;

        // Only messages whose type is 2 are filtered; every other type passes untouched.
        if (event.type != 2)
            return;

        String msg =
                event.message.func_150254_d();

        if (msg == null)
            return;

        // shouldHide expects formatting removed and lowercase text, because all of its phrases are
        // lowercase.
        String clean =
                strip(msg)
                        .toLowerCase(Locale.ROOT);

        if (shouldHide(clean)) {
            event.setCanceled(true);
        }
    }

    /**
     * HIGHEST priority runs this check ahead of other handlers of the same event; it clears the
     * fields but does not cancel the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderText(
            RenderGameOverlayEvent.Pre event) {

        if (event.type != RenderGameOverlayEvent.ElementType.TEXT)
            return;

        if (mc.field_71439_g == null || mc.field_71441_e == null)
            return;

        if (mc.field_71456_v == null)
            return;

        String title =
                strip(getString(titleField))
                        .toLowerCase(Locale.ROOT);

        String subtitle =
                strip(getString(subTitleField))
                        .toLowerCase(Locale.ROOT);

        // Joining with a space lets one check cover both lines. With both lines empty the result
        // is " ", which shouldHide trims to empty and rejects. Example: title "+1 Gold" becomes
        // "+1 gold", all is "+1 gold ", and the "gold" check hides it.
        String all =
                title + " " + subtitle;

        if (shouldHide(all)) {
            clearTitle();
        }
    }

    /**
     * Repeats the render-time title check at the end of each client tick, independently of
     * rendering.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {

        if (event.phase != TickEvent.Phase.END)
            return;

        if (mc.field_71439_g == null || mc.field_71441_e == null)
            return;

        if (mc.field_71456_v == null)
            return;

        String title =
                strip(getString(titleField))
                        .toLowerCase(Locale.ROOT);

        String subtitle =
                strip(getString(subTitleField))
                        .toLowerCase(Locale.ROOT);

        String all =
                title + " " + subtitle;

        if (shouldHide(all)) {
            clearTitle();
        }
    }

    /**
     * Checks the substring groups in order and returns true at the first match, so a phrase
     * anywhere in the text counts. Trimming first means whitespace-only text is never hidden.
     */
    private boolean shouldHide(String clean) {

        if (clean == null)
            return false;

        clean = clean.trim();

        if (clean.isEmpty())
            return false;

        // ШАНС НА УБИЙ / ДЕТЕКТИВ
        if (
                clean.contains("шанс на убий")
                        || clean.contains("шанс убий")
                        || clean.contains("шанс на детектив")
                        || clean.contains("шанс детектив")
        ) {
            return true;
        }

        // ЗОЛОТО ГОТОВО
        if (
                clean.contains("золота")
                        || clean.contains("золото")
                        || clean.contains("gold")
        ) {
            return true;
        }

        // The equals checks match the bare word exactly; the contains check also catches it with
        // an exclamation mark inside longer text.
        if (
                clean.equals("готово")
                        || clean.equals("готово!")
                        || clean.contains("готово!")
        ) {
            return true;
        }

        // ДЕТЕКТИВ УБИТ
        if (
                clean.contains("детектив убит")
                        || clean.contains("детектив был убит")
                        || clean.contains("детектив погиб")
                        || clean.contains("детектив умер")
                        || clean.contains("детектив мертв")
                        || clean.contains("детектив мёртв")
        ) {
            return true;
        }

        // ЛУК ПОДОБРАН
        if (
                clean.contains("вы подобрали лук")
                        || clean.contains("вы подняли лук")
                        || clean.contains("вы взяли лук")
                        || clean.contains("взяли лук")
                        || clean.contains("лук подобран")
                        || clean.contains("стали детективом")
                        || clean.contains("вы стали детективом")
        ) {
            return true;
        }

        // КТО-ТО ПОДОБРАЛ ЛУК
        if (
                clean.contains("кто-то подобрал лук")
                        || clean.contains("кто то подобрал лук")
                        || clean.contains("игрок подобрал лук")
        ) {
            return true;
        }

        return false;
    }

    /**
     * Blanks both title strings and zeroes the timer field when it was found. A reflection failure
     * is ignored and leaves that field as it was.
     */
    private void clearTitle() {

        setString(titleField, "");
        setString(subTitleField, "");

        if (timerField != null) {

            try {
                timerField.setInt(
                        mc.field_71456_v,
                        0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Never returns null: a missing handle, a null value or any reflection exception all yield "",
     * so callers can strip and lowercase the result directly.
     */
    private String getString(Field field) {

        if (field == null)
            return "";

        try {

            Object value =
                    field.get(mc.field_71456_v);

            if (value == null)
                return "";

            return value.toString();

        } catch (Exception ignored) {
        }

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

        } catch (Exception ignored) {
        }
    }

    /**
     * Null becomes ""; any other text goes through EnumChatFormatting.func_110646_a and is then
     * trimmed.
     */
    private String strip(String s) {

        if (s == null)
            return "";

        return EnumChatFormatting
                .func_110646_a(s)
                .trim();
    }

    /**
     * Tries the names in the order given and returns the first declared field found, made
     * accessible. Returns null when none exists.
     */
    private Field findField(
            Class clazz,
            String... names) {

        for (String name : names) {

            try {

                Field field =
                        clazz.getDeclaredField(name);

                field.setAccessible(true);

                return field;

            } catch (Exception ignored) {
            }
        }

        return null;
    }
}
