/*
 * Empty class with no fields or methods.
 */
package com.raltadex.picturebook.model;

public class PictureBook {
}
