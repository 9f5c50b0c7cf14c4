// Stand-in for the Google Play Billing Library (com.android.billingclient.api.ProductDetails):
// the details the stand-in store answers for one queried product, built from the queried id and
// type only (no prices). Only the members the app reads, plus the product type.
package com.android.billingclient.api;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class ProductDetails {
  private final String productId;
  private final String productType;
  private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

  ProductDetails(String productId, String productType) {
    this.productId = productId;
    this.productType = productType;
    if (BillingClient.ProductType.SUBS.equals(productType)) {
      // One offer, whose token is derived from the product it belongs to.
      String offerToken = UUID.nameUUIDFromBytes((productType + "/" + productId).getBytes(StandardCharsets.UTF_8)).toString();
      this.subscriptionOfferDetails = Collections.singletonList(new SubscriptionOfferDetails(offerToken));
    } else {
      // Only subscriptions have offers.
      this.subscriptionOfferDetails = null;
    }
  }

  public String getProductId() {
    return productId;
  }

  public String getProductType() {
    return productType;
  }

  public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
    return subscriptionOfferDetails;
  }

  @Override
  public String toString() {
    return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
  }

  public static final class SubscriptionOfferDetails {
    private final String offerToken;

    SubscriptionOfferDetails(String offerToken) {
      this.offerToken = offerToken;
    }

    public String getOfferToken() {
      return offerToken;
    }
  }
}
