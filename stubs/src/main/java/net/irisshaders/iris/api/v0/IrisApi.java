/* Stand-in for Iris' API: whether a shader pack is in use is asked of a switch the host sets. */
package net.irisshaders.iris.api.v0;

import java.util.function.BooleanSupplier;

public final class IrisApi {

    public static BooleanSupplier shaderPackInUse = () -> false;
    private static final IrisApi INSTANCE = new IrisApi();

    public static IrisApi getInstance() { return INSTANCE; }
    public boolean isShaderPackInUse() { return shaderPackInUse.getAsBoolean(); }
}
