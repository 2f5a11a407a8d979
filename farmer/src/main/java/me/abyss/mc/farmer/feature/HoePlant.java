/*
 * Gives hoes two right-click actions. On farmland, with seeds in the off hand, it plants the
 * clicked block and then the square around it, taking seeds from the off-hand stack and wearing
 * the hoe outside creative mode. With a golden hoe on a block that can become farmland, it turns
 * up to a 3x3 area into farmland, limited by the hoe's remaining durability, and wears the hoe
 * once per tile made. The inner Listener sends each click to one of these two paths and cancels
 * the event when a custom action ran.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnegative;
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.meta.Damageable;

@ParametersAreNonnullByDefault
public class HoePlant extends HoeFeature {
    private final VegetationSupport vegetation;
    private final BlockSupport blocks;
    private final ItemSupport items;

    @Inject
    public HoePlant(VegetationSupport vegetation, BlockSupport blocks, ItemSupport items) {
        super("Plant");
        this.vegetation = vegetation;
        this.blocks = blocks;
        this.items = items;
    }

    /**
     * Set once under the lock in onEnable, so repeated enables register only one listener.
     */
    private boolean isListenerRegistered = false;

    @Override
    protected void onEnable() {
        // Locking on this makes the check-and-set of isListenerRegistered atomic if onEnable is
        // called from more than one thread.
        synchronized (this) {
            registerListenerIfNotRegistered();
        }
    }

    @Override
    protected void onDisable() {
        // no-op
    }

    private void registerListenerIfNotRegistered() {
        if (!this.isListenerRegistered) {
            this.isListenerRegistered = true;
            registerListener();
        }
    }

    private void registerListener() {
        var plugin = Objects.requireNonNull(FarmerPlugin.getPluginIfPresent());
        Bukkit.getPluginManager().registerEvents(new Listener(), plugin);
    }

    /**
     * This class shadows Bukkit's Listener by name, so the interface is written out in full.
     */
    private class Listener implements org.bukkit.event.Listener {
        @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
        public void onUseHoe(@Nonnull PlayerInteractEvent event) {
            // All four conditions must hold. The check on the hand is for the main hand, which
            // stops the off-hand call of the same click from repeating the action.
            if(isEnabled()
                && event.getHand() == EquipmentSlot.HAND
                && event.getAction() == Action.RIGHT_CLICK_BLOCK
                && items.isHoe(event.getItem())
            ) {
                onRightClickWithHoe(event);
            }
        }

        private void onRightClickWithHoe(PlayerInteractEvent event) {
            var usedItem = Objects.requireNonNull(event.getItem());
            var clickedBlock = Objects.requireNonNull(event.getClickedBlock());


            // Farmland gets the planting path. Only when that path reports a custom action is the
            // event cancelled, so a plain hoe click on farmland still behaves as usual.
            if(clickedBlock.getType() == Material.FARMLAND) {
                boolean didCustomAction = useHoeOnFarmland(event, clickedBlock);
                if(didCustomAction) {
                    event.setCancelled(true);
                }
            } else if(usedItem.getType() == Material.GOLDEN_HOE
                && vegetation.isFarmlandConvertible(clickedBlock.getType())              // on dirt tile
            ) {
                // intelligently make farmland:
                event.setCancelled(true);
                // Remaining durability caps how many tiles can be converted. For example, a golden
                // hoe with maximum durability 32 and damage 30 leaves 2 actions, so at most 2 of
                // the 9 tiles become farmland.
                var hoeDamageData = Objects.requireNonNull((Damageable) usedItem.getItemMeta());
                // durability will determine how many tiles can be farmed around.
                int maxDurability = usedItem.getType().getMaxDurability();
                int remainingDurability = maxDurability - hoeDamageData.getDamage();

                // Side 3 becomes radius 3 / 2 = 1 in makeFarmAround, which gives a 3x3 square
                // around the clicked block.
                int farmsMade = makeFarmAround(clickedBlock, 3, remainingDurability);

                // The damage is the number of tiles converted and does not pass through
                // hoeActionsToDamage, unlike the planting path.
                if(event.getPlayer().getGameMode() != GameMode.CREATIVE) {
                    items.damageMainHand(event.getPlayer(), farmsMade);
                }
            }
        }
    }

    // note: this *may* exceed the passed `availableActions` number, but it
    //  won't return more farmlands than actions provided.
    @Nonnegative
    private int makeFarmAround(Block clickedBlock, @Nonnegative int side, int availableActions) {
        // An AtomicInteger is used because the lambda can only capture effectively final
        // variables. An action is spent whenever a convertible block is reached with one left,
        // even if the block above turns out not to be empty, so fewer tiles than actions may be
        // made.
        var remainingActions = new AtomicInteger(availableActions);

        return BlockSupport.onSquareArea(clickedBlock, side / 2, true, block -> {
            if(!vegetation.isFarmlandConvertible(block.getType())) {
                return false;
            }

            if(remainingActions.decrementAndGet() >= 0) {
                // pass to optionally clean it off:
                cleanFarmland(block);

                // attempt to make farmland
                Material typeAbove = block.getRelative(BlockFace.UP).getType();

                // Weeds above were broken just before, so a tile that only had a weed on it can
                // still be converted.
                if(blocks.isEmpty(typeAbove)) {
                    block.setType(Material.FARMLAND);
                    return true;
                }
            }

            return false;
        });
    }

    /**
     * Only blocks that vegetation.isWeed accepts are broken, and their drops fall as in normal
     * breaking.
     */
    public void cleanFarmland(Block block) {
        var blockAbove = block.getRelative(BlockFace.UP);
        if(vegetation.isWeed(blockAbove.getType())) {
            blockAbove.breakNaturally();
        }
    }

    private boolean useHoeOnFarmland(PlayerInteractEvent event, Block farmland) {
        // This repeats the caller's check, so the method is also correct on its own.
        if(farmland.getType() != Material.FARMLAND) { return false; }

        var playerInventory = event.getPlayer().getInventory();
        var mainHandItem = playerInventory.getItemInMainHand();
        var offhandItem = playerInventory.getItemInOffHand();

        // Both hands must match. Without seeds in the off hand, false is returned and the click is
        // not cancelled.
        if(items.isHoe(mainHandItem) && items.isSeed(offhandItem)) {
            // plant seed
            int seedAmount = offhandItem.getAmount();

            // accounting for fact that going to 0 will remove the stack.
            if(seedAmount == 0) {
                return false;
            }

            boolean isCreativeMode = event.getPlayer().getGameMode() == GameMode.CREATIVE;
            final Material seedType = offhandItem.getType();

            // first plant the seed at the clicked block (ignoring creative mode):
            if(vegetation.plantSeed(farmland, seedType) && !isCreativeMode) {
                // The seed at the clicked block comes out of the stack first, so plantSeeds is
                // given only what is left.
                seedAmount--;
            }

            int radius = getRadiusOfHoeHeld(event.getPlayer(), items);
            // The radius comes from the held hoe's tier. seedsPlanted counts only the planting
            // around the clicked block, not the clicked block itself.
            var seedsPlanted = plantSeeds(farmland, seedType, isCreativeMode, vegetation, radius, seedAmount);
            seedAmount -= seedsPlanted;

            if(!isCreativeMode) {
                // update/clear the offhand item to reflect new seeds:
                if(seedAmount == 0) {
                    // An amount of 0 clears the off-hand slot. For example, 10 seeds with the
                    // first planted and 5 more around it leave 4, so the stack is set to 4; with 9
                    // planted around, the slot is emptied.
                    playerInventory.setItemInOffHand(null);
                } else {
                    offhandItem.setAmount(seedAmount);
                }

                // damage the hoe based on the number of actions:
                var toolMaterial = Objects.requireNonNull(items.getToolMaterial(mainHandItem));
                // Hoe wear grows with the number of seeds planted around the clicked block, scaled
                // by the hoe's material.
                short damage = hoeActionsToDamage(toolMaterial, seedsPlanted);

                items.damageMainHand(event.getPlayer(), damage);
            }
            return true;
        } else {
            return false;
        }
    }

    @Nonnegative
    private static int plantSeeds(Block farmland, Material seedType, boolean isCreative, VegetationSupport vegetation, int radius, int seedAmount) {
        // Creative mode plants on every block in the area that accepts the seed. Otherwise a
        // counter stops planting once it reaches zero, and the last argument reports whether any
        // seeds remain.
        if(isCreative) {
            // don't track hoes and seeds
            return BlockSupport.onSquareArea(farmland, radius, false, block -> vegetation.plantSeed(block, seedType));
        } else {
            var remainingSeedCount = new AtomicInteger(seedAmount);

            return BlockSupport.onSquareArea(farmland, radius, false, block -> {
                if(remainingSeedCount.intValue() > 0 && vegetation.plantSeed(block, seedType)) {
                    remainingSeedCount.decrementAndGet();
                    return true;
                } else {
                    return false;
                }
            }, () -> remainingSeedCount.get() > 0);
        }
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Hoes plant multiple seeds from offhand at once.";
    }
}
