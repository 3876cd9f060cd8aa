/*
 * Spawns client-side particles around each loaded armor stand that holds or wears one of five
 * sword items. onClientTick scans the entity list in the END phase of each client tick and
 * throttles each stand by its own field_70173_aa counter. spawnKnifeParticles then offsets each
 * particle along right and up axes derived from the look vector. The shared static
 * currentKnifeType picks the effect: 0 to 5 map to particle constructors resolved by reflection in
 * the constructor, 6 spawns KnifeFireBlockFX plus smoke, and any other value behaves like 0.
 * Reflective failures are swallowed and only drop that particle.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class KnifeParticleHandler {

    private final Minecraft mc = Minecraft.func_71410_x();
    private final Random random = new Random();

    /**
     * Read on every tick for every stand, so a change takes effect on the next spawn.
     */
    public static int currentKnifeType = 0;

    private static final boolean ONLY_INVISIBLE_ARMOR_STANDS = false;

    /**
     * Default interval in ticks for types without their own; with 2, a stand spawns only on ticks
     * where its counter is even.
     */
    private static final int SPAWN_EVERY_TICKS = 2;
    private static final int PARTICLE_COUNT = 2;
    private static final double Y_OFFSET = 0.95D;

    /**
     * Full width of the jitter: each axis gets (r - 0.5) * 0.08 with r in [0, 1), so within ±0.04,
     * and ±0.016 along look.
     */
    private static final double SPREAD = 0.08D;

    /**
     * Fixed offsets along right, up and look, applied before jitter, relative to the point
     * Y_OFFSET above the stand.
     */
    private static final double PARTICLE_SCREEN_X_OFFSET = 1.0D;
    private static final double PARTICLE_SCREEN_Y_OFFSET = 1.0D;
    private static final double PARTICLE_FORWARD_OFFSET = 0.02D;

    private static final int HEART_SPAWN_EVERY_TICKS = 4;
    private static final int HEART_PARTICLE_COUNT = 1;

    private static final int NOTE_SPAWN_EVERY_TICKS = 3;
    private static final int NOTE_MAX_AGE = 50;
    private static final float NOTE_SCALE = 1.55F;

    private static final int FIRE_SPAWN_EVERY_TICKS = 2;
    private static final float FIRE_SCALE = 4.0F;
    private static final int FIRE_MAX_AGE = 10;
    private static final int SMOKE_COUNT = 3;
    private static final float SMOKE_SCALE = 4.0F;
    private static final int SMOKE_MAX_AGE = 38;

    /**
     * Resolved once in the constructor and left null when not found; both setters check before
     * use.
     */
    private Field particleMaxAgeField;
    private Field particleScaleField;

    /**
     * Each holds the constructor picked by findCtor, or null when the class or a fitting
     * constructor is missing, in which case that type spawns nothing.
     */
    private Constructor<?> flameCtor;
    private Constructor<?> heartCtor;
    private Constructor<?> noteCtor;
    private Constructor<?> spellCtor;
    private Constructor<?> smokeCtor;
    private Constructor<?> barrierCtor;

    public KnifeParticleHandler() {
        try {
            // If this class cannot be loaded both fields stay null; findField itself returns null
            // rather than throwing.
            Class<?> fx = Class.forName("net.minecraft.client.particle.EntityFX");
            particleMaxAgeField = findField(fx, "particleMaxAge", "field_70547_e");
            particleScaleField = findField(fx, "particleScale", "field_70544_f");
        } catch (Exception ignored) {}

        flameCtor = findCtor("net.minecraft.client.particle.EntityFlameFX");
        heartCtor = findCtor("net.minecraft.client.particle.EntityHeartFX");
        noteCtor = findCtor("net.minecraft.client.particle.EntityNoteFX");
        spellCtor = findCtor("net.minecraft.client.particle.EntitySpellParticleFX");

        // The second class name is tried only when the first yields no constructor; the barrier
        // lookup below works the same way.
        smokeCtor = findCtor("net.minecraft.client.particle.EntitySmokeNormalFX");
        if (smokeCtor == null) {
            smokeCtor = findCtor("net.minecraft.client.particle.EntitySmokeFX");
        }

        barrierCtor = findCtor("net.minecraft.client.particle.Barrier");
        if (barrierCtor == null) {
            barrierCtor = findCtor("net.minecraft.client.particle.EntityBarrierFX");
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, and only while both mc.field_71441_e and mc.field_71439_g
        // are set, since both are dereferenced later.
        if (event.phase != TickEvent.Phase.END) return;
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        List entities = mc.field_71441_e.field_72996_f;

        for (Object obj : entities) {
            if (!(obj instanceof EntityArmorStand)) continue;

            EntityArmorStand stand = (EntityArmorStand) obj;

            if (stand.field_70128_L) continue;
            if (!hasSword(stand)) continue;

            // Per-stand throttle: for type 2 the interval is 3, so a stand whose counter reads 9
            // spawns and one at 10 waits; an interval of 1 or less would spawn every tick and
            // keeps a zero out of the modulo.
            int every = getSpawnEveryTicks(currentKnifeType);
            if (every > 1) {
                if (stand.field_70173_aa % every != 0) continue;
            }

            spawnKnifeParticles(stand);
        }
    }

    private int getSpawnEveryTicks(int type) {
        if (type == 6) return FIRE_SPAWN_EVERY_TICKS;
        if (type == 1) return HEART_SPAWN_EVERY_TICKS;
        if (type == 2) return NOTE_SPAWN_EVERY_TICKS;
        return SPAWN_EVERY_TICKS;
    }

    private int getParticleCount(int type) {
        if (type == 1) return HEART_PARTICLE_COUNT;
        return PARTICLE_COUNT;
    }

    private void spawnKnifeParticles(EntityArmorStand stand) {
        int count = getParticleCount(currentKnifeType);

        // right and up are derived from look and a fixed world up through func_72431_c, and each
        // passes through normalize so a near-zero result becomes the zero vector instead of
        // dividing by a tiny length.
        Vec3 look = normalize(mc.field_71439_g.func_70676_i(1.0F));
        Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);

        Vec3 right = normalize(look.func_72431_c(worldUp));
        Vec3 up = normalize(right.func_72431_c(look));

        // Each particle gets fresh jitter. Example: stand at (10, 64, 5), right (1, 0, 0), up (0,
        // 1, 0), look (0, 0, 1) and no jitter gives (11.0, 65.95, 5.02).
        for (int i = 0; i < count; i++) {
            double randomRight = (random.nextDouble() - 0.5D) * SPREAD;
            double randomUp = (random.nextDouble() - 0.5D) * SPREAD;
            double randomForward = (random.nextDouble() - 0.5D) * SPREAD * 0.4D;

            double moveRight = PARTICLE_SCREEN_X_OFFSET + randomRight;
            double moveUp = PARTICLE_SCREEN_Y_OFFSET + randomUp;
            double moveForward = PARTICLE_FORWARD_OFFSET + randomForward;

            double baseX = stand.field_70165_t;
            double baseY = stand.field_70163_u + Y_OFFSET;
            double baseZ = stand.field_70161_v;

            double x = baseX
                    + right.field_72450_a * moveRight
                    + up.field_72450_a * moveUp
                    + look.field_72450_a * moveForward;

            double y = baseY
                    + right.field_72448_b * moveRight
                    + up.field_72448_b * moveUp
                    + look.field_72448_b * moveForward;

            double z = baseZ
                    + right.field_72449_c * moveRight
                    + up.field_72449_c * moveUp
                    + look.field_72449_c * moveForward;

            spawnParticleDirect(mc.field_71441_e, x, y, z, currentKnifeType);
        }
    }

    /**
     * Returns a unit vector, or the zero vector for null input or a length under 0.0001. Example:
     * (3, 0, 4) has length 5 and becomes (0.6, 0, 0.8).
     */
    private Vec3 normalize(Vec3 vec) {
        if (vec == null) return new Vec3(0.0D, 0.0D, 0.0D);

        double len = Math.sqrt(vec.field_72450_a * vec.field_72450_a + vec.field_72448_b * vec.field_72448_b + vec.field_72449_c * vec.field_72449_c);
        if (len < 0.0001D) return new Vec3(0.0D, 0.0D, 0.0D);

        return new Vec3(vec.field_72450_a / len, vec.field_72448_b / len, vec.field_72449_c / len);
    }

    /**
     * A null constructor or a failed construction drops the particle silently; only a built
     * particle gets its fields adjusted and is handed to mc.field_71452_i.func_78873_a.
     */
    private void spawnParticleDirect(World world, double x, double y, double z, int type) {
        if (type == 6) {
            spawnFireBlock(world, x, y, z);
            return;
        }

        Constructor<?> ctor = getCtorByType(type);
        if (ctor == null) return;

        EntityFX p = createParticle(ctor, world, x, y, z);
        if (p == null) return;

        safeSetParticleFields(p, type);
        mc.field_71452_i.func_78873_a(p);
    }

    /**
     * One fire particle plus SMOKE_COUNT puffs scattered ±0.08 horizontally and 0.08 to 0.20 above
     * it; any throwable aborts the remaining puffs.
     */
    private void spawnFireBlock(World world, double x, double y, double z) {
        try {
            EntityFX fire = new KnifeFireBlockFX(world, x, y, z);
            mc.field_71452_i.func_78873_a(fire);

            for (int i = 0; i < SMOKE_COUNT; i++) {
                double sx = x + (random.nextDouble() - 0.5D) * 0.16D;
                double sy = y + 0.08D + random.nextDouble() * 0.12D;
                double sz = z + (random.nextDouble() - 0.5D) * 0.16D;
                spawnSmokeDirect(world, sx, sy, sz);
            }
        } catch (Throwable ignored) {}
    }

    private void spawnSmokeDirect(World world, double x, double y, double z) {
        if (smokeCtor == null) return;

        EntityFX p = createParticle(smokeCtor, world, x, y, z);
        if (p == null) return;

        safeSetSmokeFields(p);
        mc.field_71452_i.func_78873_a(p);
    }

    /**
     * Type 6 never reaches here because spawnParticleDirect handles it first.
     */
    private Constructor<?> getCtorByType(int type) {
        switch (type) {
            case 0: return flameCtor;
            case 1: return heartCtor;
            case 2: return noteCtor;
            case 3: return spellCtor;
            case 4: return smokeCtor;
            case 5: return barrierCtor;
            default: return flameCtor;
        }
    }

    /**
     * Constructor вызывается не по точной сигнатуре, а эвристически:
     * 1 аргумент всегда World
     * 2-4 аргумента всегда x,y,z
     * дальше всё остальное заполняем безопасными default значениями
     */
    private EntityFX createParticle(Constructor<?> ctor, World world, double x, double y, double z) {
        // Constructors from findCtor always have at least four parameters with World first;
        // construction still fails, giving null, when parameters two to four aren't double, since
        // boxed Doubles can't be passed to them.
        try {
            Class<?>[] params = ctor.getParameterTypes();
            Object[] args = new Object[params.length];

            args[0] = world;

            // Parameters after the fourth get zero, false or null by type, so a (World, six
            // doubles) constructor is called with 0.0 for its last three.
            if (params.length >= 4) {
                args[1] = x;
                args[2] = y;
                args[3] = z;
            }

            for (int i = 4; i < params.length; i++) {
                if (params[i] == double.class || params[i] == Double.class) {
                    args[i] = 0.0D;
                } else if (params[i] == float.class || params[i] == Float.class) {
                    args[i] = 0.0F;
                } else if (params[i] == int.class || params[i] == Integer.class) {
                    args[i] = 0;
                } else if (params[i] == boolean.class || params[i] == Boolean.class) {
                    args[i] = false;
                } else {
                    args[i] = null;
                }
            }

            Object obj = ctor.newInstance(args);
            if (!(obj instanceof EntityFX)) return null;
            return (EntityFX) obj;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Age: hearts and the default get 26 to 33, notes 50 to 64. Scale: notes are set to 1.55, type
     * 4 to 4.0, and all others keep their constructed scale times 1.2, e.g. 2.0 becomes 2.4. A
     * throw stops the remaining writes.
     */
    private void safeSetParticleFields(EntityFX p, int type) {
        try {
            if (particleMaxAgeField != null) {
                if (type == 1) particleMaxAgeField.setInt(p, 26 + random.nextInt(8));
                else if (type == 2) particleMaxAgeField.setInt(p, NOTE_MAX_AGE + random.nextInt(15));
                else particleMaxAgeField.setInt(p, 26 + random.nextInt(8));
            }

            if (particleScaleField != null) {
                if (type == 2) particleScaleField.setFloat(p, NOTE_SCALE);
                else if (type == 4) particleScaleField.setFloat(p, SMOKE_SCALE);
                else {
                    float oldScale = particleScaleField.getFloat(p);
                    particleScaleField.setFloat(p, oldScale * 1.2F);
                }
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Fire-effect smoke lives 38 to 47 and scales 4.0 up to 4.8; func_70538_b gets 0.04 three
     * times in its own try so its failure doesn't affect the age and scale already written.
     */
    private void safeSetSmokeFields(EntityFX p) {
        try {
            if (particleMaxAgeField != null) {
                particleMaxAgeField.setInt(p, SMOKE_MAX_AGE + random.nextInt(10));
            }
            if (particleScaleField != null) {
                particleScaleField.setFloat(p, SMOKE_SCALE + random.nextFloat() * 0.8F);
            }
            try {
                p.func_70538_b(0.04F, 0.04F, 0.04F);
            } catch (Throwable ignored2) {}
        } catch (Throwable ignored) {}
    }

    /**
     * Returns the first declared constructor with four or more parameters whose first type name
     * contains World, so declaration order decides between several matches; null if the class is
     * absent.
     */
    private Constructor<?> findCtor(String className) {
        try {
            Class<?> cls = Class.forName(className);
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length >= 4 && params[0].getName().contains("World")) {
                    c.setAccessible(true);
                    return c;
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries every name on a class before moving to its superclass, returning the first match made
     * accessible, or null once the chain ends.
     */
    private Field findField(Class<?> clazz, String... names) {
        Class<?> current = clazz;
        while (current != null) {
            for (String n : names) {
                try {
                    Field f = current.getDeclaredField(n);
                    f.setAccessible(true);
                    return f;
                } catch (Exception ignored) {}
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * Checks func_70694_bm, then func_71124_b slots 0 through 4, each in its own try so an
     * exception in one slot doesn't stop the rest.
     */
    private boolean hasSword(EntityArmorStand stand) {
        if (stand == null) return false;

        try {
            ItemStack held = stand.func_70694_bm();
            if (isSword(held)) return true;
        } catch (Exception ignored) {}

        for (int i = 0; i <= 4; i++) {
            try {
                ItemStack s = stand.func_71124_b(i);
                if (!isSword(s)) continue;
                return true;
            } catch (Exception ignored) {}
        }

        return false;
    }

    /**
     * True only for a non-null stack whose func_77973_b is one of five Items fields.
     */
    private boolean isSword(ItemStack stack) {
        if (stack == null) return false;
        return stack.func_77973_b() == Items.field_151040_l ||
                stack.func_77973_b() == Items.field_151052_q ||
                stack.func_77973_b() == Items.field_151041_m ||
                stack.func_77973_b() == Items.field_151010_B ||
                stack.func_77973_b() == Items.field_151048_u;
    }

    /**
     * Alternates between the minecraft:blocks/fire_layer_0 and fire_layer_1 sprites, drifting
     * upward and expiring after FIRE_MAX_AGE updates.
     */
    private static class KnifeFireBlockFX extends EntityFX {

        private TextureAtlasSprite fire0;
        private TextureAtlasSprite fire1;
        private final int animationOffset;

        protected KnifeFireBlockFX(World world, double x, double y, double z) {
            super(world, x, y, z, 0.0D, 0.0D, 0.0D);

            // These three are passed to func_70091_d each update; only the middle one, starting at
            // 0.01, is nudged upward.
            this.field_70159_w = 0.0D;
            this.field_70181_x = 0.01D;
            this.field_70179_y = 0.0D;

            this.field_70545_g = 0.0F;
            this.field_70547_e = FIRE_MAX_AGE;
            this.field_70544_f = FIRE_SCALE;

            // Random offset 0 to 9 shifts the animation phase so fire particles spawned together
            // don't flip sprites in step.
            this.animationOffset = (int) (Math.random() * 10.0D);

            this.field_70552_h = 1.0F;
            this.field_70553_i = 1.0F;
            this.field_70551_j = 1.0F;
            this.field_82339_as = 1.0F;

            // Sprites may be null; each use checks, so a missing sprite keeps whatever was set
            // before.
            this.fire0 = Minecraft.func_71410_x().func_147117_R().func_110572_b("minecraft:blocks/fire_layer_0");
            this.fire1 = Minecraft.func_71410_x().func_147117_R().func_110572_b("minecraft:blocks/fire_layer_1");

            if (fire0 != null) {
                this.func_180435_a(fire0);
            }
        }

        @Override
        public int func_70537_b() {
            return 1;
        }

        @Override
        public void func_70071_h_() {
            this.field_70169_q = this.field_70165_t;
            this.field_70167_r = this.field_70163_u;
            this.field_70166_s = this.field_70161_v;

            // The counter is compared before it is incremented, so the particle is removed on the
            // update where it already equals field_70547_e.
            if (this.field_70546_d++ >= this.field_70547_e) {
                this.func_70106_y();
                return;
            }

            // Sprite flips every two updates: counter 3 after increment and offset 4 give (3 + 4)
            // / 2 = 3, odd, so fire1.
            int animSpeed = 2;
            int anim = (this.field_70546_d + this.animationOffset) / animSpeed % 2;

            if (anim == 0) {
                if (fire0 != null) this.func_180435_a(fire0);
            } else {
                if (fire1 != null) this.func_180435_a(fire1);
            }

            // Scale is reset to FIRE_SCALE each update; the vertical value gains 0.001 and then
            // all three decay by 0.88 after moving, e.g. 0.01 becomes 0.011, then 0.00968.
            this.field_70544_f = FIRE_SCALE;
            this.field_70181_x += 0.001D;

            this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);

            this.field_70159_w *= 0.88D;
            this.field_70181_x *= 0.88D;
            this.field_70179_y *= 0.88D;
        }
    }
}
