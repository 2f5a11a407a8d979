/*
 * Cancels creative-mode left clicks on blocks made with a hoe in the main hand, unless the clicked
 * block is a weed or leaves according to VegetationSupport, so in creative a hoe only acts on
 * those blocks. The first onEnable registers one anonymous listener and it stays registered;
 * onDisable does nothing, and the handler checks isEnabled on every event, so disabling takes
 * effect without unregistering. The handler checks, in order, that the feature is enabled, that
 * the event is for the main hand, that a hoe is held, and that it is a creative left click on a
 * block; cancelNotWeedHit then decides.
 */
package me.abyss.mc.farmer.feature;

import com.google.inject.Inject;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.FarmerPlugin;
import me.abyss.mc.farmer.ToolMaterial;
import me.abyss.mc.farmer.services.ItemSupport;
import me.abyss.mc.farmer.services.VegetationSupport;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Lets hoes only reach light plants in creative in case someone miss-clicks in creative with hoe.
 */
@ParametersAreNonnullByDefault
public class CreativeHoe extends HoeFeature {

    private final VegetationSupport vegetation;
    private final ItemSupport items;

    @Inject
    public CreativeHoe(VegetationSupport vegetation, ItemSupport items) {
        super("CreativeHoe");
        this.vegetation = vegetation;
        this.items = items;
    }

    @Override
    protected void onEnable() {
        // Repeated enable calls must not register a second listener, which would run the handler
        // twice for every event.
        if (!isListenerRegistered) {
            isListenerRegistered = true;
            registerListener();
        }
    }

    @Override
    protected void onDisable() {
    }

    /**
     * Set once and never cleared, because onDisable leaves the listener registered.
     */
    private boolean isListenerRegistered = false;

    private void registerListener() {
        // Registration needs the plugin instance as owner, so requireNonNull throws if it is
        // absent instead of registering with null.
        FarmerPlugin plugin = Objects.requireNonNull(FarmerPlugin.getPluginIfPresent());

        Bukkit.getPluginManager().registerEvents((new Listener() {

            @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
            public void onUseHoe(@Nonnull PlayerInteractEvent event) {
                if (!isEnabled()) return;
                // Events for the other hand, or with no hand, return here, which keeps this check
                // in line with the getItemInMainHand test below.
                if (event.getHand() != EquipmentSlot.HAND) return;
                if (!items.isHoe(event.getPlayer().getInventory().getItemInMainHand())) return;

                // For a block click the event carries the clicked block; requireNonNull throws
                // right away if it is missing rather than failing later inside cancelNotWeedHit.
                if (event.getAction() == Action.LEFT_CLICK_BLOCK && GameMode.CREATIVE == event.getPlayer().getGameMode())
                    cancelNotWeedHit(event, Objects.requireNonNull(event.getClickedBlock()));

            }

        }), plugin);
    }

    private void cancelNotWeedHit(PlayerInteractEvent event, Block blockHit) {
        // Cancelling is what stops the click from acting on the block; types for which isWeed or
        // isLeaves is true pass through untouched.
        if (!vegetation.isWeed(blockHit.getType()) && !vegetation.isLeaves(blockHit.getType()))
            event.setCancelled(true);
    }

    private void harvest(PlayerInteractEvent event, Block blockHit, boolean hitCrop) {
        Block cropInMiddle = hitCrop ? blockHit : blockHit.getRelative(BlockFace.UP);
        int radius = getRadiusOfHoeHeld(event.getPlayer(), items);

        short cropsHarvested = 0;

        for (int dx = -radius; dx <= radius; ++dx)
            for (int dz = -radius; dz <= radius; ++dz) {
                Block blockAround = cropInMiddle.getRelative(dx, 0, dz);
                if (vegetation.isCrop(blockAround)) {
                    Ageable data = (Ageable) blockAround.getBlockData();
                    if (data.getAge() == data.getMaximumAge()) {
                        blockAround.breakNaturally();
                        ++cropsHarvested;
                    }
                }
            }

        if (cropsHarvested > 0 && event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            ItemStack hoe = event.getPlayer().getInventory().getItemInMainHand();
            ToolMaterial hoeMaterial = Objects.requireNonNull(items.getToolMaterial(hoe));

            short damage = hoeActionsToDamage(hoeMaterial, cropsHarvested);
            items.damageMainHand(event.getPlayer(), damage);
        }

        if (hitCrop || cropsHarvested > 0)
            event.setCancelled(true);
    }

    @Nonnull
    @Override
    public String getDescription() {
        return "Hoe only hit light plant blocks in creative.";
    }
}
