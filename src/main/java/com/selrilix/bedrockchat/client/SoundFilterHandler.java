package com.selrilix.bedrockchat.client;

import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Глушит звуки на клиенте:
 * - random.bow
 * - random.levelup
 * - random.pop
 * - note.hat
 * - fireworks.* (все фейерверки: запуск, взрыв, twinkle и т.д.)
 */
public class SoundFilterHandler {

    /**
     * Setting result to null stops the sound from playing. Each check returns early, so a name is
     * muted by the first rule it meets.
     */
    @SubscribeEvent
    public void onPlaySound(PlaySoundEvent event) {
        if (event == null) return;
        if (event.name == null) return;

        // Names are compared lower-cased, so case differences in the event name don't matter.
        String name = event.name.toLowerCase();

        // random.bow — стрельба из лука
        if (name.equals("random.bow")) {
            event.result = null;
            return;
        }

        // random.levelup
        if (name.equals("random.levelup")) {
            event.result = null;
            return;
        }

        // random.pop
        if (name.equals("random.pop")) {
            event.result = null;
            return;
        }

        // note.hat
        if (name.equals("note.hat")) {
            event.result = null;
            return;
        }

        // fireworks.* — все фейерверки включая запуск, взрыв, twinkle
        if (name.contains("fireworks")) {
            // This is a substring match, so any sound name containing "fireworks" is muted, not
            // only the names listed below.
            event.result = null;
            return;
        }

        // Точные варианты фейерверков (уже покрыты проверкой выше)
        if (
                name.equals("fireworks.launch")
                || name.equals("fireworks.blast")
                || name.equals("fireworks.blast_far")
                || name.equals("fireworks.largeblast")
                || name.equals("fireworks.largeblast_far")
                || name.equals("fireworks.twinkle")
                || name.equals("fireworks.twinkle_far")
        ) {
            event.result = null;
        }
    }
}
