/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dorsavik.api.models.postlisting;

public class PostResponse {
}
