package com.ss.union.game.sdk.feedback.picture.wall;

import java.util.List;

/**
 * Told, when the picture wall closes, which pictures remain and which were deleted.
 */
public interface ResultListener {
    /**
     * AddPhotoCard removes deletedPaths from its own list and ignores remainingPaths.
     */
    void onResult(List<String> remainingPaths, List<String> deletedPaths);
}
