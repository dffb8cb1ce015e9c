/*
 * Starts the SDK's splash flow when the platform creates this provider as the app's process
 * starts, before any activity. Every data method is an empty stub: query, getType and insert
 * return null, and delete and update report zero rows.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created by the platform when the app's process starts: starts the SDK's splash flow. It serves
 * no data.
 */
public class SdkInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        SdkInitController.startSplashInit(getContext());
        // True tells the platform the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
