/*
 * An empty type with no fields or methods.
 */
package com.ralleren.wallpaper.entity;

public class AbStatusVestentity {
}
