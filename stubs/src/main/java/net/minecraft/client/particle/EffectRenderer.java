// Stand-in for the game's EffectRenderer: the live particles; adding one prints its class and position.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class EffectRenderer {
    public final List<EntityFX> particles = new ArrayList<EntityFX>();

    public void func_78873_a(EntityFX fx) {
        // No cap, unlike the game's 4000-per-layer limit.
        particles.add(fx);
        System.out.println("[particle] " + fx.getClass().getSimpleName() + " " + GL11.num(fx.field_70165_t) + " "
                + GL11.num(fx.field_70163_u) + " " + GL11.num(fx.field_70161_v));
    }

    public void func_78868_a() {
        for (EntityFX fx : new ArrayList<EntityFX>(particles)) fx.func_70071_h_();
        particles.removeIf(fx -> fx.field_70128_L);
    }
}
