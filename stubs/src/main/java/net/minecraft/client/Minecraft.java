// Stand-in for the game's Minecraft: the one client session the mod reads everything from.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiIngame field_71456_v;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    public EntityRenderer field_71460_t = new EntityRenderer();
    public GuiScreen field_71462_r;
    /**
     * The game directory here is always the relative "run" folder. In the real game it comes from
     * the launch settings.
     */
    public File field_71412_D = new File("run");
    public EffectRenderer field_71452_i = new EffectRenderer();
    private final RenderManager renderManager = new RenderManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderItem renderItem = new RenderItem();
    private final TextureManager textureManager = new TextureManager();
    private final TextureMap textureMap = new TextureMap();
    private final NetHandlerPlayClient netHandler = new NetHandlerPlayClient();
    private ServerData currentServerData;

    private Minecraft() {
        field_71456_v = new GuiIngame(this);
    }

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    /** Closes the open screen and opens the new one (null: back to the game). */
    public void func_147108_a(GuiScreen screen) {
        // This stub only swaps screens and prints. The real game posts Forge's GuiOpenEvent first,
        // and it opens the main menu or the death screen when it is given null with no world or
        // with a dead player.
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            screen.func_146280_a(this, ScaledResolution.WIDTH, ScaledResolution.HEIGHT);
            System.out.println("[screen] " + screen.getClass().getSimpleName());
        } else {
            System.out.println("[screen] closed");
        }
    }

    public RenderManager func_175598_ae() {
        return renderManager;
    }

    public ItemRenderer func_175597_ag() {
        return itemRenderer;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public TextureMap func_147117_R() {
        return textureMap;
    }

    public NetHandlerPlayClient func_147114_u() {
        return netHandler;
    }

    public ServerData func_147104_D() {
        return currentServerData;
    }

    public void setServerData(ServerData data) {
        currentServerData = data;
    }

    /** The sound handler's part: PlaySoundEvent, then the sound plays unless a listener muted it. */
    public void playSound(final String name, float volume, float pitch) {
        ISound sound = () -> new ResourceLocation(name);
        PlaySoundEvent event = new PlaySoundEvent(name, sound);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.result == null) {
            System.out.println("[sound] muted " + name);
        } else {
            System.out.println("[sound] " + name + " " + org.lwjgl.opengl.GL11.num(volume) + " "
                    + org.lwjgl.opengl.GL11.num(pitch));
        }
    }
}
