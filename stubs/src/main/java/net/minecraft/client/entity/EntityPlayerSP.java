// Stand-in for the game's EntityPlayerSP: the local player.
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraft.world.WorldSettings;

public class EntityPlayerSP extends EntityPlayer {
    public EntityPlayerSP(World world, String name) {
        super(world, name);
    }

    /** Spectating, as the tab list's game type says. */
    public boolean func_175149_v() {
        NetworkPlayerInfo info = Minecraft.func_71410_x().func_147114_u().func_175102_a(func_110124_au());
        return info != null && info.func_178848_b() == WorldSettings.GameType.SPECTATOR;
    }
}
