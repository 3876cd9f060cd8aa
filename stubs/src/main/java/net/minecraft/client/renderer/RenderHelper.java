// Stand-in for the game's RenderHelper: item lighting on or off (state only).
package net.minecraft.client.renderer;

public class RenderHelper {
    public static boolean itemLighting;

    public static void func_74519_b() {
        itemLighting = true;
    }

    public static void func_74518_a() {
        itemLighting = false;
    }
}
