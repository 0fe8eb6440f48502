// Stand-in for the card SDK's seedling intent flags: start or end a card service.
package com.oplus.pantanal.seedling.bean;

public enum SeedlingIntentFlagEnum {
    START,
    END
}
