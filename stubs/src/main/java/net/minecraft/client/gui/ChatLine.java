// Stand-in for the game's ChatLine: a chat message and the GUI tick it arrived on.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class ChatLine {
    private final int updateCounter;
    private final IChatComponent line;

    public ChatLine(int updateCounter, IChatComponent line) {
        this.updateCounter = updateCounter;
        this.line = line;
    }

    public int func_74540_b() {
        return updateCounter;
    }

    public IChatComponent func_151461_a() {
        return line;
    }
}
