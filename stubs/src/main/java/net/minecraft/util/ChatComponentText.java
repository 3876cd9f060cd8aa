// Stand-in for the game's ChatComponentText: a plain chat message that may hold § codes.
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    /**
     * Returns the text as is; the game's version adds style codes and a trailing §r.
     */
    public String func_150254_d() {
        return text;
    }

    public String func_150260_c() {
        return text;
    }
}
