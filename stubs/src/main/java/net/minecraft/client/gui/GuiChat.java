// Stand-in for the game's GuiChat: the chat input; Enter runs a client command or sends the text.
package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraftforge.client.ClientCommandHandler;

import org.lwjgl.input.Keyboard;

public class GuiChat extends GuiScreen {
    private GuiTextField field_146415_a;

    @Override
    public void func_73866_w_() {
        field_146415_a = new GuiTextField(0, field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146195_b(true);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            String text = field_146415_a.func_146179_b().trim();
            if (!text.isEmpty()
                    && ClientCommandHandler.instance.executeCommand(field_146297_k.field_71439_g, text) == 0) {
                // Text that is not a client command is only printed here, where the game sends it
                // to the server and adds it to the sent history.
                System.out.println("[sent] " + text);
            }
            field_146297_k.func_147108_a(null);
        } else {
            field_146415_a.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146415_a.func_146194_f();
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
