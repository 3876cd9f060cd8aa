// Stand-in for the game's Render: draws one kind of entity.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager renderManager;

    protected Render(RenderManager renderManager) {
        this.renderManager = renderManager;
    }

    public void func_76986_a(T entity, double x, double y, double z, float yaw, float partialTicks) {
    }

    /**
     * The game returns true for any named texture, but here a missing file gives false.
     */
    protected boolean func_110777_b(T entity) {
        ResourceLocation texture = func_110775_a(entity);
        if (texture == null) return false;
        return Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
    }

    protected abstract ResourceLocation func_110775_a(T entity);
}
