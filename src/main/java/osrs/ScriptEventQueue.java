package osrs;

import java.util.ArrayDeque;

/**
 * Script events waiting to run (ActorEvent), oldest first.
 */
public class ScriptEventQueue {

	final ArrayDeque<ActorEvent> events = new ArrayDeque<>();

	/** Queues an event behind those already waiting. */
	public void enqueue(ActorEvent event) {
		this.events.addLast(event);
	}

	/** The oldest waiting event, taken off the queue, or null when none waits. */
	public ActorEvent nextEvent() {
		return this.events.pollFirst();
	}
}
