// Stand-in for the game's ScaledResolution: one fixed screen, 427 x 240 scaled.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    /**
     * Ignores mc; the game derives the size from window and GUI scale.
     */
    public ScaledResolution(Minecraft mc) {
    }

    public int func_78326_a() {
        return WIDTH;
    }

    public int func_78328_b() {
        return HEIGHT;
    }
}
