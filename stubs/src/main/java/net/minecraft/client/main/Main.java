// Stand-in for the game's Main: a console game session that loads the mod, reads input lines and prints what shows.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.item.EntityFireworkRocket;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class Main {
    /** The light (block and sky) the world gives every entity. */
    public static final int WORLD_LIGHT = 120;

    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Unlike the game's Main, which parses its options and hands over to the game loop, this one
     * reads commands from standard input, one per line, until the input ends. A RuntimeException
     * from one line is printed, and the next line still runs.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("[host] bad input: " + line + " (" + e + ")");
            }
        }
    }

    /** The game session (--username, --gameDir, --server), then the mod loaded the way FML does. */
    public static void start(String... args) throws Exception {
        String username = "Player";
        String gameDir = "run";
        // Options are read as name-value pairs, and a trailing name with no value is skipped.
        // Unlike the game, --port and the other options are not read.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
            if (args[i].equals("--server")) mc.setServerData(new ServerData("Server", args[i + 1]));
        }
        Class.forName(Items.class.getName());
        mc.field_71412_D = new File(gameDir);
        mc.field_71412_D.mkdirs();
        mc.field_71441_e = new WorldClient();
        mc.field_71439_g = new EntityPlayerSP(mc.field_71441_e, username);
        mc.field_71439_g.field_70163_u = 64.0D;
        mc.field_71441_e.func_72838_d(mc.field_71439_g);
        for (Object mod : Loader.instance().loadMods()) {
            List<String> keys = new ArrayList<String>();
            for (KeyBinding key : ClientRegistry.REGISTERED) keys.add(key.func_151464_g() + " (" + key.func_151463_i() + ")");
            System.out.println("[loaded] " + mod.getClass().getSimpleName() + ": "
                    + MinecraftForge.EVENT_BUS.listenerCount() + " listeners, keys " + keys
                    + ", commands " + ClientCommandHandler.instance.commands.keySet() + ", arrow renderer "
                    + mc.func_175598_ae().field_78729_o.get(EntityArrow.class).getClass().getSimpleName());
        }
    }

    /** One input line: what the server or the player does. */
    public static void run(String line) throws Exception {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        String cmd = line.split("\\s+", 2)[0];
        String rest = line.substring(cmd.length()).trim();
        String[] w = rest.split("\\s+");
        EntityPlayerSP me = mc.field_71439_g;
        switch (cmd) {
            case "chat":
            case "actionbar":
                ClientChatReceivedEvent chat = new ClientChatReceivedEvent((byte) (cmd.equals("chat") ? 0 : 2),
                        new ChatComponentText(rest));
                if (post(chat)) break;
                // The action bar text is printed here rather than drawn above the hotbar as in the
                // game.
                if (chat.type == 2) System.out.println("[actionbar] " + chat.message.func_150254_d());
                else mc.field_71456_v.func_146158_b().func_146227_a(chat.message);
                break;
            case "title":
                String[] title = items(rest);
                mc.field_71456_v.displayTitle(title[0], title.length > 1 ? title[1] : "");
                break;
            case "sidebar":
                sidebar(items(rest));
                break;
            case "player":
                player(w);
                break;
            case "remove":
                for (Entity e : new ArrayList<Entity>(mc.field_71441_e.field_72996_f)) {
                    if (e.func_70005_c_().equals(rest)) mc.field_71441_e.removeEntity(e);
                }
                break;
            case "stand":
                EntityArmorStand stand = new EntityArmorStand(mc.field_71441_e);
                stand.setCurrentItemOrArmor(0, new ItemStack(item(w[0])));
                join(stand, w, 1);
                break;
            case "arrow":
                EntityArrow arrow = new EntityArrow(mc.field_71441_e);
                arrow.field_70159_w = Double.parseDouble(w[3]);
                arrow.field_70181_x = Double.parseDouble(w[4]);
                arrow.field_70179_y = Double.parseDouble(w[5]);
                if (w.length > 6) arrow.field_70250_c = w[6].equals("me") ? me : find(w[6]);
                join(arrow, w, 0);
                break;
            case "firework":
                join(new EntityFireworkRocket(mc.field_71441_e), w, 0);
                break;
            case "give":
                ItemStack stack = w[1].equals("none") ? null : new ItemStack(item(w[1]));
                if (stack != null && w.length > 2) stack.func_151001_c(rest.split("\\s+", 3)[2]);
                me.field_71071_by.field_70462_a[Integer.parseInt(w[0])] = stack;
                break;
            case "select":
                me.field_71071_by.field_70461_c = Integer.parseInt(w[0]);
                break;
            case "use":
                me.setItemInUse(w[0].equals("on") ? me.func_70694_bm() : null);
                break;
            case "shoot":
                shoot(me);
                break;
            case "fly":
                me.field_71075_bZ.field_75101_c = true;
                me.field_71075_bZ.field_75100_b = true;
                break;
            case "move":
                me.setPosition(Double.parseDouble(w[0]), Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                break;
            case "key":
                Keyboard.setEvent(Integer.parseInt(w[0]), '\0', true);
                KeyBinding.func_74507_a(Integer.parseInt(w[0]));
                post(new InputEvent.KeyInputEvent());
                break;
            case "type":
                mc.func_147108_a(new GuiChat());
                for (char c : rest.toCharArray()) screenKey(0, c);
                screenKey(Keyboard.KEY_RETURN, '\r');
                break;
            case "screen":
                screen(w, rest);
                break;
            case "sound":
                mc.playSound(rest, 1.0F, 1.0F);
                break;
            case "tooltip":
                post(new ItemTooltipEvent(new ArrayList<String>(Arrays.asList(items(rest)))));
                break;
            case "tick":
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(w[0]); i > 0; i--) tick();
                break;
            case "frame":
                frame();
                break;
            case "wait":
                Thread.sleep(Long.parseLong(w[0]));
                break;
            case "state":
                state(me);
                break;
            default:
                System.out.println("[host] unknown input: " + line);
        }
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private static String[] items(String text) {
        String[] parts = text.split("\\|", -1);
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    private static Item item(String name) {
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(name));
        if (item == null) throw new IllegalArgumentException("unknown item " + name);
        return item;
    }

    private static EntityPlayer find(String name) {
        for (EntityPlayer p : mc.field_71441_e.field_73010_i) {
            if (p.func_70005_c_().equals(name)) return p;
        }
        return null;
    }

    /** The entity at X Y Z (the words from index at) joins the world. */
    private static void join(Entity entity, String[] w, int at) {
        entity.setPosition(Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
        mc.field_71441_e.func_72838_d(entity);
    }

    /** The sidebar objective, lines top first (the top line scores highest); no lines removes it. */
    private static void sidebar(String[] lines) {
        Scoreboard board = mc.field_71441_e.func_96441_U();
        if (lines.length == 1 && lines[0].isEmpty()) {
            board.func_96530_a(1, null);
            return;
        }
        ScoreObjective objective = new ScoreObjective(lines[0]);
        for (int i = 1; i < lines.length; i++) board.addScore(objective, lines[i], lines.length - i);
        board.func_96530_a(1, objective);
    }

    /** player NAME X Y Z [lying] [dead] [bow] [using]: another player joins or moves. */
    private static void player(String[] w) {
        List<String> flags = Arrays.asList(w).subList(4, w.length);
        EntityPlayer p = find(w[0]);
        boolean isNew = p == null;
        if (isNew) p = new EntityOtherPlayerMP(mc.field_71441_e, w[0]);
        p.setPosition(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
        p.setLying(flags.contains("lying"));
        p.setDeadBody(flags.contains("dead"));
        p.field_71071_by.field_70462_a[0] = flags.contains("bow") ? new ItemStack(Items.field_151031_f) : null;
        p.setItemInUse(flags.contains("using") ? p.func_70694_bm() : null);
        if (isNew) {
            mc.func_147114_u().playerInfo.put(p.func_110124_au(), new NetworkPlayerInfo(WorldSettings.GameType.SURVIVAL));
            mc.field_71441_e.func_72838_d(p);
        }
    }

    /** The local player looses the bow: ArrowLooseEvent, then (unless cancelled) the arrow flies. */
    private static void shoot(EntityPlayerSP me) {
        boolean cancelled = post(new ArrowLooseEvent(me));
        me.setItemInUse(null);
        if (cancelled) return;
        // Unlike the game's bow, the charge is ignored. The arrow always leaves at full speed, 3
        // blocks a tick along the look vector, with no spread and a fixed sound pitch, and no
        // arrow is taken from the inventory.
        me.func_85030_a("random.bow", 1.0F, 1.0F);
        EntityArrow arrow = new EntityArrow(mc.field_71441_e);
        Vec3 look = me.func_70676_i(1.0F);
        arrow.setPosition(me.field_70165_t, me.field_70163_u + 1.62D, me.field_70161_v);
        arrow.field_70159_w = look.field_72450_a * 3.0D;
        arrow.field_70181_x = look.field_72448_b * 3.0D;
        arrow.field_70179_y = look.field_72449_c * 3.0D;
        arrow.field_70250_c = me;
        mc.field_71441_e.func_72838_d(arrow);
    }

    private static void screenKey(int key, char c) throws Exception {
        Keyboard.setEvent(key, c, true);
        if (mc.field_71462_r != null) mc.field_71462_r.handleKeyboardInput();
    }

    private static void screen(String[] w, String rest) throws Exception {
        GuiScreen screen = mc.field_71462_r;
        if (screen == null) {
            System.out.println("[host] no screen is open");
        } else if (w[0].equals("key")) {
            screenKey(Integer.parseInt(w[1]), '\0');
        } else if (w[0].equals("type")) {
            for (char c : rest.substring(4).trim().toCharArray()) screenKey(0, c);
        } else if (w[0].equals("click")) {
            screen.handleMouseClick(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
        }
    }

    /** One client tick: START, the GUI, the open screen, the world and the particles, then END. */
    private static void tick() {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.field_71456_v.tick();
        if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
        mc.field_71441_e.tick();
        mc.field_71452_i.func_78868_a();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the entities, the first-person hand, the HUD, then the open screen. */
    private static void frame() {
        EntityPlayerSP me = mc.field_71439_g;
        GL11.resetMatrix();
        RenderManager manager = mc.func_175598_ae();
        manager.field_78735_i = me.field_70177_z;
        manager.field_78732_j = me.field_70125_A;
        for (Entity e : new ArrayList<Entity>(mc.field_71441_e.field_72996_f)) {
            Render<Entity> render = manager.getEntityRenderObject(e);
            if (e == me || render == null) continue;
            // Every entity gets the same fixed light, where the game uses the light at the
            // entity's own position.
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, WORLD_LIGHT, WORLD_LIGHT);
            render.func_76986_a(e, e.field_70165_t - me.field_70165_t, e.field_70163_u - me.field_70163_u,
                    e.field_70161_v - me.field_70161_v, e.field_70177_z, 1.0F);
        }
        // The world pass leaves the camera in the matrix; the game's hand pass starts from the identity, lit.
        GL11.resetMatrix();
        GL11.glRotatef(me.field_70125_A, 1.0F, 0.0F, 0.0F);
        GL11.glRotatef(me.field_70177_z + 180.0F, 0.0F, 1.0F, 0.0F);
        // Only the third-person view is checked here. The game also skips the hand while the GUI
        // is hidden, while the player sleeps or while the player is a spectator.
        if (!post(new RenderHandEvent(1.0F)) && mc.field_71474_y.field_74320_O == 0) {
            GL11.glLoadIdentity();
            mc.field_71460_t.func_180436_i();
            mc.func_175597_ag().func_78440_a(1.0F);
            mc.field_71460_t.func_175072_h();
        }
        GL11.resetMatrix();
        overlay(me);
        if (mc.field_71462_r != null) mc.field_71462_r.func_73863_a(0, 0, 1.0F);
    }

    /** The HUD: each part drawn only if its Pre was not cancelled, and followed by its Post. */
    private static void overlay(EntityPlayerSP me) {
        GuiIngame gui = mc.field_71456_v;
        if (post(new RenderGameOverlayEvent.Pre(ElementType.ALL))) return;
        // Only the hotbar, chat, title and sidebar are shown. Health, food, armor, crosshairs and
        // the game's other HUD parts are not drawn and get no events.
        if (!post(new RenderGameOverlayEvent.Pre(ElementType.HOTBAR))) {
            System.out.println("[hotbar] " + hotbar(me));
            String name = gui.highlightShown();
            if (name != null) {
                mc.field_71466_p.func_175063_a(name, (ScaledResolution.WIDTH - mc.field_71466_p.func_78256_a(name)) / 2,
                        ScaledResolution.HEIGHT - 59, 0xFFFFFF);
            }
            post(new RenderGameOverlayEvent.Post(ElementType.HOTBAR));
        }
        if (!post(new RenderGameOverlayEvent.Pre(ElementType.TEXT))) {
            post(new RenderGameOverlayEvent.Post(ElementType.TEXT));
        }
        if (gui.titleShown() != null) System.out.println("[title] " + gui.titleShown());
        Scoreboard board = mc.field_71441_e.func_96441_U();
        ScoreObjective objective = board.func_96539_a(1);
        if (GuiIngameForge.renderObjective && objective != null) {
            StringBuilder sb = new StringBuilder("[sidebar] " + objective.func_96678_d());
            List<Score> scores = new ArrayList<Score>(board.func_96534_i(objective));
            for (int i = scores.size() - 1; i >= 0; i--) sb.append(" | ").append(scores.get(i).func_96653_e());
            System.out.println(sb);
        }
        if (!post(new RenderGameOverlayEvent.Pre(ElementType.CHAT))) {
            GL11.glPushMatrix();
            GL11.glTranslatef(0.0F, ScaledResolution.HEIGHT - 48, 0.0F);
            gui.func_146158_b().func_146230_a(gui.func_73834_c());
            GL11.glPopMatrix();
            post(new RenderGameOverlayEvent.Post(ElementType.CHAT));
        }
        // Unlike the game, which handles the tab list only while its key is held, this Pre is
        // posted on every frame and nothing is drawn.
        if (!post(new RenderGameOverlayEvent.Pre(ElementType.PLAYER_LIST))) {
            post(new RenderGameOverlayEvent.Post(ElementType.PLAYER_LIST));
        }
        post(new RenderGameOverlayEvent.Post(ElementType.ALL));
    }

    private static String hotbar(EntityPlayer player) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.field_71071_by.field_70462_a[i];
            if (i > 0) sb.append(" | ");
            if (i == player.field_71071_by.field_70461_c) sb.append('>');
            sb.append(stack == null ? "-" : stack.toString());
        }
        return sb.toString();
    }

    private static void state(EntityPlayerSP me) {
        System.out.println("[state] flying=" + me.field_71075_bZ.field_75100_b
                + " allowFlying=" + me.field_71075_bZ.field_75101_c);
        System.out.println("[state] hotbar " + hotbar(me));
        System.out.println("[state] screen=" + (mc.field_71462_r == null ? "none" : mc.field_71462_r.getClass().getSimpleName()));
        System.out.println("[state] fancyGraphics=" + mc.field_71474_y.field_74347_j + " clouds=" + mc.field_71474_y.field_74345_l);
        List<String> names = new ArrayList<String>();
        for (Entity e : mc.field_71441_e.field_72996_f) names.add(e.func_70005_c_());
        System.out.println("[state] entities=" + names);
    }
}
