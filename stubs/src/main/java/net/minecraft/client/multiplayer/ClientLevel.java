/* Stand-in for Minecraft's ClientLevel, with Sable's LevelPoseProviderExtension mixed in: poses are the sub-levels' own. */
package net.minecraft.client.multiplayer;

import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.mixinterface.clip_overwrite.LevelPoseProviderExtension;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements LevelPoseProviderExtension {

    @Override public Pose3dc sable$getPose(SubLevel subLevel) { return subLevel.logicalPose(); }
}
