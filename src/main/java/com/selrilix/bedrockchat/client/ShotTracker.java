/*
 * Keeps a short-lived guess of which player last shot a bow, in static fields shared by every
 * instance and read through static methods. Each client tick records the last player seen holding
 * a bow while either use check passes. When an arrow joins the client world, the shooter comes
 * from the arrow's own field_70250_c, else from a proximity score over nearby players, else from
 * that recent bow user. Both records stay valid for 2000 ms, and reset clears them.
 */
package com.selrilix.bedrockchat.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * ShotTracker — отслеживает игроков, стреляющих из лука.
 *
 * 1. Основной шот засчитывается при появлении EntityArrow в клиентском мире.
 * 2. Дополнительно отслеживается использование лука игроками как запасной вариант,
 *    если стрелка не удалось определить по самой стреле.
 */
public class ShotTracker {

    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Timestamps come from System.currentTimeMillis. The 0L start never matters, because every
     * reader also requires a non-empty name.
     */
    private static long lastShotTime = 0L;
    private static String lastShooterName = "";

    // Когда и кто последним держал натянутый лук.
    private static long lastBowUseTime = 0L;
    private static String lastBowUserName = "";

    /**
     * Both windows are in milliseconds and are compared inclusively, so an event exactly 2000 ms
     * old still counts.
     */
    private static final long SHOT_TIME_LIMIT = 2000L;
    private static final long BOW_USE_TIME_LIMIT = 2000L;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        @SuppressWarnings("unchecked")
        List<EntityPlayer> players = mc.field_71441_e.field_73010_i;

        // Elements are checked with instanceof before the cast, so non-player entries are skipped.
        for (Object obj : players) {
            if (!(obj instanceof EntityPlayer)) continue;

            EntityPlayer player = (EntityPlayer) obj;

            if (player == null || player.field_70128_L) continue;
            if (player.func_70005_c_() == null || player.func_70005_c_().isEmpty()) continue;

            ItemStack held = player.func_70694_bm();
            if (held == null || held.func_77973_b() != Items.field_151031_f) continue;

            // When several players qualify in one tick, the one latest in the list overwrites the
            // earlier ones.
            if (player.func_71039_bw() || player.func_71052_bv() > 0) {
                lastBowUserName = player.func_70005_c_();
                lastBowUseTime = System.currentTimeMillis();
            }
        }
    }

    @SubscribeEvent
    public void onArrowSpawn(EntityJoinWorldEvent event) {
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;
        // Only arrows joining the current client world are considered.
        if (event.world != mc.field_71441_e) return;
        if (!(event.entity instanceof EntityArrow)) return;

        EntityArrow arrow = (EntityArrow) event.entity;

        if (arrow.field_70250_c instanceof EntityPlayer) {

            EntityPlayer shooter = (EntityPlayer) arrow.field_70250_c;
            setShooter(shooter.func_70005_c_());
            return;
        }

        EntityPlayer guessedShooter = findNearestLikelyShooter(arrow);

        if (guessedShooter != null) {
            setShooter(guessedShooter.func_70005_c_());
            return;
        }

        if (wasRecentBowUse()) {
            setShooter(lastBowUserName);
        }
    }

    /**
     * Lower score wins: distSq minus 10 for holding a bow, 20 for passing a use check, and 30 for
     * being the bow user seen within 2000 ms. Example: A at distSq 9, holding and using a bow,
     * scores 9-10-20 = -21 and beats B at distSq 1 with no bow (score 1). Returns null when nobody
     * is within distSq 64.
     */
    private EntityPlayer findNearestLikelyShooter(EntityArrow arrow) {
        @SuppressWarnings("unchecked")
        List<EntityPlayer> players = mc.field_71441_e.field_73010_i;

        EntityPlayer bestPlayer = null;
        double bestScore = Double.MAX_VALUE;

        for (Object obj : players) {
            if (!(obj instanceof EntityPlayer)) continue;

            EntityPlayer player = (EntityPlayer) obj;

            if (player == null || player.field_70128_L) continue;
            if (player.func_70005_c_() == null || player.func_70005_c_().isEmpty()) continue;

            double distSq = player.func_70068_e(arrow);

            if (distSq > 64.0D) continue;

            double score = distSq;

            ItemStack held = player.func_70694_bm();
            if (held != null && held.func_77973_b() == Items.field_151031_f) score -= 10.0D;
            if (player.func_71039_bw() || player.func_71052_bv() > 0) score -= 20.0D;

            if (player.func_70005_c_().equalsIgnoreCase(lastBowUserName)
                    && System.currentTimeMillis() - lastBowUseTime <= BOW_USE_TIME_LIMIT) {
                score -= 30.0D;
            }

            // The strict comparison keeps the earlier player in the list on a tie.
            if (score < bestScore) {
                bestScore = score;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    private static void setShooter(String name) {
        // Null or empty names are ignored, so they never replace an earlier shooter or refresh the
        // timestamp.
        if (name == null || name.isEmpty()) return;

        lastShooterName = name;
        lastShotTime = System.currentTimeMillis();
    }

    /**
     * Проверяет, была ли недавно выпущена стрела,
     * либо недавно использовался лук.
     */
    public static boolean wasRecentShot() {
        long now = System.currentTimeMillis();

        if (lastShooterName != null && !lastShooterName.isEmpty()
                && now - lastShotTime <= SHOT_TIME_LIMIT) {
            return true;
        }

        return wasRecentBowUse();
    }

    /**
     * Prefers the arrow-based shooter, falls back to the recent bow user, and returns "" rather
     * than null when both are stale.
     */
    public static String getLastShooterName() {
        long now = System.currentTimeMillis();

        if (lastShooterName != null && !lastShooterName.isEmpty()
                && now - lastShotTime <= SHOT_TIME_LIMIT) {
            return lastShooterName;
        }

        if (lastBowUserName != null && !lastBowUserName.isEmpty()
                && now - lastBowUseTime <= BOW_USE_TIME_LIMIT) {
            return lastBowUserName;
        }

        return "";
    }

    private static boolean wasRecentBowUse() {
        if (lastBowUserName == null || lastBowUserName.isEmpty()) return false;

        return System.currentTimeMillis() - lastBowUseTime <= BOW_USE_TIME_LIMIT;
    }

    /**
     * Afterwards wasRecentShot is false and getLastShooterName returns "" until new data is
     * recorded.
     */
    public static void reset() {
        lastShotTime = 0L;
        lastShooterName = "";
        lastBowUseTime = 0L;
        lastBowUserName = "";
    }
}
