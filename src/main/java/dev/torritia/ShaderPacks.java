/*
 * Reports whether an Iris shader pack is in use. It resolves IrisApi reflectively on the first
 * call and then invokes isShaderPackInUse on the cached instance each time it is asked. Resolution
 * runs only once: if neither package yields a non-null instance, inUse returns false for the rest
 * of the session. The state lives in plain static fields with no synchronization.
 */
package dev.torritia;

import java.lang.reflect.Method;

/**
 * Optional Iris glue. The shader API is resolved reflectively - across both the
 * {@code net.irisshaders} and {@code net.coderbot} packages - and the result is cached
 * for the whole session.
 *
 * <p>If the API was found but the query fails, a pack is assumed to be active.
 */
public final class ShaderPacks {

    private static boolean resolved;
    private static boolean available;
    private static Method isShaderPackInUse;
    private static Object api;

    private ShaderPacks() {
    }

    /** Whether a shader pack is active, without risking the render loop. */
    public static boolean inUse() {
        // resolve sets resolved before it tries anything, so a failed lookup is never retried.
        if (!resolved)
            resolve();
        if (!available)
            return false;

        try {
            // Only a Boolean TRUE counts; null or any other result means no pack.
            return Boolean.TRUE.equals(isShaderPackInUse.invoke(api));
        } catch (Throwable throwable) {
            // A failed call assumes a pack is active, so AUTO mode will not draw early.
            return true;
        }
    }

    private static void resolve() {
        resolved = true;

        // The first class that loads and gives a non-null instance wins; the second name is tried
        // only when the first fails or yields null.
        for (String className : new String[] {"net.irisshaders.iris.api.v0.IrisApi", "net.coderbot.iris.api.v0.IrisApi"}) {
            try {
                Class<?> type = Class.forName(className);
                Method getInstance = type.getMethod("getInstance");
                Method inUse = type.getMethod("isShaderPackInUse");

                // getInstance is invoked with a null receiver, as for a static method.
                Object instance = getInstance.invoke(null);
                if (instance == null)
                    continue;

                api = instance;
                isShaderPackInUse = inUse;
                available = true;

                return;
            } catch (Throwable ignored) {
                // Try the other package.
            }
        }
    }
}
