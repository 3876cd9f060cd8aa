// Stand-in for the game's ISound: a sound about to be played.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    /**
     * The game's ISound declares more methods than this.
     */
    ResourceLocation func_147650_b();
}
