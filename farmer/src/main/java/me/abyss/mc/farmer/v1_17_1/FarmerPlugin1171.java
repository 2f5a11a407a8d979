/*
 * Binds each of the five farmer service interfaces to its v1_17_1 implementation through a Guice
 * Binder. Code that asks the injector for one of these interfaces then gets the matching class
 * from this package. This class only overrides the registerServices hook of FarmerPlugin.
 */
package me.abyss.mc.farmer.v1_17_1;

import com.google.inject.Binder;

import javax.annotation.Nonnull;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.services.AgricultureSupport;
import me.abyss.mc.farmer.services.BlockSupport;
import me.abyss.mc.farmer.services.FarmingSupport;
import me.abyss.mc.farmer.services.ItemSupport;
import me.abyss.mc.farmer.services.VegetationSupport;
import me.abyss.mc.farmer.v1_17_1.services.AgricultureSupport1171;
import me.abyss.mc.farmer.v1_17_1.services.BlockSupport1171;
import me.abyss.mc.farmer.v1_17_1.services.FarmingSupport1171;
import me.abyss.mc.farmer.v1_17_1.services.ItemSupport1171;
import me.abyss.mc.farmer.v1_17_1.services.VegetationSupport1171;

public class FarmerPlugin1171 extends FarmerPlugin {
    @Override
    protected void registerServices(@Nonnull Binder binder) {
        // The bindings carry no scope, so under Guice defaults each injection creates a new
        // instance of the implementation class.
        binder.bind(FarmingSupport.class).to(FarmingSupport1171.class);
        binder.bind(BlockSupport.class).to(BlockSupport1171.class);
        binder.bind(VegetationSupport.class).to(VegetationSupport1171.class);
        binder.bind(AgricultureSupport.class).to(AgricultureSupport1171.class);
        binder.bind(ItemSupport.class).to(ItemSupport1171.class);
    }
}
