/*
 * A runtime-retained marker that Feature.isExperimental reads to tell experimental features apart.
 */
package me.abyss.mc.farmer.feature;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Experimental {

}
