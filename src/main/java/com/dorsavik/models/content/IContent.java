/*
 * Serializable content that reports its ContentType and a content URL string.
 */
package com.dorsavik.models.content;

import java.io.Serializable;

/**
 * Content interface
 */
public interface IContent extends Serializable {

	public ContentType getContentType();

	public String getContentUrl();
}
