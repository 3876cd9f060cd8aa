// Stand-in for the game's WorldSettings: only its GameType.
package net.minecraft.world;

public class WorldSettings {
    public enum GameType {
        SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
    }
}
