// Stands in for the server's API: something that happens on the server, passed to listeners.
package org.bukkit.event;

public abstract class Event {
}
