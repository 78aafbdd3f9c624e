/*
 * Display states of a map marker: base, being viewed, already viewed.
 */
package com.dorsavik.enums;

public enum MarkerState {
    Base, Viewing, Viewed
}
