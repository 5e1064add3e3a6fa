/* Stand-in for Blaze3D's RenderSystem: keeps the depth mask it was last given. */
package com.mojang.blaze3d.systems;

public final class RenderSystem {

    private static boolean depthMask = true;

    public static void depthMask(boolean flag) { depthMask = flag; }
    public static boolean isDepthMask() { return depthMask; }
}
