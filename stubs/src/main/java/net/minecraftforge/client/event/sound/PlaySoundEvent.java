// Stand-in for Forge's PlaySoundEvent: a listener that sets result to null mutes the sound.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.ISound;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlaySoundEvent extends Event {
    public final String name;
    public final ISound sound;
    public ISound result;

    public PlaySoundEvent(String name, ISound sound) {
        this.name = name;
        this.sound = sound;
        this.result = sound;
    }
}
