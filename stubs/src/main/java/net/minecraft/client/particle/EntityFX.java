// Stand-in for the game's EntityFX: a particle that ages each tick and dies past its max age.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityFX extends Entity {
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70544_f;
    protected float field_70545_g;
    protected float field_70552_h = 1.0F;
    protected float field_70553_i = 1.0F;
    protected float field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;
    protected TextureAtlasSprite particleIcon;

    public EntityFX(World world, double x, double y, double z, double mx, double my, double mz) {
        super(world);
        name = getClass().getSimpleName();
        setPosition(x, y, z);
        field_70159_w = mx;
        field_70181_x = my;
        field_70179_y = mz;
        field_70544_f = 2.0F;
        // The game picks a random scale and max age and jitters the motion here. This stub fixes
        // the scale at 2 and the max age at 20 and keeps the given motion as it is.
        field_70547_e = 20;
    }

    public void func_70538_b(float red, float green, float blue) {
        field_70552_h = red;
        field_70553_i = green;
        field_70551_j = blue;
    }

    public void func_180435_a(TextureAtlasSprite icon) {
        particleIcon = icon;
    }

    public int func_70537_b() {
        return 0;
    }

    @Override
    public void func_70071_h_() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        if (field_70546_d++ >= field_70547_e) {
            func_70106_y();
            return;
        }
        field_70181_x -= 0.04D * field_70545_g;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.98D;
        field_70181_x *= 0.98D;
        field_70179_y *= 0.98D;
    }
}
