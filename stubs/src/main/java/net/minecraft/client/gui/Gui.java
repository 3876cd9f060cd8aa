// Stand-in for the game's Gui: rectangles (not printed), centred text and icons from the bound texture.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    /**
     * Draws nothing here; the game fills the rectangle.
     */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
    }

    public void func_73732_a(FontRenderer fr, String text, int x, int y, int color) {
        fr.func_175063_a(text, x - fr.func_78256_a(text) / 2, y, color);
    }

    /** Prints which cell (u / width, v / height) of the bound texture is drawn. */
    public static void func_146110_a(int x, int y, float u, float v, int width, int height,
                                     float textureWidth, float textureHeight) {
        System.out.println("[icon] " + Minecraft.func_71410_x().func_110434_K().bound
                + " cell " + (int) (u / width) + "," + (int) (v / height));
    }
}
