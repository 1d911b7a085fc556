package com.vivo.mobilead.unified.base.annotation;

/**
 * Marks a float parameter whose value lies between from and to. Documentation only: nothing
 * checks it.
 */
public @interface FloatRange {
    /**
     * No retention is declared, so the mark cannot be read at run time.
     */
    double from();

    double to();
}
