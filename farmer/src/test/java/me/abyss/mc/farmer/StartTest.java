/*
 * Checks how the plugin starts and stops: which features start enabled, how states are laid out in
 * config.yml, that a stored state is obeyed after a restart, and that stopping disables everything
 * and removes the plugin and its service. Stable features are stored under features.<name> and the
 * experimental AwayGrowth under features.experimental.<name>. The config is read back from disk so
 * the tests see what was actually saved.
 */
package me.abyss.mc.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import me.abyss.mc.farmer.feature.Feature;
import me.abyss.mc.farmer.services.FarmingSupport;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class StartTest extends HostTest {

    private Map<String, Boolean> states() {
        return plugin.getFeatures().stream().collect(Collectors.toMap(Feature::getName, Feature::isEnabled));
    }

    /**
     * Loads the file rather than the plugin's in-memory config, to check what was written.
     */
    private FileConfiguration savedConfig() throws Exception {
        FileConfiguration config = new FileConfiguration();
        config.load(new File(folder, "plugins/Farmer/config.yml"));
        return config;
    }

    @Test
    void startLoadsAllFeaturesAndWritesTheirDefaults() throws Exception {
        assertEquals(Map.of("Plant", true, "Harvest", true, "Scythe", true, "DetachStem", true, "CreativeHoe", true, "AwayGrowth", false), states());
        FileConfiguration config = savedConfig();
        for (String stable : Set.of("Plant", "Harvest", "Scythe", "DetachStem", "CreativeHoe")) {
            assertEquals(Boolean.TRUE, config.get("features." + stable));
        }
        assertEquals(Boolean.FALSE, config.get("features.experimental.AwayGrowth"));
        // The experimental feature never appears at the stable path.
        assertNull(config.get("features.AwayGrowth"));
    }

    @Test
    void aStoredStateIsKeptAndObeyedOnTheNextStart() throws Exception {
        plugin.getConfig().set("features.Harvest", false);
        plugin.getConfig().set("features.experimental.AwayGrowth", true);
        plugin.saveConfig();
        // The restart makes the new plugin read the saved states.
        restart();
        assertFalse(states().get("Harvest"));
        assertTrue(states().get("AwayGrowth"));
        assertEquals(Boolean.FALSE, savedConfig().get("features.Harvest"));
    }

    @Test
    void anExperimentalStateUnderTheStableSectionIsDropped() throws Exception {
        plugin.getConfig().set("features.experimental.AwayGrowth", null);
        // AwayGrowth is placed at the stable path instead of its experimental one.
        plugin.getConfig().set("features.AwayGrowth", true);
        plugin.saveConfig();
        restart();
        assertFalse(states().get("AwayGrowth"));
        assertNull(savedConfig().get("features.AwayGrowth"));
        // After restart that entry is ignored and removed, and the default false is written where
        // it belongs.
        assertEquals(Boolean.FALSE, savedConfig().get("features.experimental.AwayGrowth"));
    }

    @Test
    void stopDisablesEveryFeatureAndUnregistersThePlugin() {
        server.stop();
        assertFalse(states().containsValue(true));
        // Stopping clears the plugin instance and unbinds FarmingSupport.
        assertNull(FarmerPlugin.getPluginIfPresent());
        assertTrue(FarmingSupport.optService().isEmpty());
    }

    @Test
    void otherPluginsReachTheBoundFarmingSupport() {
        // The static getter and the registered service are the same object.
        assertSame(FarmingSupport.getFarmerUtils(), FarmingSupport.optService().orElseThrow());
        assertTrue(FarmingSupport.getFarmerUtils().isScytheHarvestable(Material.BAMBOO));
        assertFalse(FarmingSupport.getFarmerUtils().isScytheHarvestable(Material.WHEAT));
    }
}
