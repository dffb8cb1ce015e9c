package com.ss.union.game.sdk.feedback.module;

import java.util.ArrayList;
import java.util.List;

/**
 * The question types the server offers for the form.
 */
public class QuestionTypeList {
    private final List<String> types = new ArrayList<>();

    /**
     * Returns the live list, not a copy; the parser fills it through here.
     */
    public List<String> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "QuestionTypeList" + types;
    }
}
