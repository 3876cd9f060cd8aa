// Stand-in for the game's GuiIngame: the chat, the title, the held-item highlight and the GUI tick counter.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;

public class GuiIngame extends Gui {
    private final Minecraft mc;
    private final GuiNewChat persistantChatGUI;
    private int updateCounter;
    private String field_175201_x = "";
    private String field_175200_y = "";
    private int field_175195_w;
    private int field_92017_k;
    private ItemStack field_92016_l;
    private ItemStack heldLastTick;

    public GuiIngame(Minecraft mc) {
        this.mc = mc;
        persistantChatGUI = new GuiNewChat(mc);
    }

    public GuiNewChat func_146158_b() {
        return persistantChatGUI;
    }

    public int func_73834_c() {
        return updateCounter;
    }

    /** Shows a title for 100 ticks (10 in, 70 held, 20 out). */
    public void displayTitle(String title, String subTitle) {
        field_175201_x = title;
        field_175200_y = subTitle;
        field_175195_w = 100;
    }

    public String titleShown() {
        if (field_175195_w <= 0 || (field_175201_x.isEmpty() && field_175200_y.isEmpty())) return null;
        return field_175201_x + " | " + field_175200_y;
    }

    public String highlightShown() {
        return field_92017_k > 0 && field_92016_l != null ? field_92016_l.func_82833_r() : null;
    }

    /** One GUI tick; a newly held item gets its name shown above the hotbar for 40 ticks. */
    public void tick() {
        updateCounter++;
        ItemStack held = mc.field_71439_g == null ? null : mc.field_71439_g.func_70694_bm();
        // Compares by reference, so a new stack of one item restarts the highlight; the game
        // compares item and name.
        if (held != heldLastTick) {
            field_92016_l = held;
            field_92017_k = held == null ? 0 : 40;
        }
        heldLastTick = held;
        if (field_175195_w > 0 && --field_175195_w == 0) {
            field_175201_x = "";
            field_175200_y = "";
        }
        if (field_92017_k > 0) field_92017_k--;
    }
}
