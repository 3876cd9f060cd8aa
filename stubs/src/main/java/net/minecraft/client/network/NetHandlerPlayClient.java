// Stand-in for the game's NetHandlerPlayClient: the tab list by player UUID.
package net.minecraft.client.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetHandlerPlayClient {
    public final Map<UUID, NetworkPlayerInfo> playerInfo = new HashMap<UUID, NetworkPlayerInfo>();

    public NetworkPlayerInfo func_175102_a(UUID id) {
        return playerInfo.get(id);
    }
}
