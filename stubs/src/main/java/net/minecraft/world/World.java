// Stand-in for the game's World: its entities, players, scoreboard and particles.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

import org.lwjgl.opengl.GL11;

public class World {
    public final boolean field_72995_K;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    private final Scoreboard scoreboard = new Scoreboard();

    public World(boolean isRemote) {
        field_72995_K = isRemote;
    }

    public Scoreboard func_96441_U() {
        return scoreboard;
    }

    /** Adds the entity unless an EntityJoinWorldEvent listener cancels it. */
    public boolean func_72838_d(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer) field_73010_i.add((EntityPlayer) entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entity.func_70106_y();
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    /** One world tick: every entity updates, and the dead ones leave. */
    public void tick() {
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            if (!e.field_70128_L) e.func_70071_h_();
        }
        for (Iterator<Entity> it = field_72996_f.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.field_70128_L) {
                it.remove();
                field_73010_i.remove(e);
            }
        }
    }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z,
                              double dx, double dy, double dz, int... args) {
        // Only prints the kind and rounded position and ignores the speed and extra arguments,
        // where the game's World passes all of them on to be drawn.
        System.out.println("[particle] " + type + " " + GL11.num(x) + " " + GL11.num(y) + " " + GL11.num(z));
    }
}
