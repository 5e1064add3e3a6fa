/* Stand-in for Minecraft's client: the level the host loads, its particle engine and game renderer. */
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public ParticleEngine particleEngine = new ParticleEngine();
    public GameRenderer gameRenderer = new GameRenderer();

    public static Minecraft getInstance() { return INSTANCE; }
}
