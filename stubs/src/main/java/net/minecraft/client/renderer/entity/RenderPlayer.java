// Stand-in for the game's RenderPlayer: draws another player, then posts RenderPlayerEvent.Post.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class RenderPlayer extends RendererLivingEntity<EntityPlayer> {
    private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/steve.png");

    public RenderPlayer(RenderManager renderManager) {
        super(renderManager, new ModelBase());
    }

    @Override
    public void func_76986_a(EntityPlayer entity, double x, double y, double z, float yaw, float partialTicks) {
        // No RenderPlayerEvent.Pre is posted here, unlike Forge's version, which posts it first
        // and skips the draw when it is cancelled.
        super.func_76986_a(entity, x, y, z, yaw, partialTicks);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, x, y, z));
    }

    @Override
    protected ResourceLocation func_110775_a(EntityPlayer entity) {
        return SKIN;
    }
}
