/*
 * Drives the /farmer command through HostTest.run and its tab completer, comparing exact reply
 * lines with colours stripped. It covers the main menu, help, the feature list and description,
 * enabling and disabling, permission refusal for a player who is not op, and completions.
 * Expectations rest on the default states: five features on, AwayGrowth off.
 */
package me.abyss.mc.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {

    private List<String> complete(String... args) {
        // The last argument is the partial word being completed.
        return plugin.getCommand("farmer").tabComplete(player, "farmer", args);
    }

    @Test
    void mainMenuHelpAndUnknownCommand() {
        assertEquals(List.of("Farmer version: " + plugin.getDescription().getVersion(), "Commands: /farmer help"), run("farmer"));
        List<String> help = run("farmer help");
        assertEquals("Farmer commands:", help.get(0));
        assertEquals(List.of("   /farmer features - lists features", "   /farmer feature - feature information",
                "   /farmer enable - enables a features", "   /farmer disable - disables a features"), help.subList(1, 5));
        assertEquals(List.of("No such Farmer command found: xyz"), run("farmer xyz"));
    }

    @Test
    void featuresListsEnabledPlainAndDisabledInBrackets() {
        String list = run("farmer features").get(0);
        // Six is the count of all features, enabled or not.
        assertTrue(list.startsWith("Features(6): "), list);
        for (String enabled : List.of("Plant", "Harvest", "Scythe", "DetachStem", "CreativeHoe")) {
            assertTrue(list.contains(" " + enabled), list);
            // Enabled features appear bare, disabled ones in square brackets.
            assertTrue(!list.contains("[" + enabled + "]"), list);
        }
        assertTrue(list.contains("[AwayGrowth]"), list);
    }

    @Test
    void featureDescribesByNameInAnyCase() {
        // The lowercase name still finds Harvest.
        assertEquals(List.of("Feature: Harvest", "   Description: Hoes can harvest multiple crops at once.", "   Status: enabled"),
                run("farmer feature harvest"));
        assertEquals(List.of("Usage: /farmer feature <feature>"), run("farmer feature"));
        assertEquals(List.of("No feature \"Sow\" found."), run("farmer feature Sow"));
    }

    @Test
    void disableAndEnableTakeEffectAtOnce() {
        hold(Material.IRON_HOE);
        block(0, 63, 0, Material.FARMLAND);
        Block wheat = aged(block(0, 64, 0, Material.WHEAT), 7);

        assertEquals(List.of("Feature Harvest successfully disabled!"), run("farmer disable Harvest"));
        // With Harvest off, hitting ripe wheat with a hoe leaves it standing; after enabling, the
        // same click breaks it, so a toggle needs no restart.
        click(Action.LEFT_CLICK_BLOCK, wheat);
        assertEquals(Material.WHEAT, wheat.getType());
        // The already-disabled check also matches the name regardless of case.
        assertEquals(List.of("Feature Harvest is already disabled."), run("farmer disable harvest"));

        assertEquals(List.of("Feature Harvest successfully enabled!"), run("farmer enable Harvest"));
        click(Action.LEFT_CLICK_BLOCK, wheat);
        assertEquals(Material.AIR, wheat.getType());
        assertEquals(List.of("Feature Harvest is already enabled."), run("farmer enable Harvest"));

        assertEquals(List.of("Feature AwayGrowth successfully enabled!"), run("farmer enable AwayGrowth"));
        assertEquals(List.of("Feature not found: Sow"), run("farmer enable Sow"));
        assertEquals(List.of("Usage: /farmer disable <feature>"), run("farmer disable"));
    }

    @Test
    void everyFeatureCommandNeedsItsPermission() {
        player.setOp(false);
        for (String command : List.of("farmer features", "farmer feature Plant", "farmer enable AwayGrowth", "farmer disable Plant")) {
            assertEquals(List.of("You have no permission."), run(command), command);
        }
        // Plant is still enabled, so the refused disable changed nothing.
        assertTrue(plugin.getFeatures().stream().anyMatch(feature -> feature.getName().equals("Plant") && feature.isEnabled()));
    }

    @Test
    void tabCompletesSubCommandsAndFeatureNames() {
        // Both subcommands starting with "fe" are offered, in this order.
        assertEquals(List.of("feature", "features"), complete("fe"));
        // enable offers AwayGrowth alone, the one feature that is off.
        assertEquals(List.of("AwayGrowth"), complete("enable", ""));
        // The lowercase prefix still matches DetachStem, so completion ignores case.
        assertEquals(List.of("DetachStem"), complete("disable", "de"));
    }
}
