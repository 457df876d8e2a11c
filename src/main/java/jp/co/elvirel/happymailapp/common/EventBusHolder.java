/*
 * Extends the greenrobot EventBus and keeps its own list of registered subscribers, so callers can
 * ask whether a subscriber of a given class is registered. register and unregister first pass the
 * call on to EventBus, then update the list through HpmThreadUtils.safeMainThread.
 */
package jp.co.elvirel.happymailapp.common;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.utils.HpmThreadUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * イベントバスを介してイベントの購読者をリスト管理するクラス
 */
public final class EventBusHolder extends EventBus {

    public static final EventBusHolder EVENT_BUS = new EventBusHolder();
    private ArrayList<Object> subscribers = new ArrayList<>();

    /**
     * Compares simple class names only, so same-named classes in different packages count as a
     * match.
     */
    public boolean contains(Class<?> clazz) {
        String name = clazz.getSimpleName();
        for (Object o : subscribers) {
            Class<?> k = o.getClass();
            if (k.getSimpleName().equals(name)) return true;
        }
        return false;
    }

    @Override
    public void register(Object subscriber) {
        super.register(subscriber);
        HpmThreadUtils.safeMainThread(() -> {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        });
    }

    @Override
    public void unregister(Object subscriber) {
        super.unregister(subscriber);
        HpmThreadUtils.safeMainThread(() -> subscribers.remove(subscriber));
    }
}
