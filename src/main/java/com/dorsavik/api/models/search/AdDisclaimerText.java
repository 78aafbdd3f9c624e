package com.dorsavik.api.models.search;

import java.io.Serializable;

/**
 * Held by AdDetails and never read.
 */
class AdDisclaimerText implements Serializable {
	private static final long serialVersionUID = -3125092744563512771L;
}
