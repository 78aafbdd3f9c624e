package com.dorsavik.models.content;

/**
 * Content type (Image, Video)
 *
 */
public enum ContentType {

	IMAGE, VIDEO
}
