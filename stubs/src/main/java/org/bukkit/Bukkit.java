// Stand-in for the Paper server; it knows Minecraft's vanilla chest loot tables.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.loot.LootTable;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final List<String> VANILLA_CHEST_LOOT_TABLES = List.of((
            "abandoned_mineshaft ancient_city ancient_city_ice_box bastion_bridge bastion_hoglin_stable "
            + "bastion_other bastion_treasure buried_treasure desert_pyramid end_city_treasure igloo_chest "
            + "jungle_temple jungle_temple_dispenser nether_bridge pillager_outpost ruined_portal "
            + "shipwreck_map shipwreck_supply shipwreck_treasure simple_dungeon spawn_bonus_chest "
            + "stronghold_corridor stronghold_crossing stronghold_library underwater_ruin_big "
            + "underwater_ruin_small woodland_mansion village/village_armorer village/village_butcher "
            + "village/village_cartographer village/village_desert_house village/village_fisher "
            + "village/village_fletcher village/village_mason village/village_plains_house "
            + "village/village_savanna_house village/village_shepherd village/village_snowy_house "
            + "village/village_taiga_house village/village_tannery village/village_temple "
            + "village/village_toolsmith village/village_weaponsmith").split(" "));

    static Server server;

    private Bukkit() { }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /**
     * Only the listed vanilla chest tables resolve here; any other key, even an existing non-chest
     * table, gives null, unlike Paper's lookup of every registered table.
     */
    public static LootTable getLootTable(NamespacedKey key) {
        boolean vanillaChest = key.getNamespace().equals("minecraft") && key.getKey().startsWith("chests/")
                && VANILLA_CHEST_LOOT_TABLES.contains(key.getKey().substring("chests/".length()));
        return vanillaChest ? new LootTable(key) : null;
    }
}
