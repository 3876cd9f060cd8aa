/*
 * Replaces the sidebar scoreboard of a murder-mystery style minigame with a compact centred HUD
 * strip of icons and text, and hides the original sidebar while that strip is in use. Chat
 * messages set the role chances, the player's death flag and the game end, and the sidebar lines
 * give role, detective status, player count and timer. The sidebar is classified as waiting, game,
 * result or unrelated by title and line keywords. The Pre handler cancels the sidebar and the Post
 * handler draws the strip. After a game ends, a snapshot of the last strip is held and then faded
 * out. Both handlers set the global GuiIngameForge.renderObjective flag on every path, so the
 * vanilla objective comes back whenever the board is not recognised.
 */
package com.selrilix.bedrockchat.client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Must be registered on the Forge event bus for its handlers to run; all state lives in instance
 * fields and is changed only from those handlers.
 */
public class BedrockHudOverlay extends Gui {
    private final Minecraft mc = Minecraft.func_71410_x();
    private static final ResourceLocation HUD_ICONS =
            new ResourceLocation("bedrockchat", "textures/gui/mm_hud_icons.png");
    private static final int ICON_SIZE = 8;
    private static final int ICON_TEXTURE_WIDTH = 32;
    private static final int ICON_TEXTURE_HEIGHT = 8;

    /**
     * Indexes into the 32x8 icon sheet; drawHudIcon turns an index into a u offset of index times
     * 8, so 0..3 cover the whole sheet.
     */
    private static final int ICON_TIME = 0;
    private static final int ICON_INNOCENT = 1;
    private static final int ICON_DETECTIVE = 2;
    private static final int ICON_MURDERER = 3;

    /**
     * NONE means the vanilla sidebar is shown; WAITING and GAME pick which strip layout is drawn.
     */
    private enum HudMode { NONE, WAITING, GAME }

    /**
     * Set only from chat, never reset, so the last announced chances stay on screen into later
     * lobbies until a new message replaces them.
     */
    private String cachedMurderChance = "?";
    private String cachedDetectiveChance = "?";

    /**
     * Snapshot of the last drawn strip, so renderLastHud can redraw it during hold and fade after
     * the sidebar has changed or gone.
     */
    private String lastRole = "Мирный";
    private String lastPlayerStatus = "Жив";
    private String lastDetectiveStatus = "Жив";
    private String lastPlayers = "?";
    private String lastTimer = "?";

    /**
     * Once set, it stays true until chat reset text, a waiting board, or entry into a new game
     * clears it.
     */
    private boolean playerDead = false;

    /**
     * Mode of the last drawn strip; startEndAnimation does nothing while this is NONE, so an end
     * message outside a game starts no animation.
     */
    private HudMode lastMode = HudMode.NONE;

    /**
     * At most one of these is true: hold runs first, then fade, then both are false again.
     */
    private boolean endHolding = false;
    private boolean fading = false;

    private int holdTicks = 0;
    private int fadeTicks = 0;

    /**
     * Counted in render passes of the Post ALL element, not in game ticks, so the real duration
     * depends on frame rate.
     */
    private static final int HOLD_TOTAL_TICKS = 300;
    private static final int FADE_TOTAL_TICKS = 100;

    /**
     * Set to 120 when the end animation starts and counted down once per Post ALL pass; while
     * positive, the murder board is also kept hidden.
     */
    private int blockCustomHudTicks = 0;
    // Looked up by both the deobfuscated and the SRG name
    private Field titleField =
            findField(GuiIngame.class, "displayedTitle", "field_175201_x");

    private Field subTitleField =
            findField(GuiIngame.class, "displayedSubTitle", "field_175200_y");

    /**
     * Takes the first m:ss or mm:ss in a line, for example "3:05" from "конец через 3:05".
     */
    private static final Pattern TIME_PATTERN =
            Pattern.compile("(\\d{1,2}:\\d{2})");

    private static final Pattern NUMBER_PATTERN =
            Pattern.compile("(\\d+)");

    /**
     * Allows spaces around the slash; callers remove them, so "5 / 16" becomes "5/16".
     */
    private static final Pattern FRACTION_PATTERN =
            Pattern.compile("(\\d+\\s*/\\s*\\d+)");

    /**
     * Needs the whole message to hold the murderer chance and then the detective chance in that
     * order, each with an optional declension letter and colon, and a decimal part after a dot or
     * a comma.
     */
    private static final Pattern CHANCE_PATTERN =
            Pattern.compile(
                    ".*убийц[ауы]?:?\\s*([0-9]+(?:[\\.,][0-9]+)?)%.*детектив[ауы]?:?\\s*([0-9]+(?:[\\.,][0-9]+)?)%.*",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
            );

    /**
     * Receives messages that other handlers already cancelled, so hidden server messages still
     * update the state.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public void onChat(ClientChatReceivedEvent event) {
        if (event.message == null) return;

        String msg = event.message.func_150260_c();
        if (msg == null) return;

        // Colour codes are stripped and the text lowercased before all keyword tests below; the
        // chance pattern is case-insensitive anyway.
        String clean = strip(msg).toLowerCase(Locale.ROOT);

        Matcher chanceMatcher = CHANCE_PATTERN.matcher(clean);

        // matches() needs the whole line, so only a single message carrying both chances updates
        // them. For example "шанс убийцы: 12,5% детектива: 3%" gives "12.5%" and "3%".
        if (chanceMatcher.matches()) {
            cachedMurderChance = chanceMatcher.group(1).replace(",", ".") + "%";
            cachedDetectiveChance = chanceMatcher.group(2).replace(",", ".") + "%";
        }

        // Start phrases revive the player before the death test runs, so a message holding both a
        // start phrase and a death phrase leaves the player dead.
        if (clean.contains("игра нач")
                || clean.contains("до начала")
                || clean.contains("убийца получит нож")
                || clean.contains("убийцы получат нож")
                || clean.contains("получили нож")) {
            playerDead = false;
            lastPlayerStatus = "Жив";
        }


        // The death keywords include broad words such as "dead" and "умерли", so messages about
        // other players can also set the flag.
        if (isDeathText(clean)) {
            playerDead = true;
            lastPlayerStatus = "Мёртвый";
        }

        // Only starts the hold if a strip was drawn before and no hold or fade is running.
        if (clean.contains("победа за")
                || clean.contains("поражение")
                || clean.contains("вы проиграли")
                || clean.contains("вы победили")) {
            startEndAnimation();
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Only reacts to the ALL element, so the state machine below advances once per frame and
        // not once per HUD part.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;

        // Without both client references there is nothing to inspect, so the vanilla objective is
        // restored.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        // Counted down before the hold and fade branches, so the 120 passes also run out while the
        // snapshot is still on screen.
        if (blockCustomHudTicks > 0) {
            blockCustomHudTicks--;
        }

        // During the hold the snapshot is drawn fully opaque, whatever the sidebar shows now; once
        // holdTicks reaches zero the next pass starts the fade.
        if (endHolding) {
            GuiIngameForge.renderObjective = false;
            renderLastHud(1.0F);

            holdTicks--;

            if (holdTicks <= 0) {
                endHolding = false;
                fading = true;
                fadeTicks = FADE_TOTAL_TICKS;
            }

            return;
        }

        if (fading) {
            GuiIngameForge.renderObjective = false;

            // When the fade ends, lastMode goes back to NONE, so the next end message is ignored
            // until a new strip is drawn.
            if (fadeTicks <= 0) {
                fading = false;
                lastMode = HudMode.NONE;
                GuiIngameForge.renderObjective = false;
                return;
            }

            // Alpha falls linearly from 1.0; at fadeTicks 50 it is 0.5, which withAlpha turns into
            // 127.
            float alpha = (float) fadeTicks / (float) FADE_TOTAL_TICKS;

            renderLastHud(alpha);

            fadeTicks--;
            return;
        }

        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();

        if (scoreboard == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        // Slot 1 is the sidebar
        ScoreObjective obj = scoreboard.func_96539_a(1);

        if (obj == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        // The same lines feed the mode test and the result test; the result test runs first, so a
        // winner board hides both the sidebar and the strip.
        List<String> lines = getScoreboardLines(scoreboard, obj);
        HudMode mode = resolveMode(obj, lines);
        boolean resultScoreboard = isEndResultScoreboard(obj, lines);
        if (resultScoreboard) {
            GuiIngameForge.renderObjective = false;
            return;
        }

        // A switch from a game board to any other non-result board counts as the game ending, even
        // without a chat end message; the snapshot is drawn now, and the hold takes over from the
        // next pass.
        if (lastMode == HudMode.GAME && mode != HudMode.GAME) {
            startEndAnimation();
            GuiIngameForge.renderObjective = false;
            renderLastHud(1.0F);
            return;
        }

        if (blockCustomHudTicks > 0 && isMurderScoreboard(obj)) {
            GuiIngameForge.renderObjective = false;
            return;
        }

        // An unrecognised board goes back to vanilla drawing.
        if (mode == HudMode.NONE) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        GuiIngameForge.renderObjective = false;

        if (mode == HudMode.WAITING) {
            renderWaitingHud(lines);
        }

        if (mode == HudMode.GAME) {
            renderGameHud(lines);
        }
    }

    /**
     * Ignored while no strip has been shown or while an animation is already running, so repeated
     * end messages do not restart the hold.
     */
    private void startEndAnimation() {
        if (lastMode == HudMode.NONE) return;

        if (endHolding || fading) return;

        endHolding = true;
        fading = false;

        // fadeTicks is reset again when the hold ends; setting it here only gives it a known
        // value.
        holdTicks = HOLD_TOTAL_TICKS;
        fadeTicks = FADE_TOTAL_TICKS;
        blockCustomHudTicks = 120;
    }

    /**
     * Draws from the cached fields only; with lastMode NONE nothing is drawn.
     */
    private void renderLastHud(float alpha) {
        if (lastMode == HudMode.GAME) {
            drawGameHud(
                    lastRole,
                    lastDetectiveStatus,
                    lastPlayers,
                    lastTimer,
                    alpha
            );
        }

        if (lastMode == HudMode.WAITING) {
            drawWaitingHud(
                    cachedMurderChance,
                    cachedDetectiveChance,
                    lastPlayers,
                    lastTimer,
                    alpha
            );
        }
    }

    /**
     * A waiting board always means the player is alive again.
     */
    private void renderWaitingHud(List<String> lines) {
        playerDead = false;
        lastPlayerStatus = "Жив";

        // These defaults stay when no line holds a fraction or a time; when several lines match,
        // the last one wins.
        String players = "?/16";
        String startTime = "?";

        for (String raw : lines) {
            String clean = strip(raw).toLowerCase(Locale.ROOT);

            Matcher fractionMatcher = FRACTION_PATTERN.matcher(clean);

            if (fractionMatcher.find()) {
                players = fractionMatcher.group(1).replace(" ", "");
            }

            Matcher timeMatcher = TIME_PATTERN.matcher(clean);

            if (timeMatcher.find()) {
                startTime = timeMatcher.group(1);
            }
        }

        // Caches the values for a later fade, and lastMode WAITING lets a chat end message start
        // the animation from the lobby as well.
        lastMode = HudMode.WAITING;
        lastPlayers = players;
        lastTimer = startTime;

        drawWaitingHud(
                cachedMurderChance,
                cachedDetectiveChance,
                players,
                startTime,
                1.0F
        );
    }

    private void renderGameHud(List<String> lines) {
        // On the first game pass after any other mode, a stale death flag from the last round is
        // cleared before the title check.
        boolean enteringGame = lastMode != HudMode.GAME;

        if (enteringGame) {
            playerDead = false;
            lastPlayerStatus = "Жив";
        }

        // The on-screen title and subtitle are read each pass, so a death title sets the flag even
        // when no chat message announced it.
        checkDeathTitle();

        String role = "Мирный";
        String detectiveStatus = "Жив";
        String players = "?";
        String timer = "?";

        for (String raw : lines) {
            String noColor = strip(raw);
            String clean = noColor.toLowerCase(Locale.ROOT);

            // Keeps the text after the first colon in its original case, for example "Роль:
            // Детектив" gives "Детектив"; normalizeRole later maps it to one of three labels.
            if (clean.contains("роль")) {
                int i = noColor.indexOf(":");

                if (i != -1) {
                    role = noColor.substring(i + 1).trim();
                }
            }

            // The test for "не" comes first because the negated phrase also holds "сброш"; a line
            // with neither leaves the status as before.
            if (clean.contains("лук")) {
                if (clean.contains("не") && clean.contains("сброш")) {
                    detectiveStatus = "Жив";
                } else if (clean.contains("сброш")) {
                    detectiveStatus = "Мёртвый";
                }
            }

            // Prefers a fraction such as "7/16" and falls back to the first bare number on the
            // line.
            if (clean.contains("игрок")
                    || clean.contains("живых")
                    || clean.contains("мирных")
                    || clean.contains("осталось")
                    || clean.contains("players")) {
                Matcher fractionMatcher = FRACTION_PATTERN.matcher(clean);

                if (fractionMatcher.find()) {
                    players = fractionMatcher.group(1).replace(" ", "");
                } else {
                    Matcher numberMatcher = NUMBER_PATTERN.matcher(clean);

                    if (numberMatcher.find()) {
                        players = numberMatcher.group(1);
                    }
                }
            }

            Matcher timeMatcher = TIME_PATTERN.matcher(clean);

            if (timeMatcher.find()) {
                timer = timeMatcher.group(1);
            }
        }

        role = normalizeRole(role);

        // When the player is dead, the first segment shows the dead label instead of the role, and
        // lastRole stores that label too.
        String mainText = playerDead ? "Мёртвый" : role;

        lastMode = HudMode.GAME;
        lastRole = mainText;
        lastPlayerStatus = mainText;
        lastDetectiveStatus = detectiveStatus;
        lastPlayers = players;
        lastTimer = timer;

        drawGameHud(
                mainText,
                detectiveStatus,
                players,
                timer,
                1.0F
        );
    }

    /**
     * The title test filters out unrelated boards, and the line keywords then pick the phase.
     * Waiting or start text without a role line gives WAITING even if game keywords are present; a
     * role line or a game keyword gives GAME; a matching title with neither gives NONE.
     */
    private HudMode resolveMode(ScoreObjective obj, List<String> lines) {
        String title = strip(obj.func_96678_d()).toLowerCase(Locale.ROOT);

        // Same title keywords as isEndResultScoreboard and isMurderScoreboard; all three have to
        // stay in step.
        boolean murderTitle =
                title.contains("murder")
                        || title.contains("mystery")
                        || title.contains("убий")
                        || title.contains("тайна");

        if (!murderTitle) {
            return HudMode.NONE;
        }

        boolean hasRole = false;
        boolean hasWaiting = false;
        boolean hasStartText = false;
        boolean hasGameInfo = false;

        for (String raw : lines) {
            String clean = strip(raw).toLowerCase(Locale.ROOT);

            if (clean.contains("роль")) {
                hasRole = true;
            }

            if (clean.contains("ожид")) {
                hasWaiting = true;
            }

            if (clean.contains("до начала")
                    || clean.contains("начало")
                    || clean.contains("старт")) {
                hasStartText = true;
            }

            if (clean.contains("лук")
                    || clean.contains("мирных")
                    || clean.contains("живых")
                    || clean.contains("конец")
                    || clean.contains("время")) {
                hasGameInfo = true;
            }
        }

        if (!hasRole && (hasWaiting || hasStartText)) {
            return HudMode.WAITING;
        }

        if (hasRole || hasGameInfo) {
            return HudMode.GAME;
        }

        return HudMode.NONE;
    }
    /**
     * Treats the board as a result screen only when a winner or defeat word appears and no
     * waiting, start or role line does, so a running game that mentions victory in passing is not
     * taken for a result.
     */
    private boolean isEndResultScoreboard(ScoreObjective obj, List<String> lines) {
        if (obj == null) return false;

        String title = strip(obj.func_96678_d()).toLowerCase(Locale.ROOT);

        boolean murderTitle =
                title.contains("murder")
                        || title.contains("mystery")
                        || title.contains("убий")
                        || title.contains("тайна");

        if (!murderTitle) return false;

        boolean hasWinner = false;
        boolean hasWaiting = false;
        boolean hasRole = false;
        boolean hasStartText = false;

        for (String raw : lines) {
            String clean = strip(raw).toLowerCase(Locale.ROOT);

            if (clean.contains("победитель")
                    || clean.contains("победил")
                    || clean.contains("победили")
                    || clean.contains("победа")
                    || clean.contains("поражение")) {
                hasWinner = true;
            }

            if (clean.contains("ожид")) {
                hasWaiting = true;
            }

            if (clean.contains("до начала")
                    || clean.contains("начало")
                    || clean.contains("старт")) {
                hasStartText = true;
            }

            if (clean.contains("роль")) {
                hasRole = true;
            }
        }

        return hasWinner && !hasWaiting && !hasStartText && !hasRole;
    }

    /**
     * The width is worked out first from the same segments that are drawn afterwards, so the
     * background and the centring match the drawn text. For example, on a scaled width of 427 with
     * w 200, x is 113.
     */
    private void drawWaitingHud(
            String murderChance,
            String detectiveChance,
            String players,
            String startTime,
            float alpha
    ) {
        ScaledResolution res = new ScaledResolution(mc);
        FontRenderer fr = mc.field_71466_p;

        int gap = 8;

        int w =
                iconTextWidth(fr, murderChance)
                        + gap
                        + iconTextWidth(fr, detectiveChance)
                        + gap
                        + iconTextWidth(fr, players)
                        + gap
                        + iconTextWidth(fr, startTime);

        // Integer halving centres the strip; a strip wider than the screen gives a negative x.
        int x = ((res.func_78326_a() - w) / 2);
        int y = 18;

        drawBackground(x, y, w, alpha);

        int xx = x;

        xx = drawIconText(
                ICON_MURDERER,
                murderChance,
                withAlpha(0xFF5555, alpha),
                xx,
                y,
                alpha
        );

        xx += gap;

        xx = drawIconText(
                ICON_DETECTIVE,
                detectiveChance,
                withAlpha(0x55FFFF, alpha),
                xx,
                y,
                alpha
        );

        xx += gap;

        xx = drawIconText(
                ICON_INNOCENT,
                players,
                withAlpha(0xFFFFFF, alpha),
                xx,
                y,
                alpha
        );

        xx += gap;

        drawIconText(
                ICON_TIME,
                startTime,
                withAlpha(0xFFFFFF, alpha),
                xx,
                y,
                alpha
        );
    }

    /**
     * The detective segment is left out of both the width sum and the drawing when the first
     * segment shows the detective role; the two conditions must stay the same or the background
     * will not fit.
     */
    private void drawGameHud(
            String mainText,
            String detectiveStatus,
            String players,
            String timer,
            float alpha
    ) {
        ScaledResolution res = new ScaledResolution(mc);
        FontRenderer fr = mc.field_71466_p;

        int gap = 8;

        boolean hideDetectiveStatus = isDetectiveRole(mainText);

        int w = iconTextWidth(fr, mainText);

        if (!hideDetectiveStatus) {
            w += gap + iconTextWidth(fr, detectiveStatus);
        }

        w += gap + iconTextWidth(fr, players);
        w += gap + iconTextWidth(fr, timer);

        int x = ((res.func_78326_a() - w) / 2);
        int y = 18;

        drawBackground(x, y, w, alpha);

        int xx = x;

        xx = drawIconText(
                getMainIcon(mainText),
                mainText,
                withAlpha(getMainColor(mainText), alpha),
                xx,
                y,
                alpha
        );

        if (!hideDetectiveStatus) {
            xx += gap;

            xx = drawIconText(
                    ICON_DETECTIVE,
                    detectiveStatus,
                    withAlpha(getAliveColor(detectiveStatus), alpha),
                    xx,
                    y,
                    alpha
            );
        }

        xx += gap;

        xx = drawIconText(
                ICON_INNOCENT,
                players,
                withAlpha(0xFFFFFF, alpha),
                xx,
                y,
                alpha
        );

        xx += gap;

        drawIconText(
                ICON_TIME,
                timer,
                withAlpha(0xFFFFFF, alpha),
                xx,
                y,
                alpha
        );
    }

    /**
     * The dead label is tested before the role, so a dead player gets the innocent icon whatever
     * the role was.
     */
    private int getMainIcon(String text) {
        String clean = strip(text).toLowerCase(Locale.ROOT);

        if (clean.contains("мёртв")
                || clean.contains("мертв")
                || clean.contains("dead")) {
            return ICON_INNOCENT;
        }

        return getRoleIcon(text);
    }

    /**
     * Grey for a dead player; otherwise the role colour from getRoleColor.
     */
    private int getMainColor(String text) {
        String clean = strip(text).toLowerCase(Locale.ROOT);

        if (clean.contains("мёртв")
                || clean.contains("мертв")
                || clean.contains("dead")) {
            return 0xAAAAAA;
        }

        return getRoleColor(text);
    }

    private boolean isDeadMainText(String text) {
        String clean = strip(text).toLowerCase(Locale.ROOT);

        return clean.contains("мёртв")
                || clean.contains("мертв")
                || clean.contains("dead");
    }

    /**
     * Murderer keywords are tested before the detective keyword; any other text falls back to the
     * innocent icon.
     */
    private int getRoleIcon(String role) {
        String clean = strip(role).toLowerCase(Locale.ROOT);

        if (clean.contains("маньяк")
                || clean.contains("убийц")) {
            return ICON_MURDERER;
        }

        if (clean.contains("детектив")) {
            return ICON_DETECTIVE;
        }

        return ICON_INNOCENT;
    }

    /**
     * Pads the text row by 3 on each side and adds a 1-pixel edge outside each side. For x 113, y
     * 18 and w 200, the body spans (110,15) to (316,29) and the top edge is the row from 14 to 15.
     * The strip alpha scales the 0.43 opacity, so fading dims the background as well.
     */
    private void drawBackground(int x, int y, int w, float alpha) {
        int left = 3;
        int right = 3;
        int top = 3;
        int bottom = 3;

        int sideEdge = 1;
        int topEdge = 1;

        int textHeight = 8;

        float bgAlpha = 0.43F;
        float edgeAlpha = 0.43F;

        int bg = withAlpha(0x000000, bgAlpha * alpha);
        int edge = withAlpha(0x000000, edgeAlpha * alpha);

        int bgX1 = x - left;
        int bgY1 = y - top;
        int bgX2 = x + w + right;
        int bgY2 = y + textHeight + bottom;

        func_73734_a(bgX1, bgY1, bgX2, bgY2, bg);

        func_73734_a(
                bgX1 - sideEdge,
                bgY1,
                bgX1,
                bgY2,
                edge
        );

        func_73734_a(
                bgX2,
                bgY1,
                bgX2 + sideEdge,
                bgY2,
                edge
        );

        func_73734_a(
                bgX1,
                bgY1 - topEdge,
                bgX2,
                bgY1,
                edge
        );

        func_73734_a(
                bgX1,
                bgY2,
                bgX2,
                bgY2 + topEdge,
                edge
        );
    }

    /**
     * Binds the icon sheet and tints it by alpha. The colour is reset to opaque white afterwards
     * so that later textured drawing is not left translucent.
     */
    private void drawHudIcon(int icon, int x, int y, float alpha) {
        mc.func_110434_K().func_110577_a(HUD_ICONS);
        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

        int u = icon * ICON_SIZE;

        func_146110_a(
                x,
                y,
                u,
                0.0F,
                ICON_SIZE,
                ICON_SIZE,
                ICON_TEXTURE_WIDTH,
                ICON_TEXTURE_HEIGHT
        );

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws one segment and returns the x just past its text, so the callers can chain segments
     * with a gap; the 9-pixel offset must match iconTextWidth.
     */
    private int drawIconText(
            int icon,
            String text,
            int color,
            int x,
            int y,
            float alpha
    ) {
        drawHudIcon(icon, x, y, alpha);

        mc.field_71466_p.func_175063_a(
                text,
                x + ICON_SIZE + 1,
                y,
                color
        );

        return x + ICON_SIZE + 1 + mc.field_71466_p.func_78256_a(text);
    }

    /**
     * Icon width plus a 1-pixel spacer plus the text width; a null text counts as empty.
     */
    private int iconTextWidth(FontRenderer fr, String text) {
        if (text == null) {
            text = "";
        }

        return ICON_SIZE + 1 + fr.func_78256_a(text);
    }

    /**
     * Each line is the score owner's name formatted with its team, and the list is reversed from
     * the order the scoreboard returns.
     */
    private List<String> getScoreboardLines(
            Scoreboard scoreboard,
            ScoreObjective obj
    ) {
        List<String> lines = new ArrayList<String>();

        for (Score score : scoreboard.func_96534_i(obj)) {
            if (score == null) continue;

            ScorePlayerTeam team =
                    scoreboard.func_96509_i(score.func_96653_e());

            String line =
                    ScorePlayerTeam.func_96667_a(team, score.func_96653_e());

            lines.add(line);
        }

        Collections.reverse(lines);

        return lines;
    }

    /**
     * The title and subtitle are joined with a space so that a death phrase in either one is
     * found; if neither field was found, both read as empty and nothing changes.
     */
    private void checkDeathTitle() {
        String title = getString(titleField);
        String subTitle = getString(subTitleField);

        String all = (strip(title) + " " + strip(subTitle)).toLowerCase(Locale.ROOT);

        if (isDeathText(all)) {
            playerDead = true;
            lastPlayerStatus = "Мёртвый";
        }
    }

    /**
     * Any reflection failure or missing value yields an empty string, so a title check can never
     * throw during rendering.
     */
    private String getString(Field field) {
        if (field == null) return "";

        try {
            Object value = field.get(mc.field_71456_v);

            if (value == null) {
                return "";
            }

            return value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries the names in order and returns the first declared field found, made accessible; null
     * when none exist.
     */
    private Field findField(Class<?> clazz, String... names) {
        for (String name : names) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Removes every § along with the character after it, then trims; null becomes empty so the
     * callers can chain toLowerCase.
     */
    private String strip(String s) {
        if (s == null) return "";

        return s.replaceAll("§.", "").trim();
    }

    /**
     * Anything other than a murderer or detective keyword, the default included, becomes the
     * innocent label.
     */
    private String normalizeRole(String role) {
        String clean = strip(role).toLowerCase(Locale.ROOT);

        if (clean.contains("маньяк")
                || clean.contains("убийц")) {
            return "Маньяк";
        }

        if (clean.contains("детектив")) {
            return "Детектив";
        }

        return "Мирный";
    }

    private boolean isDetectiveRole(String role) {
        String clean = strip(role).toLowerCase(Locale.ROOT);

        return clean.contains("детектив");
    }

    /**
     * Lowercases again, so callers may pass mixed-case text.
     */
    private boolean isDeathText(String clean) {
        if (clean == null) return false;

        clean = clean.toLowerCase(Locale.ROOT);

        return clean.contains("вы погибли")
                || clean.contains("вы умерли")
                || clean.contains("вы были убиты")
                || clean.contains("вас убил")
                || clean.contains("вас убили")
                || clean.contains("погибли")
                || clean.contains("умерли")
                || clean.contains("наблюдатель")
                || clean.contains("спектатор")
                || clean.contains("spectator")
                || clean.contains("dead");
    }

    /**
     * Same keyword order as getRoleIcon, so each role's icon and colour stay matched.
     */
    private int getRoleColor(String role) {
        String clean = strip(role).toLowerCase(Locale.ROOT);

        if (clean.contains("маньяк")
                || clean.contains("убийц")) {
            return 0xFF5555;
        }

        if (clean.contains("детектив")) {
            return 0x55FFFF;
        }

        return 0x55FF55;
    }

    /**
     * Any dead keyword gives grey; every other status uses the detective cyan.
     */
    private int getAliveColor(String text) {
        String clean = strip(text).toLowerCase(Locale.ROOT);

        if (clean.contains("мёртвый")
                || clean.contains("мертвый")
                || clean.contains("мёртв")
                || clean.contains("мертв")
                || clean.contains("dead")) {
            return 0xAAAAAA;
        }

        return 0x55FFFF;
    }

    /**
     * Alpha is clamped to 0..1 and truncated to 4..255, so 0.5 gives 127 (0x7F); the floor of 4
     * keeps FontRenderer from drawing a nearly faded text fully opaque. Alpha goes into the top
     * byte and any high bits of rgb are discarded.
     */
    private int withAlpha(int rgb, float alpha) {
        if (alpha < 0.0F) alpha = 0.0F;
        if (alpha > 1.0F) alpha = 1.0F;

        int alphaBits = Math.max(4, ((int) (alpha * 255.0F)) & 0xFF);

        return (alphaBits << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Runs for every Pre element and recomputes the same classification as the Post handler,
     * because it must decide before the sidebar is drawn in the same frame.
     */
    @SubscribeEvent
    public void cancelScoreboard(RenderGameOverlayEvent.Pre event) {
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        Scoreboard scoreboard = mc.field_71441_e.func_96441_U();

        if (scoreboard == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        ScoreObjective obj = scoreboard.func_96539_a(1);

        if (obj == null) {
            GuiIngameForge.renderObjective = true;
            return;
        }

        List<String> lines = getScoreboardLines(scoreboard, obj);
        HudMode mode = resolveMode(obj, lines);

        boolean resultScoreboard = isEndResultScoreboard(obj, lines);

        // The sidebar also stays hidden during hold and fade, so the snapshot is never drawn over
        // the live board.
        boolean shouldHideScoreboard =
                endHolding
                        || fading
                        || resultScoreboard
                        || mode == HudMode.WAITING
                        || mode == HudMode.GAME;

        if (blockCustomHudTicks > 0 && isMurderScoreboard(obj)) {
            shouldHideScoreboard = true;
        }

        if (shouldHideScoreboard) {
            GuiIngameForge.renderObjective = false;

            cancelScoreboardEvent(event);
            return;
        }

        // An unrecognised board resets the global flag so the vanilla sidebar is drawn again.
        GuiIngameForge.renderObjective = true;
    }

    /**
     * Title-only test, used while blockCustomHudTicks is positive to keep any murder board hidden
     * whatever its lines say.
     */
    private boolean isMurderScoreboard(ScoreObjective obj) {
        if (obj == null) return false;

        String title = strip(obj.func_96678_d()).toLowerCase(Locale.ROOT);

        return title.contains("murder")
                || title.contains("mystery")
                || title.contains("убий")
                || title.contains("тайна");
    }

    /**
     * Only sidebar or score-like element types are cancelled, matched by enum name, so other HUD
     * parts, the tab player list among them, keep drawing.
     */
    private void cancelScoreboardEvent(RenderGameOverlayEvent.Pre event) {
        String typeName = event.type.name();

        if (typeName.contains("SIDEBAR")
                || typeName.contains("SCORE")) {
            event.setCanceled(true);
            GuiIngameForge.renderObjective = false;
        }
    }
}
