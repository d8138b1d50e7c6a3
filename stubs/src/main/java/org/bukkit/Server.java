// Stand-in for the Paper server, with a console start that loads a plug-in jar.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.loot.Lootable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, World> worlds = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean isOp() {
            return true;
        }
    };

    public Server() {
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Returns the live list itself, where Paper gives a read-only view.
     */
    public List<Player> getOnlinePlayers() {
        return players;
    }

    /**
     * Needs the whole name in any case; Paper's getPlayer then also tries the closest online name
     * starting with the given text.
     */
    public Player getPlayer(String name) {
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Prints to standard output only; Paper also sends it to each online player.
     */
    public void broadcastMessage(String message) {
        System.out.println(message);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Takes a name and biome instead of a WorldCreator, and the name alone keys the map, so a
     * repeat call ignores the biome.
     */
    public World createWorld(String name, String biome) {
        return worlds.computeIfAbsent(name, worldName -> new World(worldName, biome));
    }

    public Player join(String name, World world) {
        Player player = new Player(name);
        player.teleport(new Location(world, 0, 65, 0));
        players.add(player);
        return player;
    }

    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        for (Object command : ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put((String) command, new Command((String) command));
        }
        plugin.onEnable();
        return plugin;
    }

    /**
     * Returns nothing, where Bukkit's dispatchCommand returns whether a command ran.
     */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void runConsoleLine(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> join(words[1], createWorld(words.length > 2 ? words[2] : "world",
                    words.length > 3 ? words[3] : "plains"));
            case "op" -> getPlayer(words[1]).setOp(true);
            case "as" -> dispatchCommand(getPlayer(words[1]), line.split(" +", 3)[2]);
            case "damage" -> {
                for (World world : worlds.values()) {
                    for (Entity entity : new ArrayList<>(world.getEntities())) {
                        if (entity.getClass().getSimpleName().equalsIgnoreCase(words[1].replace("_", ""))) {
                            pluginManager.callEvent(new EntityDamageEvent(entity));
                        }
                    }
                }
            }
            case "block" -> {
                World world = worlds.get(words[1]);
                int x = Integer.parseInt(words[2]);
                int z = Integer.parseInt(words[3]);
                int y = world.getHighestBlockYAt(x, z);
                Block block = world.getBlockAt(new Location(world, x, y, z));
                String loot = block.getState() instanceof Lootable lootable && lootable.getLootTable() != null
                        ? " " + lootable.getLootTable().getKey() : "";
                System.out.println(x + " " + y + " " + z + " " + block.getType() + loot);
            }
            default -> dispatchCommand(console, line);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Server.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader, new File("plugins"));
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            public void run() {
                synchronized (server) {
                    server.scheduler.tick();
                }
            }
        }, 50, 50);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            synchronized (server) {
                try {
                    server.runConsoleLine(line.trim());
                } catch (RuntimeException exception) {
                    System.out.println(exception);
                }
            }
        }
        synchronized (server) {
            plugin.onDisable();
        }
        System.exit(0);
    }
}
