/*
 * Watches chat for a round-win message and, once per game, shows a fixed coins-and-EXP popup with
 * a sound when ShotTracker reports a recent shot whose shooter name matches the local player's.
 * After 700 ms the popup gives way to an empty box in ReloadHud2's position, held for one second
 * and then faded out over another, so the whole sequence lasts at most 2700 ms. onChat sets the
 * timing fields and the once-per-game flag, resets them on game-start messages, and records the
 * coin and EXP numbers from reward messages. onRenderOverlay reads the elapsed time each frame to
 * pick the phase.
 */
package com.selrilix.bedrockchat.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class RewardPopupHandler extends Gui {

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * active and the two timestamps are set together by showManiacKillReward and cleared by
     * onRenderOverlay or by a game-start message.
     */
    private boolean active = false;
    /**
     * Used only to measure the popup width; renderRewardPopup draws separate literals that join
     * into the same string, so both must change together.
     */
    private String text = "";
    private long popupStartTime = 0;
    private long popupEndTime = 0;

    // длительность самого попапа с наградами
    private static final long REWARD_TIME_MS = 700;
    // пустый ReloadHud2 держим заданное время, потом плавно гасим
    private static final long EMPTY_BG_HOLD_MS = 1000; // 1 сек видно
    private static final long EMPTY_BG_FADE_MS = 1000; // 1 сек плавно исчезает

    /**
     * 700 + 1000 + 1000 = 2700 ms from start to end.
     */
    private static final long POPUP_TIME_MS = REWARD_TIME_MS + EMPTY_BG_HOLD_MS + EMPTY_BG_FADE_MS;

    /**
     * Mirrors active for other code; onRenderOverlay rewrites it on every frame.
     */
    public static boolean rewardPopupVisible = false;
    /**
     * Last numbers captured from a reward message; each is 0 if its group did not parse.
     */
    public static int lastCoins = 0;
    public static int lastExp = 0;

    /**
     * Limits the popup to one per game; only the game-start keywords clear it.
     */
    private boolean maniacKillRewardShown = false;

    /**
     * Used with find(), so the numbers can sit anywhere in the message: "+25 монет | +5 опыт"
     * yields 25 and 5, and the lazy .*? takes the first number before each keyword.
     */
    private final Pattern rewardPattern =
            Pattern.compile(".*?(\\d+)\\s*монет.*?(\\d+)\\s*опыт.*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    // "Победа за - Убийцы [1 раунд]"
    private final Pattern winPattern =
            Pattern.compile(".*Победа\\s+за\\s*-\\s*(.+)", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * LOWEST priority with receiveCanceled, so this handler also sees messages other handlers have
     * cancelled; it never cancels any itself.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public void onChat(ClientChatReceivedEvent e) {
        if (e.message == null) return;

        // Formatting is stripped and the text trimmed before matching; lowercasing is needed only
        // for the keyword checks, because both patterns are already case-insensitive.
        String msg = EnumChatFormatting.func_110646_a(e.message.func_150254_d()).trim();
        if (msg.isEmpty()) return;

        String clean = msg.toLowerCase();

        // Новая игра/сброс — позволяем снова показать награду в следующей игре
        if (clean.contains("игра начн")
                || clean.contains("до начала")
                || clean.contains("убийца получит нож")
                || clean.contains("убийцы получат нож")) {
            // Resetting here also ends a popup that is still running.
            maniacKillRewardShown = false;
            rewardPopupVisible = false;
            active = false;
        }


        // 1) Авто-ловим "+X монет | +Y опыт" и запоминаем значения
        Matcher rewardMatcher = rewardPattern.matcher(msg);
        // The values are only stored; capturing them does not show the popup.
        if (rewardMatcher.find()) {
            lastCoins = parseIntSafe(rewardMatcher.group(1));
            lastExp = parseIntSafe(rewardMatcher.group(2));
            // Авто-попап НЕ включаем — показываем ТОЛЬКО из shooter-модуля
        }

        // 2) Победа за — показываем награду, если последний выстрел был твой
        Matcher winMatcher = winPattern.matcher(msg);
        // A matching win message shows the popup only if it has not shown this game, a player
        // exists, ShotTracker reports a recent shot, and the shooter name equals the local
        // player's name, ignoring case.
        if (winMatcher.matches()) {
            if (maniacKillRewardShown) return; // 1 раз на игру

            if (mc.field_71439_g == null) return;
            if (!ShotTracker.wasRecentShot()) return;

            String shooter = ShotTracker.getLastShooterName();
            if (shooter == null || shooter.isEmpty()) return;

            if (shooter.equalsIgnoreCase(mc.field_71439_g.func_70005_c_())) {
                showManiacKillReward();
                maniacKillRewardShown = true;
            }
        }
    }

    // Показ награды за убийство убийцы
    private void showManiacKillReward() {
        // The popup text is fixed and does not use lastCoins or lastExp.
        text = "+150 монеток | +10 EXP";

        long now = System.currentTimeMillis();
        popupStartTime = now;
        // popupEndTime is the hard cap; the fade branch usually ends the popup slightly earlier.
        popupEndTime = now + POPUP_TIME_MS;

        active = true;
        rewardPopupVisible = true;

        playXpSound();
    }

    private void playXpSound() {
        if (mc.field_71439_g == null) return;
        mc.field_71439_g.func_85030_a("random.orb", 1.0f, 1.0f);
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        // Losing the player or world drops the popup at once.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            active = false;
            rewardPopupVisible = false;
            return;
        }

        if (!active) {
            rewardPopupVisible = false;
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = now - popupStartTime;

        if (now >= popupEndTime) {
            active = false;
            rewardPopupVisible = false;
            return;
        }

        rewardPopupVisible = true;

        ScaledResolution res = new ScaledResolution(mc);
        FontRenderer fr = mc.field_71466_p;

        // Phase one covers the first 700 ms, and phases two and three cover the rest.
        if (elapsed <= REWARD_TIME_MS) {
            // фаза 1 — попап с наградами, без фона Reload HUD
            renderRewardPopup(res, fr);
        } else {
            // фаза 2+3 — пустой фон Reload HUD: стоит и плавно исчезает
            long emptyElapsed = elapsed - REWARD_TIME_MS;

            float alphaFactor;
            if (emptyElapsed <= EMPTY_BG_HOLD_MS) {
                alphaFactor = 1.0f;
            } else {
                long fadeElapsed = emptyElapsed - EMPTY_BG_HOLD_MS;
                // Linear fade: at elapsed 2200 ms, emptyElapsed is 1500, fadeElapsed is 500 and
                // alphaFactor is 0.5, which gives a box alpha of 72.
                alphaFactor = 1.0f - (fadeElapsed / (float) EMPTY_BG_FADE_MS);
            }

            if (alphaFactor < 0f) alphaFactor = 0f;
            if (alphaFactor > 1f) alphaFactor = 1f;

            // The 0.04 cutoff ends the fade after about 960 ms of it, around 2660 ms in, before
            // popupEndTime.
            if (alphaFactor <= 0.04f) {
                active = false;
                rewardPopupVisible = false;
                return;
            }

            renderEmptyReloadHudBackground(res, alphaFactor);
        }
    }

    // --- Reward popup ---
    private void renderRewardPopup(ScaledResolution res, FontRenderer fr) {
        // With scale 1 the push, scale and pop leave coordinates unchanged; any other scale is
        // also divided into the x and y below.
        float scale = 1.0f;

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, scale);

        int width = fr.func_78256_a(text);
        // Centred on the measured width of text and placed 64 scaled pixels above the bottom.
        int x = (int) ((res.func_78326_a() / scale - width) / 2);
        int y = (int) (res.func_78328_b() / scale - 64);

        float alphaFactor = 1.0f;

        int alpha = 255;
        int textColor = (alpha << 24) | 0x00FFFF;  // голубой
        int grayColor = (alpha << 24) | 0xAAAAAA;  // серый

        // Depth test is off while drawing and turned back on afterwards; blending stays enabled.
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        // Standard alpha blending for the translucent background.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // alphaFactor is always 1 here, so the background uses the full alpha of 145.
        drawPopupBackground(x, y, width, alphaFactor);

        // цветной текст
        String left = "+150 монеток ";
        String sep = "|";
        String right = " +10 EXP";

        // The pieces are drawn side by side, each advancing xx by its own measured width, so the
        // separator can have its own colour.
        int xx = x;

        fr.func_175063_a(left, xx, y, textColor);
        xx += fr.func_78256_a(left);

        fr.func_175063_a(sep, xx, y, grayColor);
        xx += fr.func_78256_a(sep);

        fr.func_175063_a(right, xx, y, textColor);

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glPopMatrix();
    }

    /**
     * The fill wraps the text with 5 px on the sides and 3 px above and below, taking the text as
     * 8 px tall: for x 100, y 50 and width 120 it spans 95..225 by 47..61; side edges are 2 px and
     * the top and bottom edges reach 1 px past the fill.
     */
    private void drawPopupBackground(int x, int y, int textWidth, float alphaFactor) {
        int left = 5;
        int right = 5;
        int top = 3;
        int bottom = 3;
        int sideEdge = 2;
        int topEdge = 1;
        int bgAlpha = 145;
        int edgeAlpha = 145;

        int bgColor = ((int) (bgAlpha * alphaFactor) << 24) | 0x000000;
        int edgeColor = ((int) (edgeAlpha * alphaFactor) << 24) | 0x000000;

        int bgX1 = x - left;
        int bgY1 = y - top;
        int bgX2 = x + textWidth + right;
        int bgY2 = y + 8 + bottom;

        // основной фон
        func_73734_a(bgX1, bgY1, bgX2, bgY2, bgColor);

        // обводка (тонкая тёмная)
        func_73734_a(bgX1 - sideEdge, bgY1, bgX1, bgY2, edgeColor);      // слева
        func_73734_a(bgX2, bgY1, bgX2 + sideEdge, bgY2, edgeColor);      // справа
        func_73734_a(bgX1 - 1, bgY1 - topEdge, bgX2 + 1, bgY1, edgeColor); // сверху
        func_73734_a(bgX1 - 1, bgY2, bgX2 + 1, bgY2 + topEdge, edgeColor); // снизу
    }

    // Пустой фон ReloadHud2 — те же координаты, что у ReloadHud2,
    // и плавно исчезающее прозрачности
    private void renderEmptyReloadHudBackground(ScaledResolution res, float alphaFactor) {
        // Matches ReloadHud2's 17x14 box at width / 2 - 8 and height - 67 and its alpha of 145;
        // only the side edges here are 2 px wide instead of 1.
        int boxWidth = 17;   // синхрон с ReloadHud2
        int boxHeight = 14;

        int x = res.func_78326_a() / 2 - boxWidth / 2;
        int y = res.func_78328_b() - 67;

        // At alphaFactor 0.5 both alphas become 72.
        int bgAlpha = (int) (145f * alphaFactor);
        int bgColor = (bgAlpha << 24) | 0x000000;
        int edgeAlpha = (int) (145f * alphaFactor);
        int edgeColor = (edgeAlpha << 24) | 0x000000;

        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // заливка
        func_73734_a(x, y, x + boxWidth, y + boxHeight, bgColor);

        // обводка
        func_73734_a(x - 2, y, x, y + boxHeight, edgeColor);                 // слева
        func_73734_a(x + boxWidth, y, x + boxWidth + 2, y + boxHeight, edgeColor); // справа
        func_73734_a(x - 1, y - 1, x + boxWidth + 1, y, edgeColor);          // сверху
        func_73734_a(x - 1, y + boxHeight, x + boxWidth + 1, y + boxHeight + 1, edgeColor); // снизу

        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    /**
     * Returns 0 on any parse failure, such as a digit run too long for an int.
     */
    private int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception ignored) {
            return 0;
        }
    }
}
