/*
 * Shows a centred panel with a nick text field and the locally stored statistics for the chosen
 * nick, looked up through MMStatsManager.getProfile on every draw. selectedNick is the state the
 * methods share: it starts from the constructor argument, falls back to the local player's name in
 * func_73866_w_, and changes only when Enter is pressed in the field, so typing alone does not
 * switch the displayed profile. When no profile exists for the nick, hint text on how to collect
 * the stats is drawn instead of the two stat columns.
 */
package com.selrilix.bedrockchat.client;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;

public class MMStatsGuiScreen extends GuiScreen {

    private GuiTextField nickField;
    /**
     * Empty by default; an empty or null value is replaced by the player's name during setup, and
     * getProfile also maps a blank nick to the current profile.
     */
    private String selectedNick = "";

    public MMStatsGuiScreen() {
    }

    public MMStatsGuiScreen(String nick) {
        this.selectedNick = nick;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);

        // The 330x260 panel is centred, so on an 854x480 screen x = 262 and y = 110. The draw
        // method repeats these numbers, so both places must change together or the text field will
        // drift away from its label at y + 22 and its hint at y + 50.
        int panelWidth = 330;
        int panelHeight = 260;
        int x = (this.field_146294_l - panelWidth) / 2;
        int y = (this.field_146295_m - panelHeight) / 2;

        if ((selectedNick == null || selectedNick.trim().isEmpty()) && field_146297_k.field_71439_g != null) {
            selectedNick = field_146297_k.field_71439_g.func_70005_c_();
        }

        // nickField stays null until this runs, which is why the tick, draw, key and mouse methods
        // all check it first; it spans the panel width minus a 14-pixel margin on each side.
        nickField = new GuiTextField(
                0,
                field_146289_q,
                x + 14,
                y + 28,
                panelWidth - 28,
                18
        );
        nickField.func_146203_f(32);
        // Filled with the resolved nick so the field and the displayed profile agree when the
        // screen opens.
        nickField.func_146180_a(selectedNick == null ? "" : selectedNick);
        nickField.func_146195_b(false);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public void func_73876_c() {
        if (nickField != null) {
            nickField.func_146178_a();
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();

        int panelWidth = 330;
        int panelHeight = 260;
        int x = (this.field_146294_l - panelWidth) / 2;
        int y = (this.field_146295_m - panelHeight) / 2;

        func_73734_a(x, y, x + panelWidth, y + panelHeight, 0xDD000000);
        func_73734_a(x, y, x + panelWidth, y + 18, 0xEE111111);

        func_73732_a(field_146289_q, "§a§lMurder Mystery", this.field_146294_l / 2, y + 6, 0xFFFFFF);

        drawString("§7Ник игрока:", x + 14, y + 22);

        if (nickField != null) {
            nickField.func_146194_f();
        }

        drawString("§7Enter — показать статистику ника", x + 14, y + 50);

        // Looked up by the committed nick, not by the text currently in the field; the manager
        // trims and lowercases it, so any letter case finds the same profile.
        MMStatsManager.Stats st = MMStatsManager.getProfile(selectedNick);

        // Unknown nicks get the hint text instead, and super is still called before returning so
        // the base drawing happens on both paths.
        if (st == null) {
            drawNoStats(x, y, panelWidth, panelHeight);
            super.func_73863_a(mouseX, mouseY, partialTicks);
            return;
        }

        // Two columns: name, level and general stats on the left at x + 18, role and weapon stats
        // on the right at x + 175, both starting 68 pixels below the panel top.
        int leftX = x + 18;
        int rightX = x + 175;
        int yy = y + 68;

        drawString("§7Игрок: §f" + safe(st.nick), leftX, yy);
        yy += 11;
        drawString("§7Донат: §f" + safeDash(st.donate), leftX, yy);

        yy += 15;
        drawString("§dУровень мода", leftX, yy);
        yy += 11;
        drawString("§7LVL: §a" + MMStatsManager.getLevel(st), leftX, yy);
        yy += 10;

        // Level progress is derived from localExp: with 250 exp the level line shows 3 and this
        // line shows 50 / 100.
        int curExp = MMStatsManager.getExpInLevel(st);
        int nextExp = MMStatsManager.getExpToNextLevel();

        drawString("§7EXP: §b" + curExp + " §7/ §b" + nextExp, leftX, yy);
        yy += 16;

        drawString("§a• §aОсновная статистика", leftX, yy);
        yy += 11;
        drawString("§a• §7Убийств: §f" + format(st.kills), leftX, yy);
        yy += 10;
        drawString("§a• §7Смертей: §f" + format(st.deaths), leftX, yy);
        yy += 10;
        drawString("§a• §7Игр: §f" + format(st.games), leftX, yy);
        yy += 10;
        drawString("§a• §7Побед: §f" + format(st.wins), leftX, yy);
        yy += 10;
        drawString("§a• §7Время: §f" + st.playHours + " ч", leftX, yy);

        int ry = y + 68;
        drawString("§bMurder Mystery", rightX, ry);
        ry += 11;
        drawString("§a• §7Побед детективом:", rightX, ry);
        ry += 10;
        drawString("§f" + format(st.detectiveWins), rightX + 8, ry);

        ry += 13;
        drawString("§a• §7Побед маньяком:", rightX, ry);
        ry += 10;
        drawString("§f" + format(st.murdererWins), rightX + 8, ry);

        ry += 13;
        drawString("§a• §7Убийств мечом:", rightX, ry);
        ry += 10;
        drawString("§f" + format(st.swordKills), rightX + 8, ry);

        ry += 13;
        drawString("§a• §7Брошенным мечом:", rightX, ry);
        ry += 10;
        drawString("§f" + format(st.thrownSwordKills), rightX + 8, ry);

        ry += 13;
        drawString("§a➶ §7Убийств с лука:", rightX, ry);
        ry += 10;
        drawString("§e" + format(st.bowKills), rightX + 8, ry);

        func_73732_a(field_146289_q, "§7ESC — закрыть", this.field_146294_l / 2, y + panelHeight - 16, 0xFFFFFF);

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawNoStats(int x, int y, int panelWidth, int panelHeight) {
        int centerX = x + panelWidth / 2;

        func_73732_a(field_146289_q, "§cНет сохранённой статистики", centerX, y + 86, 0xFFFFFF);
        func_73732_a(field_146289_q, "§7Мод не может сам скачать статистику ника.", centerX, y + 106, 0xFFFFFF);
        func_73732_a(field_146289_q, "§7Открой статистику этого игрока на DexLand", centerX, y + 120, 0xFFFFFF);
        func_73732_a(field_146289_q, "§7и наведи на предмет со статистикой.", centerX, y + 134, 0xFFFFFF);
        func_73732_a(field_146289_q, "§7После этого ник появится в этом меню.", centerX, y + 154, 0xFFFFFF);
        func_73732_a(field_146289_q, "§7ESC — закрыть", centerX, y + panelHeight - 16, 0xFFFFFF);
    }

    private void drawString(String text, int x, int y) {
        field_146289_q.func_78276_b(text, x, y, 0xFFFFFF);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        // Escape closes the screen before the field can consume it.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Returning here keeps Escape away from the text field and the base key handler.
            field_146297_k.func_147108_a(null);
            return;
        }

        if (nickField != null) {
            nickField.func_146201_a(typedChar, keyCode);
        }

        // The field has already received the Enter key; only now is its trimmed text committed to
        // selectedNick, and returning skips the base key handler.
        if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            if (nickField != null) {
                selectedNick = nickField.func_146179_b().trim();
            }

            return;
        }

        super.func_73869_a(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (nickField != null) {
            nickField.func_146192_a(mouseX, mouseY, mouseButton);
        }

        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    private String safe(String s) {
        return s == null || s.trim().isEmpty() ? "Игрок" : s;
    }

    private String safeDash(String s) {
        return s == null || s.trim().isEmpty() ? "-" : s;
    }

    /**
     * Groups thousands and swaps the separator for a space: under a locale that groups with
     * commas, 1234567 becomes "1 234 567"; separators other than commas are left as the locale
     * writes them.
     */
    private String format(int value) {
        return String.format("%,d", value).replace(",", " ");
    }
}
