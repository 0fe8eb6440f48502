// Stand-in for the card SDK's host kinds: where a seedling card is shown.
package com.oplus.pantanal.seedling.bean;

public enum SeedlingHostEnum {
    StatusBar,
    Notification
}
