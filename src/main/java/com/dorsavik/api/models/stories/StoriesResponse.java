/*
 * Response shape: a list of stories and a numeric City value.
 */
package com.dorsavik.api.models.stories;

import java.util.List;

public class StoriesResponse {
    public List<Story> List;
    public long City;
}
