/*
 * Rewrites and filters incoming chat for a MurderMystery game mode and moves the chat box near the
 * top of the screen. onChat takes each message's plain text and drops a leading MurderMystery
 * prefix. It then hides separator, reward and restart lines, and turns recognised events into
 * short colour-coded lines sent through printToChat, cancelling the original. One shared last-key
 * record in isDuplicate suppresses a repeat of the same event within 1.5 seconds. onRenderPre and
 * onRenderPost bracket the chat overlay with a matrix push and pop, and use the pushed flag to
 * keep them paired. getVisibleLines reads the chat's drawn-line list by reflection to size the
 * shift.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class BetterBedrockChat {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * Target offsets used by onRenderPre to place the moved chat: CHAT_X is reduced by 2 there,
     * and CHAT_Y is the base of the vertical offset.
     */
    private static final int CHAT_X = 0;
    private static final int CHAT_Y = 1;

    /**
     * Line cap used while the chat is closed, and also the fallback count when the drawn-line list
     * cannot be read.
     */
    private static final int CLOSED_MAX_LINES = 20;

    /**
     * Set only after onRenderPre pushes a matrix, so onRenderPost pops once per push and never on
     * a frame where the push was skipped.
     */
    private boolean pushed = false;
    /**
     * Reflective handle on GuiNewChat's drawn-line list; it stays null when neither field name is
     * found.
     */
    private Field drawnChatLinesField;

    /**
     * Key and time of the last event shown, shared by every onChat branch through isDuplicate.
     */
    private String lastEventKey = "";
    private long lastEventTime = 0L;

    /**
     * Finds the first count pair such as "3 / 16", giving groups 3 and 16; join and leave lines
     * use it for player counts.
     */
    private static final Pattern FRACTION_PATTERN =
            Pattern.compile("(\\d+)\\s*/\\s*(\\d+)");

    private static final Pattern KNIFE_PATTERN = Pattern.compile(
            "^\\s*Убийц(?:а|ы)\\s+получ(?:ит|ат)\\s+нож(?:и)?\\s+через\\s+(\\d+)\\s+сек\\.?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static final Pattern KNIFE_READY_PATTERN = Pattern.compile(
            "^\\s*Убийц(?:а|ы)\\s+получ(?:ил|или)\\s+нож(?:и)?!?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static final Pattern START_PATTERN = Pattern.compile(
            "^\\s*Игра\\s+начн[её]тся\\s+через\\s+(\\d+)\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * Matches lines made only of dashes, underscores, equals signs, box-drawing bars and spaces,
     * such as "-----"; shouldHideMessage drops these along with the reward and restart lines
     * below.
     */
    private static final Pattern DASH_LINE_PATTERN =
            Pattern.compile("^[\\-—–_=─━\\s]+$");

    private static final Pattern REWARD_PATTERN = Pattern.compile(
            "^\\s*Вам\\s+было\\s+выдан[ао]?\\s+.*$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    private static final Pattern RESTART_PATTERN = Pattern.compile(
            "^\\s*Перезагрузка\\s+сервера\\s+через\\s+.*$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * Looks the field up once, so render frames only read it; if both names fail, the field is
     * left null instead of throwing.
     */
    public BetterBedrockChat() {
        // Dev name first, then the obfuscated runtime name
        try {
            drawnChatLinesField =
                    GuiNewChat.class.getDeclaredField("drawnChatLines");
            drawnChatLinesField.setAccessible(true);
        } catch (Exception ignored) {
            try {
                drawnChatLinesField =
                        GuiNewChat.class.getDeclaredField("field_146253_i");
                drawnChatLinesField.setAccessible(true);
            } catch (Exception ignored2) {
                drawnChatLinesField = null;
            }
        }
    }

    /**
     * Each branch that recognises a message cancels the original before the duplicate check, so a
     * repeat inside the window vanishes entirely instead of showing the raw line.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onChat(ClientChatReceivedEvent event) {
        if (event.message == null) {
            return;
        }
        String plain = EnumChatFormatting.func_110646_a(event.message.func_150254_d());
        if (plain == null) {
            return;
        }
        // Trimming before the empty check lets whitespace-only messages through untouched.
        String original = plain.trim();
        if (original.isEmpty()) {
            return;
        }
        // A null result marks a message without the MurderMystery prefix, and the hide check then
        // uses the whole text; prefixed messages are checked without their prefix.
        String originalNoPrefix = stripMurderPrefix(original);
        String checkText = originalNoPrefix != null ? originalNoPrefix.trim() : original;
        if (shouldHideMessage(checkText)) {
            event.setCanceled(true);
            return;
        }
        String text = originalNoPrefix;
        // The recognised formats below are rewritten whether or not the prefix was present; this
        // flag only decides whether unrecognised lines are recoloured at the end.
        boolean fromMurderMystery = true;
        if (text == null) {
            text = original;
            fromMurderMystery = false;
        }
        text = text.trim();
        String lowerText = text.toLowerCase(Locale.ROOT);
        // Example: "[VIP] Steve подключился к игре (3/16)" gives current 3, max 16, name part
        // "[VIP] Steve", nick "Steve" and key "join|Steve|3/16". Without a count pair, the message
        // falls through to the later checks.
        if (lowerText.contains("подключился к игре")) {
            Matcher fractionMatcher =
                    FRACTION_PATTERN.matcher(text);
            if (fractionMatcher.find()) {
                String current = fractionMatcher.group(1);
                String max = fractionMatcher.group(2);
                int endName =
                        lowerText.indexOf("подключился к игре");
                String namePart = text.substring(0, endName).trim();
                String nick = cleanPlayerName(namePart);
                String key =
                        "join|" + nick + "|" + current + "/" + max;
                event.setCanceled(true);
                if (isDuplicate(key)) {
                    return;
                }
                printToChat(
                        "§a• §a" + current + " §f/§a" + max +
                                " §fИгрок §7" + nick + " §fприсоединился к игре"
                );
                return;
            }
        }
        // Handled the same way as joins; because the key holds the nick and the count, leaves by
        // different players or at different counts each show.
        if (lowerText.contains("покинул игру")) {
            Matcher fractionMatcher =
                    FRACTION_PATTERN.matcher(text);
            if (fractionMatcher.find()) {
                String current = fractionMatcher.group(1);
                String max = fractionMatcher.group(2);
                int endName =
                        lowerText.indexOf("покинул игру");
                String namePart = text.substring(0, endName).trim();
                String nick = cleanPlayerName(namePart);
                String key =
                        "leave|" + nick + "|" + current + "/" + max;
                event.setCanceled(true);
                if (isDuplicate(key)) {
                    return;
                }
                printToChat(
                        "§c• §c" + current + " §f/§c" + max +
                                " §fИгрок §e§l" + nick + "§r §fпокинул игру"
                );
                return;
            }
        }
        // The comparison ignores case and folds ё to е, so only these two wordings match, with or
        // without the exclamation mark.
        if (equalsIgnoreCaseClean(text, "Лук появился на карте")
                || equalsIgnoreCaseClean(text, "Лук появился на карте!")) {
            String key = "bow_spawn";
            event.setCanceled(true);
            if (isDuplicate(key)) {
                return;
            }
            printToChat("§a➶ §fЛук детектива §aсброшен");
            return;
        }
        // Any of three phrasings counts; they share one key, so two of them arriving together
        // within the window produce a single line.
        if ((lowerText.contains("вы подобрали лук")
                && lowerText.contains("стали детектив"))
                || lowerText.contains("вы стали детективом")
                || lowerText.contains("ваша цель найти и застрелить убийцу")) {
            String key = "you_detective";
            event.setCanceled(true);
            if (isDuplicate(key)) {
                return;
            }
            printToChat("§fВы стали §bдетективом§f, это ваш шанс");
            return;
        }
        if (equalsIgnoreCaseClean(text, "Кто-то подобрал лук")
                || equalsIgnoreCaseClean(text, "Кто-то подобрал лук!")) {
            String key = "bow_pickup";
            event.setCanceled(true);
            if (isDuplicate(key)) {
                return;
            }
            printToChat("§a• §fИгрок подобрал лук и стал §bдетективом");
            return;
        }
        // The whole line must be the countdown ending in a number; the key holds the seconds, so
        // each countdown step shows once.
        Matcher startMatcher = START_PATTERN.matcher(text);
        if (startMatcher.matches()) {
            String sec = startMatcher.group(1);
            String key = "start|" + sec;
            event.setCanceled(true);
            if (isDuplicate(key)) {
                return;
            }
            printToChat(
                    "§a• §fИгра начнется через §a" + sec
            );
            return;
        }
        // The first number in the text is taken as the seconds, e.g. "... через 10 сек." gives key
        // "knife|10"; text with no digits falls through.
        if (lowerText.contains("получит нож")
                || lowerText.contains("получат нож")) {
            Matcher numberMatcher =
                    Pattern.compile("(\\d+)").matcher(text);
            if (numberMatcher.find()) {
                String sec = numberMatcher.group(1);
                String key = "knife|" + sec;
                event.setCanceled(true);
                if (isDuplicate(key)) {
                    return;
                }
                printToChat(
                        "§a• §fУбийца получит нож через §c" + sec + " §fсек."
                );
                return;
            }
        }
        if (lowerText.contains("получил нож")
                || lowerText.contains("получили нож")
                || lowerText.contains("получили ножи")) {
            String key = "knife_ready";
            event.setCanceled(true);
            if (isDuplicate(key)) {
                return;
            }
            printToChat("§a• §fУбийцы получили ножи!");
            return;
        }
        // This warning is reprinted in red on every arrival, with no duplicate check.
        if (lowerText.contains("cops с убийцей не допускается")) {
            event.setCanceled(true);
            printToChat("§c" + text);
            return;
        }
        // Remaining prefixed lines are reprinted grey without their prefix; unprefixed,
        // unrecognised messages show as received.
        if (fromMurderMystery) {
            event.setCanceled(true);
            printToChat("§7" + text);
        }
    }

    /**
     * Receives the prefix-stripped text; null, empty or whitespace-only input is never hidden, and
     * the reward and restart patterns only need their opening words to match.
     */
    private boolean shouldHideMessage(String text) {
        if (text == null) {
            return false;
        }
        text = text.trim();
        if (text.isEmpty()) {
            return false;
        }
        if (DASH_LINE_PATTERN.matcher(text).matches()) {
            return true;
        }
        if (REWARD_PATTERN.matcher(text).matches()) {
            return true;
        }
        if (RESTART_PATTERN.matcher(text).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Only one key is remembered, so A, B, A within 1.5 seconds shows all three. A suppressed
     * repeat does not refresh the time: a key shown at 0 ms is dropped at 1000 ms and shown again
     * at 1600 ms.
     */
    private boolean isDuplicate(String key) {
        long now = System.currentTimeMillis();
        if (key.equals(lastEventKey) && now - lastEventTime < 1500L) {
            return true;
        }
        lastEventKey = key;
        lastEventTime = now;
        return false;
    }

    /**
     * Returns null unless the text starts with MurderMystery in any case. Otherwise it cuts that
     * many characters plus any run of separator symbols and spaces, e.g. "MurderMystery » Hi"
     * gives "Hi"; the result can be empty.
     */
    private String stripMurderPrefix(String text) {
        if (text == null) {
            return null;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("murdermystery")) {
            return null;
        }
        String rest =
                text.substring("MurderMystery".length()).trim();
        while (!rest.isEmpty()) {
            char c = rest.charAt(0);
            if (c == '»' || c == '>' || c == ':' || c == '|'
                    || c == '•' || c == '▸' || c == '►'
                    || c == '▶' || c == '›' || c == '→'
                    || c == '-' || c == ' ') {
                rest = rest.substring(1).trim();
            } else {
                break;
            }
        }
        return rest;
    }

    /**
     * Drops leading separator symbols, then each leading bracketed tag in turn, so "» [VIP] [Pro]
     * Steve" becomes "Steve". A tag with no closing bracket stops the loop and stays in the name,
     * and null yields an empty string.
     */
    private String cleanPlayerName(String name) {
        if (name == null) {
            return "";
        }
        name = name.trim();
        while (!name.isEmpty()) {
            char c = name.charAt(0);
            if (c == '»' || c == '>' || c == ':' || c == '|'
                    || c == '•' || c == '▸' || c == '►'
                    || c == '▶' || c == '›' || c == '→'
                    || c == '-' || c == ' ') {
                name = name.substring(1).trim();
            } else {
                break;
            }
        }
        while (name.startsWith("[")) {
            int end = name.indexOf("]");
            if (end == -1) {
                break;
            }
            name = name.substring(end + 1).trim();
        }
        return name;
    }

    private boolean equalsIgnoreCaseClean(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        // Folding ё to е makes both spellings of a word compare equal.
        String firstClean = a.trim().replace("ё", "е").replace("Ё", "Е");
        String secondClean = b.trim().replace("ё", "е").replace("Ё", "Е");
        return firstClean.equalsIgnoreCase(secondClean);
    }

    /**
     * Hands the formatted text, as a ChatComponentText, to the GuiNewChat reached through
     * mc.field_71456_v; nothing is printed while that is null.
     */
    private void printToChat(String text) {
        if (mc.field_71456_v == null) {
            return;
        }
        mc.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText(text));
    }

    @SubscribeEvent
    public void onRenderPre(RenderGameOverlayEvent.Pre event) {
        // Acts only on the CHAT element, and only when mc.field_71439_g and mc.field_71441_e are
        // set; an early return leaves pushed false, so onRenderPost will not pop.
        if (event.type != RenderGameOverlayEvent.ElementType.CHAT) {
            return;
        }
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        GuiNewChat chat = mc.field_71456_v.func_146158_b();
        if (chat == null) {
            return;
        }
        ScaledResolution res =
                new ScaledResolution(mc);
        int scaledHeight = res.func_78328_b();
        float chatScale = chat.func_146244_h();
        int visibleLines = getVisibleLines(chat);
        if (visibleLines < 1) {
            visibleLines = 1;
        }
        // Shift the chat from the bottom of the screen to the top
        int offsetX = CHAT_X - 2;
        // Example: scaled height 240, scale 1.0 and 3 visible lines give 1 - 240 + 28 + (2 * 9 +
        // 8) = -185, a shift of 185 scaled pixels upward. Each extra line adds 9 times the scale,
        // which lessens the shift by that much.
        int offsetY =
                (int) (CHAT_Y
                        - scaledHeight
                        + 28
                        + chatScale * ((visibleLines - 1) * 9 + 8));
        // The push is undone in onRenderPost after the chat is drawn.
        GL11.glPushMatrix();
        GL11.glTranslatef(offsetX, offsetY, 0.0F);
        pushed = true;
    }

    @SubscribeEvent
    public void onRenderPost(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.CHAT) {
            return;
        }
        if (!pushed) {
            return;
        }
        GL11.glPopMatrix();
        pushed = false;
    }

    /**
     * Gives the line count for the shift: 20 when the field is missing or unreadable, and 1 when
     * no lines are drawn.
     */
    private int getVisibleLines(GuiNewChat chat) {
        if (drawnChatLinesField == null) {
            return CLOSED_MAX_LINES;
        }
        List lines;
        try {
            lines =
                    (List) drawnChatLinesField.get(chat);
        } catch (Exception e) {
            return CLOSED_MAX_LINES;
        }
        if (lines == null || lines.isEmpty()) {
            return 1;
        }
        // With the chat screen open, the count is the func_146232_i limit capped at the number of
        // drawn lines.
        boolean chatOpen =
                mc.field_71462_r instanceof GuiChat;
        int maxLines = chat.func_146232_i();
        if (!chatOpen) {
            maxLines = Math.min(maxLines, CLOSED_MAX_LINES);
        }
        if (maxLines > lines.size()) {
            maxLines = lines.size();
        }
        if (chatOpen) {
            return maxLines;
        }
        // With the chat closed, only lines younger than 200 ticks are drawn
        int visible = 0;
        int updateCounter = mc.field_71456_v.func_73834_c();
        // Entries that are not ChatLine are skipped; e.g. five lines, three of them under age 200,
        // give 3.
        for (int i = 0; i < maxLines; i++) {
            Object obj = lines.get(i);
            if (obj instanceof ChatLine) {
                ChatLine line = (ChatLine) obj;
                int age =
                        updateCounter - line.func_74540_b();
                if (age < 200) {
                    visible++;
                }
            }
        }
        // Never reports zero, so the offset formula always counts at least one line.
        if (visible < 1) {
            visible = 1;
        }
        return visible;
    }
}
