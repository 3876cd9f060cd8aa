// Stand-in for the game's FontRenderer: a fixed width per character; drawing prints the text and where it lands.
package net.minecraft.client.gui;

import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.opengl.GL11;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;

    public int func_78256_a(String text) {
        if (text == null) return 0;
        return EnumChatFormatting.func_110646_a(text).length() * CHAR_WIDTH;
    }

    public int func_175063_a(String text, float x, float y, int color) {
        // Prints once, with no shadow pass; the game draws the shadow too.
        return draw(text, x, y, color);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return draw(text, x, y, color);
    }

    /** Colours with almost no alpha are drawn opaque, as the game does. */
    private int draw(String text, float x, float y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        double[] at = GL11.transform(x, y, 0);
        System.out.println("[draw] \"" + text + "\" " + GL11.num(at[0]) + "," + GL11.num(at[1])
                + String.format(" #%08X", color));
        return (int) x + func_78256_a(text);
    }
}
