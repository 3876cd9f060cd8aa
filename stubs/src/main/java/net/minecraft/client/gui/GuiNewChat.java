// Stand-in for the game's GuiNewChat: the chat lines, newest first; lines older than 200 ticks fade while closed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IChatComponent;

import org.lwjgl.opengl.GL11;

public class GuiNewChat {
    private final Minecraft mc;
    private final List<ChatLine> field_146253_i = new ArrayList<ChatLine>();

    public GuiNewChat(Minecraft mc) {
        this.mc = mc;
    }

    public void func_146227_a(IChatComponent message) {
        field_146253_i.add(0, new ChatLine(mc.field_71456_v.func_73834_c(), message));
        if (field_146253_i.size() > 100) field_146253_i.remove(100);
        System.out.println("[chat] " + message.func_150254_d());
    }

    public float func_146244_h() {
        // Fixed at 1.0; the game reads the chat scale setting.
        return 1.0F;
    }

    /** 10 lines while closed, 20 while the chat screen is open. */
    public int func_146232_i() {
        return mc.field_71462_r instanceof GuiChat ? 20 : 10;
    }

    /** Draws the visible lines upwards from the chat's origin, 9 pixels a line. */
    public void func_146230_a(int updateCounter) {
        boolean open = mc.field_71462_r instanceof GuiChat;
        GL11.glPushMatrix();
        GL11.glTranslatef(2.0F, 20.0F, 0.0F);
        for (int i = 0; i < field_146253_i.size() && i < func_146232_i(); i++) {
            ChatLine line = field_146253_i.get(i);
            if (!open && updateCounter - line.func_74540_b() >= 200) continue;
            mc.field_71466_p.func_175063_a(line.func_151461_a().func_150254_d(), 0, -i * 9 - 8, 0xFFFFFF);
        }
        GL11.glPopMatrix();
    }
}
