package com.dorsavik.models.events;

/**
 * Posted on the bus when a search has been saved.
 */
public class AddedSearchEvent {
}
