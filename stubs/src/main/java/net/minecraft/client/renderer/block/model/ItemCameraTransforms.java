// Stand-in for the game's ItemCameraTransforms: only the transform types.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
    public enum TransformType {
        NONE, GUI
    }
}
