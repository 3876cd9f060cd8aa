// Stand-in for the game's Entity: position, motion, life and the few calls the mod makes.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class Entity implements ICommandSender {
    private static int nextEntityId;

    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70127_C;
    public World field_70170_p;
    public boolean field_70128_L;
    public int field_70173_aa;
    public float field_70131_O = 1.8F;
    public float field_70130_N = 0.6F;
    protected String name = "entity";
    private final int entityId = nextEntityId++;
    private final UUID uuid = UUID.randomUUID();

    public Entity(World world) {
        field_70170_p = world;
    }

    public void setPosition(double x, double y, double z) {
        field_70169_q = field_70165_t = x;
        field_70167_r = field_70163_u = y;
        field_70166_s = field_70161_v = z;
    }

    public String func_70005_c_() {
        return name;
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public double func_70068_e(Entity other) {
        double dx = field_70165_t - other.field_70165_t;
        double dy = field_70163_u - other.field_70163_u;
        double dz = field_70161_v - other.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The unit vector the entity looks along, from its yaw and pitch in degrees. */
    public Vec3 func_70676_i(float partialTicks) {
        // partialTicks is ignored here, whereas the game blends the previous and current yaw and
        // pitch when it is below one.
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** No input of the host makes an entity invisible. */
    public boolean func_82150_aj() {
        return false;
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    /**
     * The entity moves straight by the offset with no collision, unlike the game, which stops it
     * at blocks.
     */
    public void func_70091_d(double dx, double dy, double dz) {
        field_70165_t += dx;
        field_70163_u += dy;
        field_70161_v += dz;
    }

    /** One tick: remembers the last position and moves by the motion. */
    public void func_70071_h_() {
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        field_70127_C = field_70125_A;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70173_aa++;
    }

    public void func_85030_a(String sound, float volume, float pitch) {
        Minecraft.func_71410_x().playSound(sound, volume, pitch);
    }

    public void func_145747_a(IChatComponent message) {
        // Every entity's messages reach the local chat here, whereas the game's base Entity
        // discards them.
        Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(message);
    }
}
