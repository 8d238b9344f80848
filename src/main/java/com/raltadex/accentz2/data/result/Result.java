package com.raltadex.accentz2.data.result;

/**
 * Base type of the result containers that Gson fills from a server reply (model.SchoolResult
 * extends it); it adds no fields of its own.
 */
public class Result {
}
