/*
 * Whether the crop box is at rest, being moved whole, or being resized.
 */
package com.lorlalin.grid.widget;

public enum DragMode {
    None, Move, Grow,
}
