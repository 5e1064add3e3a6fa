/*
 * Builds the client config spec once, in a static initializer, with a single enum option that
 * decides whether weather particles get an early draw before translucent blocks. glassMode is the
 * only read path and never throws: it returns AUTO until the spec is loaded, and also whenever
 * reading the value fails.
 */
package dev.torritia;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side configuration.
 */
public final class TorriTiaConfig {

    /**
     * When the weather particles are drawn before the translucent block pass.
     *
     * <p>Shader packs composite clouds and volumetric fog after the particle buffer, so
     * particles drawn early would fade out in front of clouds and ground fog.
     */
    public enum GlassMode {

        /** Enabled unless a shader pack is active. */
        AUTO,

        /** Always draw the particles before translucent blocks. */
        ALWAYS,

        /** Never reorder - stock Particle Rain behaviour. */
        NEVER
    }

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.EnumValue<GlassMode> GLASS_MODE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Defaults to AUTO, so a fresh config reorders particles only while no shader pack is
        // active.
        GLASS_MODE = builder
            .comment(
                "When to draw weather particles before translucent blocks so that rain",
                "stays visible through glass.",
                "",
                "AUTO   - enabled, unless a shader pack is active. Shader packs composite",
                "         clouds and volumetric fog after the particle buffer, so early",
                "         particles would fade out in front of clouds and ground fog.",
                "ALWAYS - always enabled. Use this only if your shader pack handles it.",
                "NEVER  - disabled, stock Particle Rain behaviour."
            )
            .translation("particlerainsable.configuration.glass_mode")
            .defineEnum("glass_mode", GlassMode.AUTO);

        // The spec is built only after GLASS_MODE has been defined on the builder; the mod
        // constructor later registers SPEC as the CLIENT config.
        SPEC = builder.build();
    }

    private TorriTiaConfig() {
    }

    public static GlassMode glassMode() {
        try {
            // Until the client config has loaded, the default AUTO is returned without reading the
            // value.
            return SPEC.isLoaded() ? GLASS_MODE.get() : GlassMode.AUTO;
        } catch (Throwable ignored) {
            // Defensive: never let a config hiccup disturb the render loop.
            return GlassMode.AUTO;
        }
    }
}
