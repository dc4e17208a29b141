// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
