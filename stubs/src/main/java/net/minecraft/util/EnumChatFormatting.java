// Stand-in for the game's EnumChatFormatting: strips § formatting codes.
package net.minecraft.util;

public enum EnumChatFormatting {
    RESET;

    public static String func_110646_a(String text) {
        // Strips § with any next character; the game strips only valid codes.
        return text == null ? null : text.replaceAll("(?s)§.", "");
    }
}
