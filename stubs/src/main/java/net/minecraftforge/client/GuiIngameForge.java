// Stand-in for Forge's GuiIngameForge: the vanilla sidebar is drawn only while renderObjective is true.
package net.minecraftforge.client;

public class GuiIngameForge {
    public static boolean renderObjective = true;
}
