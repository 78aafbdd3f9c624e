/*
 * Declares no members; it only serves as the type of Neighbourhood's City field.
 */
package com.dorsavik.api.models.stories;

public class StoryCity {
}
