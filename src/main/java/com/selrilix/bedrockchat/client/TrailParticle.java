package com.selrilix.bedrockchat.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumParticleTypes;

/**
 * Частица следа с мерцанием: шанс отрисовки уменьшается к концу жизни.
 */
public class TrailParticle {

    private static final Random rand = new Random();

    // Текущие координаты частицы
    public double x, y, z;

    // ID типа частицы
    public int particleId;

    // Сколько тиков осталось жить
    private int life;

    // Полное время жизни (25-34 тика)
    private int maxLife;

    // Небольшое случайное смещение при создании,
    // чтобы частицы не стояли на месте.
    private double motionX;
    private double motionY;
    private double motionZ;

    public TrailParticle(
            double x,
            double y,
            double z,
            int particleId
    ) {

        this.x = x;
        this.y = y;
        this.z = z;
        this.particleId = particleId;

        // max = 25 + random(0..9) -> всего 25..34 тика
        this.maxLife = 25 + rand.nextInt(10);

        this.life = maxLife;

        // Каждая частица "чуть-чуть" уплывает физически.
        this.motionX =
                (rand.nextDouble() - 0.5) * 0.02;

        // Like motionX, each component falls in [-0.01, 0.01) per tick.
        this.motionY =
                (rand.nextDouble() - 0.5) * 0.02;

        this.motionZ =
                (rand.nextDouble() - 0.5) * 0.02;
    }

    /**
     * Возвращает false = частица мертва.
     */
    public boolean tick() {

        // Since life starts at maxLife, the maxLife-th call is the first to return false.
        life--;

        x += motionX;
        y += motionY;
        z += motionZ;

        return life > 0;
    }

    public boolean isDead() {

        return life <= 0;
    }

    /**
     * При каждом вызове заново решает,
     * рисовать ли частицу,
     * поэтому возникает эффект «мерцания».
     */
    public void render() {

        Minecraft mc =
                Minecraft.func_71410_x();

        if (mc.field_71441_e == null)
            return;

        EnumParticleTypes type =
                EnumParticleTypes.func_179342_a(
                        particleId
                );

        // An unknown id yields no type, and nothing is drawn.
        if (type == null)
            return;

        // Чем ближе к концу жизни,
        // тем меньше шанс увидеть частицу.
        float alpha =
                (float) life / maxLife;

        // nextFloat is always below 1, so a fresh particle is always drawn. Halfway through its
        // life about half the calls draw, and at zero life none do.
        if (rand.nextFloat() < alpha) {

            // Each drawing call spawns a new world particle at the current position, moving at
            // twice the drift.
            mc.field_71441_e.func_175688_a(
                    type,
                    x,
                    y,
                    z,
                    motionX * 2,
                    motionY * 2,
                    motionZ * 2,
                    new int[0]
            );
        }
    }
}
