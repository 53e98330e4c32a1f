package de.lanteria.KeyPluginV2.network;

/**
 * Immutable message: a type that picks the handler and a text payload whose format depends on that
 * type.
 */
public class Event {

	private final EventType eventType;
	private final String text;

	public Event(EventType eventType, String text) {
		this.eventType = eventType;
		this.text = text;
	}

	public EventType getEventType() {
		return eventType;
	}

	public String getText() {
		return text;
	}
}
