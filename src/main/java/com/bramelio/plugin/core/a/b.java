package com.bramelio.plugin.core.a;

/**
 * Holds the single a instance, created by class initialisation on first access through a.d().
 */
final class b {
    static final a o = new a();
}
