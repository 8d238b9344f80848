/*
 * Empty configuration class with no fields, methods or nested types.
 */
package com.raltadex.ycode.config;

public class Config {
}
