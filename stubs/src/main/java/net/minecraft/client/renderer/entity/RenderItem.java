// Stand-in for the game's RenderItem: draws an item model (prints it).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

public class RenderItem {
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType type) {
        double[] at = GL11.transform(0, 0, 0);
        System.out.println("[item2d] " + stack + " " + type + " at " + GL11.num(at[0]) + "," + GL11.num(at[1])
                + "," + GL11.num(at[2]));
    }
}
