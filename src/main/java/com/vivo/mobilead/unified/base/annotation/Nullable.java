package com.vivo.mobilead.unified.base.annotation;

/**
 * Marks a parameter that may be null. Documentation only: nothing checks it.
 */
public @interface Nullable {
}
