/*
 * Callback through which a view asks its host to add an image.
 */
package com.renrovio.space.callback;

public interface PostWorkCallback {
    void addImage();
}
