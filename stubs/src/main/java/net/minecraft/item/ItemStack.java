// Stand-in for the game's ItemStack: an item with an optional custom name.
package net.minecraft.item;

public class ItemStack {
    private final Item item;
    private int metadata;
    private String customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item func_77973_b() {
        return item;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item);
        copy.metadata = metadata;
        copy.customName = customName;
        return copy;
    }

    public int func_77960_j() {
        return metadata;
    }

    public String func_82833_r() {
        return customName != null ? customName : item.getDisplayName();
    }

    public ItemStack func_151001_c(String name) {
        customName = name;
        return this;
    }

    @Override
    public String toString() {
        // The game prints the stack size, unlocalised name and damage, not this registry path and
        // custom name.
        String id = item.toString();
        return id.substring(id.indexOf(':') + 1) + (customName != null ? "(" + customName + ")" : "");
    }
}
