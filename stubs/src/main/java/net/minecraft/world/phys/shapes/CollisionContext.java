/* Stand-in for Minecraft's CollisionContext: the empty context is the only one used. */
package net.minecraft.world.phys.shapes;

public interface CollisionContext {

    static CollisionContext empty() { return new CollisionContext() { }; }
}
