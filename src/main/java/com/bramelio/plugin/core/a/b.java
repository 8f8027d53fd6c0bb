package com.bramelio.plugin.core.a;

/**
 * Holds the single a_2 instance, created by class initialisation on first access through a_2.d().
 */
final class b {
    static final a_2 o = new a_2();
}
