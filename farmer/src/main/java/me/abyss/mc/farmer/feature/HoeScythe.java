/*
 * Turns hoes into a scythe: left-clicking a block that FarmingSupport counts as scythe-harvestable
 * breaks every such block in a square around it. The square's radius depends on the hoe's
 * material, and the main-hand item is worn by the number of blocks cut. The listener is registered
 * once, under a lock, on the first enable, and each event checks isEnabled because onDisable
 * leaves it attached.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.services.BlockSupport;
import me.abyss.mc.farmer.services.FarmingSupport;
import me.abyss.mc.farmer.services.ItemSupport;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

@ParametersAreNonnullByDefault
public class HoeScythe extends HoeFeature {
    private final FarmingSupport farming;
    private final ItemSupport items;

    @Inject
    public HoeScythe(FarmingSupport farming, ItemSupport items) {
        super("Scythe");
        this.farming = farming;
        this.items = items;
    }

    /**
     * Set and read only inside the synchronized block in onEnable, so the listener is registered
     * once.
     */
    private boolean hasRegisteredListener = false;

    @Override
    protected void onEnable() {
        synchronized (this) {
            if(!hasRegisteredListener) {
                hasRegisteredListener = true;
                registerListener();
            }
        }
    }

    @Override
    protected void onDisable() {
        // no-op
    }

    private void registerListener() {
        var plugin = Objects.requireNonNull(FarmerPlugin.getPluginIfPresent());

        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler(ignoreCancelled = true, priority = EventPriority.NORMAL)
            public void onPlayerInteract(@Nonnull PlayerInteractEvent event) {
                if(!isEnabled()) {
                    return;
                }

                // There is no check on the hand here; the hoe test uses the event's own item,
                // whichever hand triggered it.
                if(event.getAction() == Action.LEFT_CLICK_BLOCK
                        && items.isHoe(event.getItem())) {
                    cutStuff(event);
                }
            }

        }, plugin);
    }

    private void cutStuff(PlayerInteractEvent event) {
        Block clickedBlock = event.getClickedBlock();

        if(clickedBlock == null) {
            return;
        }

        var hoeMaterial = Objects.requireNonNull(items.getToolMaterial(event.getItem()));

        // The range comes from the hoe's material, which is looked up before checking whether the
        // clicked block can be cut.
        int range = getRadiusOfHoe(hoeMaterial);

        if(!farming.isScytheHarvestable(clickedBlock)) {
            return;
        }

        final Consumer<Block> blockBreaker;

        // Outside the server thread each break is scheduled onto it, but the block is already
        // counted as cut.
        if (Bukkit.isPrimaryThread()) {
            blockBreaker = Block::breakNaturally;
        } else {
            blockBreaker = block -> Bukkit.getScheduler().runTask(
                    Objects.requireNonNull(FarmerPlugin.getPluginIfPresent()),
                    block::breakNaturally
            );
        }

        // break the clicked block and any scythe-harvestable block
        // in the area surrounding it
        int blocksCut = BlockSupport.onSquareArea(clickedBlock, range, false, blockInRange -> {
            // Only harvestable blocks are broken; everything else in the square is skipped and not
            // counted.
            if(!farming.isScytheHarvestable(blockInRange)) {
                return false;
            }
            blockBreaker.accept(blockInRange);
            return true;
        });

        // Wear is derived from the material and the number of blocks cut, and is applied to the
        // main-hand item.
        items.damageMainHand(event.getPlayer(), hoeActionsToDamage(hoeMaterial, blocksCut));
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Hoes can cut sugar cane and bamboo.";
    }
}
