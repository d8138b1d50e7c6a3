// Stand-in for the Paper server.
package org.bukkit.entity;

public class Player extends Entity {
    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        // Printed with the name, not sent to a client.
        System.out.println("[" + name + "] " + message);
    }
}
