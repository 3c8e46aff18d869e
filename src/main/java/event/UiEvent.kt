package event

/** A one-shot event a view model sends to its screen. */
interface UiEvent
