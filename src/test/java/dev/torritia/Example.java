/*
 * Starts the mod on the stand-in host and shows its work: the config it reads, rain spawned around
 * a tilted sub-level roof, where the particles end, the early render pass and the tracking answers.
 * The argument "shaders" switches the stand-in Iris shader pack on.
 */
package dev.torritia;

import dev.ryanhcode.sable.api.particle.ParticleSubLevelKickable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Vector3d;

import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;

public final class Example {

    public static void main(String[] args) {
        boolean shaders = List.of(args).contains("shaders");
        IrisApi.shaderPackInUse = () -> shaders;
        Host.start(Path.of("run", "config"));
        System.out.println("glass_mode read from run/config/particlerainsable-client.toml: " + TorriTiaConfig.glassMode() + (shaders ? ", shader pack on" : ""));

        // A roof with a slab at one corner and ignored leaves at the other, tilted 20 degrees above the floor.
        ClientLevel level = Host.level();
        SubLevel roof = Host.roof(level, 1000, 100, 72.0, 20.0, 1, Host.STONE);
        level.setBlock(new BlockPos(1000, 100, 1000), Host.SLAB);
        level.setBlock(new BlockPos(1006, 100, 1006), Host.LEAVES);
        ParticleSpawner.IGNORED.add(Host.LEAVES);

        ParticleEngine engine = Minecraft.getInstance().particleEngine;
        ParticleData rain = new ParticleData(1.0);
        BlockPos centre = new BlockPos(0, 64, 0);
        int tried = ParticleSpawner.tickSkyFX(level, centre, rain);
        System.out.printf("sky: %d spawn points tried, %d particles spawned%n", tried, engine.particles.size());
        List<Particle> particles = new ArrayList<>(engine.particles);
        tried = ParticleSpawner.tickSurfaceFX(level, centre, rain);
        System.out.printf("surface: %d spawn points tried, %d particles spawned%n", tried, engine.particles.size() - particles.size());
        particles = new ArrayList<>(engine.particles);

        for (int tick = 0; tick < 40 && !engine.particles.isEmpty(); tick++)
            engine.tick();
        int floor = 0;
        for (Particle particle : particles) {
            Vec3 position = particle.getPos();
            Vector3d plot = roof.logicalPose().transformPositionInverse(new Vector3d(position.x, position.y, position.z));
            if (plot.y > 100.5 && plot.y < 101.5)
                System.out.printf("removed at the sub-level: world %s, %.3f above the roof's surface%n", position, plot.y - 101.0);
            else if (!particle.isAlive() && position.y < 66.0)
                floor++;
        }
        System.out.println("reached the floor: " + floor);

        // The next client tick's spawns, then one frame.
        ParticleSpawner.tickSkyFX(level, centre, rain);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
            Host.frame(stage);
        System.out.println("early pass rendered: " + (engine.rendered > 0) + ", covering " + engine.rendered + " particles");

        if (particles.get(0) instanceof ParticleSubLevelKickable kickable)
            System.out.printf("CustomParticle answers Sable: care about intersecting %b, kick from tracking %b, collide with tracking %b%n",
                kickable.sable$shouldCareAboutIntersectingSubLevels(), kickable.sable$shouldKickFromTracking(), kickable.sable$shouldCollideWithTrackingSubLevel());
    }
}
