/* Stand-in for Sable's entry point: HELPER finds the sub-levels the host added to a level. */
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Sable {

    public static final Helper HELPER = new Helper();

    private Sable() { }

    public static final class Helper {

        private final Map<Level, List<SubLevel>> subLevels = new WeakHashMap<>();

        public SubLevel add(Level level, SubLevel subLevel) {
            subLevels.computeIfAbsent(level, key -> new ArrayList<>()).add(subLevel);
            return subLevel;
        }

        public SubLevel getContaining(Level level, BlockPos pos) {
            return subLevels.getOrDefault(level, List.of()).stream().filter(subLevel -> subLevel.plotContains(pos)).findFirst().orElse(null);
        }

        public List<SubLevel> getAllIntersecting(Level level, BoundingBox3d box) {
            return subLevels.getOrDefault(level, List.of()).stream().filter(subLevel -> subLevel.worldBounds().intersects(box)).toList();
        }
    }
}
