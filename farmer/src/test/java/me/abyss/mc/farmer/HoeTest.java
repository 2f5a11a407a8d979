/*
 * Tests the hoe features: each test lays blocks around the origin, gives the player a hoe and
 * maybe off-hand seeds, fires a click through HostTest.click, then checks blocks, seed counts, hoe
 * damage and whether the event was cancelled. A cancelled event marks a click the plugin acted on;
 * an uncancelled one is left to normal play. Radii follow the hoe tier: an iron hoe plants a 3 by
 * 3 square, a golden one 5 by 5, while tilling and harvesting reach one block around the click.
 * Features such as Plant and CreativeHoe are switched off by command where a test needs them out
 * of the way.
 */
package me.abyss.mc.farmer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Directional;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class HoeTest extends HostTest {

    private ItemStack seeds(int amount) {
        player.getInventory().setItemInOffHand(new ItemStack(Material.WHEAT_SEEDS, amount));
        // Returned so the test can read the amount after the click.
        return player.getInventory().getItemInOffHand();
    }

    private Block crop(int x, int z, int age) {
        block(x, 63, z, Material.FARMLAND);
        // Farmland under wheat at the given age; 7 is ripe, anything lower is not.
        return aged(block(x, 64, z, Material.WHEAT), age);
    }

    private Block attachedStem(int x, int z, BlockFace facing) {
        Block stem = block(x, 64, z, Material.ATTACHED_PUMPKIN_STEM);
        Directional data = (Directional) stem.getBlockData();
        // The facing decides which fruit the stem counts as attached to.
        data.setFacing(facing);
        stem.setBlockData(data);
        return stem;
    }

    @Test
    void plantSowsOffhandSeedsAroundTheClickedFarmland() {
        square(3, 64, Material.FARMLAND);
        hold(Material.IRON_HOE);
        ItemStack seeds = seeds(20);
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0)).isCancelled());
        // Nine wheat both in the 7 by 7 and in the 3 by 3 square means planting stayed one block
        // around the click.
        assertEquals(9, count(3, 65, Material.WHEAT));
        assertEquals(9, count(1, 65, Material.WHEAT));
        // 20 seeds minus the 9 planted leaves 11.
        assertEquals(11, seeds.getAmount());
        // Only the 8 seeds around the clicked tile wear the hoe: ceil(8 / 3).
        assertEquals(3, wear());
    }

    @Test
    void aGoldenHoePlantsTwoBlocksOutAndStopsWhenSeedsRunOut() {
        square(3, 64, Material.FARMLAND);
        hold(Material.GOLDEN_HOE);
        seeds(30);
        click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
        // A golden hoe plants the whole 5 by 5, 25 tiles, leaving 5 of the 30 seeds.
        assertEquals(25, count(3, 65, Material.WHEAT));
        assertEquals(5, player.getInventory().getItemInOffHand().getAmount());
        assertEquals(5, wear());

        square(3, 65, Material.AIR);
        seeds(4);
        click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
        // With only 4 seeds, 4 tiles are planted and the emptied off hand becomes air.
        assertEquals(4, count(3, 65, Material.WHEAT));
        assertEquals(Material.AIR, player.getInventory().getItemInOffHand().getType());
    }

    @Test
    void creativePlantingTakesNoSeedsAndNoWear() {
        square(1, 64, Material.FARMLAND);
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.IRON_HOE);
        ItemStack seeds = seeds(3);
        click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
        assertEquals(9, count(1, 65, Material.WHEAT));
        // In creative mode the seed stack keeps its 3.
        assertEquals(3, seeds.getAmount());
        assertEquals(0, wear());
    }

    @Test
    void anEmptyOffHandPlantsNothing() {
        square(1, 64, Material.FARMLAND);
        hold(Material.IRON_HOE);
        // Without seeds the click is not cancelled, so normal hoe use goes ahead.
        assertFalse(click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0)).isCancelled());
        assertEquals(0, count(1, 65, Material.WHEAT));
    }

    @Test
    void aGoldenHoeTillsTheSquareAroundAndClearsWeeds() {
        square(2, 64, Material.GRASS_BLOCK);
        block(1, 65, 0, Material.GRASS);
        block(0, 65, 1, Material.POPPY);
        block(-1, 65, -1, Material.STONE);
        hold(Material.GOLDEN_HOE);
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0)).isCancelled());
        // Eight of the 3 by 3 become farmland, the stone-covered corner stays grass, and the 5 by
        // 5 count is also 8, so tilling reaches one block out and includes the clicked tile.
        assertEquals(8, count(1, 64, Material.FARMLAND));
        assertEquals(8, count(2, 64, Material.FARMLAND));
        assertEquals(Material.GRASS_BLOCK, world.getBlockAt(-1, 64, -1).getType());
        assertEquals(Material.STONE, world.getBlockAt(-1, 65, -1).getType());
        // The grass plant and the poppy on tilled tiles are cleared.
        assertEquals(Material.AIR, world.getBlockAt(1, 65, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 1).getType());
        // The wear of 8 equals the 8 tiles tilled.
        assertEquals(8, wear());
    }

    @Test
    void tillingIsLimitedByTheHoesDurability() {
        square(1, 64, Material.DIRT);
        ItemStack hoe = hold(Material.GOLDEN_HOE);
        Damageable worn = (Damageable) hoe.getItemMeta();
        // A golden hoe lasts 32, so damage 30 leaves 2 uses: 2 tiles are tilled and the hoe
        // breaks, leaving the main hand empty.
        worn.setDamage(30);
        hoe.setItemMeta(worn);
        click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0));
        assertEquals(2, count(1, 64, Material.FARMLAND));
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
    }

    @Test
    void onlyAGoldenHoeTills() {
        square(1, 64, Material.DIRT);
        hold(Material.DIAMOND_HOE);
        assertFalse(click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0)).isCancelled());
        assertEquals(0, count(1, 64, Material.FARMLAND));
    }

    @Test
    void harvestBreaksRipeCropsAroundAndWearsTheHoe() {
        Block clicked = crop(0, 0, 7);
        crop(1, 1, 7);
        crop(-1, 0, 7);
        Block unripe = crop(0, 1, 3);
        Block outside = crop(2, 0, 7);
        hold(Material.STONE_HOE);
        assertTrue(click(Action.LEFT_CLICK_BLOCK, clicked).isCancelled());
        // Of the 3 by 3, only the unripe wheat at (0, 1) is left; (2, 0) lies outside the reach.
        assertEquals(1, count(1, 64, Material.WHEAT));
        assertEquals(Material.WHEAT, unripe.getType());
        assertEquals(Material.WHEAT, outside.getType());
        // Three crops cut cost a single point of wear.
        assertEquals(1, wear());
    }

    @Test
    void harvestFromFarmlandInCreativeCostsNoWear() {
        Block ripe = crop(0, 0, 7);
        crop(1, 0, 7);
        // CreativeHoe would cancel a creative hit on farmland before Harvest sees it.
        run("farmer disable CreativeHoe");
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.IRON_HOE);
        // The click is on the farmland under the crop; both ripe wheat in reach are still taken.
        click(Action.LEFT_CLICK_BLOCK, ripe.getRelative(BlockFace.DOWN));
        assertEquals(0, count(1, 64, Material.WHEAT));
        assertEquals(0, wear());
    }

    @Test
    void scytheCutsSugarCaneAndBambooAround() {
        Block clicked = block(0, 64, 0, Material.SUGAR_CANE);
        block(1, 64, 0, Material.SUGAR_CANE);
        block(0, 64, -1, Material.BAMBOO);
        Block outside = block(2, 64, 0, Material.SUGAR_CANE);
        hold(Material.IRON_HOE);
        click(Action.LEFT_CLICK_BLOCK, clicked);
        assertEquals(Material.AIR, world.getBlockAt(1, 64, 0).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 64, -1).getType());
        assertEquals(Material.SUGAR_CANE, outside.getType());
        // Cane and bamboo one block out are cut for one point of wear; the cane at x = 2 is beyond
        // reach.
        assertEquals(1, wear());
    }

    @Test
    void detachStemFromThePumpkinOrFromTheStem() {
        Block pumpkin = block(0, 64, 0, Material.PUMPKIN);
        // Facing west points this stem at the pumpkin one block to the west; the stem facing north
        // does not touch it.
        Block stem = attachedStem(1, 0, BlockFace.WEST);
        Block other = attachedStem(-1, 0, BlockFace.NORTH);
        hold(Material.IRON_HOE);
        click(Action.RIGHT_CLICK_BLOCK, pumpkin);
        assertEquals(Material.PUMPKIN_STEM, stem.getType());
        // The detached stem keeps full age 7.
        assertEquals(7, ((Ageable) stem.getBlockData()).getAge());
        assertEquals(Material.ATTACHED_PUMPKIN_STEM, other.getType());
        assertEquals(1, wear());

        click(Action.RIGHT_CLICK_BLOCK, other);
        // Clicking the attached stem itself also detaches it, costing one more point of wear.
        assertEquals(Material.PUMPKIN_STEM, other.getType());
        assertEquals(2, wear());
    }

    @Test
    void creativeHoeOnlyHitsWeedsAndLeaves() {
        player.setGameMode(GameMode.CREATIVE);
        hold(Material.NETHERITE_HOE);
        // In creative mode a hoe hit on stone is cancelled while grass and leaves are not; in
        // survival stone is not cancelled either.
        assertTrue(click(Action.LEFT_CLICK_BLOCK, block(0, 64, 0, Material.STONE)).isCancelled());
        assertFalse(click(Action.LEFT_CLICK_BLOCK, block(1, 64, 0, Material.GRASS)).isCancelled());
        assertFalse(click(Action.LEFT_CLICK_BLOCK, block(2, 64, 0, Material.OAK_LEAVES)).isCancelled());
        player.setGameMode(GameMode.SURVIVAL);
        assertFalse(click(Action.LEFT_CLICK_BLOCK, block(3, 64, 0, Material.STONE)).isCancelled());
    }

    @Test
    void aDisabledFeatureLeavesTheWorldAsItWas() {
        run("farmer disable Plant");
        square(1, 64, Material.FARMLAND);
        hold(Material.IRON_HOE);
        ItemStack seeds = seeds(5);
        // With Plant off, the click passes untouched and no seeds are used.
        assertFalse(click(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(0, 64, 0)).isCancelled());
        assertEquals(0, count(1, 65, Material.WHEAT));
        assertEquals(5, seeds.getAmount());
    }
}
