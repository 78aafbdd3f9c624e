/*
 * Moderation states, from none through approval, denial or fraud.
 */
package com.dorsavik.enums;

public enum ModerationStatus {
    NONE, MODERATION_REQUIRED, ACTIVATION_REQUIRED,
    APPROVED, DENIED, FRAUD;
}
