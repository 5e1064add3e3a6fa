/*
 * The host's part on the stand-ins, for the example and the tests: constructs the mod, registers
 * each of its subscribers on the bus its annotation names, posts client setup; builds a level with
 * a floor and sub-level roofs; edits the config, renders a frame and captures what the mod logs.
 */
package dev.torritia;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;

final class Host {

    static final IEventBus MOD_BUS = BusBuilder.builder().build(), GAME_BUS = BusBuilder.builder().build();
    static final BlockState STONE = new BlockState("stone", true), SLAB = new BlockState("slab", false), LEAVES = new BlockState("leaves", true);

    private static Path configDir;

    private Host() { }

    static void start(Path configDir) {
        Host.configDir = configDir;
        new ParticleRainSable(new ModContainer(ParticleRainSable.MOD_ID, configDir));
        for (Class<?> subscriber : List.of(ParticleRainSable.ClientSetup.class, WeatherParticleRenderPass.class))
            (subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS).register(subscriber);
        MOD_BUS.post(new FMLClientSetupEvent());
    }

    // The user's edit of the client config.
    static void setGlassMode(String mode) throws IOException {
        Files.writeString(configDir.resolve("particlerainsable-client.toml"), "glass_mode = \"" + mode + "\"\n");
    }

    // One stage of a frame, as the game renders it.
    static void frame(RenderLevelStageEvent.Stage stage) {
        GAME_BUS.post(new RenderLevelStageEvent(stage, new Camera(), runsNormally -> 0.5F, new Frustum()));
    }

    // A floor of stone whose top is y = 64, from -12 to 12 on x and z; the level is the client's.
    static ClientLevel level() {
        ClientLevel level = new ClientLevel();
        for (int x = -12; x <= 12; x++)
            for (int z = -12; z <= 12; z++)
                level.setBlock(new BlockPos(x, 63, z), STONE);
        Minecraft.getInstance().level = level;
        return level;
    }

    // A 7 x 7 roof of one block in the plot at plotY, its centre posed at (3.5, worldY, 3.5) and tilted by degrees about z and scaled.
    static SubLevel roof(ClientLevel level, int plotX, int plotY, double worldY, double degrees, double scale, BlockState block) {
        for (int x = 0; x < 7; x++)
            for (int z = 0; z < 7; z++)
                level.setBlock(new BlockPos(plotX + x, plotY, 1000 + z), block);
        Pose3d pose = new Pose3d(new Vector3d(3.5, worldY, 3.5), new Quaterniond().rotateZ(Math.toRadians(degrees)), new Vector3d(plotX + 3.5, plotY + 0.5, 1003.5), scale);
        return Sable.HELPER.add(level, new SubLevel(new BlockPos(plotX, plotY, 1000), new BlockPos(plotX + 6, plotY, 1006), pose));
    }

    // What the mod logs while the action runs (slf4j-simple writes to the System.err of the moment).
    static String logs(Runnable action) {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
