/*
 * Watches Enter in the chat screen and, for /mm, /mmstat or /mmstats typed in any case, cancels
 * the key event, clears the input and closes chat. When DexlandChecker.isDexland() passes, the
 * keyboard handler stores the nick and sets openNextTick. onClientTick then opens MMStatsGuiScreen
 * in the END phase of a following tick. Those two fields are the only state the handlers share.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

public class MMStatsChatCommandHandler {

    private final Minecraft mc = Minecraft.func_71410_x();

    private Field inputField;

    private boolean openNextTick = false;
    private String openNick = "";

    @SubscribeEvent
    public void onGuiKeyboard(GuiScreenEvent.KeyboardInputEvent.Pre event) {
        if (!(event.gui instanceof GuiChat)) return;
        // Only presses of either Enter key count, not releases.
        if (!Keyboard.getEventKeyState()) return;

        int key = Keyboard.getEventKey();
        if (key != Keyboard.KEY_RETURN && key != Keyboard.KEY_NUMPADENTER) return;

        GuiChat chat = (GuiChat) event.gui;
        GuiTextField field = getChatInputField(chat);

        if (field == null) return;

        String msg = field.func_146179_b();
        if (msg == null) return;

        msg = msg.trim();

        // Matching uses the trimmed text, so trailing spaces still match; any other text leaves
        // the event untouched.
        if (!isStatsCommand(msg)) return;

        event.setCanceled(true);

        // The input is cleared right after cancelling, even when the player is missing or the
        // server check fails, so the command text is dropped in every such case.
        field.func_146180_a("");

        if (mc.field_71439_g == null) return;

        if (!DexlandChecker.isDexland()) {
            mc.field_71439_g.func_145747_a(new ChatComponentText("§cMM статистика работает только на DexLand."));
            return;
        }

        // The nick keeps its typed case: "/MMSTATS Steve" gives "Steve", and "/mm a b" gives "a b"
        // because the split is limited to two parts.
        openNick = getNickFromCommand(msg);
        openNextTick = true;

        mc.func_147108_a(null);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!openNextTick) return;

        openNextTick = false;

        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // A blank nick opens the screen with no argument.
        if (openNick != null && !openNick.trim().isEmpty()) {
            mc.func_147108_a(new MMStatsGuiScreen(openNick));
        } else {
            mc.func_147108_a(new MMStatsGuiScreen());
        }
    }

    private boolean isStatsCommand(String msg) {
        String lower = msg.toLowerCase();

        // Prefix forms require a following space, so "/mmtop" is not treated as a stats command.
        return lower.equals("/mmstats") ||
                lower.equals("/mmstat") ||
                lower.equals("/mm") ||
                lower.startsWith("/mmstats ") ||
                lower.startsWith("/mmstat ") ||
                lower.startsWith("/mm ");
    }

    private String getNickFromCommand(String msg) {
        String[] split = msg.split("\\s+", 2);

        if (split.length >= 2) {
            return split[1].trim();
        }

        return "";
    }

    /**
     * The field is resolved once and cached; findField looks only at GuiChat itself, not its
     * superclasses.
     */
    private GuiTextField getChatInputField(GuiChat chat) {
        try {
            if (inputField == null) {
                inputField = findField(GuiChat.class, "inputField", "field_146415_a");
            }

            if (inputField == null) return null;

            Object value = inputField.get(chat);

            if (!(value instanceof GuiTextField)) return null;

            return (GuiTextField) value;
        } catch (Exception ignored) {
            return null;
        }
    }

    private Field findField(Class clazz, String... names) {
        for (String name : names) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception ignored) {}
        }

        return null;
    }
}
