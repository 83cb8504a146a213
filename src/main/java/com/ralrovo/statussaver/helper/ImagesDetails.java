package com.ralrovo.statussaver.helper;

/**
 * Used only as a list element type; holds nothing.
 */
public class ImagesDetails {
}
