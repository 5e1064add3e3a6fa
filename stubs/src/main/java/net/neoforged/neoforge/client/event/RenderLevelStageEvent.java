/* Stand-in for NeoForge's RenderLevelStageEvent: posted on the game bus at each stage of a frame. */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {

    /**
     * An enum here, while in NeoForge Stage is a class of registered constants with more stages
     * than these.
     */
    public enum Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_BLOCK_ENTITIES, AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER }

    private final Stage stage;
    private final Camera camera;
    private final DeltaTracker partialTick;
    private final Frustum frustum;

    public RenderLevelStageEvent(Stage stage, Camera camera, DeltaTracker partialTick, Frustum frustum) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
        this.frustum = frustum;
    }

    public Stage getStage() { return stage; }
    public Camera getCamera() { return camera; }
    public DeltaTracker getPartialTick() { return partialTick; }
    public Frustum getFrustum() { return frustum; }
}
