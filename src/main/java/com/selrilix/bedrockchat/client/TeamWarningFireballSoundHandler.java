/*
 * Plays a fireball sound when one specific warning appears in chat. The message is stripped of
 * formatting and repeated spaces and must not look like a player line. After trailing punctuation
 * is removed, it must equal one of two phrases. A 2500 ms cooldown and an 80 percent roll then
 * decide whether playFireballSound runs.
 */
package com.selrilix.bedrockchat.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class TeamWarningFireballSoundHandler {

    private static final Minecraft mc =
            Minecraft.func_71410_x();

    /**
     * Шанс звука.
     *
     * 20 = 20%
     * 50 = 50%
     * 100 = 100%
     */
    private static final int SOUND_CHANCE_PERCENT = 80;

    /**
     * Защита от спама.
     *
     * 2500 = 2.5 секунды.
     */
    private static final long SOUND_COOLDOWN_MS = 2500L;

    /**
     * Set only when a sound actually plays, so a failed roll does not start the cooldown and the
     * next matching message may try again.
     */
    private long lastSoundTime = 0L;

    private final Random random = new Random();

    @SubscribeEvent
    public void onChat(ClientChatReceivedEvent event) {

        if (event.message == null)
            return;

        if (mc.field_71439_g == null || mc.field_71441_e == null)
            return;

        String msg =
                clean(event.message.func_150254_d());

        if (msg.isEmpty())
            return;

        if (!isServerTeamWarning(msg)) {
            return;
        }

        long now =
                System.currentTimeMillis();

        if (now - lastSoundTime < SOUND_COOLDOWN_MS) {
            return;
        }

        if (!rollChance()) {
            return;
        }

        lastSoundTime = now;

        playFireballSound();
    }

    private boolean rollChance() {

        // nextInt(100)+1 spans 1..100, so the values 1..80 pass: 80 of 100 outcomes.
        int value =
                random.nextInt(100) + 1;

        return value <= SOUND_CHANCE_PERCENT;
    }

    /**
     * Звук только на сообщение сервера:
     *
     * Союз с убийцей не допускается!
     */
    private boolean isServerTeamWarning(String msg) {

        if (msg == null)
            return false;

        // After cleaning, any colon, angle bracket or square bracket rejects the text as a player
        // or tagged line.
        msg = clean(msg);

        // Сообщения игроков имеют формат:
        // Ник: сообщение
        if (msg.contains(":")) {

            return false;
        }

        // Сообщения со скобками < > и [ ] не считаем серверным предупреждением
        if (msg.contains("<") || msg.contains(">")) {

            return false;
        }

        if (msg.contains("[") || msg.contains("]")) {

            return false;
        }

        String lower =
                msg.toLowerCase()
                        .trim();

        // Strips any mix of trailing '!', '.' and spaces; for example "Союз с убийцей не
        // допускается! ." ends as the bare phrase. An empty string ends the loop, because endsWith
        // is then false.
        while (lower.endsWith("!")
                || lower.endsWith(".")
                || lower.endsWith(" ")) {

            lower =
                    lower.substring(
                                    0,
                                    lower.length() - 1)
                            .trim();
        }

        return lower.equals("союз с убийцей не допускается")
                || lower.equals("союз с убийцей не допускаться");
    }

    /**
     * Plays "mob.ghast.fireball" twice on mc.field_71439_g, once with 50.0F/1.0F and once with
     * 30.0F/0.8F.
     */
    private void playFireballSound() {

        if (mc.field_71439_g == null)
            return;

        mc.field_71439_g.func_85030_a(
                "mob.ghast.fireball",
                50.0F,
                1.0F
        );

        mc.field_71439_g.func_85030_a(
                "mob.ghast.fireball",
                30.0F,
                0.8F
        );
    }

    private String clean(String s) {

        if (s == null)
            return "";

        s =
                EnumChatFormatting.func_110646_a(s);

        if (s == null)
            return "";

        s =
                s.trim();

        // Repeats the replacement until no double spaces remain, so any run of spaces becomes a
        // single space.
        while (s.contains("  ")) {

            s =
                    s.replace(
                            "  ",
                            " ");
        }

        return s.trim();
    }
}
