package com.vivo.mobilead.unified.base.annotation;

/**
 * Marks a parameter that must not be null. Documentation only: nothing checks it.
 */
public @interface NonNull {
}
