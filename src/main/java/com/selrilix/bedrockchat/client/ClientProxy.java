package com.selrilix.bedrockchat.client;

import com.selrilix.bedrockchat.CommonProxy;
import com.selrilix.bedrockchat.client.render.BrightArrowTiltRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;

public class ClientProxy extends CommonProxy {

    private static final Minecraft mc = Minecraft.func_71410_x();

    @Override
    public void init(FMLInitializationEvent event) {
        // Each registered handler instance receives Forge events through its own annotated
        // methods; the command at the end is registered separately, with the client command
        // handler.
        RenderManager manager = Minecraft.func_71410_x().func_175598_ae();

        // Layers are attached to the renderers in the map at this moment, so the arrow renderer
        // put in below is not covered by this call.
        BrightEntityLayerInstaller.install();

        // Replaces whatever renderer the map held for `EntityArrow` with the tilt renderer, built
        // against the same render manager.
        manager.field_78729_o.put(
                EntityArrow.class,
                new BrightArrowTiltRenderer(manager)
        );

        // Stats are loaded before any of the stats handlers below are registered.
        MMStatsManager.load();
        MinecraftForge.EVENT_BUS.register(new MMStatsChatCommandHandler());
        MinecraftForge.EVENT_BUS.register(new MMStatsTooltipReader());

        MinecraftForge.EVENT_BUS.register(new BetterBedrockChat());
        MinecraftForge.EVENT_BUS.register(new BedrockHudOverlay());
        MinecraftForge.EVENT_BUS.register(new SoundFilterHandler());
        MinecraftForge.EVENT_BUS.register(new RewardPopupHandler());
        MinecraftForge.EVENT_BUS.register(new ReloadHud());
        MinecraftForge.EVENT_BUS.register(new ReloadHud2());
        MinecraftForge.EVENT_BUS.register(new RewardPopupHandler2());
        MinecraftForge.EVENT_BUS.register(new ShotTracker());
        MinecraftForge.EVENT_BUS.register(new MurderResultOverlay());
        MinecraftForge.EVENT_BUS.register(new AutoFlyFix());
        MinecraftForge.EVENT_BUS.register(new BetterBowAnimation());
        MinecraftForge.EVENT_BUS.register(new ArrowTrailHandler());
        MinecraftForge.EVENT_BUS.register(new KeyInputHandler());
        MinecraftForge.EVENT_BUS.register(new FireworkCleanerHandler());
        MinecraftForge.EVENT_BUS.register(new StartTitleToChatHandler());
        MinecraftForge.EVENT_BUS.register(new ItemNamePopupHandler());
        MinecraftForge.EVENT_BUS.register(new ScreenTextFilterHandler());
        MinecraftForge.EVENT_BUS.register(new RoleTitleOverlayHandler());
        MinecraftForge.EVENT_BUS.register(new EndHotbarSpoofHandler());
        MinecraftForge.EVENT_BUS.register(new ParticleSelectPopup());
        MinecraftForge.EVENT_BUS.register(new KnifeArmorStand2DHandler());
        MinecraftForge.EVENT_BUS.register(new KnifeParticleHandler());
        MinecraftForge.EVENT_BUS.register(new GameSettingsOptimizer());
        MinecraftForge.EVENT_BUS.register(new BowDrawPositionHandler());
        MinecraftForge.EVENT_BUS.register(new DetectiveBowArmorStand2DHandler());
        MinecraftForge.EVENT_BUS.register(new CorpseTagHandler());
        MinecraftForge.EVENT_BUS.register(new TeamWarningFireballSoundHandler());
        MinecraftForge.EVENT_BUS.register(new VictoryTitleReplaceHandler());

        ClientCommandHandler.instance.func_71560_a(new MMStatsCommand());

        System.out.println("[BetterBedrockChat] ClientProxy initialized successfully with sound handler!");
    }
}
