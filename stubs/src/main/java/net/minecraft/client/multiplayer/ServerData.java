// Stand-in for the game's ServerData: the multiplayer server the client is connected to.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String field_78847_a;
    public String field_78845_b;

    public ServerData(String name, String ip) {
        field_78847_a = name;
        field_78845_b = ip;
    }
}
