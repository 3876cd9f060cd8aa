// Stand-in for the game's EnumParticleTypes: the world particle kinds, by id.
package net.minecraft.util;

public enum EnumParticleTypes {
    /**
     * Only five kinds exist here; the game has many more, so most ids give null in this stub.
     */
    SMOKE_NORMAL(12), SPELL(15), NOTE(23), FLAME(26), HEART(34);

    private final int id;

    EnumParticleTypes(int id) {
        this.id = id;
    }

    public static EnumParticleTypes func_179342_a(int id) {
        for (EnumParticleTypes type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
