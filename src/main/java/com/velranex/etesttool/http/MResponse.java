/*
 * Marker interface for the types that the HTTP helper can parse a JSON reply into.
 */
package com.velranex.etesttool.http;

public interface MResponse {
}
