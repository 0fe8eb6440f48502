// Stand-in for the card SDK's card handle: the service id, card id and host of one shown card.
package com.oplus.pantanal.seedling.bean;

public class SeedlingCard {
    private final String serviceId;
    private final String cardId;
    private final SeedlingHostEnum host;

    public SeedlingCard(String serviceId, String cardId, SeedlingHostEnum host) {
        this.serviceId = serviceId;
        this.cardId = cardId;
        this.host = host;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCardId() {
        return cardId;
    }

    public SeedlingHostEnum getHost() {
        return host;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SeedlingCard)) {
            return false;
        }
        SeedlingCard other = (SeedlingCard) o;
        return java.util.Objects.equals(serviceId, other.serviceId)
                && java.util.Objects.equals(cardId, other.cardId) && host == other.host;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(serviceId, cardId, host);
    }

    @Override
    public String toString() {
        return "SeedlingCard{" + serviceId + "-" + cardId + "-" + host + "}";
    }
}
