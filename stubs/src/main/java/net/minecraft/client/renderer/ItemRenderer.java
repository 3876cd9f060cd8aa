// Stand-in for the game's ItemRenderer: draws the first-person hand (prints the item, the transforms and a missing lightmap).
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public class ItemRenderer {
    public void func_78440_a(float partialTicks) {
        ItemStack held = Minecraft.func_71410_x().field_71439_g.func_70694_bm();
        System.out.println("[hand] " + (held == null ? "empty" : held.toString()) + " " + GL11.transforms()
                + (Minecraft.func_71410_x().field_71460_t.lightmap ? "" : " (no lightmap)"));
    }

    /** The screen overlays (fire, water, a block in view): nothing to draw here. */
    public void func_78447_b(float partialTicks) {
    }
}
