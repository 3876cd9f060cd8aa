// Stand-in for the game's GameSettings: the view, the hidden HUD and the two graphics options the mod turns off.
package net.minecraft.client.settings;

public class GameSettings {
    public int field_74320_O;
    public boolean field_74319_N;
    public boolean field_74347_j = true;
    public int field_74345_l = 2;
}
