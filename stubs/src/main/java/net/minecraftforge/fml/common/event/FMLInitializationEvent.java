// Stand-in for FML's FMLInitializationEvent: handed to the mod's init.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
