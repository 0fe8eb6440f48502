/*
 * Receives seedling card lifecycle callbacks from the SeedlingCardWidgetProvider base class, logs
 * each one and keeps SeedlingDataController's caches in step. Card creation caches the card, and
 * destruction removes it; for notification cards, destruction also stops the timer and seedling of
 * the message's target package. The controller's status-bar slot is set in onShow and cleared in
 * onHide or onDestroy, so it tracks the status-bar card currently shown. Data updates are
 * forwarded only for cards whose service still has a message.
 */
package com.coloros.seldalin.provider;

import android.content.Context;
import android.os.Bundle;

import seldalin.EventBus;
import seldalin.Logger;

import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider;
import com.oplus.pantanal.seedling.bean.SeedlingCard;
import com.oplus.pantanal.seedling.bean.SeedlingHostEnum;

import java.util.List;

import meldavel.SeldaLinTimerManager;

import app.seedling.data.SeedlingDataController;
import app.seedling.data.SeedlingMessage;

public final class SeldaLinCardWidgetProvider extends SeedlingCardWidgetProvider {
    public static final Companion Companion = new Companion();
    private static final String TAG = "SeldaLinCardWidgetProvider";

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public boolean onCreate() {
        Logger.logDebug(TAG, "onCreate()");
        return super.onCreate();
    }

    @Override
    public void onCardCreate(Context context, SeedlingCard seedlingCard) {
        Logger.logDebug(TAG, "onCardCreate(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost() + '-' + seedlingCard.hashCode());
        // The whole card is cached, while the started-service entry is removed by the card's
        // service id.
        SeedlingDataController.cacheCard(seedlingCard);
        SeedlingDataController.removeStartedService(seedlingCard.getServiceId());
    }

    @Override
    public void onCardObserve(Context context, List<SeedlingCard> list) {
        Logger.logDebug(TAG, "onCardObserve(): " + list.size());
    }

    @Override
    public void onDestroy(Context context, SeedlingCard seedlingCard) {
        // The message is fetched before removeCard runs, so the notification branch below works
        // from the message as it stood when the destroy arrived.
        SeedlingMessage message = SeedlingDataController.getMessage(seedlingCard.getServiceId());
        Logger.logDebug(TAG, "onDestroy(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost() + '-' + seedlingCard.hashCode());
        SeedlingDataController.removeCard(seedlingCard);
        if (seedlingCard.getHost() == SeedlingHostEnum.StatusBar) {
            SeedlingDataController.cacheCardOnStatusBar((SeedlingCard) null);
        } else if (seedlingCard.getHost() == SeedlingHostEnum.Notification && message != null) {
            String targetPackageName = message.getTargetPackageName();
            // A null target package skips the cleanup, as does the one excluded package name
            // (compared ignoring case). Otherwise the package's timer is cancelled, its seedling
            // is stopped and event 15 is posted on EventBus with the package name.
            if (targetPackageName != null && !targetPackageName.equalsIgnoreCase("com.baidu.BaiduMap")) {
                SeldaLinTimerManager.getInstance().cancelTimer(targetPackageName);
                SeedlingDataController.stopSeedlingByPkg(context, targetPackageName);
                EventBus.sendMessage(15, targetPackageName);
            }
        }
    }

    @Override
    public void onHide(Context context, SeedlingCard seedlingCard) {
        Logger.logDebug(TAG, "onHide(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost() + '-' + seedlingCard.hashCode());
        if (seedlingCard.getHost() == SeedlingHostEnum.StatusBar) {
            SeedlingDataController.cacheCardOnStatusBar((SeedlingCard) null);
        }
    }

    @Override
    public void onShow(Context context, SeedlingCard seedlingCard) {
        Logger.logDebug(TAG, "onShow(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost() + '-' + seedlingCard.hashCode());
        if (seedlingCard.getHost() == SeedlingHostEnum.StatusBar) {
            SeedlingDataController.cacheCardOnStatusBar(seedlingCard);
        }
    }

    @Override
    public void onSubscribed(Context context, SeedlingCard seedlingCard) {
        Logger.logDebug(TAG, "onSubscribed(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost());
    }

    @Override
    public void onUnSubscribed(Context context, SeedlingCard seedlingCard) {
        Logger.logDebug(TAG, "onUnSubscribed(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost());
    }

    @Override
    public void onUpdateData(Context context, SeedlingCard seedlingCard, Bundle bundle) {
        Logger.logDebug(TAG, "onUpdateData(): " + seedlingCard.getCardId() + '-' + seedlingCard.getHost() + '-' + seedlingCard.hashCode());
        // Cards whose service has no message in the controller are ignored, so an update arriving
        // after the message is gone refreshes nothing.
        if (SeedlingDataController.getMessage(seedlingCard.getServiceId()) != null) {
            SeedlingDataController.updateCardData(seedlingCard, true);
        }
    }
}
