/*
 * Lets a right click with a hoe turn an attached melon or pumpkin stem back into a plain stem,
 * either by clicking the stem itself or by clicking the fruit it points at. onEnable registers one
 * listener under a lock on this object; onDisable does nothing, and the handler checks isEnabled
 * on every event instead. onPlayerInteract keeps only hoe right clicks on blocks,
 * onRightClickWithHoe branches on the clicked block's type, getStemFaces finds the neighbouring
 * stems that face a clicked fruit, and detachStemWithHoe calls VegetationSupport.detachStem, plays
 * a carving sound and damages the hoe.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.services.ItemSupport;
import me.abyss.mc.farmer.services.VegetationSupport;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Detaching stems by right-clicking pumpkins, melons or their stems with a hoe.
 */
@ParametersAreNonnullByDefault
public class HoeDetach extends HoeFeature {

    private final VegetationSupport vegetation;
    private final ItemSupport items;

    @Inject
    public HoeDetach(VegetationSupport vegetation, ItemSupport items) {
        super("DetachStem");
        this.vegetation = vegetation;
        this.items = items;
    }

    /**
     * Read and written only inside synchronized(this) in onEnable, so concurrent enable calls
     * register at most one listener.
     */
    private boolean hasRegisteredListener = false;

    @Override
    protected void onEnable() {
        synchronized (this) {
            if (!hasRegisteredListener) {
                hasRegisteredListener = true;
                registerListener();
            }
        }
    }

    @Override
    protected void onDisable() {
    }

    /**
     * The hoe passed in is event.getItem(), the stack in whichever hand fired the event, and that
     * stack is the one that is damaged.
     */
    private void detachStemWithHoe(Block stem, Player player, ItemStack hoe) {
        vegetation.detachStem(stem);
        // Creative players take no durability loss; others lose 1 on the hoe that was used.
        stem.getWorld().playSound(stem.getLocation(), Sound.BLOCK_PUMPKIN_CARVE, 1F, 1F);
        if (!(player.getGameMode() == GameMode.CREATIVE))
            items.damage(hoe, 1);
    }

    @Nonnull
    private Stream<BlockFace> getStemFaces(Block product) {
        // Looks at the four horizontal neighbours and keeps a face only if the block there is a
        // harvestable stem whose facing points back at the product; for example, a stem to the
        // NORTH counts only when it faces SOUTH, so a stem beside the pumpkin but attached to a
        // different fruit is left out. The cast assumes every harvestable stem type has
        // Directional block data.
        return Stream.of(BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH, BlockFace.EAST)
                .filter(face -> {
                    Block around = product.getRelative(face);
                    return vegetation.isHarvestableStem(around.getType()) && ((Directional) around.getBlockData()).getFacing() == face.getOppositeFace();
                });
    }

    /**
     * Moves the product to the empty block on the side opposite of its stem, if there is one,
     * leaving the block it was in behind.
     */
    @Deprecated
    private void moveProductAwayFromStem(Block clickedBlock) {
        Optional<BlockFace> stemFace = getStemFaces(clickedBlock)
                .filter(face -> clickedBlock.getRelative(face.getOppositeFace()).isEmpty())
                .findAny();

        if (stemFace.isPresent()) {
            BlockFace freeFace = stemFace.get().getOppositeFace();

            Material airMaterial = clickedBlock.getRelative(freeFace).getType();
            Material productMaterial = clickedBlock.getType();

            clickedBlock.setType(airMaterial);
            clickedBlock.getRelative(freeFace).setType(productMaterial);

            clickedBlock.getWorld().playSound(clickedBlock.getLocation(), Sound.BLOCK_PUMPKIN_CARVE, 1F, 1F);
        }
    }

    private void registerListener() {
        FarmerPlugin plugin = Objects.requireNonNull(FarmerPlugin.getPluginIfPresent());

        Bukkit.getPluginManager().registerEvents((new Listener() {

            // Because cancelled events are skipped, an interaction that an earlier handler already
            // cancelled never detaches a stem.
            @EventHandler(ignoreCancelled = true, priority = EventPriority.NORMAL)
            public void onPlayerInteract(@Nonnull PlayerInteractEvent event) {
                if (!isEnabled()) return;
                if (event.getAction() == Action.RIGHT_CLICK_BLOCK && items.isHoe(event.getItem()))
                    onRightClickWithHoe(event);
            }
        }), plugin);
    }

    /**
     * <h4>Pumpkin / Melon</h4>
     * <p>
     * When clicking on the pumpkin or melon with hoe, an attached stem turns into
     * a normal stem.
     *
     * <h4>Stem</h4>
     * <p>
     * Detaches stem with right click.
     */
    private void onRightClickWithHoe(PlayerInteractEvent event) {
        Block clickedBlock = event.getClickedBlock();
        // A right click on a block should supply the block, but the method returns rather than
        // throw if it is null.
        if (clickedBlock == null) return;

        switch (clickedBlock.getType()) {
            case MELON:
            case PUMPKIN:
                // If several stems face the clicked fruit, findAny yields only one, so each click
                // detaches at most one stem.
                getStemFaces(clickedBlock).findAny()
                        .ifPresent(blockFace -> detachStemWithHoe(clickedBlock.getRelative(blockFace), event.getPlayer(), event.getItem()));
                break;
            case ATTACHED_MELON_STEM:
            case ATTACHED_PUMPKIN_STEM:
                // A clicked attached stem is detached directly, with no check of which fruit it
                // faces; any other block type matches no case and nothing happens.
                detachStemWithHoe(clickedBlock, event.getPlayer(), event.getItem());
                break;
        }
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Hoes can detach stems from pumpkin/melon.";
    }
}
