/*
 * Draws particle trails behind each arrow in the client world that is not stuck in the ground. The
 * constructor resolves, by reflection, the arrow's ground flag, two particle fields and one
 * constructor per particle kind; any that cannot be found stay null, and the step that needs it is
 * skipped. On each client tick, onClientTick thins arrows by their tick count and passes a point
 * just ahead of each arrow to spawnParticleDirect. That method either builds a FireBlockFX with
 * smoke, or builds a reflected particle and adjusts its age and scale. The static currentType sets
 * the kind for all arrows at once.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ArrowTrailHandler {

    /**
     * Particle kind for every arrow: 0 flame, 1 heart, 2 note, 3 spell, 4 smoke, 5 barrier, 6
     * animated fire with smoke; any other value spawns flame, because getCtorByType falls back to
     * it.
     */
    public static int currentType = 0;

    private final Minecraft mc = Minecraft.func_71410_x();
    private final Random random = new Random();

    /**
     * Null when neither name resolves; isArrowInGround then reports false, so arrows stuck in the
     * ground keep trailing too.
     */
    private Field inGroundField;

    private Field particleMaxAgeField;
    private Field particleScaleField;

    /**
     * Each is null when its class is missing or has no constructor with at least four parameters
     * and a World-named first one; that particle kind then spawns nothing.
     */
    private Constructor<?> flameCtor;
    private Constructor<?> heartCtor;
    private Constructor<?> noteCtor;
    private Constructor<?> spellCtor;
    private Constructor<?> smokeCtor;
    private Constructor<?> barrierCtor;

    private static final int FIRE_SPAWN_EVERY_TICKS = 2;
    private static final float FIRE_SCALE = 4.0F;
    private static final int FIRE_MAX_AGE = 10;
    /**
     * random.nextInt(1) is always 0, so with this value every fire spawn also adds smoke.
     */
    private static final int FIRE_SMOKE_CHANCE = 1;

    private static final int SMOKE_COUNT = 2;
    private static final float SMOKE_SCALE = 3.0F;
    private static final int SMOKE_MAX_AGE = 38;

    private static final int HEART_SPAWN_EVERY_TICKS = 2;

    private static final int NOTE_SPAWN_EVERY_TICKS = 2;
    private static final int NOTE_MAX_AGE = 10;
    private static final float NOTE_SCALE = 1.55F;

    public ArrowTrailHandler() {

        // Tries each name on EntityArrow, then on each of its superclasses.
        inGroundField = findField(
            EntityArrow.class,
            "inGround",
            "field_70254_i"
        );

        // If the class lookup fails, both particle fields stay null and spawned particles keep
        // their own age and scale.
        try {
            Class<?> fx = Class.forName("net.minecraft.client.particle.EntityFX");
            particleMaxAgeField = findField(
                fx,
                "particleMaxAge",
                "field_70547_e"
            );
            particleScaleField = findField(
                fx,
                "particleScale",
                "field_70544_f"
            );
        } catch (Exception ignored) {}

        flameCtor = findCtor("net.minecraft.client.particle.EntityFlameFX");

        heartCtor = findCtor("net.minecraft.client.particle.EntityHeartFX");

        noteCtor = findCtor("net.minecraft.client.particle.EntityNoteFX");

        spellCtor = findCtor("net.minecraft.client.particle.EntitySpellParticleFX");

        smokeCtor = findCtor("net.minecraft.client.particle.EntitySmokeNormalFX");
        // Falls back to a second class name when the first is absent; the barrier lookup below
        // does the same.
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

        // Runs only in the END phase, so trails are spawned once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        // There is nothing to trail before both a world and a player exist.
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        for (Object obj : mc.field_71441_e.field_72996_f) {

            if (!(obj instanceof EntityArrow)) continue;

            EntityArrow arrow = (EntityArrow) obj;

            if (isArrowInGround(arrow)) continue;

            int every = getSpawnEveryTicks(currentType);

            // Throttle: with every = 2, an arrow whose field_70173_aa is 7 is skipped and one at 8
            // spawns, so these kinds appear only on even counts.
            if (every > 1 && arrow.field_70173_aa % every != 0) {
                continue;
            }

            double dx = arrow.field_70159_w;
            double dy = arrow.field_70181_x;
            double dz = arrow.field_70179_y;

            // Normalizes the arrow's direction; a zero vector is left as it is, so a still arrow
            // spawns at its own position.
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);

            if (len > 0.0) {
                dx /= len;
                dy /= len;
                dz /= len;
            }

            // The spawn point sits 0.2 units along the unit direction; for example, direction
            // (0.6, 0.8, 0) gives an offset of (0.12, 0.16, 0).
            double mult = 0.2;

            double x = arrow.field_70165_t + dx * mult;
            double y = arrow.field_70163_u + dy * mult;
            double z = arrow.field_70161_v + dz * mult;

            spawnParticleDirect(
                mc.field_71441_e,
                x,
                y,
                z,
                currentType
            );
        }
    }

    private boolean isArrowInGround(EntityArrow arrow) {

        if (inGroundField == null) return false;

        try {
            return inGroundField.getBoolean(arrow);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Spawn interval in ticks: 2 for fire, heart and note, and 1 (every tick) for all other kinds.
     */
    private int getSpawnEveryTicks(int type) {

        if (type == 6) return FIRE_SPAWN_EVERY_TICKS;
        if (type == 1) return HEART_SPAWN_EVERY_TICKS;
        if (type == 2) return NOTE_SPAWN_EVERY_TICKS;

        return 1;
    }

    private void spawnParticleDirect(
        World world,
        double x,
        double y,
        double z,
        int type
    ) {

        // Fire skips reflection and uses FireBlockFX, so it still shows when every reflected
        // constructor is null.
        if (type == 6) {
            spawnFireBlock(world, x, y, z);
            return;
        }

        Constructor<?> ctor = getCtorByType(type);

        if (ctor == null) return;

        EntityFX fx = createParticle(ctor, world, x, y, z);

        if (fx == null) return;

        // Age and scale are changed before the particle is added.
        safeSetParticleFields(fx, type);

        mc.field_71452_i.func_78873_a(fx);
    }

    private void spawnFireBlock(
        World world,
        double x,
        double y,
        double z
    ) {

        // Any error while building or adding fire or smoke is swallowed here, so it does not
        // propagate out of onClientTick.
        try {

            // Jitter of up to ±0.025 on each axis: nextDouble in [0,1), minus 0.5, times 0.05.
            double ox = (random.nextDouble() - 0.5D) * 0.05D;
            double oy = (random.nextDouble() - 0.5D) * 0.05D;
            double oz = (random.nextDouble() - 0.5D) * 0.05D;

            EntityFX fire = new FireBlockFX(
                world,
                x + ox,
                y + oy,
                z + oz
            );

            mc.field_71452_i.func_78873_a(fire);

            if (random.nextInt(FIRE_SMOKE_CHANCE) == 0) {

                // SMOKE_COUNT puffs, spread up to ±0.08 in x and z and lifted 0.08 to 0.20 above
                // the flame.
                for (int i = 0; i < SMOKE_COUNT; i++) {

                    double sx =
                        x + (random.nextDouble() - 0.5D) * 0.16D;

                    double sy =
                        y + 0.08D + random.nextDouble() * 0.12D;

                    double sz =
                        z + (random.nextDouble() - 0.5D) * 0.16D;

                    spawnSmokeDirect(world, sx, sy, sz);
                }
            }

        } catch (Throwable ignored) {}
    }

    private void spawnSmokeDirect(
        World world,
        double x,
        double y,
        double z
    ) {

        // Fire trails also need this reflected constructor for their smoke; without it only the
        // flame shows.
        if (smokeCtor == null) return;

        EntityFX fx = createParticle(smokeCtor, world, x, y, z);

        if (fx == null) return;

        safeSetSmokeFields(fx);

        mc.field_71452_i.func_78873_a(fx);
    }

    /**
     * Type 6 never reaches here, because spawnParticleDirect handles it first.
     */
    private Constructor<?> getCtorByType(int type) {

        switch (type) {

            case 0:
                return flameCtor;

            case 1:
                return heartCtor;

            case 2:
                return noteCtor;

            case 3:
                return spellCtor;

            case 4:
                return smokeCtor;

            case 5:
                return barrierCtor;
        }

        return flameCtor;
    }

    private EntityFX createParticle(
        Constructor<?> ctor,
        World world,
        double x,
        double y,
        double z
    ) {

        try {

            Class<?>[] params = ctor.getParameterTypes();

            Object[] args = new Object[params.length];

            // Slot 0 is the world and slots 1 to 3 are the position; findCtor only accepts
            // constructors with four or more parameters.
            args[0] = world;

            if (params.length >= 4) {

                args[1] = x;
                args[2] = y;
                args[3] = z;
            }

            // Extra parameters get a zero or false default by their type, and any other type gets
            // null; for example, three trailing doubles after the position each get 0.0.
            for (int i = 4; i < params.length; i++) {

                if (params[i] == double.class || params[i] == Double.class)
                    args[i] = 0.0D;

                else if (params[i] == float.class || params[i] == Float.class)
                    args[i] = 0.0F;

                else if (params[i] == int.class || params[i] == Integer.class)
                    args[i] = 0;

                else if (params[i] == boolean.class || params[i] == Boolean.class)
                    args[i] = false;

                else
                    args[i] = null;
            }

            // A constructor that throws, or a result that is not an EntityFX, gives null, and the
            // caller then spawns nothing.
            Object obj = ctor.newInstance(args);

            if (!(obj instanceof EntityFX)) return null;

            return (EntityFX) obj;

        } catch (Throwable e) {
            return null;
        }
    }

    private void safeSetParticleFields(EntityFX fx, int type) {

        try {

            if (particleMaxAgeField != null) {

                // Lifetimes in ticks: hearts 26 to 33, notes 10 to 24, every other kind 30 to 39.
                if (type == 1)
                    particleMaxAgeField.setInt(fx, 26 + random.nextInt(8));

                else if (type == 2)
                    particleMaxAgeField.setInt(fx, 10 + random.nextInt(15));

                else
                    particleMaxAgeField.setInt(fx, 30 + random.nextInt(10));
            }

            if (particleScaleField != null) {

                if (type == 2) {

                    particleScaleField.setFloat(
                        fx,
                        NOTE_SCALE
                    );

                } else {

                    // Kinds other than notes keep their built-in scale, enlarged by 20%; for
                    // example, 2.0 becomes 2.4.
                    float oldScale =
                        particleScaleField.getFloat(fx);

                    particleScaleField.setFloat(
                        fx,
                        oldScale * 1.2F
                    );
                }
            }

        } catch (Throwable ignored) {}
    }

    private void safeSetSmokeFields(EntityFX fx) {

        try {
            // Smoke lives 38 to 47 ticks, at a scale from 3.0 up to just under 3.8.
            if (particleMaxAgeField != null)
                particleMaxAgeField.setInt(
                    fx,
                    SMOKE_MAX_AGE + random.nextInt(10)
                );

            if (particleScaleField != null)
                particleScaleField.setFloat(
                    fx,
                    SMOKE_SCALE + random.nextFloat() * 0.8F
                );

            // A separate try, so a failing func_70538_b call still keeps the age and scale already
            // set.
            try {

                fx.func_70538_b(
                    0.04F,
                    0.04F,
                    0.04F
                );

            } catch (Throwable ignored) {}

        } catch (Throwable ignored) {}
    }

    /**
     * Returns the first declared constructor, in reflection order, that has four or more
     * parameters and a first parameter whose type name contains World, and makes it accessible;
     * returns null if the class is missing or nothing matches.
     */
    private Constructor<?> findCtor(String name) {

        try {

            Class<?> cls = Class.forName(name);

            for (Constructor<?> c
                : cls.getDeclaredConstructors()) {

                Class<?>[] params =
                    c.getParameterTypes();

                if (params.length >= 4
                    && params[0]
                    .getName()
                    .contains("World")) {

                    c.setAccessible(true);

                    return c;
                }
            }

        } catch (Throwable ignored) {}

        return null;
    }

    /**
     * Searches clazz and then each superclass, trying every name at each level, so the first class
     * in the chain that declares any of the names wins; returns null if none do.
     */
    private Field findField(
        Class<?> clazz,
        String... names
    ) {

        Class<?> current = clazz;

        while (current != null) {

            for (String name : names) {

                try {

                    Field field =
                        current.getDeclaredField(name);

                    field.setAccessible(true);

                    return field;

                } catch (Exception ignored) {}
            }

            current = current.getSuperclass();
        }

        return null;
    }

    /**
     * Fire particle built directly rather than by reflection; it switches between two fire_layer
     * sprites while drifting upward.
     */
    private static class FireBlockFX extends EntityFX {

        private TextureAtlasSprite fire0;
        private TextureAtlasSprite fire1;
        private final int animationOffset;

        protected FireBlockFX(
            World world,
            double x,
            double y,
            double z
        ) {

            super(
                world,
                x,
                y,
                z,
                0.0D,
                0.0D,
                0.0D
            );

            // Replaces the zeros passed to super with a slight upward 0.01 in field_70181_x.
            this.field_70159_w = 0.0D;
            this.field_70181_x = 0.01D;
            this.field_70179_y = 0.0D;

            this.field_70545_g = 0.0F;

            // field_70547_e and field_70544_f are the same fields the outer class reaches by
            // reflection as particleMaxAge and particleScale.
            this.field_70547_e = FIRE_MAX_AGE;

            this.field_70544_f = FIRE_SCALE;

            // A random start of 0 to 9 ticks into the animation, so neighbouring flames switch
            // sprites out of step.
            this.animationOffset =
                (int)(Math.random() * 10.0D);

            this.field_70552_h = 1.0F;
            this.field_70553_i = 1.0F;
            this.field_70551_j = 1.0F;
            this.field_82339_as = 1.0F;

            this.fire0 =
                Minecraft.func_71410_x()
                    .func_147117_R()
                    .func_110572_b(
                        "minecraft:blocks/fire_layer_0"
                    );

            this.fire1 =
                Minecraft.func_71410_x()
                    .func_147117_R()
                    .func_110572_b(
                        "minecraft:blocks/fire_layer_1"
                    );

            // A sprite that fails to resolve stays null and is never applied, here or in the
            // update.
            if (this.fire0 != null)
                this.func_180435_a(this.fire0);
        }

        public int func_70537_b() {
            return 1;
        }

        @Override
        public void func_70071_h_() {

            this.field_70169_q = this.field_70165_t;
            this.field_70167_r = this.field_70163_u;
            this.field_70166_s = this.field_70161_v;

            // The counter is compared before it is incremented, so if field_70546_d starts at 0, a
            // limit of 10 allows 10 updates and the particle is removed on the 11th call.
            if (this.field_70546_d++ >= this.field_70547_e) {

                this.func_70106_y();
                return;
            }

            int animSpeed = 2;

            // The sprite switches every animSpeed ticks; for example, counter 3 with offset 4
            // gives (7 / 2) % 2 = 1, which selects fire1.
            int anim =
                ((this.field_70546_d
                    + this.animationOffset)
                    / animSpeed) % 2;

            if (anim == 0 && fire0 != null)
                this.func_180435_a(fire0);

            else if (anim != 0 && fire1 != null)
                this.func_180435_a(fire1);

            // Reapplied on every update, so the flame stays at FIRE_SCALE.
            this.field_70544_f = FIRE_SCALE;

            // The rise speeds up by 0.001, and all three components decay by 0.88 after the move;
            // for example, 0.01 becomes 0.011, moves, then becomes 0.00968.
            this.field_70181_x += 0.001D;

            this.func_70091_d(
                this.field_70159_w,
                this.field_70181_x,
                this.field_70179_y
            );

            this.field_70159_w *= 0.88D;
            this.field_70181_x *= 0.88D;
            this.field_70179_y *= 0.88D;
        }
    }
}
