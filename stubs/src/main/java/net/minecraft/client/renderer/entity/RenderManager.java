// Stand-in for the game's RenderManager: the renderer for each entity class, and players' by skin.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;

public class RenderManager {
    public Map<Class<? extends Entity>, Render<? extends Entity>> field_78729_o =
            new HashMap<Class<? extends Entity>, Render<? extends Entity>>();
    private final Map<String, RenderPlayer> skinMap = new HashMap<String, RenderPlayer>();
    public float field_78735_i;
    public float field_78732_j;

    public RenderManager() {
        field_78729_o.put(EntityArmorStand.class, new RenderArmorStand(this));
        field_78729_o.put(EntityArrow.class, new RenderArrow(this));
        skinMap.put("default", new RenderPlayer(this));
    }

    public Map<String, RenderPlayer> getSkinMap() {
        return skinMap;
    }

    /** Players draw through the skin map; anything else through its class or nearest superclass. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> getEntityRenderObject(T entity) {
        // Every player gets the default skin renderer here; the game picks one by the player's
        // skin type.
        if (entity instanceof EntityPlayer) return (Render<T>) skinMap.get("default");
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            Render<? extends Entity> render = field_78729_o.get(c);
            if (render != null) return (Render<T>) render;
        }
        return null;
    }
}
