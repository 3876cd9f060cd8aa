// Stand-in for the game's NetworkPlayerInfo: a tab-list entry.
package net.minecraft.client.network;

import net.minecraft.world.WorldSettings;

public class NetworkPlayerInfo {
    private WorldSettings.GameType gameType;

    public NetworkPlayerInfo(WorldSettings.GameType gameType) {
        this.gameType = gameType;
    }

    public WorldSettings.GameType func_178848_b() {
        return gameType;
    }
}
