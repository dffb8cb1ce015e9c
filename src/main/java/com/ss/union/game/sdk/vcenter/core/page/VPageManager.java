package com.ss.union.game.sdk.vcenter.core.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pages that show the game centre's state: each registered page hears when the centre is
 * busy.
 */
public class VPageManager {
    private static final VPageManager INSTANCE = new VPageManager();

    /**
     * Copy-on-write lets a page unregister itself while showLoadingDialog iterates, without a
     * ConcurrentModificationException.
     */
    private final List<PageListener> listeners = new CopyOnWriteArrayList<>();

    public interface PageListener {
        void showLoadingDialog();
    }

    public static VPageManager getInstance() {
        return INSTANCE;
    }

    public void register(PageListener listener) {
        // A page registered twice is notified twice, and each unregister removes only one entry.
        listeners.add(listener);
    }

    public void unregister(PageListener listener) {
        listeners.remove(listener);
    }

    public void showLoadingDialog() {
        for (PageListener listener : listeners) {
            listener.showLoadingDialog();
        }
    }
}
