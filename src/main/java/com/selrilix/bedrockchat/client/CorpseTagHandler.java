/*
 * Puts a name tag over player-shaped corpses, showing the nick of the player who most likely
 * became that corpse plus a short word. A client tick records where each normally alive player was
 * last seen. When a player stops passing the alive checks or leaves the world's player list, that
 * last spot moves into a short-lived death memory. A render hook matches each corpse to a death
 * within one block, or to a tagged corpse entry within 1.5 blocks whose entity id differs, and
 * then draws a camera-facing tag. A chat command typed as /ctags, /corpsetags or /corpse switches
 * tags on and off without reaching the server.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The three maps belong to each instance, but the on/off switch and the tag chance are static and
 * so shared by every instance.
 */
public class CorpseTagHandler {
    private static final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Added to the render event's y coordinate, so the tag floats this far above the corpse's
     * render origin.
     */
    private static final double TAG_Y_OFFSET = 0.45D;
    /**
     * Applied with X and Y negated when the tag is drawn, so font units become a small world-space
     * size.
     */
    private static final float TAG_SCALE = 0.026F;
    /**
     * Alpha of the black quad behind the tag text.
     */
    private static final float BG_ALPHA = 0.22F;

    /**
     * Flipped by the chat command and checked first on every corpse render.
     */
    private static boolean tagsEnabled = true;
    /**
     * Percentage threshold used by shouldShowTagForCorpse. Nothing in this class changes it from
     * 50.
     */
    private static int tagChancePercent = 50;

    // ☠ перед ником погибшего игрока, ◆ перед случайной надписью
    private static final String SKULL_ICON = "☠";
    private static final String SECOND_ICON = "◆";

    /**
     * Plain RGB values with no alpha byte, passed to the shadowed text draw.
     */
    private static final int SKULL_COLOR = 0xAAAAAA;
    private static final int NICK_COLOR = 0x55FF55;
    private static final int ICON_COLOR = 0xFFFFFF;
    private static final int RANDOM_TEXT_COLOR = 0xFFFFFF;

    /**
     * The word for a corpse is picked by its entity id, so the same corpse keeps the same word on
     * every frame.
     */
    private static final String[] RANDOM_TEXTS = {
            "уф",
            "rip",
            "лёг",
            "минус",
            "не повезло"
    };

    /* =========================
       ЗАПОМИНАНИЕ МИРНЫХ ИГРОКОВ
       ========================= */

    private static final long RECENT_DEATH_MEMORY_MS = 12000L;

    // Квадрат максимального расстояния между последней позицией живого игрока
    // и трупом, чтобы считать, что этот игрок стал трупом.
    private static final double DEATH_TO_CORPSE_DISTANCE_SQ = 1.0D;

    // Квадрат максимального расстояния между сохранённой позицией трупа
    // и текущей позицией трупа, чтобы восстановить ник после перезахода.
    private static final double SAVED_CORPSE_POSITION_DISTANCE_SQ = 2.25D;

    // Через сколько времени удаляем старый сохранённый ник трупа.
    private static final long CORPSE_MEMORY_MS = 5L * 60L * 1000L;

    /**
     * Keyed by lowercase cleaned nick. It holds the latest position of players who passed
     * isNormalAlivePlayer on the last tick.
     */
    private final Map<String, PlayerMemory> aliveMemory = new HashMap<String, PlayerMemory>();
    /**
     * Keyed like aliveMemory. Each entry holds a player's last alive position, stamped when the
     * player stopped counting as alive, and is dropped after 12 seconds.
     */
    private final Map<String, PlayerMemory> recentDeathMemory = new HashMap<String, PlayerMemory>();
    /**
     * Keyed by corpse entity id. Entries outlive the corpse by up to 5 minutes so that a corpse
     * seen again under a new id can inherit its nick.
     */
    private final Map<Integer, CorpseInfo> corpseInfoMap = new HashMap<Integer, CorpseInfo>();

    /**
     * Resolved on first use and then cached. While it stays null, each Enter press retries the
     * lookup.
     */
    private Field chatInputField = null;

    /* =========================
       ОБРАБОТКА /ctags В ЧАТЕ
       ========================= */

    @SubscribeEvent
    public void onGuiKeyboard(GuiScreenEvent.KeyboardInputEvent.Pre event) {
        // Only the chat screen is handled, and only key presses, not releases.
        if (!(event.gui instanceof GuiChat)) return;
        if (!Keyboard.getEventKeyState()) return;

        int key = Keyboard.getEventKey();
        // Only Enter submits a chat line, so other keys are left alone.
        if (key != Keyboard.KEY_RETURN && key != Keyboard.KEY_NUMPADENTER) return;

        GuiChat chat = (GuiChat) event.gui;
        // Null when the field can't be found or read, in which case the message is sent as normal.
        GuiTextField field = getChatInputField(chat);
        if (field == null) return;

        String msg = field.func_146179_b();
        if (msg == null) return;

        // Trimmed so that leading or trailing spaces still match the command.
        msg = msg.trim();

        if (!isCorpseTagCommand(msg)) return;

        // Canceling stops the chat screen from handling this Enter, so the command text is never
        // sent to the server.
        event.setCanceled(true);
        field.func_146180_a("");
        handleCorpseTagCommand(msg);
        // Closes the chat screen itself, since the canceled Enter no longer does so.
        mc.func_147108_a(null);
    }

    /**
     * Matching ignores case and needs either the exact word or the word followed by a space. For
     * example "/CTAGS OFF" matches, but "/ctagsx" does not.
     */
    private boolean isCorpseTagCommand(String msg) {
        if (msg == null) return false;

        String lower = msg.toLowerCase().trim();

        return lower.equals("/ctags")
                || lower.startsWith("/ctags ")
                || lower.equals("/corpsetags")
                || lower.startsWith("/corpsetags ")
                || lower.equals("/corpse")
                || lower.startsWith("/corpse ");
    }

    /**
     * Only the first argument is read, and extra words are ignored. So "/ctags status now" reports
     * the status, a bare command toggles, and an unknown argument prints the usage line.
     */
    private void handleCorpseTagCommand(String msg) {
        // With no local player nothing changes, so the command is swallowed silently.
        if (mc.field_71439_g == null) return;

        String[] args = msg.trim().split("\\s+");

        if (args.length <= 1) {
            tagsEnabled = !tagsEnabled;
            sendStatusMessage();
            return;
        }

        String arg = args[1].toLowerCase();

        if (arg.equals("on")
                || arg.equals("вкл")
                || arg.equals("enable")) {
            tagsEnabled = true;
            sendStatusMessage();
            return;
        }

        if (arg.equals("off")
                || arg.equals("выкл")
                || arg.equals("disable")) {
            tagsEnabled = false;
            sendStatusMessage();
            return;
        }

        if (arg.equals("toggle")) {
            tagsEnabled = !tagsEnabled;
            sendStatusMessage();
            return;
        }

        if (arg.equals("status")) {
            sendStatusMessage();
            return;
        }

        mc.field_71439_g.func_145747_a(new ChatComponentText("§eCorpseTags: §f/ctags, /ctags on, /ctags off"));
    }

    private void sendStatusMessage() {
        if (mc.field_71439_g == null) return;

        if (tagsEnabled) {
            mc.field_71439_g.func_145747_a(new ChatComponentText("§eCorpseTags: §aвключены"));
        } else {
            mc.field_71439_g.func_145747_a(new ChatComponentText("§eCorpseTags: §cвыключены"));
        }
    }

    /**
     * findField tries the first name and then the second, climbing from GuiChat through its
     * superclasses. Any exception, a missing field or a non-text-field value yields null.
     */
    private GuiTextField getChatInputField(GuiChat chat) {
        try {
            if (chatInputField == null) {
                chatInputField = findField(GuiChat.class, "inputField", "field_146415_a");
            }

            if (chatInputField == null) return null;

            Object value = chatInputField.get(chat);

            if (!(value instanceof GuiTextField)) return null;

            return (GuiTextField) value;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /* =========================
       ЗАПОМИНАНИЕ ЖИВЫХ ИГРОКОВ
       ========================= */

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        // Without a player or a world, all memory is dropped, so positions from a previous world
        // can never match corpses in the next one.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            aliveMemory.clear();
            recentDeathMemory.clear();
            corpseInfoMap.clear();
            return;
        }

        // The update runs before the cleanup, so deaths recorded this tick are stamped with the
        // current time before their age is checked.
        updateAliveAndDeathMemory();
        cleanupMemory();
    }

    /**
     * Every player in the world list is sorted three ways: corpses and unusable nicks are skipped,
     * players failing the alive checks have their last alive position copied to death memory, and
     * the rest get a refreshed position. Afterwards, any tracked player not confirmed alive this
     * tick also becomes a recent death. That includes one who simply left the list, and such an
     * entry only ever matters if a corpse appears within one block of it.
     */
    private void updateAliveAndDeathMemory() {
        long now = System.currentTimeMillis();
        Set<String> currentAlive = new HashSet<String>();

        for (Object obj : mc.field_71441_e.field_73010_i) {
            if (!(obj instanceof EntityPlayer)) continue;

            EntityPlayer player = (EntityPlayer) obj;

            if (player == null) continue;

            // Трупы в Dexland тоже приходят как EntityOtherPlayerMP.
            // Поэтому здесь их пропускаем, они обрабатываются при рендере.
            if (isDexlandCorpse(player)) continue;

            // cleanName strips formatting and icons and keeps only the first word. The result is
            // still checked by isGoodNick.
            String nick = cleanName(player.func_70005_c_());
            if (!isGoodNick(nick)) continue;

            String key = nick.toLowerCase();

            // The stored alive position is saved, not the current one, so the death spot is where
            // the player was last seen alive. With no prior alive entry, nothing is saved. Because
            // this key is not added to currentAlive, the sweep below removes it from aliveMemory.
            if (!isNormalAlivePlayer(player)) {
                PlayerMemory old = aliveMemory.get(key);
                if (old != null) {
                    saveRecentDeath(old, now);
                }
                continue;
            }

            currentAlive.add(key);

            PlayerMemory memory = aliveMemory.get(key);
            if (memory == null) {
                memory = new PlayerMemory();
                aliveMemory.put(key, memory);
            }

            // The nick is overwritten each tick, so the most recent casing is the one kept.
            memory.nick = nick;
            memory.x = player.field_70165_t;
            memory.y = player.field_70163_u;
            memory.z = player.field_70161_v;
            memory.lastSeenTime = now;
        }

        Iterator<Map.Entry<String, PlayerMemory>> it = aliveMemory.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, PlayerMemory> entry = it.next();
            String key = entry.getKey();
            PlayerMemory memory = entry.getValue();

            if (memory == null) {
                it.remove();
                continue;
            }

            // Not confirmed alive this tick, so the entry is recorded as a death stamped now and
            // dropped from alive tracking.
            if (!currentAlive.contains(key)) {
                saveRecentDeath(memory, now);
                it.remove();
            }
        }
    }

    /**
     * Returns false on the first failing check. Each check sits in its own try, so a check that
     * throws is skipped rather than rejecting the player. Height under 1.0 or width under 0.45
     * also counts as not alive, which covers the small sizes isDexlandCorpse requires.
     */
    private boolean isNormalAlivePlayer(EntityPlayer player) {
        if (player == null) return false;

        try {
            if (player.field_70128_L) return false;
        } catch (Throwable ignored) {}

        try {
            if (player.field_70725_aQ > 0) return false;
        } catch (Throwable ignored) {}

        try {
            if (player.func_110143_aJ() <= 0.0F) return false;
        } catch (Throwable ignored) {}

        try {
            if (player.func_70608_bn()) return false;
        } catch (Throwable ignored) {}

        try {
            if (isSpectatorByTab(player)) return false;
        } catch (Throwable ignored) {}

        try {
            if (player.func_82150_aj()) return false;
        } catch (Throwable ignored) {}

        try {
            if (player.field_70131_O < 1.0F) return false;
            if (player.field_70130_N < 0.45F) return false;
        } catch (Throwable ignored) {}

        return true;
    }

    /**
     * Copies the values into a separate entry, so later changes to the alive entry don't affect
     * it. A repeated call for the same nick overwrites the position and restarts the 12-second
     * window.
     */
    private void saveRecentDeath(PlayerMemory memory, long now) {
        if (memory == null) return;
        if (!isGoodNick(memory.nick)) return;

        PlayerMemory death = recentDeathMemory.get(memory.nick.toLowerCase());
        if (death == null) {
            death = new PlayerMemory();
            recentDeathMemory.put(memory.nick.toLowerCase(), death);
        }

        death.nick = memory.nick;
        death.x = memory.x;
        death.y = memory.y;
        death.z = memory.z;
        death.lastSeenTime = now;
    }

    /* =========================
       РЕНДЕР НАД ТРУПАМИ
       ========================= */

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Nothing is drawn without a world or a player, or while tags are switched off.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        if (!tagsEnabled) return;

        EntityPlayer corpse = event.entityPlayer;
        if (corpse == null) return;

        // Only players passing every corpse test get a tag. All others render untouched.
        if (!isDexlandCorpse(corpse)) return;

        // The word and the show flag are fixed when the entry is created.
        CorpseInfo info = getOrCreateCorpseInfo(corpse);
        long now = System.currentTimeMillis();

        // The position is refreshed every frame, so a later reappearance can be matched to this
        // spot. The render time keeps the entry alive through cleanup.
        info.x = corpse.field_70165_t;
        info.y = corpse.field_70163_u;
        info.z = corpse.field_70161_v;
        info.lastRenderTime = now;

        // Looked up once a frame: it both vetoes a saved match and is the fallback below.
        PlayerMemory death = info.locked ? null : findRecentDeathNearCorpse(corpse);

        // Если ник ещё не найден, сначала пытаемся восстановить
        // сохранённый ник этого же трупа после перезахода.
        if (!info.locked) {
            // A saved match is taken first, unless another player died by this corpse. After a
            // relog the same corpse comes back with a new entity id but the same spot, so a locked
            // entry within 1.5 blocks (2.25 squared) passes on its nick, text and show flag.
            CorpseInfo saved = findSavedLockedCorpseNear(corpse);
            if (saved != null && death != null && !death.nick.equalsIgnoreCase(saved.nick)) saved = null;
            if (saved != null && isGoodNick(saved.nick)) {
                info.nick = saved.nick;
                info.randomText = saved.randomText;
                info.showTag = saved.showTag;
                info.locked = true;
            }
        }

        // Если сохранённого ника нет, ищем недавно умершего рядом.
        if (!info.locked) {
            // The fallback is the nearest death within one block. Nothing in this class ever
            // clears locked, so the first nick found stays for the entry's whole lifetime.
            if (death != null && isGoodNick(death.nick)) {
                info.nick = death.nick;
                info.locked = true;
            }
        }

        // Если ника всё ещё нет — тег не рисуем.
        if (!info.locked || !isGoodNick(info.nick)) return;

        // Тег показывается не над каждым трупом — это решено заранее по entityId.
        if (!info.showTag) return;

        // The event coordinates plus the offset place the tag. The entity id lets the renderer
        // find the stored word.
        renderCorpseTag(
                info.nick,
                corpse.func_145782_y(),
                event.x,
                event.y + TAG_Y_OFFSET,
                event.z
        );
    }

    /**
     * The show flag is decided here, from the id alone and only once, so a corpse never flickers
     * between shown and hidden.
     */
    private CorpseInfo getOrCreateCorpseInfo(EntityPlayer corpse) {
        int id = corpse.func_145782_y();

        CorpseInfo info = corpseInfoMap.get(id);

        if (info == null) {
            info = new CorpseInfo();
            info.entityId = id;
            info.nick = "";
            info.randomText = getRandomTextForCorpse(id);
            info.showTag = shouldShowTagForCorpse(id);
            info.locked = false;
            info.x = corpse.field_70165_t;
            info.y = corpse.field_70163_u;
            info.z = corpse.field_70161_v;
            info.createdTime = System.currentTimeMillis();
            info.lastRenderTime = System.currentTimeMillis();

            corpseInfoMap.put(id, info);
        }

        return info;
    }

    /**
     * Only deaths younger than 12 seconds and no more than one block away count, and the nearest
     * one wins. Example: a death at (10, 64, 10) and a corpse at (10.6, 64, 10.7) give 0.36 + 0.49
     * = 0.85, which is within 1.0 and matches. A corpse at (10.8, 64, 10.8) gives 1.28, which does
     * not match.
     */
    private PlayerMemory findRecentDeathNearCorpse(EntityPlayer corpse) {
        long now = System.currentTimeMillis();

        PlayerMemory best = null;
        double bestDist = Double.MAX_VALUE;

        for (PlayerMemory memory : recentDeathMemory.values()) {
            if (memory == null) continue;
            if (!isGoodNick(memory.nick)) continue;
            if (now - memory.lastSeenTime > RECENT_DEATH_MEMORY_MS) continue;

            double dx = corpse.field_70165_t - memory.x;
            double dy = corpse.field_70163_u - memory.y;
            double dz = corpse.field_70161_v - memory.z;

            double dist = dx * dx + dy * dy + dz * dz;

            if (dist <= DEATH_TO_CORPSE_DISTANCE_SQ && dist < bestDist) {
                bestDist = dist;
                best = memory;
            }
        }

        return best;
    }

    /**
     * Skipping the corpse's own id keeps an entry from matching itself. Locked entries whose show
     * flag is false still match, and they pass that flag on.
     */
    private CorpseInfo findSavedLockedCorpseNear(EntityPlayer corpse) {
        CorpseInfo best = null;
        double bestDist = Double.MAX_VALUE;

        for (CorpseInfo info : corpseInfoMap.values()) {
            if (info == null) continue;
            if (!info.locked) continue;
            if (!isGoodNick(info.nick)) continue;
            if (info.entityId == corpse.func_145782_y()) continue;

            double dx = corpse.field_70165_t - info.x;
            double dy = corpse.field_70163_u - info.y;
            double dz = corpse.field_70161_v - info.z;

            double dist = dx * dx + dy * dy + dz * dz;

            if (dist <= SAVED_CORPSE_POSITION_DISTANCE_SQ && dist < bestDist) {
                bestDist = dist;
                best = info;
            }
        }

        return best;
    }

    /* =========================
       ПОИСК ТРУПОВ DEXLAND
       ========================= */

    private boolean isDexlandCorpse(EntityPlayer player) {
        // All four tests must pass. Unlike isNormalAlivePlayer, a test that throws here rejects
        // the player.
        if (player == null) return false;

        try {
            String cls = player.getClass().getName();
            if (cls == null || !cls.contains("EntityOtherPlayerMP")) return false;
        } catch (Throwable ignored) {
            return false;
        }

        try {
            String name = player.func_70005_c_();
            if (name == null) return false;

            // Formatting codes are stripped first, so colored "npc" names are still caught.
            name = EnumChatFormatting.func_110646_a(name).trim();

            if (!name.toLowerCase().startsWith("npc")) return false;
        } catch (Throwable ignored) {
            return false;
        }

        try {
            if (!player.func_70608_bn()) return false;
        } catch (Throwable ignored) {
            return false;
        }

        try {
            // Both height and width must be at most 0.35.
            if (player.field_70131_O > 0.35F) return false;
            if (player.field_70130_N > 0.35F) return false;
        } catch (Throwable ignored) {
            return false;
        }

        return true;
    }

    /* =========================
       ПРОВЕРКИ НИКА
       ========================= */

    private boolean isSpectatorByTab(EntityPlayer player) {
        // Reads the game mode from the tab-list entry matched by the player's id. No connection or
        // no entry counts as not a spectator.
        if (player == null) return false;

        try {
            if (mc.func_147114_u() == null) return false;

            NetworkPlayerInfo info = mc.func_147114_u().func_175102_a(player.func_110124_au());

            if (info == null) return false;

            return info.func_178848_b() == WorldSettings.GameType.SPECTATOR;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A name is rejected when it has one of the listed prefixes, equals one of the listed words,
     * or contains one of the listed fragments anywhere, even inside a longer nick. It must also be
     * 2 to 16 characters after cleaning.
     */
    private boolean isGoodNick(String s) {
        if (s == null) return false;

        s = cleanName(s);

        if (s.isEmpty()) return false;

        String lower = s.toLowerCase();

        if (lower.startsWith("npc")) return false;
        if (lower.equals("игрок")) return false;
        if (lower.equals("труп")) return false;

        if (lower.contains("нажмите")) return false;
        if (lower.contains("играть")) return false;
        if (lower.contains("онлайн")) return false;
        if (lower.contains("режим")) return false;

        if (lower.contains("детектива")) return false;
        if (lower.contains("маньяк")) return false;

        if (lower.contains("мёртв")) return false;
        if (lower.contains("мертв")) return false;

        if (lower.contains("жив")) return false;
        if (lower.contains("лук")) return false;

        if (s.length() < 2) return false;
        if (s.length() > 16) return false;

        return true;
    }

    /**
     * Example: "§a☠ Kiro dead" loses its formatting and then the skull, leaving "Kiro dead", and
     * the first word "Kiro" is returned. Null becomes "".
     */
    private String cleanName(String s) {
        if (s == null) return "";

        s = EnumChatFormatting.func_110646_a(s).trim();

        s = s.replace("☠", "").trim();
        s = s.replace("◆", "").trim();
        s = s.replace("●", "").trim();
        s = s.replace("•", "").trim();

        // Only the first word is kept, so suffixes added after a nick are dropped.
        if (s.contains(" ")) {
            s = s.split("\\s+")[0];
        }

        return s;
    }

    /* =========================
       РЕНДЕР ТЕГА
       ========================= */

    private void renderCorpseTag(String nick, int entityId, double x, double y, double z) {
        // Without a font renderer nothing is drawn.
        FontRenderer fr = mc.field_71466_p;
        if (fr == null) return;

        CorpseInfo info = corpseInfoMap.get(entityId);
        String randomText;

        // The entry's stored word is preferred. Otherwise the same id-based pick is repeated,
        // which gives the same result.
        if (info != null && info.randomText != null && !info.randomText.isEmpty()) {
            randomText = info.randomText;
        } else {
            randomText = getRandomTextForCorpse(entityId);
        }

        String part1 = SKULL_ICON + " ";
        String part2 = nick;
        String part3 = "  " + SECOND_ICON + " ";
        String part4 = randomText;

        int w1 = fr.func_78256_a(part1);
        int w2 = fr.func_78256_a(part2);
        int w3 = fr.func_78256_a(part3);
        int w4 = fr.func_78256_a(part4);

        // Example: part widths of 10, 30, 12 and 20 give 72, so the text starts at x = -36 and is
        // centered.
        int totalWidth = w1 + w2 + w3 + w4;

        // This push is paired with the pop at the end, so the translation, rotations and scale
        // affect only this tag.
        GlStateManager.func_179094_E();

        GlStateManager.func_179137_b(x, y, z);
        // Rotating by the render manager's two angles keeps the flat text turned toward the
        // viewer, as vanilla name tags do.
        GlStateManager.func_179114_b(-mc.func_175598_ae().field_78735_i, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(mc.func_175598_ae().field_78732_j, 1.0F, 0.0F, 0.0F);

        GlStateManager.func_179152_a(-TAG_SCALE, -TAG_SCALE, TAG_SCALE);

        // Each of these state changes is undone by a matching call after the text is drawn.
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();

        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        int startX = -totalWidth / 2;

        // The background extends 4 units past the text on each side and runs from y = -3 to y = 9.
        drawBackground(startX - 4, -3, totalWidth + 8, 12);

        int xx = startX;

        // Each part is drawn where the previous one ended, advancing by its measured width.
        fr.func_175063_a(part1, xx, 0, SKULL_COLOR);
        xx += w1;

        fr.func_175063_a(part2, xx, 0, NICK_COLOR);
        xx += w2;

        fr.func_175063_a(part3, xx, 0, ICON_COLOR);
        xx += w3;

        fr.func_175063_a(part4, xx, 0, RANDOM_TEXT_COLOR);

        GlStateManager.func_179084_k();

        GlStateManager.func_179126_j();
        GlStateManager.func_179145_e();
        // The color is reset to opaque white, so later rendering is not tinted.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        GlStateManager.func_179121_F();
    }

    /**
     * Texturing is turned off for a solid quad and turned back on afterwards, and the color is
     * reset after the quad's translucent black.
     */
    private void drawBackground(int x, int y, int width, int height) {
        GlStateManager.func_179090_x();

        GL11.glColor4f(0.0F, 0.0F, 0.0F, BG_ALPHA);

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex3f(x, y + height, 0.0F);
        GL11.glVertex3f(x + width, y + height, 0.0F);
        GL11.glVertex3f(x + width, y, 0.0F);
        GL11.glVertex3f(x, y, 0.0F);
        GL11.glEnd();

        GlStateManager.func_179098_w();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Example: id 7 gives 217, 217 % 5 is 2, and so the third word is chosen.
     */
    private String getRandomTextForCorpse(int entityId) {
        int hash = entityId * 31;

        if (hash < 0) {
            hash = -hash;
        }

        return RANDOM_TEXTS[hash % RANDOM_TEXTS.length];
    }

    /**
     * The multiply is done in long, so it cannot overflow for any int id. Example at 50%: id 1
     * gives 1103527590, % 100 is 90, and the value 91 hides the tag. Id 2 gives 2207042835, which
     * yields a value of 36 and shows it.
     */
    private boolean shouldShowTagForCorpse(int entityId) {
        if (tagChancePercent >= 100) return true;
        if (tagChancePercent <= 0) return false;

        long hash = (long) entityId * 1103515245L + 12345L;

        if (hash < 0) {
            hash = -hash;
        }

        int value = (int) (hash % 100) + 1;

        return value <= tagChancePercent;
    }

    /* =========================
       ЧИСТКА ПАМЯТИ
       ========================= */

    private void cleanupMemory() {
        // Deaths older than 12 seconds and corpse entries not rendered for 5 minutes are removed.
        // Null values are removed as well.
        long now = System.currentTimeMillis();

        Iterator<Map.Entry<String, PlayerMemory>> deathIt = recentDeathMemory.entrySet().iterator();
        while (deathIt.hasNext()) {
            Map.Entry<String, PlayerMemory> entry = deathIt.next();
            PlayerMemory memory = entry.getValue();

            if (memory == null || now - memory.lastSeenTime > RECENT_DEATH_MEMORY_MS) {
                deathIt.remove();
            }
        }

        Iterator<Map.Entry<Integer, CorpseInfo>> corpseIt = corpseInfoMap.entrySet().iterator();
        while (corpseIt.hasNext()) {
            Map.Entry<Integer, CorpseInfo> entry = corpseIt.next();
            CorpseInfo info = entry.getValue();

            // Only rendering refreshes lastRenderTime, so an entry survives long after its corpse
            // is gone, for the relog match.
            if (info == null || now - info.lastRenderTime > CORPSE_MEMORY_MS) {
                corpseIt.remove();
            }
        }
    }

    /* =========================
       УТИЛИТЫ
       ========================= */

    private Field findField(Class clazz, String... names) {
        // The most derived class is searched first, and within a class the names are tried in the
        // order given. Failures are swallowed and the next name is tried. If nothing matches
        // anywhere up the hierarchy, null is returned.
        Class current = clazz;

        while (current != null) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (Throwable ignored) {}
            }

            current = current.getSuperclass();
        }

        return null;
    }

    /**
     * A nick with its position and the time it was recorded. It is used for both alive and death
     * memory.
     */
    private static class PlayerMemory {
        public String nick = "";
        public double x = 0.0D;
        public double y = 0.0D;
        public double z = 0.0D;
        public long lastSeenTime = 0L;
    }

    /**
     * Per-corpse state, created on the corpse's first render and updated on every render after
     * that.
     */
    private static class CorpseInfo {
        /**
         * The key in corpseInfoMap. It also lets the saved-corpse search skip the corpse itself.
         */
        public int entityId;
        public String nick = "";
        /**
         * Chosen by entity id on creation, and replaced by a saved entry's word when a nick is
         * inherited.
         */
        public String randomText = "";

        // true — ник найден и тег можно рисовать
        public boolean locked = false;

        // Показывать ли тег над этим трупом; вычисляется один раз по entityId трупа.
        public boolean showTag = true;

        /**
         * The last rendered position, compared against corpses that appear later.
         */
        public double x = 0.0D;
        public double y = 0.0D;
        public double z = 0.0D;

        /**
         * Set when the entry is created, but not read anywhere.
         */
        public long createdTime = 0L;
        /**
         * Refreshed on each render. Cleanup removes the entry 5 minutes after the last refresh.
         */
        public long lastRenderTime = 0L;
    }
}
