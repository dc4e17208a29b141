// A plain stand-in of the Bukkit 1.7.2 server API, there so BeastMode can run here.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;

/** Unless cancelled, each recipient gets "<NAME> message". The stand-in fires it on the caller's thread. */
public class AsyncPlayerChatEvent extends PlayerEvent {
    private final String message;
    private final Set<Player> recipients;
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    public AsyncPlayerChatEvent(Player player, String message, Set<Player> recipients) {
        super(player);
        this.message = message;
        this.recipients = recipients;
    }

    public String getMessage() { return message; }
    public Set<Player> getRecipients() { return recipients; }
}
