package com.ss.union.game.sdk.feedback.picture.select;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for the feedback form (their URIs), kept until the form closes.
 */
public class PictureSelectCache {
    /**
     * Static, so picks outlive a card until clear() or AddPhotoCard.reset empties it.
     */
    private static final List<String> PICTURES = new ArrayList<>();

    public static List<String> pictures() {
        return PICTURES;
    }

    public static void clear() {
        PICTURES.clear();
    }
}
