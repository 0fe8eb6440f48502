package com.coloros.common.observer;

/**
 * Hears each change of the setting that an observer watches.
 */
public interface IObserverListener {
    void onChange(boolean selfChange);
}
