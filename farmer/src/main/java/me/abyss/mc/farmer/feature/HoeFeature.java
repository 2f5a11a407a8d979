package me.abyss.mc.farmer.feature;

import java.util.Objects;

import javax.annotation.Nonnegative;
import javax.annotation.ParametersAreNonnullByDefault;

import me.abyss.mc.farmer.ToolMaterial;
import me.abyss.mc.farmer.services.ItemSupport;

import org.bukkit.Material;
import org.bukkit.entity.Player;

@ParametersAreNonnullByDefault
public abstract class HoeFeature extends Feature {
    public HoeFeature(String name) {
        super(name);
    }

    /**
     * Reads the main-hand item type. Throws NullPointerException in getRadiusOfHoe when that type
     * has no tool material.
     */
    public static int getRadiusOfHoeHeld(Player player, ItemSupport helper) {
        return getRadiusOfHoe(player.getInventory().getItemInMainHand().getType(), helper);
    }

    /**
     * @param hoeType Type of hoe.
     * @param helper  to check {@link ToolMaterial}.
     * @return How many blocks hoes harvests in a radius.
     */
    public static int getRadiusOfHoe(Material hoeType, ItemSupport helper) {
        return getRadiusOfHoe(Objects.requireNonNull(helper.getToolMaterial(hoeType)));
    }

    /**
     * @param material Of the hoe.
     * @return How many blocks hoes harvests in a radius.
     */
    public static int getRadiusOfHoe(ToolMaterial material) {
        // Golden hoes reach 2 blocks out, a 5x5 area; all others reach 1 block, a 3x3 area.
        switch (material) {
            case GOLDEN:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Converts a number of hoe actions into durability damage, golden hoes taking one damage per
     * five actions and other hoes one per three, rounded up.
     *
     * @param hoeMaterial Material of the hoe.
     * @param actions     to check if hoe should break and with which damage.
     * @return The damage of the additional hoe action.
     */
    @Nonnegative
    public static short hoeActionsToDamage(ToolMaterial hoeMaterial, @Nonnegative int actions) {

        final float actionsPerDamage = hoeMaterial == ToolMaterial.GOLDEN ? 5f : 3f;
        // Float division rounded up. 7 actions cost 2 on golden (7/5 = 1.4) and 3 on others (7/3 ≈
        // 2.33); 0 actions cost 0.
        return (short) Math.ceil(actions / actionsPerDamage);
    }
}
