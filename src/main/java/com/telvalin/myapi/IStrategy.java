/*
 * Declares one no-argument operation for implementations to carry out.
 */
package com.telvalin.myapi;

public interface IStrategy {

    void operate();
}
