// Stand-in for the Paper server: who runs a command; the console prints its messages plainly.
package org.bukkit.command;

public class CommandSender {
    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean isOp() {
        return false;
    }

    public boolean hasPermission(String permission) {
        return isOp();
    }
}
