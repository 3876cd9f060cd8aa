// Stand-in for the game's GuiTextField: a one-line text box that types while focused.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer fontRenderer;
    public int field_146209_f;
    public int field_146210_g;
    public final int width;
    public final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private int cursorCounter;

    public GuiTextField(int id, FontRenderer fontRenderer, int x, int y, int width, int height) {
        this.fontRenderer = fontRenderer;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.width = width;
        this.height = height;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public void func_146203_f(int length) {
        maxLength = length;
        func_146180_a(text);
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public void func_146178_a() {
        cursorCounter++;
    }

    public void func_146194_f() {
        fontRenderer.func_175063_a(text, field_146209_f + 4, field_146210_g + (height - 8) / 2, 0xE0E0E0);
    }

    /** Backspace (14) deletes one character; a printable character is appended. */
    public boolean func_146201_a(char c, int keyCode) {
        if (!focused) return false;
        // Unlike the game's field, which edits at a cursor and also handles the arrows, Delete,
        // Home, End, copy and paste, this one only changes the end of the text.
        if (keyCode == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (c >= ' ' && c != 127 && c != '§') {
            func_146180_a(text + c);
            return true;
        }
        return false;
    }

    public void func_146192_a(int x, int y, int button) {
        focused = x >= field_146209_f && x < field_146209_f + width && y >= field_146210_g && y < field_146210_g + height;
    }
}
