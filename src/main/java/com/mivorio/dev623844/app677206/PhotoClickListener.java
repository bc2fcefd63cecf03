/*
 * A callback taking the number of the tapped photo.
 */
package com.mivorio.dev623844.app677206;

/**
 * Told when a photo of the gallery is tapped.
 */
public interface PhotoClickListener {
    void onPhotoClick(int photoNumber);
}
