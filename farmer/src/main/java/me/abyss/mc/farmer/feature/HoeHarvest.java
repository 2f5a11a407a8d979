/*
 * Lets a player left-click a crop or farmland with a hoe in the main hand to break every fully
 * grown crop in a square centred on that crop. The listener is registered once, on the first
 * enable, and is never unregistered, so the handler checks isEnabled on every event instead.
 * onHitWithHoe picks the case and harvest does the work: it walks the area, breaks ripe crops,
 * wears the hoe for each one broken outside creative mode, and cancels the event. Left-clicking a
 * harvestable stem only cancels the event.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.services.BlockSupport;
import me.abyss.mc.farmer.services.ItemSupport;
import me.abyss.mc.farmer.services.VegetationSupport;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

@ParametersAreNonnullByDefault
public class HoeHarvest extends HoeFeature {
    private final VegetationSupport vegetation;
    private final ItemSupport items;
    /**
     * Guards registerListener so that enabling, disabling and enabling again does not add a second
     * listener and double every harvest.
     */
    private boolean isListenerRegistered = false;

    @Inject
    public HoeHarvest(VegetationSupport vegetation, ItemSupport items) {
        super("Harvest");
        this.vegetation = vegetation;
        this.items = items;
    }

    @Override
    protected void onEnable() {
        if (!this.isListenerRegistered) {
            this.isListenerRegistered = true;
            this.registerListener();
        }
    }

    @Override
    protected void onDisable() {
        // no-op
    }

    private void registerListener() {
        var plugin = Objects.requireNonNull(FarmerPlugin.getPluginIfPresent());

        // The anonymous listener lives as long as the plugin, so onDisable cannot detach it; the
        // isEnabled check below is what turns the feature off.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
            public void onUseHoe(@Nonnull PlayerInteractEvent event) {
                if (!isEnabled()) {
                    return;
                }

                // PlayerInteractEvent can fire once per hand, and only the main-hand call is
                // handled, so one click is never processed twice.
                if (event.getHand() != EquipmentSlot.HAND) {
                    return;
                }

                if (!items.isHoe(event.getPlayer().getInventory().getItemInMainHand())) {
                    return;
                }

                if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                    onHitWithHoe(event);
                }
            }
        }, plugin);
    }

    private void onHitWithHoe(PlayerInteractEvent event) {
        Block blockHit = event.getClickedBlock();

        if (blockHit == null) {
            return;
        }

        final var hitCrop = this.vegetation.isCrop(blockHit);
        boolean hitFarmland = (blockHit.getType() == Material.FARMLAND);

        // special logic for stems:
        if (!hitCrop && !hitFarmland) {
            // Stems are not harvested here, but cancelling stops the hoe from damaging the block
            // in the normal way.
            if (this.vegetation.isHarvestableStem(blockHit.getType())) {
                // don't do normal damage to ground
                event.setCancelled(true);
            }

            return;
        } else {
            // for both crops and farmland, perform the harvest sequence
            harvest(event, blockHit, hitCrop);
        }
    }

    private void harvest(PlayerInteractEvent event, Block blockHit, boolean hitCrop) {
        Block cropInMiddle;

        if (hitCrop) {
            cropInMiddle = blockHit;
        } else {
            // farmland
            cropInMiddle = blockHit.getRelative(BlockFace.UP);
        }

        var radius = getRadiusOfHoeHeld(event.getPlayer(), this.items);

        Consumer<Block> blockBreaker;

        // World changes must run on the server thread, so off that thread each break is scheduled
        // there. It then happens later, but the predicate still returns true, so the crop is
        // already counted.
        if (Bukkit.isPrimaryThread()) {
            blockBreaker = Block::breakNaturally;
        } else {
            blockBreaker = block -> Bukkit.getScheduler().runTask(
                    Objects.requireNonNull(FarmerPlugin.getPluginIfPresent()),
                    block::breakNaturally
            );
        }

        var cropsHarvested = BlockSupport.onSquareArea(cropInMiddle, radius, true, blockAround -> {
            if (vegetation.isCrop(blockAround)) {
                // The cast relies on isCrop only accepting blocks whose data is Ageable. Otherwise
                // it throws ClassCastException.
                var data = (Ageable) blockAround.getBlockData();

                // Only crops at their maximum age are broken; younger crops in the area are left
                // growing.
                if (data.getAge() == data.getMaximumAge()) {
                    blockBreaker.accept(blockAround);
                    return true;
                }
            }

            return false;
        });

        // The hoe is only worn when something was actually harvested. requireNonNull assumes the
        // main-hand item, already checked to be a hoe, has a tool material.
        if (cropsHarvested > 0 && event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            var hoe = event.getPlayer().getInventory().getItemInMainHand();
            var hoeMaterial = Objects.requireNonNull(items.getToolMaterial(hoe));
            short damage = hoeActionsToDamage(hoeMaterial, cropsHarvested);

            items.damageMainHand(event.getPlayer(), damage);
        }

        // Cancelling on a crop hit stops the vanilla left-click from breaking that crop even if it
        // was unripe. Farmland with no ripe crops around it is left to the normal behaviour.
        if (hitCrop || cropsHarvested > 0) {
            // don't do normal damage to ground
            event.setCancelled(true);
        }
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Hoes can harvest multiple crops at once.";
    }
}
