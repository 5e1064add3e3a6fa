/* Stand-in for FML's @EventBusSubscriber: the loader registers the class on the bus it names. */
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {

    enum Bus { GAME, MOD }

    String modid();

    Dist[] value() default {};

    Bus bus() default Bus.GAME;
}
