// Stand-in for the game's Item: an item kind with its registry name and display name.
package net.minecraft.item;

import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;

public class Item {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e =
            new RegistryNamespaced<ResourceLocation, Item>();

    private final String displayName;

    public Item(String name, String displayName) {
        this.displayName = displayName;
        field_150901_e.func_177775_a(new ResourceLocation(name), this);
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return String.valueOf(field_150901_e.func_177774_c(this));
    }
}
