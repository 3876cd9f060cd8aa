// Stand-in for the game's EntityRenderer: only the lightmap switch the first-person hand is drawn with.
package net.minecraft.client.renderer;

public class EntityRenderer {
    public boolean lightmap;

    public void func_180436_i() {
        lightmap = true;
    }

    public void func_175072_h() {
        lightmap = false;
    }
}
