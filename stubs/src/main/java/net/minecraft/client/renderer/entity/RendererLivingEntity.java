// Stand-in for the game's RendererLivingEntity: posts RenderLivingEvent.Pre, draws the model, then each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class RendererLivingEntity<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase mainModel;
    protected final List<LayerRenderer<T>> layerRenderers = new ArrayList<LayerRenderer<T>>();

    protected RendererLivingEntity(RenderManager renderManager, ModelBase model) {
        super(renderManager);
        this.mainModel = model;
    }

    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return layerRenderers.add((LayerRenderer<T>) layer);
    }

    public ModelBase func_177087_b() {
        return mainModel;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float yaw, float partialTicks) {
        // Forge also posts RenderLivingEvent.Post once drawing is done, but here only Pre is
        // posted.
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T>(entity, this, x, y, z))) return;
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        float age = entity.field_70173_aa + partialTicks;
        if (func_110777_b(entity)) mainModel.func_78088_a(entity, 0.0F, 0.0F, age, 0.0F, 0.0F, 0.0625F);
        for (LayerRenderer<T> layer : layerRenderers) {
            // Limb swing, head yaw and pitch are always zero here, while the game derives them
            // from the entity.
            layer.func_177141_a(entity, 0.0F, 0.0F, partialTicks, age, 0.0F, 0.0F, 0.0625F);
        }
        GlStateManager.func_179121_F();
    }
}
